/*
 * A seek preview variant that inflates a track-style layout and mirrors the duration and position
 * onto a LockScreenSeekBar. It fades the preview in on reset instead of showing it at once. The
 * base constructor calls initViews, which calls the overridden initProgressBar, so seekBar is
 * assigned during super(); because the field has no initializer, that value is kept. The base
 * gradient bar is never looked up here, so the base class's null-guarded bar calls are skipped.
 */
package com.iqiyi.videoview.playerpresenter.gesture;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.videoview.widgets.LockScreenSeekBar;

import player.component.ComponentStyle;

import com.velreren.video.child.R;

/**
 * 弹层 - 滑动窗口，锁屏弹层
 */
public class LockScreenSeekPreviewView extends SeekPreviewView {

    private LockScreenSeekBar seekBar;

    public LockScreenSeekPreviewView(ViewGroup parentView, PlayerContext playerContext) {
        super(parentView, playerContext);
    }

    /**
     * Runs whether the fade-in ends or is cancelled, so the footer is never left partly
     * transparent.
     */
    private void resetAlpha() {
        if (previewFooter != null) {
            previewFooter.setAlpha(1);
        }
    }

    @Override
    public void setProgress(int max) {
        super.setProgress(max);
        if (seekBar != null) {
            seekBar.setMax(max);
        }
    }

    @Override
    public void reset() {
        if (this.rootView == null) {
            return;
        }
        // visible is set before the fade starts, so repeated reset calls during the fade do not
        // restart it.
        if (!visible) {
            visible = true;
            rootView.setVisibility(View.VISIBLE);
            previewLayout.clearAnimation();
            previewFooter.clearAnimation();
            animationHelper.fadeIn(previewLayout, previewFooter, new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    resetAlpha();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    resetAlpha();
                }
            });
        }
    }

    @Override
    public void onProgressChanged(int position, int max, boolean fromUser) {
        super.onProgressChanged(position, max, fromUser);
        if (seekBar != null) {
            seekBar.setProgress(position);
        }
    }


    @Override
    protected int getLayoutRes() {
        // When there is no playerController, font size type 0 is used.
        int fontSizeType = 0;
        if (playerController != null) {
            fontSizeType = playerController.getFontSizeType();
        }
        return ComponentStyle.getTrackRes(fontSizeType);
    }

    @Override
    protected void initProgressBar() {
        seekBar = rootView.findViewById(R.id.seekProgress);
    }
}
