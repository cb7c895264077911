/*
 * Shows a picture message in the chat list. The base class binds the common parts first, then the
 * status icon is hidden. The picture view is then sized against the avatar's height and loaded
 * with the message's picture URL. That sizing runs inside itemView.post, so the avatar height is
 * read after bind time rather than during it. The three view fields are filled by
 * IMMsgPicViewHolder_ViewBinding.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.cartoon.imbase.ChatItem;
import com.velreren.cartoon.obvetra.R;
import com.velreren.cartoon.obvetra.push.entrance.EntranceNavigator;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;

public class IMMsgPicViewHolder extends BaseChatIMViewHolder {
    @BindView(R.id.fv_session_head)
    FrescoImageView fv_session_head;
    @BindView(R.id.iv_msg_emotion)
    FrescoImageView iv_msg_emotion;
    @BindView(R.id.iv_msg_emotion_status)
    FrescoImageView iv_msg_status;

    /**
     * Half of the screen width left after two 10dp margins and one 20dp gap, computed once when
     * the class loads. Example: a 1080 px screen where 10dp is 30 px and 20dp is 60 px gives (1080
     * - 60 - 60) / 2 = 480.
     */
    private static final int imageWidth = (int) ((EntranceNavigator.ScreenSizeHelper.getWidth() -
            AppContext.get().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp) * 2
            - AppContext.get().getResources().getDimensionPixelOffset(R.dimen.dimen_20dp)) / 2.0f);

    @Override
    public void bindView(Object data, int createDayTime) {
        bindChatItem((ChatItem) data, createDayTime);
    }

    public IMMsgPicViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * Casts nothing itself; callers reach it through bindView, which casts the Object to ChatItem,
     * so a wrong item type fails there with ClassCastException.
     */
    public void bindChatItem(final ChatItem chatItem, int createDayTime) {
        super.bindView(chatItem, createDayTime);
        iv_msg_status.setVisibility(View.GONE);
        itemView.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) iv_msg_emotion.getLayoutParams();
                // Reset to wrap_content on every bind, because a recycled holder still carries the
                // size set for its previous item.
                lp.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                lp.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                // Compares the image's own pixel height with the avatar view's height. Taller
                // images lose the bottom constraint so they can extend below the avatar. Example:
                // a 300 px high, 800 px wide image beside a 120 px avatar becomes unconstrained at
                // the bottom and, since 800 > 480, is drawn at 480 x 480.
                if (chatItem.getMessage().getImageSize().getHeight() > fv_session_head.getHeight()) {
                    lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                    // Only images that are both taller than the avatar and wider than imageWidth
                    // are capped, to a square of imageWidth. Narrower tall images keep the
                    // layout's wrap_content size.
                    if (chatItem.getMessage().getImageSize().getWidth() > imageWidth) {
                        lp.width = imageWidth;
                        lp.height = imageWidth;
                    }
                } else {
                    // Short images are bottom-aligned with the avatar.
                    lp.bottomToBottom = fv_session_head.getId();
                }
                iv_msg_emotion.setLayoutParams(lp);
                iv_msg_emotion.setImageUrl(chatItem.getMessage().getPicInfo().getUrl());
            }
        });

    }

    @Override
    @OnClick
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_msg_emotion_status) {
            // the status icon has no click action of its own
        }
    }
}
