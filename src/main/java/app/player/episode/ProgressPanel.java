/*
 * Shows a read-only seek bar inflated into the panel container. setProgress stores the duration
 * and updates max, progress and secondary progress.
 */
package app.player.episode;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public class ProgressPanel extends PlayerPanel {
	private final String playerTag = "dhw_player_en";
	private View panelView;
	SeekBar seekBar;
	private int mDuration;

	protected ProgressPanel(Activity activity, int viewId, ViewGroup container) {
		super(activity, viewId, container);
	}

	@Override
	protected void initView(ViewGroup container) {
		// Runs from the PlayerPanel constructor, so panelView and seekBar must stay without
		// initializers to keep these assignments.
		panelView = View.inflate(activity, ResourceIds.player_progress_layout, null);
		container.addView(panelView);
		seekBar = (SeekBar)panelView.findViewById(R.id.progress_seek_bar);
	}
	
	/**
	 * isShowProgress is ignored; it reuses the last duration, which is 0 until setProgress has
	 * run.
	 */
	public void updateProgress(boolean isShowProgress, int position) {
		setProgress(position, mDuration, 0);
	}
	
	public void setProgress(long position, long duration, long bufferingPosition) {
		mDuration = (int)duration;
		seekBar.setMax(mDuration);
		seekBar.setProgress((int)position);
		// Secondary progress is position plus buffered amount, e.g. position 30000 and buffering
		// 5000 give 35000 with max 120000.
		seekBar.setSecondaryProgress((int)((position + bufferingPosition)));
		seekBar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch keeps users from dragging the bar; a new listener is
				// installed on each call.
				return true;
			}
		});
	}

	protected void release() {
		if (null != this.container && null != this.panelView) {
			this.container.removeView(this.panelView);
		}
		this.activity = null;
	}

}
