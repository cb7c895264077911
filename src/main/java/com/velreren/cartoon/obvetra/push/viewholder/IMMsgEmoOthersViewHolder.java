/*
 * Binds a chat row for an emoji message received from another user: the emoji image sized by its
 * level, the sender's avatar with a default pendant, and a status icon that is hidden on every
 * bind. bindView routes to bindOthersEmojiMessage after the base class binds. The ChatItem is
 * stored as the avatar's tag so that onClick can later read the sender id from the clicked view.
 * Binds with payloads are not overridden here and go to BaseChatIMViewHolder.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.cartoon.imbase.ChatItem;
import com.velreren.cartoon.obvetra.push.entrance.ScreenSizeHelper;
import com.velreren.cartoon.obvetra.push.fragment.PushEntranceFragment;
import com.velreren.cartoon.obvetra.push.im.message.content.EmojiContent;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.VipHeadView;

public class IMMsgEmoOthersViewHolder extends BaseChatIMViewHolder {

    @BindView(com.velreren.cartoon.obvetra.R.id.fv_session_head)
    VipHeadView fv_session_head;
    @BindView(com.velreren.cartoon.obvetra.R.id.iv_msg_emotion)
    FrescoImageView iv_msg_emotion;
    @BindView(com.velreren.cartoon.obvetra.R.id.iv_msg_emotion_status)
    FrescoImageView iv_msg_status;
    private final static int bigEmojiSize;

    static {
        // Same formula as the mine-side holder: half of the screen height left after two
        // dimen_30dp offsets and one dimen_100dp offset, computed once at class load. With a 1280
        // px screen and offsets of 60 and 200 px, it is (1280 - 120 - 200) / 2 = 480.
        bigEmojiSize = (int) (((ScreenSizeHelper.INSTANCE.getScreenHeight()
                - AppContext.getContext().getResources().getDimensionPixelOffset(com.velreren.cartoon.obvetra.R.dimen.dimen_30dp) * 2
                - AppContext.getContext().getResources().getDimensionPixelOffset(com.velreren.cartoon.obvetra.R.dimen.dimen_100dp)) / 2f));
    }

    @Override
    public void bindView(Object obj, int position) {
        bindOthersEmojiMessage((ChatItem) obj, position);
    }

    public IMMsgEmoOthersViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public void bindOthersEmojiMessage(ChatItem chatItem, int position) {
        super.bindView(chatItem, position);
        // The icon is hidden whatever the message status is, which also resets a recycled row that
        // showed it.
        iv_msg_status.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_msg_emotion.getLayoutParams();
        EmojiContent emojiContent = chatItem.getMessage().getEmojiContent();
        // Only the level "big" gets the large square. Any other level, or null content, gets a
        // 28dp square with the small placeholder.
        if (emojiContent != null && emojiContent.getLevel().equals("big")) {
            layoutParams.height = layoutParams.width = bigEmojiSize;
            iv_msg_emotion.setPlaceholderResource(com.velreren.cartoon.obvetra.R.drawable.img_im_bigemoj_placeholder);
        } else {
            layoutParams.height = AppContext.getContext().getResources().getDimensionPixelOffset(com.velreren.cartoon.obvetra.R.dimen.dimen_28dp);
            layoutParams.width = AppContext.getContext().getResources().getDimensionPixelOffset(com.velreren.cartoon.obvetra.R.dimen.dimen_28dp);
            iv_msg_emotion.setPlaceholderResource(com.velreren.cartoon.obvetra.R.drawable.img_im_emoj_placeholder);
        }
        iv_msg_emotion.setLayoutParams(layoutParams);
        //使用Fresco显示传过来的头像
        fv_session_head.getAvatar().setImageUrl(chatItem.getMessage().getSenderAvatar());
        fv_session_head.setPendantUrl(PushEntranceFragment.DEFAULT_HEAD_WIDGET);
        // Rows are recycled, so the tag is replaced on each bind and a click always refers to the
        // message bound at that moment.
        fv_session_head.setTag(chatItem);
        // Like the size check above, a missing emoji content falls back to the small placeholder.
        if (emojiContent != null) {
            iv_msg_emotion.setImageUrl(emojiContent.getUrl());
        } else {
            iv_msg_emotion.loadImageResource(com.velreren.cartoon.obvetra.R.drawable.img_im_emoj_placeholder);
        }
    }

    @Override
    @OnClick
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == com.velreren.cartoon.obvetra.R.id.iv_msg_emotion_status) {

        } else if (view.getId() == com.velreren.cartoon.obvetra.R.id.fv_session_head) {
            // The instanceof check skips the report when the tag holds no ChatItem, such as before
            // the first bind. Otherwise false is passed with the message's sender id.
            if (view.getTag() instanceof ChatItem) {
                sendPingback(false, ((ChatItem) view.getTag()).getMessage().getSenderId());
            }
        }
    }

}
