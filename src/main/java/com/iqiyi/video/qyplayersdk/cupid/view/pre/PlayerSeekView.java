/*
 * Builds a seek popup inside a given parent, replacing whatever the parent held, and shows a
 * position time, a duration time and a progress bar. Callers set the duration, then push positions
 * as they change. show and hidden flip visibility, and isShow records the current state so
 * repeated show calls do no work.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;
import com.velreren.video.child.utils.StringUtils;

public class PlayerSeekView {
    View rootView;
    private ViewGroup mParentView;
    private TextView play_progress_time;
    private TextView play_progress_time_duration;
    private ProgressBar mSeekBar;
    private Context mContext;
    /**
     * True only between a show() and the next hidden() or tap; starts false to match the view
     * being created gone.
     */
    private boolean isShow;


    public PlayerSeekView(ViewGroup parent) {
        mContext = parent.getContext();
        mParentView = parent;
        initUI();
    }


    private void initUI() {

        rootView = View.inflate(mContext, R.layout.qiyi_sdk_player_module_popup_seek, null);
        play_progress_time = (TextView) rootView.findViewById(R.id.play_progress_time);
        play_progress_time_duration = (TextView) rootView.findViewById(R.id.play_progress_time_duration);
        mSeekBar = (ProgressBar) rootView.findViewById(R.id.gesture_seekbar_progress);
        // The parent is emptied first, so the popup is its only child and fills it.
        mParentView.removeAllViews();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParentView.addView(rootView, layoutParams);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping hides the view the same way hidden() does, so a later show() makes it
                // visible again.
                hidden();
            }
        });
        // Starts gone, so nothing appears until show() is called.
        rootView.setVisibility(View.GONE);

    }


    /**
     * Set this before updatePosition: ProgressBar clamps progress to its max, so a position pushed
     * while the max is still the default would be cut off.
     */
    public void setDuration(int duration) {
        play_progress_time_duration.setText(StringUtils.stringForTime(duration));
        if (mSeekBar != null)
            mSeekBar.setMax(duration);

    }

    public void updatePosition(int pos) {

        if (play_progress_time != null) {
            play_progress_time.setText(StringUtils.stringForTime(pos));
        }

        if (mSeekBar != null)
            mSeekBar.setProgress(pos);

    }


    public void show() {


        if (rootView != null) {
            // Skips the visibility call when already shown; hidden() clears the flag, so the next
            // show works again.
            if (!isShow) {
                isShow = true;
                rootView.setVisibility(View.VISIBLE);
            }
        }

    }

    public void hidden() {

        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            isShow = false;
        }

    }

    public boolean isShow() {
        return isShow;
    }

}
