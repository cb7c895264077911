/*
 * Renders one group-chat sticker message. bindMessage sets the sender's avatar, name and bubble
 * background, then loads the sticker from the EmoContent URL. It also stores the ChatMessage on
 * the avatar's tag. onClick reads that message back to fetch the sender's profile, shows it in a
 * UserInfoDialog and logs a pingback.
 */
package org.teldetix.video.cartoon.ui.groupchat.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.cartoon.imbase.R;
import com.velreren.cartoon.imbase.data.UserInfoModel;
import com.velreren.cartoon.imbase.model.ChatItem;
import com.velreren.cartoon.imbase.model.ChatMessage;
import com.velreren.cartoon.imbase.model.EmoContent;
import com.velreren.cartoon.imbase.view.BaseIMViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.FontTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.teldetix.video.cartoon.ui.groupchat.UserInfoDialog;

public class GroupEmoViewHolder extends BaseIMViewHolder {
    @BindView(R.id.user_name)
    FontTextView user_name;
    @BindView(R.id.user_icon)
    FrescoImageView user_icon;
    @BindView(R.id.emo_msg)
    FrescoImageView emo_msg;
    @BindView(R.id.msg_container)
    LinearLayout msg_container;


    public GroupEmoViewHolder(Context context, View view) {
        super(context, view);
    }

    /**
     * Casts to ChatItem, so any other data type throws here.
     */
    @Override
    public void bindView(Object data, int position) {
        bindMessage((ChatItem) data, position);
    }

    public void bindMessage(ChatItem model, int position) {
        // The base binding runs first. An item with no message returns before any of this holder's
        // views are set.
        super.bindView(model, position);
        ChatMessage chatMsg = model.getMessage();
        if (chatMsg == null)
            return;

        // Uses the own-message background when the sender uid matches PassportUtils.getUserId().
        if (StringUtils.isEqual((CharSequence) chatMsg.getUid(), (CharSequence) PassportUtils.getUserId())) {
            msg_container.setBackgroundResource(R.drawable.item_group_chat_my_bg);
        } else {
            msg_container.setBackgroundResource(R.drawable.item_group_chat_normal_bg);
        }
        user_icon.loadImage(chatMsg.getIcon());
        // Read back in onClick to get the sender's uid.
        user_icon.setTag(chatMsg);
        user_name.setText(chatMsg.getNickname() + ":");
        EmoContent content = (EmoContent) chatMsg.getContent();
        // The content is cast to EmoContent. A null content skips the image load.
        if (content == null) return;
        emo_msg.loadImage(content.getUrl());
    }

    @Override
    @OnClick
    public void onClick(View v) {
        super.onClick(v);
        // Only avatar clicks are handled here. Any other view gets only the base handler.
        if(v.getId() == org.teldetix.video.R.id.user_icon) {
            UserInfoModel.UserInfoModelInstance.fetchUserInfo(((ChatMessage) v.getTag()).getUid(), new Function1<UserInfoModel, Unit>() {
                @Override
                public Unit invoke(UserInfoModel userInfoModel) {
                    // The dialog is created in the fetch callback, using the clicked view's
                    // context and this holder's mBabelStatics.
                    new UserInfoDialog(userInfoModel, v.getContext(), GroupEmoViewHolder.this.mBabelStatics).show();
                    return null;
                }
            });
            // Sent at once, before the user info has been fetched.
            PingbackSender.sendClick(PingbackSender.buildClick(mBabelStatics, "together_chatlist", "profile_picture"));
        }
    }

}
