package org.teldetix.video.cartoon.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The short-video progress bar: progress is a percent (0 to 100). Playback sets it with
 * setProgress(float); a drag reports its start, every position it passes and its end through
 * OnSeekChangeListener, so the page can show the time and seek when the finger lifts.
 */
public class ShortVideoSeekBar extends SeekBar {

    /** A position the user dragged to, in percent. */
    public static class TouchEvent {
        public final int progress;

        public TouchEvent(int progress) {
            this.progress = progress;
        }

        public int getProgress() {
            return progress;
        }
    }

    public interface OnSeekChangeListener {
        void onSeeking(TouchEvent event);

        void onStartTrackingTouch(ShortVideoSeekBar seekBar);

        void onStopTrackingTouch(ShortVideoSeekBar seekBar);
    }

    private OnSeekChangeListener seekChangeListener;

    public ShortVideoSeekBar(Context context) {
        this(context, null);
    }

    public ShortVideoSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public ShortVideoSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(100);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags are reported; progress set by playback is not a seek.
                if (fromUser && seekChangeListener != null) {
                    seekChangeListener.onSeeking(new TouchEvent(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekChangeListener != null) {
                    seekChangeListener.onStartTrackingTouch(ShortVideoSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekChangeListener != null) {
                    seekChangeListener.onStopTrackingTouch(ShortVideoSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        seekChangeListener = listener;
    }

    /**
     * Sets the progress from a percent, for example 15000 ms of 60000 ms gives 25.0; values
     * outside 0 to 100 are clamped.
     */
    public void setProgress(float percent) {
        float clamped = Math.max(0f, Math.min(100f, percent));
        setProgress(Math.round(clamped));
    }
}
