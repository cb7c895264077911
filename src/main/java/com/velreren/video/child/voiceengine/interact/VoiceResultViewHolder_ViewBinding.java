/*
 * Binds four views of a voice result layout onto fields of a VoiceResultViewHolder and attaches a
 * click listener to the poster view. The constructor looks each view up by id in the source view
 * and stores it on the target. unbind() reverses this by clearing those fields and removing the
 * poster listener, so it must follow the constructor and may run only once.
 */
package com.velreren.video.child.voiceengine.interact;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class VoiceResultViewHolder_ViewBinding<T extends VoiceResultViewHolder> implements Unbinder {
    protected T target;
    private View clickTarget;

    @UiThread
    public VoiceResultViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.mResultLottieView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.voice_result_anima, "field 'mResultLottieView'", LottieAnimationView.class);
        target.mBubbleBgImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.voice_result_bubble_bg, "field 'mBubbleBgImg'", ImageView.class);
        // The poster view is found once and used twice: it is cast into the target field and kept
        // as the click target.
        View view = butterknife.internal.Utils.findRequiredView(source, R.id.voice_result_poster, "field 'mPosterFrescoImg' and method 'onClick'");
        target.mPosterFrescoImg = butterknife.internal.Utils.castView(view, R.id.voice_result_poster, "field 'mPosterFrescoImg'", FrescoImageView.class);
        clickTarget = view;
        // The listener gets both this binding and the target.
        clickTarget.setOnClickListener(new PosterClickListener(this, target));
        target.mResultMarkImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.voice_result_mark, "field 'mResultMarkImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mResultLottieView = null;
        target.mBubbleBgImg = null;
        target.mPosterFrescoImg = null;
        target.mResultMarkImg = null;

        // clickTarget is kept only so the listener can be removed here, after the target's fields
        // are gone.
        clickTarget.setOnClickListener(null);
        clickTarget = null;

        this.target = null;
    }
}
