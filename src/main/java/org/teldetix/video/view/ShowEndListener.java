package org.teldetix.video.view;

import android.widget.SeekBar;

/**
 * Seek listener of a SoundSeekBar: a drag by the user sets the music volume to the new position.
 */
final class ShowEndListener implements SeekBar.OnSeekBarChangeListener {
	private final SoundSeekBar bar;

	ShowEndListener(SoundSeekBar bar) {
		this.bar = bar;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			bar.setVolume(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
