/*
 * Binds a chat row for an emoji message sent by the current user: the send-status icon, the emoji
 * image sized by its level, and the user's own avatar and pendant. A full bind goes from
 * bindView(obj, position) to bindMineEmojiMessage. A bind with payloads goes to
 * bindMineEmojiPayload, which only updates the status icon from a Bundle. Both paths let
 * BaseChatIMViewHolder bind first. A click on the avatar reaches onClick through the binding class
 * and reports the logged-in user's id.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.cartoon.imbase.ChatItem;
import com.velreren.cartoon.imbase.UserInfoProvider;
import com.velreren.cartoon.obvetra.push.entrance.ScreenSizeHelper;
import com.velreren.cartoon.obvetra.push.im.message.content.EmojiContent;
import com.velreren.cartoon.obvetra.push.im.message.MessageStatus;
import com.velreren.video.child.common.CartoonConstants;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.view.VipHeadView;

import java.util.List;

public class IMMsgEmoMineViewHolder extends BaseChatIMViewHolder {

    @BindView(com.velreren.cartoon.obvetra.R.id.fv_session_head)
    VipHeadView fv_session_head;
    @BindView(com.velreren.cartoon.obvetra.R.id.iv_msg_emotion)
    FrescoImageView iv_msg_emotion;
    @BindView(com.velreren.cartoon.obvetra.R.id.iv_msg_emotion_status)
    FrescoImageView iv_msg_status;
    /**
     * Edge length in pixels for "big" emojis, computed once when the class is loaded and shared by
     * every instance.
     */
    private final static int bigEmojiSize;

    static {
        // Half of the screen height that remains after subtracting dimen_30dp twice and
        // dimen_100dp once. For example, a 1920 px screen with those dimensions at 90 and 300 px
        // gives (1920 - 180 - 300) / 2 = 720. AppContext must already be set up when this class is
        // first used.
        bigEmojiSize = (int) (((ScreenSizeHelper.INSTANCE.getScreenHeight()
                - AppContext.getContext().getResources().getDimensionPixelOffset(com.velreren.cartoon.obvetra.R.dimen.dimen_30dp) * 2
                - AppContext.getContext().getResources().getDimensionPixelOffset(com.velreren.cartoon.obvetra.R.dimen.dimen_100dp)) / 2f));
    }

    @Override
    public void bindView(Object obj, int position) {
        bindMineEmojiMessage((ChatItem) obj,position);
    }

    @Override
    public void bindView(Object obj, int position, List payloads) {
        bindMineEmojiPayload((ChatItem) obj,position,payloads);
    }

    public IMMsgEmoMineViewHolder(Context context, View itemView) {
        super(context,itemView);
    }

    public void bindMineEmojiMessage(ChatItem chatItem, int position) {
        super.bindView(chatItem,position);
        // ERROR shows the failure icon and SENDING shows the loading icon. Any other status hides
        // the icon, which also clears state left over from a recycled row.
        MessageStatus messageStatus = chatItem.getMessage().getStatus();
        switch (messageStatus){
            case ERROR:
                iv_msg_status.loadImageResource(com.velreren.cartoon.obvetra.R.drawable.im_msg_send_failed);
                iv_msg_status.setVisibility(View.VISIBLE);
                break;
            case SENDING:
                iv_msg_status.loadImageResource(com.velreren.cartoon.obvetra.R.drawable.im_msg_loading);
                iv_msg_status.setVisibility(View.VISIBLE);
                break;
            default:
                iv_msg_status.setVisibility(View.GONE);
        }
        ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) iv_msg_emotion.getLayoutParams();
        EmojiContent emojiContent=chatItem.getMessage().getEmojiContent();
        // Only the level "big" gets the large square and big placeholder. Any other level, or null
        // content, gets a 28dp square that is read again from resources on each bind.
        if (emojiContent!=null && emojiContent.getLevel().equals("big")){
            layoutParams.height=layoutParams.width=bigEmojiSize;
            iv_msg_emotion.setPlaceholderResource(com.velreren.cartoon.obvetra.R.drawable.img_im_bigemoj_placeholder);
        }else {
            layoutParams.height= AppContext.getContext().getResources().getDimensionPixelOffset(com.velreren.cartoon.obvetra.R.dimen.dimen_28dp);
            layoutParams.width = AppContext.getContext().getResources().getDimensionPixelOffset(com.velreren.cartoon.obvetra.R.dimen.dimen_28dp);
            iv_msg_emotion.setPlaceholderResource(com.velreren.cartoon.obvetra.R.drawable.img_im_emoj_placeholder);
        }
        // The params object is changed in place, and setLayoutParams is the call that makes the
        // view lay itself out again with the new size.
        iv_msg_emotion.setLayoutParams(layoutParams);
        //使用Fresco显示传过来的头像
        fv_session_head.getAvatar().setImageUrl(UserInfoProvider.INSTANCE.getAvatarUrl());
        // The avatar and pendant do not depend on chatItem: they come from UserInfoProvider and a
        // fixed constant.
        fv_session_head.setPendantUrl(CartoonConstants.ICON_HEAD_PENDANT_URL);
        // Like the size check above, a missing emoji content falls back to the small placeholder.
        if (emojiContent != null) {
            iv_msg_emotion.setImageUrl(emojiContent.getUrl());
        } else {
            iv_msg_emotion.loadImageResource(com.velreren.cartoon.obvetra.R.drawable.img_im_emoj_placeholder);
        }
    }

    public void bindMineEmojiPayload(ChatItem chatItem, int position,List<Object> payloads){
        // A null or empty payload list means a full rebind, which is left to the base class's
        // three-argument bindView rather than bindMineEmojiMessage.
        if (payloads==null || payloads.size()==0){
            super.bindView(chatItem,position,payloads);
        }else {
            // Only the first payload is read, and it must be a Bundle or the cast throws. Any
            // later entries are ignored.
            Bundle payload= (Bundle) payloads.get(0);
            // Status 1 shows the loading icon and 3 shows the failure icon. A value of 0, a
            // missing key (which defaults to 0) and any other value such as 2 all hide the icon.
            int status=payload.getInt("status",0);
            switch (status){
                case 0:
                default:
                    iv_msg_status.setVisibility(View.GONE);
                    break;
                case 1:
                    iv_msg_status.loadImageResource(com.velreren.cartoon.obvetra.R.drawable.im_msg_loading);
                    iv_msg_status.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    iv_msg_status.loadImageResource(com.velreren.cartoon.obvetra.R.drawable.im_msg_send_failed);
                    iv_msg_status.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    @OnClick
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId()==com.velreren.cartoon.obvetra.R.id.iv_msg_emotion_status){

        }else if (view.getId()==com.velreren.cartoon.obvetra.R.id.fv_session_head){
            sendPingback(true,PassportUtils.getUserId());
        }
    }

}
