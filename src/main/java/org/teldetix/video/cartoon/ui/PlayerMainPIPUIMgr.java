/*
 * Shows a read-only seek bar inside a picture-in-picture player layout. initViews inflates the
 * layout and adds it to the container, and updateProgress sets the bar's max, progress and
 * buffered secondary value. removePipView detaches the layout and drops the activity.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import res.R;

public class PlayerMainPIPUIMgr extends PanelMsgUIBase {

    @BindView(R.id.mSeekBar)
    SeekBar mSeekBar;
    private int duration;
    private View pipView;
    private final String pingbackPage = "dhw_player_en";

    protected PlayerMainPIPUIMgr(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    @Override
    protected void initViews(ViewGroup container) {
        // Inflated without a parent and added explicitly, which keeps the exact view that
        // removePipView later removes.
        pipView = View.inflate(activity, R.layout.cartoon_pip_player, null);
        container.addView(pipView);
        ButterKnife.bind(this, pipView);
    }

    protected void removePipView() {
        if (container != null && pipView != null) {
            container.removeView(pipView);
        }
        activity = null;
    }

    public void updateProgress(long current, long duration, long max) {
        this.duration = (int) duration;
        mSeekBar.setMax(this.duration);
        mSeekBar.setProgress((int) current);
        // Secondary progress is current plus max: current 30 with max 10 shows 40.
        mSeekBar.setSecondaryProgress((int) (current + max));
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // the bar only displays progress, touches are swallowed
                return true;
            }
        });
    }

    public void setProgress(boolean isSeekable, int currentTime) {
        // Reuses the duration stored by the last updateProgress with a zero buffer, so secondary
        // equals current; before any updateProgress, the duration is 0 and so is the bar's max.
        updateProgress(currentTime, duration, 0);
    }
}
