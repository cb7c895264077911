/*
 * Vertical seek bar for volume: it starts at the current volume from PlayTools, uses the device
 * maximum from Utility as its range, and reports drags through ResultEndListener.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.util.AttributeSet;

import app.volume.VolumeListener;
import org.teldetix.video.cartoon.volume.VerticalSeekBar;
import org.teldetix.video.tools.PlayTools;
import org.velreren.android.corejar.utils.Utility;

public class SoundVerticalBar extends VerticalSeekBar {

    /**
     * Last volume set on the bar, either from PlayTools at creation or from setVolume.
     */
    int volume;

    /**
     * Held for volume-change callbacks and set through setOnVolumeChangeListener.
     */
    VolumeListener listener;

    public SoundVerticalBar(Context context) {
        super(context);
        initBar();
    }

    public SoundVerticalBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBar();
    }

    private void initBar() {
        // The maximum is set before the progress, so the starting volume is placed within the
        // device's range.
        volume = PlayTools.getCurrentVolume();
        setMax(Utility.getMaxVolume(getContext()));
        // setting the volume of SeekBar
        setProgressValue(volume);
        setOnSeekBarChangeListener(new ResultEndListener(this));
    }

    /**
     * Only updates the stored value and the bar position.
     */
    public void setVolume(int index) {
        volume = index;
        setProgressValue(volume);
    }

    public void setOnVolumeChangeListener(VolumeListener listener) {
        this.listener = listener;
    }
}
