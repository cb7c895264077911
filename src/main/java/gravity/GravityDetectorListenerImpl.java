/*
 * Reacts to GravityDetector callbacks by checking the player presenter and picture-in-picture
 * state of the activity given at construction. The landscape callbacks return early in
 * picture-in-picture mode and log an interception when the portrait panel is showing. The
 * large-screen callback acts only on large screens, and onScreenChangeEvent ignores its event. The
 * PlayerAdapter argument is not stored.
 */
package gravity;

import android.app.Activity;

import com.iqiyi.video.qyplayersdk.util.FoldScreenCompat;

import app.log.PlayerLogger;
import app.pip.PipHelper;
import app.player4.PlayerAdapter;
import app.player4.VideoPlayerPresenter;

public class GravityDetectorListenerImpl implements GravityDetectorListener {

	private String tag = "GravityDetectorListenerImpl";
	private VideoPlayerPresenter playerController;
	private Activity activity;

	public GravityDetectorListenerImpl(Activity activity, VideoPlayerPresenter playerController, PlayerAdapter playerAdapter) {
		this.activity = activity;
		this.playerController = playerController;
	}

	@Override
    public void onScreenChangeToPortrait() {
        if (!playerController.isHalfScreen()
                && !playerController.isCompleted()
                && !playerController.isInteractive()
                && !playerController.isDolbyEnabled()
                && !PipHelper.isInPipMode(activity)
                && !playerController.isPortraitPanelShowing(false)) {
            throw null;
        }
	}

	@Override
    public void onScreenChangeToLandscape() {
        if (PipHelper.isInPipMode(activity)) {
			PlayerLogger.log(tag, ", onScreenChangeToLandscape pip ");
            return;
        }
		if (!playerController.isPortraitPanelShowing(true)) {
			throw null;
		}
		PlayerLogger.log(tag, ", onScreenChangeToLandscape interceptor ");
	}

	@Override
    public void onScreenChangeEvent(ScreenChangeEvent event) {

	}

	@Override
    public void onScreenChangeToLargeScreen() {
        if (FoldScreenCompat.isLargeScreen(activity)) {
            if (PipHelper.isInPipMode(activity)) {
                return;
            }

            if (playerController.isPortraitPanelShowing(false)) {
                return;
            }

            throw null;
        }
    }
	@Override
	public void onScreenChangeToReverseLandscape() {
		if (PipHelper.isInPipMode(activity)) {
			PlayerLogger.log(tag, ", onScreenChangeToReverseLandscape pip ");
			return;
		}
		if (!playerController.isPortraitPanelShowing(true)) {
			throw null;
		}
		// panel is showing. abort change to landscape auto.
		PlayerLogger.log(tag, ", onScreenChangeToReverseLandscape interceptor ");
	}
}
