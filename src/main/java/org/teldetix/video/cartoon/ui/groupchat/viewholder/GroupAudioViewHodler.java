/*
 * Renders one group-chat voice message and plays it on tap. bindMessage fills in the sender's
 * avatar, name, bubble background and rounded duration, and stores the bound AudioContent as the
 * tag of audio_chat_content. onClick reads that tag back and either stops the shared AudioPlayer
 * or starts it with a listener. The listener and setVoiceAnimating swap the static voice icon for
 * the Lottie animation. Every callback compares the tag by identity, so a holder that has since
 * been rebound to another message is not animated. Playback start is posted on the event bus as
 * event 4248 with TRUE, and completion or error as event 4248 with FALSE.
 */
package org.teldetix.video.cartoon.ui.groupchat.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.cartoon.ai.ToastHelper;
import com.velreren.cartoon.imbase.R;
import com.velreren.cartoon.imbase.audio.AudioPlayer;
import com.velreren.cartoon.imbase.data.UserInfoModel;
import com.velreren.cartoon.imbase.model.AudioContent;
import com.velreren.cartoon.imbase.model.ChatItem;
import com.velreren.cartoon.imbase.model.ChatMessage;
import com.velreren.cartoon.imbase.view.BaseIMViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.FontTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.teldetix.video.cartoon.ui.groupchat.UserInfoDialog;

public class GroupAudioViewHodler extends BaseIMViewHolder {

    /**
     * This is the tappable voice bubble. Its tag holds the AudioContent from the last bind, which
     * onClick plays and which the player callbacks compare against.
     */
    @BindView(R.id.audio_chat_content)
    LinearLayout audio_chat_content;
    @BindView(R.id.msg_container)
    LinearLayout msg_container;
    @BindView(R.id.user_name)
    FontTextView user_name;
    @BindView(R.id.user_icon)
    FrescoImageView user_icon;
    @BindView(R.id.voice_duration)
    FontTextView voice_duration;
    @BindView(R.id.voice_btn)
    FrescoImageView voice_btn;
    @BindView(R.id.voice_btn_anim)
    LottieAnimationView voice_btn_anim;

    public GroupAudioViewHodler(Context context, View view) {
        super(context, view);
    }

    /**
     * Casts the adapter's data to ChatItem, so any other data type throws ClassCastException here.
     */
    @Override
    public void bindView(Object data, int position) {
        bindMessage((ChatItem) data, position);
    }

    /**
     * Runs the base binding first, then returns early when the item has no message, without
     * touching any of this holder's views.
     */
    public void bindMessage(ChatItem model, int position) {
        super.bindView(model, position);
        ChatMessage chatMsg = model.getMessage();
        if (chatMsg == null)
            return;

        // Picks the own-message background when the sender uid equals PassportUtils.getUserId(),
        // and the normal background otherwise.
        if (StringUtils.isEqual((CharSequence) chatMsg.getUid(), (CharSequence) PassportUtils.getUserId())) {
            msg_container.setBackgroundResource(R.drawable.item_group_chat_my_bg);
        } else {
            msg_container.setBackgroundResource(R.drawable.item_group_chat_normal_bg);
        }
        user_icon.loadImage(chatMsg.getIcon());
        // onClick reads the ChatMessage stored here to fetch the sender's profile.
        user_icon.setTag(chatMsg);
        user_name.setText(chatMsg.getNickname() + ":");
        AudioContent content = (AudioContent) chatMsg.getContent();
        // Compares by reference against the previous tag, so this must run before that tag is
        // overwritten. If the holder is rebound to a different content, including null, any
        // running animation from the old message is stopped. Rebinding the same object leaves it
        // running.
        if (audio_chat_content.getTag() != content) setVoiceAnimating(false);
        audio_chat_content.setTag(content);
        // With no content the tag is now null, so a tap on the bubble returns at the null check in
        // onClick.
        if (content == null) {
            voice_duration.setText("");
            return;
        }
        //计 算语音秒数
        // Rounds milliseconds up to whole seconds, with a cap of 60. For example, 1500 ms shows 2,
        // 1 ms shows 1, 0 shows 0, and 75000 ms shows 60.
        int seconds = (int) (Math.ceil(content.getDuration() / 1000.0f));
        if (seconds > 60) seconds = 60;
        voice_duration.setText(seconds + "″");
    }

    @Override
    @OnClick
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.audio_chat_content) {
            final AudioContent content = (AudioContent) v.getTag();
            if (content == null) return;
            // When voice_btn_anim.d() is true, a tap stops the shared player instead of starting
            // it. This branch does not change the animation views itself.
            if(voice_btn_anim.d()) {
                AudioPlayer.INSTANCE.stop();
            } else {
                // Cancels any ToastHelper toast before playback starts. The guide and tip holders,
                // in turn, stop the player before they show a toast.
                ToastHelper.cancel();
                AudioPlayer.INSTANCE.play(content.getUrl(), new AudioPlayer.PlayerListener() {
                    @Override
                    public void onComplete() {
                        EventBusHelper.post(new EventMessage<Boolean>().setEventId(4248).setData(Boolean.FALSE));
                        if (audio_chat_content.getTag() == content) setVoiceAnimating(false);
                    }

                    @Override
                    public void onError() {
                        EventBusHelper.post(new EventMessage<Boolean>().setEventId(4248).setData(Boolean.FALSE));
                        if (audio_chat_content.getTag() == content) setVoiceAnimating(false);
                    }

                    @Override
                    public void onStart() {
                        if (audio_chat_content.getTag() == content) setVoiceAnimating(true);
                        EventBusHelper.post(new EventMessage<Boolean>().setEventId(4248).setData(Boolean.TRUE));
                        // The play pingback is sent from onStart, so a play that never starts
                        // records no click.
                        PingbackSender.sendClick(PingbackSender.buildClick(mBabelStatics, "together_chatlist", "audio_play"));
                    }
                });
            }
        } else if(v.getId() == org.teldetix.video.R.id.user_icon) {
            // The uid comes from the ChatMessage put on the avatar's tag in bindMessage. The
            // dialog is built in the callback, using the clicked view's context.
            UserInfoModel.UserInfoModelInstance.fetchUserInfo(((ChatMessage) v.getTag()).getUid(), new Function1<UserInfoModel, Unit>() {
                @Override
                public Unit invoke(UserInfoModel userInfoModel) {
                    new UserInfoDialog(userInfoModel, v.getContext(), GroupAudioViewHodler.this.mBabelStatics).show();
                    return null;
                }
            });
            // The profile click is logged right away, before the user info arrives.
            PingbackSender.sendClick(PingbackSender.buildClick(mBabelStatics, "together_chatlist", "profile_picture"));
        }
    }


    /**
     * Swaps between the static icon and the Lottie view. On false, the animation is stopped only
     * when voice_btn_anim.d() is true, but both visibilities are reset in every case, so the icon
     * shows again.
     */
    private void setVoiceAnimating(boolean isAnim) {
        if (isAnim) {
            voice_btn.setVisibility(View.GONE);
            voice_btn_anim.setVisibility(View.VISIBLE);
            voice_btn_anim.a();
        } else {
            if (voice_btn_anim.d()) {
                voice_btn_anim.e();
            }
            voice_btn.setVisibility(View.VISIBLE);
            voice_btn_anim.setVisibility(View.GONE);
        }
    }
}
