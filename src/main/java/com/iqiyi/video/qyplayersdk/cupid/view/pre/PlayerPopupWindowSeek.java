/*
 * Shows a wrap-content popup that follows a seek gesture, with a direction icon, the current time,
 * the total time and a progress bar, all looked up from the seek layout while the popup is being
 * built. The constructor inflates the views before handing the root to the popup, so every later
 * method works on views that are already found. setDuration fixes the bar's maximum and the
 * total-time text. updatePosition then moves the bar and the current time within that range.
 * changeVideoSize switches margins, padding, bar width and text sizes between a full-screen set
 * and a windowed set.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.teldetix.video.resource.PlayerResourceUtils;
import utils.DeviceUtils;
import com.velreren.baselib.utils.ui.ScreenTool;
import com.velreren.video.child.utils.StringUtils;

public class PlayerPopupWindowSeek extends PopupWindow
{
    /**
     * Root of the inflated seek layout; initUI sets it once and it becomes the popup's content
     * view.
     */
    private View     rootView;
    private TextView play_progress_time;
	private TextView play_progress_time_duration;
	private ImageView play_progress_gesture_icon;
    private ProgressBar mSeekBar;
    private Activity mActivity;
    private TextView play_progress_split;
    private LinearLayout play_progress_layout;

	public PlayerPopupWindowSeek(Activity activity) {
        
        super(activity);
        this.mActivity = activity;
        
        // Must run before setContentView below, because rootView stays null until the layout is
        // inflated here.
        initUI();
        
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // Color 0 is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
    }
	
    private void initUI() {

        // Layout and view ids are resolved by name through PlayerResourceUtils, so these strings
        // must match the resource names exactly.
        rootView = View.inflate(mActivity, PlayerResourceUtils.getLayoutId("player_module_popup_seek"),null);
        
        play_progress_time = (TextView)rootView.findViewById(PlayerResourceUtils.getViewId("play_progress_time"));
        play_progress_time_duration = (TextView)rootView.findViewById(PlayerResourceUtils.getViewId("play_progress_time_duration"));
        play_progress_gesture_icon = (ImageView)rootView.findViewById(PlayerResourceUtils.getViewId("play_progress_gesture_icon"));
        mSeekBar = (ProgressBar)rootView.findViewById(PlayerResourceUtils.getViewId("gesture_seekbar_progress"));
        play_progress_split = (TextView)rootView.findViewById(PlayerResourceUtils.getViewId("play_progress_time_split"));
        play_progress_layout = (LinearLayout)rootView.findViewById(PlayerResourceUtils.getViewId("play_progress_layout"));
    }
    
    public void changeVideoSize(boolean isFullScreen) {
        
        // The whole resize is skipped when the bar was not found in the layout.
        if (mSeekBar != null) {
            ViewGroup.LayoutParams seekLayoutParams = mSeekBar.getLayoutParams();
            ViewGroup.LayoutParams nodeLayoutParams = play_progress_layout.getLayoutParams();
            ViewGroup.MarginLayoutParams seekText = null;
            // When the layout's params already carry margins, seekText is that same object, so
            // setting bottomMargin edits the layout's own params in place. Otherwise a separate
            // margin copy is built from them.
            if (nodeLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                seekText = (ViewGroup.MarginLayoutParams) nodeLayoutParams;
            } else {
                seekText = new ViewGroup.MarginLayoutParams(nodeLayoutParams);
            }
            // Full screen uses a 200dp bar, a 14dp bottom margin, 15dp bottom padding and 14dp
            // text. Windowed uses 150dp, 9dp, 7dp and 12dp. Left, top and right padding are 15, 10
            // and 10dp in both cases.
            if (isFullScreen) {
                seekLayoutParams.width = ScreenTool.dipToPx(200.0f);
                
                seekText.bottomMargin =  ScreenTool.dipToPx(14.0f);
                
                mSeekBar.setPadding(ScreenTool.dipToPx(15.0f), ScreenTool.dipToPx(10.0f), ScreenTool.dipToPx(10.0f), ScreenTool.dipToPx(15.0f));
                
                play_progress_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                
                play_progress_split.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                play_progress_time_duration.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);

            } else {
                seekLayoutParams.width = ScreenTool.dipToPx(150.0f);
                
                seekText.bottomMargin =  ScreenTool.dipToPx(9.0f);

                mSeekBar.setPadding(ScreenTool.dipToPx(15.0f), ScreenTool.dipToPx(10.0f), ScreenTool.dipToPx(10.0f), ScreenTool.dipToPx(7.0f));

                play_progress_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);

                play_progress_split.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
                play_progress_time_duration.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f); 
                
            }
        }
    }
	
	public void setDuration(int duration) {
	    
	    // The total-time text and the bar's maximum come from the same value, so positions later
	    // passed to updatePosition must be in the same unit.
	    play_progress_time_duration.setText(StringUtils.stringForTime(duration));
	    if (mSeekBar != null) {
	        mSeekBar.setMax(duration);
        }
	}
	
	public void updatePosition(int eventX, boolean isForward) {
        
        // The icon is picked from four drawables by device kind and direction; for example, a
        // phone seeking backward gets player_gesture_backward.
        if (DeviceUtils.isPad()) {
            play_progress_gesture_icon.setBackgroundResource(PlayerResourceUtils.getDrawableId(
                    isForward ? "pad_player_gesture_forward" : "pad_player_gesture_backward"));
        } else {
            play_progress_gesture_icon.setBackgroundResource(PlayerResourceUtils.getDrawableId(
                    isForward ? "player_gesture_forward" : "player_gesture_backward"));
        }

        play_progress_time.setText(StringUtils.stringForTime(eventX));
        if (mSeekBar != null) {
            // Progress is measured against the maximum set by setDuration. With a duration of
            // 120000 and an eventX of 30000, the bar shows one quarter.
            mSeekBar.setProgress(eventX);
        }
	}
}
