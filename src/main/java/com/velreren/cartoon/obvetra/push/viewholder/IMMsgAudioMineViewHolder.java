/*
 * Shows a voice message sent by the current user: a status icon, a bubble whose width and label
 * follow the clip length, the user's own avatar and a play animation. bindAudioMessage does a full
 * bind, bindPayload only updates the status icon from a Bundle, and onClick starts or stops
 * playback through AudioPlayer.Controller. Whether the row looks like it is playing is read from
 * the player on bind and from the Lottie view's animating state on click. The play listener
 * returns the row to its idle look when playback stops or completes.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.cartoon.imbase.ChatItem;
import com.velreren.cartoon.imbase.ImUserInfo;
import com.velreren.cartoon.imbase.audio.AudioPlayer;
import com.velreren.cartoon.obvetra.R;
import com.velreren.cartoon.obvetra.push.entrance.util.ScreenSizeHelper;
import com.velreren.cartoon.obvetra.push.im.view.TouchSmallView;
import app.globals.AppContext;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.view.VipHeadView;

import java.util.List;

/**
 * 描述：IM列表 我发送音频消息ViewHolder
 */
public class IMMsgAudioMineViewHolder extends BaseChatIMViewHolder {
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
     * Both overloads cast the item to ChatItem and hand off to the methods below; another item
     * type throws ClassCastException.
     */
    @Override
    public void bindView(Object item, int position) {
        bindAudioMessage((ChatItem) item, position);
    }

    @Override
    public void bindView(Object item, int position, List payloads) {
        bindPayload((ChatItem) item, position, payloads);
    }

