/*
 * Switches the window's preferred display mode to suit a stream's frame rate. updateRefreshRate
 * picks a mode id through DisplayRateUtils. applyRefreshRate writes that id into the window params
 * and reapplies them in a posted message.
 */
package player.display;

import android.app.Activity;
import android.os.Handler;
import android.view.WindowManager;

import player.support.DisplayRateUtils;

import org.teldetix.video.mode.FenleNex;

public class RefreshRateController {
	
	private void applyRefreshRate(final Activity activity, int targetModeId) {
	  // Mode id 0 means no matching mode was found, so nothing changes.
	  if (targetModeId == 0) {
	    return;
	  }
	  final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
	  DisplayModeUtils.setPreferredDisplayMode(params, targetModeId);

	  // The layout update runs later on this thread's looper and is skipped if by then the
	  // activity is finishing or destroyed.
	  new Handler().post(new Runnable() {
	    @Override
	    public void run() {
	      if ((activity != null) && (!activity.isFinishing()) && (!activity.isDestroyed())) {
	        activity.getWindowManager().updateViewLayout(activity.getWindow().getDecorView(), params);
	      }
	    }
	  });
	}

	public void updateRefreshRate(Activity activity, FenleNex fenleNex) {
	  // Content at 90 fps or more asks for the rate-120 mode, falling back to 90, only when high
	  // frame rate is enabled and the display is not already high refresh. Lower frame rates move
	  // a high-refresh display back to the rate-60 mode; for example, 60 fps on such a display
	  // selects 60.
	  if (fenleNex.getFrameRate() >= 90) {
	    if ((DisplayRateUtils.isHighFrameRateEnabled()) && (!DisplayRateUtils.isHighRefreshDisplay())) {
	      int modeId = 0;
	      if (DisplayRateUtils.hasModeForRate(120))
	        modeId = DisplayRateUtils.findModeIdForRate(120);
	      else if (DisplayRateUtils.hasModeForRate(90)) {
	        modeId = DisplayRateUtils.findModeIdForRate(90);
	      }

	      applyRefreshRate(activity, modeId);
	    }
	  }
	  else if ((DisplayRateUtils.isHighFrameRateEnabled()) && (DisplayRateUtils.isHighRefreshDisplay()))
	  {
	    applyRefreshRate(activity, DisplayRateUtils.findModeIdForRate(60));
	  }
	}
}
