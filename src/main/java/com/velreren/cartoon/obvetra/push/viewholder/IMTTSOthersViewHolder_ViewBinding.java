/*
 * Binds the TTS holder's six views by id under the source view. It puts debounced click listeners
 * on the avatar and the audio bubble, and both call the holder's onClick. unbind nulls every
 * field, detaches both listeners and throws IllegalStateException if called again.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.cartoon.obvetra.R;
import com.velreren.cartoon.obvetra.push.im.view.TouchSmallView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.VipHeadView;

public class IMTTSOthersViewHolder_ViewBinding implements Unbinder {
    private IMTTSOthersViewHolder target;

    /**
     * Kept so unbind can remove the avatar listener after the holder field is nulled.
     */
    private View sessionHeadView;

    /**
     * Kept so unbind can remove the bubble listener after the holder field is nulled.
     */
    private View msgAudioView;

    public IMTTSOthersViewHolder_ViewBinding(final IMTTSOthersViewHolder target, View source) {
        this.target = target;

        View view;
        // One lookup feeds the VipHeadView field and the click listener; the description names
        // both for the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.fv_session_head, "field 'fv_session_head' and method 'onClick'");
        target.fv_session_head = Utils.castView(view, R.id.fv_session_head, "field 'fv_session_head'", VipHeadView.class);
        sessionHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The animation, icon, label and status views only display state, so they are bound as
        // fields without listeners.
        target.lottie_session_audio_anim = Utils.findRequiredViewAsType(source, R.id.lottie_session_audio_anim, "field 'lottie_session_audio_anim'", LottieAnimationView.class);
        target.iv_session_audio_anim = Utils.findRequiredViewAsType(source, R.id.iv_session_audio_anim, "field 'iv_session_audio_anim'", ImageView.class);
        target.ft_msg_audio = Utils.findRequiredViewAsType(source, R.id.ft_msg_audio, "field 'ft_msg_audio'", TextView.class);
        target.iv_msg_status = Utils.findRequiredViewAsType(source, R.id.iv_msg_status, "field 'iv_msg_status'", FrescoImageView.class);
        // The bubble's clicks drive play and stop in the holder, so it gets the second listener.
        view = Utils.findRequiredView(source, R.id.rl_msg_audio, "field 'rl_msg_audio' and method 'onClick'");
        target.rl_msg_audio = Utils.castView(view, R.id.rl_msg_audio, "field 'rl_msg_audio'", TouchSmallView.class);
        msgAudioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        IMTTSOthersViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first turns any repeated unbind into an IllegalStateException at the
        // check above.
        this.target = null;
        target.fv_session_head = null;
        target.lottie_session_audio_anim = null;
        target.iv_session_audio_anim = null;
        target.ft_msg_audio = null;
        target.iv_msg_status = null;
        target.rl_msg_audio = null;

        sessionHeadView.setOnClickListener(null);
        sessionHeadView = null;
        msgAudioView.setOnClickListener(null);
        msgAudioView = null;
    }
}
