/*
 * Vertical volume slider that keeps the latest progress as the volume, forwards every change to an
 * optional VolumeListener and reports a drag event when a touch ends.
 */
package org.teldetix.video.cartoon.volume;

import app.volume.VolumeListener;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import app.util6.PingbackReporter;

public class SoundVerticalBar extends VerticalSeekBar {
    private VolumeListener volumeListener;
    private int volume;

    public SoundVerticalBar(Context context) {
        super(context);
        initSeekBarListener();
    }

    private void initSeekBarListener() {
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean z) {
                // Runs for touch and programmatic changes alike because the from-user flag is
                // ignored, so applyVolume also reaches the listener when the value actually
                // changes.
                volume = progress;
                if (volumeListener != null) {
                    volumeListener.onVolumeChanged(volume);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sent once per finished drag; VerticalSeekBar calls this on ACTION_UP.
                PingbackReporter.sendEvent(0, null, null, null, "dhw_Pla_VolumeDrag");
            }
        });
    }

    public void setVolumeListener(VolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public void applyVolume(int volume) {
        this.volume = volume;
        // Goes through setProgressValue so the thumb is placed for the vertical layout.
        setProgressValue(volume);
    }

    public SoundVerticalBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSeekBarListener();
    }
}
