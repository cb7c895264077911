package org.teldetix.video.cartoon.view.seekbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.SeekBar;

import app.seekbar.SeekBarListener;

/**
 * A seek bar that, while the finger drags it, shows the current value in a tip above the thumb
 * ({@link SeekBarPopup}) and reports the drag to its {@link SeekBarListener}: the start, each new
 * value (as a {@link SeekBarTipInfo}) and the end.
 */
public class IndicatorSeekBar extends SeekBar {

    /** Colour of the tip: dark, so that its white text stays readable. */
    private static final int TIP_COLOR = Color.parseColor("#CC333333");

    private SeekBarListener seekBarListener;
    private SeekBarPopup popup;
    private final SeekBarTipInfo tipInfo = new SeekBarTipInfo(this);

    public IndicatorSeekBar(Context context) {
        super(context);
        init();
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                popup().ensurePopup();
                popup().showAt(thumbX());
                if (seekBarListener != null) {
                    seekBarListener.onSeekStart(IndicatorSeekBar.this);
                }
                report(true);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                popup().updatePosition(thumbX());
                report(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                popup().dismiss();
                report(false);
                if (seekBarListener != null) {
                    seekBarListener.onSeekStop(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setSeekBarListener(SeekBarListener listener) {
        this.seekBarListener = listener;
    }

    /** The text of the tip: the current value. */
    public String getIndicatorText() {
        return String.valueOf(getProgress());
    }

    private SeekBarPopup popup() {
        if (popup == null) {
            popup = new SeekBarPopup(getContext(), this, TIP_COLOR);
        }
        return popup;
    }

    /** The thumb's centre, from the bar's left edge. */
    private float thumbX() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float ratio = getMax() > 0 ? (float) getProgress() / getMax() : 0f;
        return getPaddingLeft() + width * ratio;
    }

    private void report(boolean visible) {
        tipInfo.position = getProgress();
        tipInfo.progressRatio = getMax() > 0 ? (float) getProgress() / getMax() : 0f;
        tipInfo.visible = visible;
        if (seekBarListener != null) {
            seekBarListener.onIndicatorUpdate(tipInfo);
        }
    }
}
