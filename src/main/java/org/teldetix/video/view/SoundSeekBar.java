package org.teldetix.video.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import app.volume.VolumeListener;

public class SoundSeekBar extends SeekBar {

	public SoundSeekBar(Context context, AttributeSet attrs) {
		super(context,attrs);
		initVolume();
	}
	public SoundSeekBar(Context context) {
		super(context);
		initVolume();
	}

	protected AudioManager audioManager;
	protected int currentVolume;
	protected int maxVolume;
	protected int savedVolume;
	protected VolumeListener volumeListener;
	protected final String tag = this.getClass().getSimpleName();

	public boolean initVolume() {
		this.audioManager = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
		this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		this.savedVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		this.currentVolume = savedVolume;
		// setting the maximum value of SeekBar
		setMax(maxVolume);
		// setting the progress of SeekBar
		setProgress(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL ? currentVolume : 0);
		// setting the volume of SeekBar
		setVolume(currentVolume);
		this.setOnSeekBarChangeListener(new ShowEndListener(this));
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		boolean handled = super.onTouchEvent(evt);
		int action = evt.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// when press the SeekBar first time, set the mode of system to SoundMode
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
			// Reads progress after super.onTouchEvent, so this is the value the touch
			// moved it to.
			currentVolume = getProgress();
			if(currentVolume == 0) {
				// when moving to 0, let it be silent
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
			setVolume(currentVolume);
			break;
		default:
			break;
		}
		return handled;
	}

	public boolean setVolume(int index) {
		if (null != audioManager) {
			// -1 means re-apply the current system stream volume.
			if (index == -1)
				index = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			this.currentVolume = index;

			// Flag 0 changes the volume without showing the system volume UI.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
			// savedVolume only remembers non-zero levels, so muting keeps the last audible volume.
			if (index > 0) {
				this.savedVolume = 
						audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
			if (volumeListener != null)
				volumeListener.onVolumeChanged(index);
			this.setProgress(index);
		}
		return false;
	}

	
}
