/*
 * Shows a text-to-speech audio message from another user. Bind sizes the bubble from the text
 * length and shows an unread marker when readTime is past the parsed time. It also shows an
 * estimated duration, and keeps the playing animation if this holder is already playing the same
 * text. Clicking the bubble stops or starts AiEngine's player. The player's completion, stop and
 * error callbacks post back to restore the idle look. audioPlaying and playingText belong to this
 * holder, so a recycled holder rebound with the same text keeps showing playback.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.valrovia.core.TtsPlayer;
import com.velreren.cartoon.ai.engine.AiEngine;
import com.velreren.cartoon.imbase.ChatItem;
import com.velreren.cartoon.imbase.ChatTimeHelper;
import com.velreren.cartoon.obvetra.R;
import com.velreren.cartoon.obvetra.push.entrance.EntranceNavigator;
import com.velreren.cartoon.obvetra.push.fragment.PushEntranceFragment;
import com.velreren.cartoon.obvetra.push.im.view.TouchSmallView;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.VipHeadView;

public class IMTTSOthersViewHolder extends BaseChatIMViewHolder {
    @BindView(R.id.fv_session_head)
    VipHeadView fv_session_head;
    @BindView(R.id.lottie_session_audio_anim)
    LottieAnimationView lottie_session_audio_anim;
    @BindView(R.id.iv_session_audio_anim)
    ImageView iv_session_audio_anim;
    @BindView(R.id.ft_msg_audio)
    TextView ft_msg_audio;
    @BindView(R.id.iv_msg_status)
    FrescoImageView iv_msg_status;
    @BindView(R.id.rl_msg_audio)
    TouchSmallView rl_msg_audio;
    /**
     * Set true when playback starts from a click, and false only through setAudioPlaying(false)
     * after a player callback.
     */
    private boolean audioPlaying = false;
    /**
     * The text most recently started from this holder; bind compares it with the item's text to
     * decide whether to show the animation.
     */
    private String playingText = "";


    @Override
    public void bindView(Object data, int createDayTime) {
        bindChatItem((ChatItem) data, createDayTime);
    }

    public IMTTSOthersViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public void bindChatItem(ChatItem chatItem, int createDayTime) {
        super.bindView(chatItem, createDayTime);
        if (chatItem.getMessage() == null)
            return;
        // The user id string, not a time field, is what goes to parseTime; the result is the bound
        // that readTime must exceed for the unread marker.
        long createTime = ChatTimeHelper.INSTANCE.parseTime(chatItem.getMessage().getUserId());
        ViewGroup.LayoutParams lp = rl_msg_audio.getLayoutParams();
        // Width tiers assume 250 ms per character. More than 180 characters (over 45000 ms) gives
        // 44% of the screen width, and 21 to 180 characters gives 27%. Anything shorter, or no
        // audio info, gives 20%. Example: 30 characters is 7500 ms, so the bubble is 27% wide.
        if (chatItem.getMessage().getAudioInfo() == null)
            lp.width = (int) (EntranceNavigator.ScreenSizeHelper.getWidth() * 0.20);
        else if (chatItem.getMessage().getAudioInfo().getText().length() * 250 > 45000)
            lp.width = (int) (EntranceNavigator.ScreenSizeHelper.getWidth() * 0.44);
        else if (chatItem.getMessage().getAudioInfo().getText().length() * 250 > 5000)
            lp.width = (int) (EntranceNavigator.ScreenSizeHelper.getWidth() * 0.27);
        else lp.width = (int) (EntranceNavigator.ScreenSizeHelper.getWidth() * 0.20);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rl_msg_audio.setLayoutParams(lp);
        // The marker appears only when readTime is strictly greater than the parsed time; equal
        // values hide it.
        if (chatItem.getMessage().getReadTime() > createTime) {
            iv_msg_status.setVisibility(View.VISIBLE);
            iv_msg_status.loadImageResource(R.drawable.im_msg_send_unread);
        } else 
            iv_msg_status.setVisibility(View.GONE);
        // duration in seconds, estimated at 250 ms per character
        int time = chatItem.getMessage().getAudioInfo() == null ? 0
                : (int) (Math.ceil(chatItem.getMessage().getAudioInfo().getText().length() * 250 / 1000.0f));
        // Caps the label at 60. Example: 30 characters gives ceil(7500 / 1000.0) = 8, and 300
        // characters gives 75, shown as 60.
        if (time > 60)
            time = 60;
        // Renders as the seconds followed by two apostrophes, for example 8''.
        ft_msg_audio.setText(String.valueOf(time + "''"));
        rl_msg_audio.setTag(chatItem);
        fv_session_head.getAvatar().setImageUrl(chatItem.getMessage().getHeadUrl());
        fv_session_head.setPendantUrl(PushEntranceFragment.widgetType);
        fv_session_head.setTag(chatItem);

        // A recycled holder can be rebound while its playback continues. The animation is restored
        // only when the flag is set and the item's text equals playingText.
        if (audioPlaying && chatItem.getMessage().getAudioInfo() != null && StringUtils.isEqual(this.playingText, chatItem.getMessage().getAudioInfo().getText())) {
            iv_session_audio_anim.setVisibility(View.INVISIBLE);
            lottie_session_audio_anim.setVisibility(View.VISIBLE);
            lottie_session_audio_anim.playAnimation();
            ft_msg_audio.setTextColor(AppContext.get().getResources().getColor(R.color.player_green_normal));
        } else {
            // Any other item gets the idle look, which clears an animation left from the holder's
            // previous item.
            ft_msg_audio.setTextColor(AppContext.get().getResources().getColor(R.color.black));
            iv_session_audio_anim.setVisibility(View.VISIBLE);
            lottie_session_audio_anim.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    @OnClick
    public void onClick(final View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_msg_audio) {
            if (v.getTag() instanceof ChatItem) {
                ChatItem chatItem = (ChatItem) v.getTag();
                // Items without audio info have nothing to play, so the click does nothing.
                if (chatItem.getMessage().getAudioInfo() == null)
                    return;
                // Hides the marker in this view only; nothing here changes the message's readTime.
                if (iv_msg_status.getVisibility() == View.VISIBLE) {
                    iv_msg_status.setVisibility(View.GONE);
                }
                // A running animation means this bubble is playing, so the click stops the player
                // instead of starting again.
                if (lottie_session_audio_anim.isAnimating()) {
                    AiEngine.getPlayer().stop();
                } else {
                    // Stops whatever the shared player is doing before starting this text.
                    // playingText is recorded before play so a bind during playback can match it.
                    AiEngine.getPlayer().stop();
                    playingText = chatItem.getMessage().getAudioInfo().getText();
                    AiEngine.getPlayer().play(chatItem.getMessage().getAudioInfo().getText(), new TtsPlayer.Callback() {
                        @Override
                        public void onStart() {
                            PingbackSender.send(PingbackSender.build(mBabelStatics, "audio_play", "audio_play"));
                        }

                        @Override
                        public void onComplete() {
                            // Every terminal callback resets through the view's post, so the UI
                            // change runs on the main thread.
                            resetAudioStateLater(v);
                        }

                        @Override
                        public void onStop() {
                            resetAudioStateLater(v);
                        }
                        @Override
                        public void onError(int i, String s) {
                            resetAudioStateLater(v);
                        }
                    });
                   // The playing look is set right after play is called, not in onStart, which
                   // only sends the pingback.
                   setAudioPlaying(true);
                }

            }
        } else if (v.getId() == R.id.fv_session_head) {
            if (v.getTag() instanceof ChatItem) {
                ChatItem chatItem = (ChatItem) v.getTag();
                sendPingback(false, chatItem.getMessage().getUserId());
            }
        }
    }

    /**
     * Posts the reset to the view's message queue, which the player callbacks use whatever thread
     * they arrive on.
     */
    private void resetAudioStateLater(View v) {
        v.post(new Runnable() {
            @Override
            public void run() {
                setAudioPlaying(false);
            }
        });
    }

    /**
     * true swaps the static icon for the Lottie animation and turns the label green. false cancels
     * a running animation and restores the icon and black label.
     */
    private void setAudioPlaying(boolean anim) {
        if (anim) {
            this.audioPlaying = true;
            iv_session_audio_anim.setVisibility(View.INVISIBLE);
            ft_msg_audio.setTextColor(AppContext.get().getResources().getColor(R.color.player_green_normal));
            lottie_session_audio_anim.setVisibility(View.VISIBLE);
            lottie_session_audio_anim.playAnimation();
        } else {
            this.audioPlaying = false;
            if (lottie_session_audio_anim.isAnimating()) {
                lottie_session_audio_anim.cancelAnimation();
            }
            ft_msg_audio.setTextColor(AppContext.get().getResources().getColor(R.color.black));
            iv_session_audio_anim.setVisibility(View.VISIBLE);
            lottie_session_audio_anim.setVisibility(View.INVISIBLE);
        }
    }
}
