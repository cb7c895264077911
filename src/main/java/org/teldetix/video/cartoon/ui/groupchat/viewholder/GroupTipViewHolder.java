/*
 * Shows a reminder tip in group chat. Tapping it posts event 4248 with TRUE, cancels any earlier
 * toast, stops the shared AudioPlayer and shows the reminder text through ToastHelper while the
 * voice icon animates. The show callback posts event 4248 with FALSE and restores the static icon.
 */
package org.teldetix.video.cartoon.ui.groupchat.viewholder;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.cartoon.ai.ToastHelper;
import com.velreren.cartoon.imbase.R;
import com.velreren.cartoon.imbase.audio.AudioPlayer;
import com.velreren.cartoon.imbase.ChatItem;
import com.velreren.cartoon.imbase.view.BaseIMViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;

public class GroupTipViewHolder extends BaseIMViewHolder<ChatItem> {
    @BindView(R.id.voice_btn)
    FrescoImageView voice_btn;
    @BindView(R.id.voice_btn_anim)
    LottieAnimationView voice_btn_anim;

    public GroupTipViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // There is no id check, so every click routed here is handled the same way. The binding
        // wires only tip_chat_content to this method.
        super.onClick(v);
        // While voice_btn_anim.isAnimating() is true, a click only cancels the toast.
        if(voice_btn_anim.isAnimating()) {
            ToastHelper.cancel();
            return;
        }
        EventBusHelper.post(new EventMessage<Boolean>().setEventId(4248).setData(Boolean.TRUE));
        ToastHelper.cancel();
        AudioPlayer.INSTANCE.stop();
        // The callback ends the animation and posts FALSE, whatever Boolean value it receives.
        ToastHelper.show(mContext.getResources().getString(R.string.group_chat_remind_text), new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                EventBusHelper.post(new EventMessage<Boolean>().setEventId(4248).setData(Boolean.FALSE));
                setVoiceAnimating(false);
            }
        });
        // The animation starts after show has been called, and the callback above resets it.
        setVoiceAnimating(true);
    }

    /**
     * Hides the static icon and plays the Lottie view. On false, it cancels only a running
     * animation and always shows the icon again.
     */
    private void setVoiceAnimating(boolean isAnim) {
        if (isAnim) {
            voice_btn.setVisibility(View.GONE);
            voice_btn_anim.setVisibility(View.VISIBLE);
            voice_btn_anim.playAnimation();
        } else {
            if (voice_btn_anim.isAnimating()) {
                voice_btn_anim.cancelAnimation();
            }
            voice_btn.setVisibility(View.VISIBLE);
            voice_btn_anim.setVisibility(View.GONE);
        }
    }
}
