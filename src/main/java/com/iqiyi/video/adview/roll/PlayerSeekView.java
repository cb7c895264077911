/*
 * Runs a gesture seek popup inside a given parent, showing the formatted seek position, the total
 * duration and a progress bar. The constructor clears the parent, adds the popup at full size and
 * leaves it hidden; show and hidden toggle its visibility together with the isShow flag, and a tap
 * on the popup hides it. setDuration sets the bar's maximum in the same units later given to
 * updatePosition, so it should be called first for the bar to fill correctly.
 */
package com.iqiyi.video.adview.roll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.utils.StringUtils;

public class PlayerSeekView {

    private Context mContext;
    /**
     * 总的父控件
     */
    private ViewGroup mParentView;
    /**
     * 手势seek弹窗的view
     */
    private View rootView;
    /**
     * 滑动进度
     */
    private TextView play_progress_time;
    /**
     * 视频总时长
     */
    private TextView play_progress_time_duration;
    /**
     * 显示动画进度的进度条
     */
    private ProgressBar mSeekBar;

    private boolean isShow;

    /**
     * The parent must be non-null; its existing contents are replaced by the popup.
     */
    public PlayerSeekView(ViewGroup parentView) {
        this.mContext = parentView.getContext();
        this.mParentView = parentView;
        initUI();
    }

    private void initUI() {
        // Inflated without a parent, so the size is set by the match-parent params added below.
        rootView = View.inflate(mContext, R.layout.qiyi_sdk_player_module_popup_seek,null);
        play_progress_time = (TextView) rootView.findViewById(R.id.play_progress_time);
        play_progress_time_duration = (TextView) rootView.findViewById(R.id.play_progress_time_duration);
        mSeekBar = (ProgressBar) rootView.findViewById(R.id.gesture_seekbar_progress);
        // Removes every existing child of the parent so the popup is its only content.
        mParentView.removeAllViews();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParentView.addView(rootView, lp);
        // A tap hides the view the same way hidden() does, so a following show() displays it again.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden();
            }
        });
        // Starts hidden, matching isShow's default of false.
        rootView.setVisibility(View.GONE);
    }

    /**
     * 隐藏手势seek弹窗
     */
    public void hidden() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            isShow = false;
        }
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * 手势seek弹窗，设置视频总时长
     */
    public void setDuration(int duration) {
        play_progress_time_duration.setText(StringUtils.formatTime(duration));
        if (mSeekBar != null) {
            // Example: duration 120000 and a later updatePosition(60000) fill the bar halfway,
            // while the text shows both values through formatTime.
            mSeekBar.setMax(duration);
        }
    }

    /**
     * 展示手势seek弹窗
     */
    public void show() {
        // The flag check skips redundant visibility changes when the popup is already shown.
        if(rootView != null && !isShow) {
            rootView.setVisibility(View.VISIBLE);
            isShow = true;
        }
    }

    /**
     * 更新手势seek弹窗的滑动位置
     */
    public void updatePosition(int position) {
        if (play_progress_time != null) {
            play_progress_time.setText(StringUtils.formatTime(position));
        }
        if (mSeekBar != null) {
            mSeekBar.setProgress(position);
        }
    }
}
