/*
 * Shows the same seek layout as a dialog in the common_dialog style, with a direction icon,
 * current and total time and a progress bar, but without any size switching. Views are looked up
 * only in onCreate, which runs when the dialog is first created or shown, so setDuration must be
 * called after that. updatePosition protects itself by doing nothing while the dialog is hidden.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.teldetix.video.resource.PlayerResourceUtils;
import utils.DeviceUtils;
import com.velreren.video.child.utils.StringUtils;

public class PlayerSeekDialog extends Dialog{
    
    private View     rootView;

    private TextView play_progress_time;
	private TextView play_progress_time_duration;
	private ImageView play_progress_gesture_icon;
    private ProgressBar mSeekBar;
    
	public PlayerSeekDialog(Context context) {
		super(context, PlayerResourceUtils.getStyleId("common_dialog"));
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        rootView =  LayoutInflater.from(getContext()).inflate((PlayerResourceUtils.getLayoutId("player_module_popup_seek")), null);
        play_progress_time = (TextView)rootView.findViewById(PlayerResourceUtils.getViewId("play_progress_time"));
        play_progress_time_duration = (TextView)rootView.findViewById(PlayerResourceUtils.getViewId("play_progress_time_duration"));
        play_progress_gesture_icon = (ImageView)rootView.findViewById(PlayerResourceUtils.getViewId("play_progress_gesture_icon"));
        mSeekBar = (ProgressBar)rootView.findViewById(PlayerResourceUtils.getViewId("gesture_seekbar_progress"));
        setContentView(rootView);
        // Touches outside do not cancel the dialog, so it stays up until dismiss is called.
        setCanceledOnTouchOutside(false);
        
    }
	
    @Override
    public void dismiss() {

        super.dismiss();
    }
    
    public void setDuration(int duration) {
        
        // Sets the maximum that later updatePosition values are measured against. It reads the
        // views directly, so it relies on onCreate having run.
        play_progress_time_duration.setText(StringUtils.stringForTime(duration));
        if (mSeekBar != null) {
            mSeekBar.setMax(duration);
        }
    }
    
    public void updatePosition(int eventX, boolean isForward) {
        
        // Updates that arrive while the dialog is hidden are dropped, not stored. The same check
        // keeps this method off views that onCreate has not yet assigned.
        if (isShowing()) {

            if (DeviceUtils.isPad()) {
                play_progress_gesture_icon.setBackgroundResource(PlayerResourceUtils.getDrawableId(
                        isForward ? "pad_player_gesture_forward" : "pad_player_gesture_backward"));
            } else {
                play_progress_gesture_icon.setBackgroundResource(PlayerResourceUtils.getDrawableId(
                        isForward ? "player_gesture_forward" : "player_gesture_backward"));
            } 

            play_progress_time.setText(StringUtils.stringForTime(eventX));
            if (mSeekBar != null) {
                mSeekBar.setProgress(eventX);
            }
        }
	}
}
