package org.teldetix.video.view;

import android.widget.SeekBar;

/**
 * Seek listener of {@link SoundVerticalBar}: every progress change, from touch or from code, is
 * stored as the bar's volume and passed to the bar's volume listener (as the in-build
 * cartoon.volume.SoundVerticalBar does).
 */
class ResultEndListener implements SeekBar.OnSeekBarChangeListener {
    private final SoundVerticalBar bar;

    ResultEndListener(SoundVerticalBar bar) {
        this.bar = bar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        bar.volume = progress;
        if (bar.listener != null) {
            bar.listener.onVolumeChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
