/*
 * A dialog for the play timer. The back key dismisses it; if the timer type is EPISODEEND it also
 * resumes playback. It then restores keep-screen-on on the player activity and, unless pingbacks
 * are disabled, sends a clock_continue pingback tagged full or half screen. onCreate inflates the
 * layout and attaches click listeners to the exit and cancel views. dismiss also sends a UI
 * message to PlayerController.
 */
package org.teldetix.video.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.teldetix.video.pingback.PingbackSender;
import org.teldetix.video.player.PlayerController;
import org.teldetix.video.player.QYAPPStatus;
import org.teldetix.video.player.QYAPPStatus.TimerType;
import org.teldetix.video.tools.BatteryLevelHolder;
import org.teldetix.video.utils.ResourceUtils;
import org.velreren.basecore.utils.LayoutInflaterUtils;
import org.velreren.basecore.utils.ResourcesTool;

public class TimerDialog extends Dialog {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed (returns true). Every other key returns false and is
		// handled elsewhere.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Called first, so the UI message in dismiss goes out before playback resumes.
			dismiss();
			if(QYAPPStatus.getInstance().getTimerType() == TimerType.EPISODEEND) {
				PlayerController.getInstance().continuePlay();
			}
			Activity activity = PlayerController.getInstance().getActivity();
			if (activity != null) {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			if(QYAPPStatus.getInstance().isPingbackDisabled() == false) {
				// With no activity the pingback is tagged half_ply, because the full-screen check
				// is skipped.
				if (activity != null && BatteryLevelHolder.isFullScreen(activity) == true) {
					PingbackSender.getInstance().send(20, null, "full_ply", null, "clock_continue");
				} else {
					PingbackSender.getInstance().send(20, null, "half_ply", null, "clock_continue");
				}
			}
	        return true;
	    }
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		View layout = LayoutInflaterUtils.inflate(getContext(), ResourcesTool.getLayoutId("qiyi_sdk_player_timer"), null);
		TextView timerExitTextView = (TextView) layout.findViewById(ResourceUtils.getViewId("phone_exitpop_exit"));
		TextView timerCancelTextView = (TextView) layout.findViewById(ResourceUtils.getViewId("phone_exitpop_cancel"));
		timerExitTextView.setOnClickListener(new TimerExitClickListener(this));
		timerCancelTextView.setOnClickListener(new TimerCancelClickListener(this));
		setContentView(layout);
		// Touching outside the dialog does not close it, so it closes only through the back key or
		// the two text views.
		setCanceledOnTouchOutside(false);
	}
	
	public TimerDialog(Context context) {
		super(context, ResourceUtils.getStyleId("common_dialog"));
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		PlayerController.getInstance().sendUiMessage(false, 18, false);	
	}
}