    public IMMsgAudioMineViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public void bindAudioMessage(final ChatItem item, int position) {
        super.bindView(item, position);
        // Only SENDING and ERROR show an icon; SENT and DEFAULT hide it.
        switch (item.getMessage().getStatus()) {
            case SENDING:
                iv_msg_status.loadImageResource(R.drawable.im_msg_loading);
                iv_msg_status.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                iv_msg_status.loadImageResource(R.drawable.im_msg_send_failed);
                iv_msg_status.setVisibility(View.VISIBLE);
                break;
            default:
                iv_msg_status.setVisibility(View.GONE);
                break;
        }

        // Width is a share of the screen width by duration in milliseconds: over 45000 gets 44%,
        // over 5000 gets 27%, anything else or no audio gets 20%; e.g. 30000 ms on a 1080 px
        // screen gives (int) 291.6 = 291.
        ViewGroup.LayoutParams layoutParams = rl_msg_audio.getLayoutParams();

        if (item.getMessage().getAudio() == null) {
            layoutParams.width = (int) (ScreenSizeHelper.getWidth() * 0.2);
        } else if (item.getMessage().getAudio().getDuration() > 45000) {
            layoutParams.width = (int) (ScreenSizeHelper.getWidth() * 0.44);
        } else if (item.getMessage().getAudio().getDuration() > 5000) {
            layoutParams.width = (int) (ScreenSizeHelper.getWidth() * 0.27);
        } else {
            layoutParams.width = (int) (ScreenSizeHelper.getWidth() * 0.2);
        }

        // Height follows the content, and the params are set again so the new width takes effect.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rl_msg_audio.setLayoutParams(layoutParams);

        // Seconds are rounded up and capped at 60: 12300 ms gives 13 and the label 13'', 75000 ms
        // gives 60, and no audio gives 0.
        int length = item.getMessage().getAudio() == null ? 0
                : (int) Math.ceil(item.getMessage().getAudio().getDuration() / 1000.0f);
        if (length > 60) {
            length = 60;
        }
        ft_msg_audio.setText(length + "''");
        rl_msg_audio.setTag(item);
        // The avatar is the current user's from ImUserInfo.Current with a fixed pendant, not data
        // from the message.
        fv_session_head.getAvatar().setImageUrl(ImUserInfo.Current.getAvatarUrl());
        fv_session_head.setPendantUrl(CartoonConstants.ICON_HEAD_PENDANT_URL);
        // Without audio there is no id to check playback for, so the play-state views are reset
        // to the idle look.
        if (item.getMessage().getAudio() == null) {
            if (lottie_session_audio_anim.isAnimating()) {
                lottie_session_audio_anim.cancelAnimation();
            }
            ft_msg_audio.setTextColor(AppContext.getContext().getResources().getColor(R.color.black));
            iv_session_audio_anim.setVisibility(View.VISIBLE);
            lottie_session_audio_anim.setVisibility(View.INVISIBLE);
            return;
        }

        // Rows are reused, so play state is read from the player by audio id on each bind; without
        // this a recycled row could keep another message's animation.
        if (AudioPlayer.Controller.isPlaying(item.getMessage().getAudio().getAudioId())) {
            iv_session_audio_anim.setVisibility(View.INVISIBLE);
            lottie_session_audio_anim.setVisibility(View.VISIBLE);
            lottie_session_audio_anim.playAnimation();
            ft_msg_audio.setTextColor(AppContext.getContext().getResources().getColor(R.color.player_green_normal));
        } else {
            ft_msg_audio.setTextColor(AppContext.getContext().getResources().getColor(R.color.black));
            iv_session_audio_anim.setVisibility(View.VISIBLE);
            lottie_session_audio_anim.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Payload path for partial updates: only the first payload, read as a Bundle, is used, and
     * only its status int, where 1 shows loading, 3 shows failed and anything else, including a
     * missing key read as 0, hides the icon.
     */
    public void bindPayload(ChatItem item, int position, List<Object> payloads) {
        // Null or empty payloads fall back to the base class's three-argument bindView.
        if (payloads == null || payloads.size() == 0) {
            super.bindView(item, position, payloads);
            return;
        }

        // The first payload must be a Bundle, or the cast throws ClassCastException.
        Bundle bundle = (Bundle) payloads.get(0);
        int what = bundle.getInt("status", 0);
        switch (what) {
            case 1: // 发送中
                iv_msg_status.loadImageResource(R.drawable.im_msg_loading);
                iv_msg_status.setVisibility(View.VISIBLE);
                break;
            case 3: // 发送失败
                iv_msg_status.loadImageResource(R.drawable.im_msg_send_failed);
                iv_msg_status.setVisibility(View.VISIBLE);
                break;
            default:
                iv_msg_status.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    @OnClick
    public void onClick(View view) {
        // The base handler runs first for every click, then this one acts on the audio bubble and
        // the avatar.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.rl_msg_audio) {
            if (view.getTag() instanceof ChatItem) {
                ChatItem item = (ChatItem) view.getTag();
                // A message without audio has nothing to play, so the tap is ignored.
                if (item.getMessage().getAudio() == null) {
                    return;
                }
                // A running animation is taken to mean this row is playing, so the tap stops the
                // player.
                if (lottie_session_audio_anim.isAnimating()) {
                    AudioPlayer.Controller.stop();
                } else {
                    // onStop and onComplete both return the row to the idle look, with the
                    // animation cancelled, the static icon shown and black text; onPingback
                    // reports the play.
                    AudioPlayer.Controller.play(item.getMessage().getAudio().getAudioId(), new AudioPlayer.PlayerListener() {
                        @Override
                        public void onStop() {
                            if (lottie_session_audio_anim.isAnimating()) {
                                lottie_session_audio_anim.cancelAnimation();
                            }
                            ft_msg_audio.setTextColor(AppContext.getContext().getResources().getColor(R.color.black));
                            iv_session_audio_anim.setVisibility(View.VISIBLE);
                            lottie_session_audio_anim.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onComplete() {
                            if (lottie_session_audio_anim.isAnimating()) {
                                lottie_session_audio_anim.cancelAnimation();
                            }
                            ft_msg_audio.setTextColor(AppContext.getContext().getResources().getColor(R.color.black));
                            iv_session_audio_anim.setVisibility(View.VISIBLE);
                            lottie_session_audio_anim.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onPingback() {
                            PingbackSender.send(PingbackSender.build(mBabelStatics,
                                    "audio_play",
                                    "audio_play"));
                        }
                    });
                    // The playing look is set right after the play call, without waiting for a
                    // callback.
                    iv_session_audio_anim.setVisibility(View.INVISIBLE);
                    lottie_session_audio_anim.setVisibility(View.VISIBLE);
                    lottie_session_audio_anim.playAnimation();
                    ft_msg_audio.setTextColor(AppContext.getContext().getResources().getColor(R.color.player_green_normal));
                }
            }
        } else if (id == R.id.fv_session_head) {
            // Tapping one's own avatar posts the throttled pingback with the current user's id.
            sendPingback(true, PassportUtils.getUserId());
        }

    }
}
