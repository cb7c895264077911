/*
 * Display-only progress bar for the player. updateProgress sets the bar's max, progress and
 * secondary progress from its arguments and caches the duration, which setProgressFromDuration
 * reuses when only a position is known. Touches on the bar are consumed, so dragging never changes
 * it.
 */
package app.player.panel;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.teldetix.video.cartoon.ui.PanelMsgUIBase;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

/**
 * 进度显示UI
 */
public class ProgressSeekPanel extends PanelMsgUIBase {

    SeekBar seekBar;
    private View seekBarView;

    private final String statsTag = "dhw_player_en";
    /**
     * Filled by updateProgress; it stays 0 until the first call, so an earlier
     * setProgressFromDuration sets max 0.
     */
    private int duration;

    protected ProgressSeekPanel(Activity context, int playerId, ViewGroup parentContainer) {

        super(context, playerId, parentContainer);

    }


    @Override
    protected void initViews(ViewGroup container) {
        // Inflated without a parent and then added, so detachView can remove exactly this view.
        seekBarView = View.inflate(activity, ResourceIds.player_progress_seek, null);
        container.addView(seekBarView);
        seekBar = seekBarView.findViewById(R.id.progress_seek_bar);

    }

    /**
     * Removes only the inflated bar, then drops the activity reference.
     */
    protected void detachView() {
        if (container != null && seekBarView != null) {
            container.removeView(seekBarView);
        }
        activity = null;
    }

    /**
     * The boolean is not read; the bar is redrawn with the last cached duration and no buffered
     * extra.
     */
    public void setProgressFromDuration(boolean ignored, int position) {
        updateProgress(position, this.duration, 0);
    }


    public void updateProgress(long currentPosition, long duration, long progress) {
        // Long values are cast to int, so values above Integer.MAX_VALUE ms wrap around.
        this.duration = (int) duration;
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) currentPosition);
        // Example: position 30000 and progress 5000 give a secondary mark at 35000; from
        // setProgressFromDuration it equals the position.
        seekBar.setSecondaryProgress((int) (currentPosition + progress));
        // 进度条只做展示，拦截所有触摸
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }
}
