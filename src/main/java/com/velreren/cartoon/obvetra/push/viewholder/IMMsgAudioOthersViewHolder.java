package com.velreren.cartoon.obvetra.push.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.cartoon.imbase.ChatItem;
import com.velreren.cartoon.imbase.ReadStateStore;
import com.velreren.cartoon.obvetra.push.entrance.ScreenSizeHelper;
import com.velreren.cartoon.obvetra.push.fragment.PushEntranceFragment;
import com.velreren.cartoon.obvetra.push.im.view.TouchSmallView;
import com.velreren.cartoon.imbase.audio.AudioPlayer;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.view.VipHeadView;

/**
 * Row for an audio message sent by another user: sizes the bubble by clip length, shows an unread
 * dot and toggles playback on tap.
 */
public class IMMsgAudioOthersViewHolder extends BaseChatIMViewHolder {

    @BindView(com.velreren.cartoon.obvetra.R.id.fv_session_head)
    VipHeadView fv_session_head;

    @BindView(com.velreren.cartoon.obvetra.R.id.lottie_session_audio_anim)
    LottieAnimationView lottie_session_audio_anim;
    @BindView(com.velreren.cartoon.obvetra.R.id.iv_session_audio_anim)
    ImageView iv_session_audio_anim;
    @BindView(com.velreren.cartoon.obvetra.R.id.ft_msg_audio)
    TextView ft_msg_audio;
    @BindView(com.velreren.cartoon.obvetra.R.id.iv_msg_status)
    FrescoImageView iv_msg_status;//显示小红点
    @BindView(com.velreren.cartoon.obvetra.R.id.rl_msg_audio)
    TouchSmallView rl_msg_audio;

    @Override
    public void bindView(Object obj, int position) {
        bindAudioMessage((ChatItem) obj,position);
    }


    public IMMsgAudioOthersViewHolder(Context context, View itemView) {
        super(context,itemView);
    }

