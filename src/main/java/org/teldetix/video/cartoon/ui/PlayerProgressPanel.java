/*
 * Shows playback progress as a read-only seek bar inflated into the panel's container.
 * updateProgress stores the duration and sets the bar's max, progress and secondary progress.
 * setPosition reuses the last stored duration, and detach removes the inflated view and drops the
 * activity reference.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.resources7.ResourceIds;

/** 播放器进度条面板 */
public class PlayerProgressPanel extends PanelMsgUIBase {

    /**
     * Last total passed to updateProgress, reused by setPosition; 0 until the first update.
     */
    private int duration;
    private final String statKey;
    private View seekView;
    SeekBar progressBar;

    protected PlayerProgressPanel(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
        statKey = "dhw_player_en";
    }

    @Override
    protected void initViews(ViewGroup container) {
        // Inflated with a null parent and added explicitly, so the inflated root itself is the
        // view detach later removes from the container.
        View merged = View.inflate(activity, R.layout.player_progress_layout, null);
        container.addView(merged);
        seekView = merged;
        progressBar = merged.findViewById(R.id.progressSeekBar);
    }

    protected void detach() {
        if (container != null && seekView != null) {
            container.removeView(seekView);
        }
        activity = null;
    }

    public void setPosition(boolean animate, int delay) {
        int pos = delay + 0;
        int total = duration + 0;
        updateProgress(pos, total, 0L);
    }

    public void updateProgress(long position, long duration, long secondary) {
        // The long arguments are cast to int, so values above Integer.MAX_VALUE wrap around
        // instead of clamping.
        int total = (int) duration;
        this.duration = total;
        progressBar.setMax(total);
        progressBar.setProgress((int) position);
        // Secondary progress is position plus secondary: position 40 with secondary 15 draws the
        // second mark at 55.
        progressBar.setSecondaryProgress((int) (secondary + position));
        // 拦截触摸，进度条仅用于展示
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch event keeps the user from dragging the bar.
                return true;
            }
        });
    }
}
