package org.teldetix.video.view;

import android.content.Context;
import android.util.AttributeSet;

import org.teldetix.video.tools.VolumeTools;
import org.velreren.android.corejar.utils.Utility;

public class SoundVerticalBar extends VerticalSeekBar {

    int volume;

    OnVolumeChangeListener listener;

    public SoundVerticalBar(Context context) {
        super(context);
        initBar();
    }

    public SoundVerticalBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBar();
    }

    private void initBar() {
        // Progress is seeded from the current volume before the listener is set, so initialisation
        // fires no change callback.
        volume = VolumeTools.getCurrentVolume();
        setMax(Utility.getMaxVolume(getContext()));
        // setting the volume of SeekBar
        updateProgress(volume);
        setOnSeekBarChangeListener(new ResultEndListener(this));
    }

    public void setVolume(int index) {
        volume = index;
        updateProgress(volume);
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener listener) {
        this.listener = listener;
    }
}
