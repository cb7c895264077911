/*
 * Shows a read-only picture-in-picture progress bar. initViews inflates the layout, adds it to the
 * container and binds the seek bar; updateProgress pushes position, duration and buffer values
 * into the bar; release removes the view.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;


import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import com.velreren.video.child.R;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;


public class EduV2PlayerMainPIPUIMgr extends PanelMsgUIBase {

    protected EduV2PlayerMainPIPUIMgr(Activity act, int containerId, ViewGroup container) {
        super(act, containerId, container);
        pageTag = "dhw_player_en";
    }

    @Override
    protected void initViews(ViewGroup container) {
        pipView = View.inflate(activity, R.layout.eduv2_player_main_pip, null);
        container.addView(pipView);
        ButterKnife.bind(this, pipView);
    }

    @BindView(R.id.pip_seek_bar)
    SeekBar mSeekBar;

    private final String pageTag;
    private int duration;
    private View pipView;

    /**
     * Values are cast from long to int. A buffer of 5000 past position 30000 gives a secondary
     * progress of 35000. The touch listener consumes every touch so the bar cannot be dragged, and
     * it is set again on each call.
     */
    public void updateProgress(long currentPosition, long duration, long bufferingPosition) {
        this.duration = (int) duration;
        mSeekBar.setMax(this.duration);
        int curProgress = (int) currentPosition;
        mSeekBar.setProgress(curProgress);
        int bufferingProgress = (int) (currentPosition + bufferingPosition);
        mSeekBar.setSecondaryProgress(bufferingProgress);
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Removes the PIP view only when both it and the container exist, then drops the activity
     * reference.
     */
    protected void release() {
        if (container != null && pipView != null) {
            container.removeView(pipView);
        }
        this.activity = null;
    }

    /**
     * Moves the bar to allDuration, keeps the duration stored by the last updateProgress as the
     * maximum, and clears the buffer.
     */
    public void resetProgress(boolean isFirst, int allDuration) {
        updateProgress(allDuration, duration, 0);
    }
}