    /**
     * Returns early when the message is null, so head tag, avatar and playback state keep whatever
     * a previous binding set on this recycled holder.
     */
    public void bindAudioMessage(final ChatItem chatItem,int position) {
        super.bindView(chatItem,position);
        if (chatItem.getMessage()==null){
            return;
        }

        // Messages with a sequence at or below this value count as read for this sender.
        long unreadIndex=ReadStateStore.INSTANCE.getLastReadSequence(chatItem.getMessage().getSenderId());
        ViewGroup.LayoutParams layoutParams = rl_msg_audio.getLayoutParams();
        // Bubble width follows clip length: under 5 s or no audio is 20% of screen width, up to 45
        // s is 27%, longer is 44%. For example, on a 1080 px screen a 30 s clip gets 291 px.
        if (chatItem.getMessage().getAudioContent()==null){
            layoutParams.width= (int) (ScreenSizeHelper.INSTANCE.getScreenWidth()*0.2);
        }else if (chatItem.getMessage().getAudioContent().getDuration()>45*1000){
            layoutParams.width= (int) (ScreenSizeHelper.INSTANCE.getScreenWidth()*0.44);
        }else if (chatItem.getMessage().getAudioContent().getDuration()>5*1000){
            layoutParams.width= (int) (ScreenSizeHelper.INSTANCE.getScreenWidth()*0.27);
        } else {
            layoutParams.width= (int) (ScreenSizeHelper.INSTANCE.getScreenWidth()*0.2);
        }
        rl_msg_audio.setLayoutParams(layoutParams);
        // The red dot shows only while the sequence is above the last read one.
        if (chatItem.getMessage().getSequence()<=unreadIndex){
            iv_msg_status.setVisibility(View.GONE);
        }else {
            iv_msg_status.setVisibility(View.VISIBLE);
            iv_msg_status.loadImageResource(com.velreren.cartoon.obvetra.R.drawable.im_msg_send_unread);
        }
        // Seconds are rounded up and capped at 60, so 1.2 s shows 2'' and 90 s shows 60''.
        int time=chatItem.getMessage().getAudioContent()==null ? 0
                : (int) Math.ceil(chatItem.getMessage().getAudioContent().getDuration()/1000f);
        if (time>60){
            time=60;
        }

        ft_msg_audio.setText(time+"''");
        // The chat item is stored as a tag so onClick can read it back from the clicked view.
        rl_msg_audio.setTag(chatItem);
        fv_session_head.setTag(chatItem);

        //使用Fresco显示传过来的头像
        fv_session_head.getAvatar().setImageUrl(chatItem.getMessage().getSenderAvatar());
        fv_session_head.setPendantUrl(PushEntranceFragment.DEFAULT_HEAD_WIDGET);
        // Without audio content, the icon and animation keep their state from the last binding.
        if (chatItem.getMessage().getAudioContent()==null){
            return;
        }
        // Rebinding must restore the playing look for the clip that is still playing, or a
        // scrolled-back row would look idle while audio runs.
        if (AudioPlayer.INSTANCE.isPlaying(chatItem.getMessage().getAudioContent().getUrl())){
            iv_session_audio_anim.setVisibility(View.INVISIBLE);
            lottie_session_audio_anim.setVisibility(View.VISIBLE);
            lottie_session_audio_anim.playAnimation();
            ft_msg_audio.setTextColor(AppContext.getContext().getResources().getColor(com.velreren.cartoon.obvetra.R.color.player_green_normal));
        }else {
            ft_msg_audio.setTextColor(AppContext.getContext().getResources().getColor(com.velreren.cartoon.obvetra.R.color.black));
            iv_session_audio_anim.setVisibility(View.VISIBLE);
            lottie_session_audio_anim.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Tapping the bubble toggles playback, and tapping the head sends a pingback with the sender
     * id.
     */
    @Override
    @OnClick
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId()==com.velreren.cartoon.obvetra.R.id.rl_msg_audio){
            if (view.getTag() instanceof ChatItem){
                ChatItem chatItem = (ChatItem) view.getTag();
                if (chatItem.getMessage().getAudioContent()==null){
                    return;
                }
                // Hiding the dot here changes only this view; the read sequence in the store is
                // not updated.
                if (iv_msg_status.getVisibility()==View.VISIBLE){
                    iv_msg_status.setVisibility(View.GONE);
                }
                //停止播放再次点击事件
                if (lottie_session_audio_anim.isAnimating()) {
                    AudioPlayer.INSTANCE.stop();
                    return;
                }
                AudioPlayer.INSTANCE.play(chatItem.getMessage().getAudioContent().getUrl(),new AudioPlayer.PlayerListener() {
                    @Override
                    public void onStart() {
                        PingbackSender.send(PingbackSender.build(mBabelStatics,
                                "audio_play","audio_play"));
                    }

                    @Override
                    public void onComplete() {
                        setAudioPlaying(false);
                    }

                    @Override
                    public void onError() {
                        setAudioPlaying(false);
                    }
                });
                // The playing look is set right after play is requested, not in onStart, so it
                // shows before playback begins.
                setAudioPlaying(true);
            }
        }else if (view.getId()==com.velreren.cartoon.obvetra.R.id.fv_session_head){
            if (view.getTag() instanceof ChatItem){
                sendPingback(false,((ChatItem) view.getTag()).getMessage().getSenderId());
            }
        }
    }
    /**
     * Switches between the playing look (green text, Lottie running) and the idle look (black
     * text, static icon).
     */
    private void setAudioPlaying(boolean isPlay){
        if (isPlay) {
            iv_session_audio_anim.setVisibility(View.INVISIBLE);
            ft_msg_audio.setTextColor(AppContext.getContext().getResources().getColor(com.velreren.cartoon.obvetra.R.color.player_green_normal));
            lottie_session_audio_anim.setVisibility(View.VISIBLE);
            lottie_session_audio_anim.playAnimation();
        }else {
            if (lottie_session_audio_anim.isAnimating()){
                lottie_session_audio_anim.cancelAnimation();
            }
            ft_msg_audio.setTextColor(AppContext.getContext().getResources().getColor(com.velreren.cartoon.obvetra.R.color.black));
            iv_session_audio_anim.setVisibility(View.VISIBLE);
            lottie_session_audio_anim.setVisibility(View.INVISIBLE);
        }
    }

}
