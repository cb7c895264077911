/*
 * Drives the greeting card in group chat. Tapping the card body stops the shared AudioPlayer,
 * shows the greeting text through ToastHelper and runs the voice animation until the toast's
 * callback fires. Tapping the say-hello button sends a fixed small emoji through EmojiSender and
 * sets the message state to "hide". bindMessage restores the button's selected state from that
 * message state, so a used card stays disabled after rebinding. Each bind also logs a block-show
 * pingback.
 */
package org.teldetix.video.cartoon.ui.groupchat.viewholder;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.cartoon.ai.ToastHelper;
import com.velreren.cartoon.imbase.R;
import com.velreren.cartoon.imbase.audio.AudioPlayer;
import com.velreren.cartoon.imbase.model.ChatItem;
import com.velreren.cartoon.imbase.model.EmojiSender;
import com.velreren.cartoon.imbase.view.BaseIMViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;

public class GroupGuideViewHolder extends BaseIMViewHolder {

    @BindView(R.id.voice_btn)
    FrescoImageView voice_btn;
    @BindView(R.id.voice_btn_anim)
    LottieAnimationView voice_btn_anim;
    @BindView(R.id.say_hello_btn)
    ImageView say_hello_btn;

    public GroupGuideViewHolder(Context context, View view) {
        super(context, view);
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    /**
     * The ChatItem on the button's tag is the same object whose state onClick changes, so later
     * binds of that item see the change.
     */
    public void bindMessage(ChatItem model, int position) {
        super.bindView(model, position);
        say_hello_btn.setTag(model);
        // A "show" state re-enables the button and a "hide" state marks it as used. Any other
        // state leaves its selection as it was.
        if("show".equals(model.getMessage().getState())) {
            say_hello_btn.setSelected(false);
        } else if("hide".equals(model.getMessage().getState())) {
            say_hello_btn.setSelected(true);
        }
        // Sent on every bind, including rebinds of the same item.
        PingbackSender.sendBlockShow(mBabelStatics, "together_hi");
    }

    @Override
    public void bindView(Object data, int position) {
        bindMessage((ChatItem) data, position);
    }

    @Override
    @OnClick
    public void onClick(View v) {
        super.onClick(v);
        // Card tap: posts event 4248 with TRUE, cancels any toast and stops the player, then shows
        // the greeting. The callback posts FALSE and restores the static icon.
        if(v.getId() == R.id.guide_msg_layout) {
            // When voice_btn_anim.d() is true, the tap only cancels the toast and returns.
            if(voice_btn_anim.d()) {
                ToastHelper.cancel();
                return;
            }
            EventBusHelper.post(new EventMessage<Boolean>().setEventId(4248).setData(Boolean.TRUE));
            ToastHelper.cancel();
            AudioPlayer.INSTANCE.stop();
            ToastHelper.show(mContext.getResources().getString(R.string.group_chat_say_hello_txt), new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    EventBusHelper.post(new EventMessage<Boolean>().setEventId(4248).setData(Boolean.FALSE));
                    setVoiceAnimating(false);
                }
            });
            setVoiceAnimating(true);
        } else if(v.getId() == R.id.say_hello_btn) {
            // A selected button has already sent its greeting, so further taps are ignored.
            if(v.isSelected()) {
                return;
            }
            // Selecting the button first makes a second tap hit the early return. The state "hide"
            // lets bindMessage restore that selection after the view is recycled.
            v.setSelected(true);
            ChatItem item = (ChatItem) v.getTag();
            if(item != null && item.getMessage() != null) {
                item.getMessage().setState("hide");
            }
            // A fixed emoji id, print name and type are passed unchanged to EmojiSender.
            String emotionId = "http://cdn.example/emoji/15.png";
            String printName = "14";
            String emojiType = "small";
            EmojiSender.INSTANCE.send(emotionId, printName, emojiType);
            PingbackSender.sendClick(PingbackSender.buildClick(mBabelStatics, "together_hi", "hi"));
        }
    }


    /**
     * Swaps the static icon for the Lottie view and starts it. On false, the animation is stopped
     * only when voice_btn_anim.d() is true, and the icon is shown again in every case.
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
