/*
 * A ProgressBar that mirrors its integer progress as a 0-to-1 fraction into a
 * VoteProgressDrawable, draws that drawable over the normal bar, and can start the drawable's
 * animation on demand. The drawable is only picked up through setIndeterminateDrawable.
 */
package org.velreren.basecard.v3.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VoteProgressBar extends ProgressBar {
    /**
     * Set only when the indeterminate drawable is a VoteProgressDrawable; setLabel and setStep
     * require it to be set first.
     */
    private VoteProgressDrawable progressDrawable;
    private float progress;

    public VoteProgressBar(Context context) {
        this(context, null);
    }

    public VoteProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VoteProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setProgress(int progress) {
        // Stores progress as a fraction of max, for example 30 of 100 gives 0.3. A max of 0 makes
        // the division yield an infinite or NaN value.
        this.progress = (float) (progress * 1.0 / getMax());
        if(progressDrawable != null) {
            progressDrawable.setProgress(this.progress);
        }
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawable is drawn after the base bar, so it appears on top.
        if(progressDrawable != null) {
            progressDrawable.draw(canvas);
        }
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        super.setIndeterminateDrawable(d);
        if(d instanceof VoteProgressDrawable) {
            progressDrawable = (VoteProgressDrawable) d;
        }
    }

    public void startProgressAnimation() {
        // Reapplies the stored fraction before starting, and does nothing while an animation is
        // already running.
        if(progressDrawable != null && !progressDrawable.isRunning()) {
            progressDrawable.setProgress(progress);
            progressDrawable.start();
        }
    }

    public void setLabel(String voteLabel) {
        progressDrawable.setLabel(voteLabel);

    }
    public void setStep(int i) {
        progressDrawable.setStep(i);
    }
}
