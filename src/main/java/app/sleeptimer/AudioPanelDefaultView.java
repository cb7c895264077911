/*
 * Standard audio panel: it inflates its layout before the base binding runs, pads and sizes it,
 * and handles the close and time-off buttons. Time-off first checks the current audio track's
 * auth. When the track is authorized, the controller is attached to the panel root; otherwise a
 * purchase dialog opens and the controller is locked. Entering fullscreen hides the tips and
 * shrinks the title.
 */
package app.sleeptimer;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.player.data.model.AudioAuth;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;

import app.player.util.DeviceUtils2;
import app.player11.AudioTrackChecker;
import app.player11.PlayTools;
import app.player4.PlayerViewCallback;
import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;

public class AudioPanelDefaultView extends AbstractAudioPanelView implements View.OnClickListener {

    public AudioPanelDefaultView(Activity activity, PlayerControl ctrl, PlayerViewCallback videoHost) {
        super(activity, ctrl, videoHost);
    }

    /**
     * On a fold screen in landscape, the panel gets a left inset of one status-bar height before
     * the sizes are recomputed.
     */
    protected void adjustPadding() {
        if (containerView != null && PlayTools.isFoldScreenLandscape(activity)) {
            containerView.setPadding(DeviceUtils2.getStatusBarHeight(activity), 0, 0, 0);
        }
        hidePanel();
    }

    /**
     * Called from bindViews during the base constructor, so an override must not read subclass
     * fields.
     */
    protected int getLayoutResId() {
        return DrawableIdsSetB.audioPanelLayout;
    }

    private void showTimeOffPopup(ViewGroup container) {
        if (controller != null) {
            controller.attachToContainer(container);
        }
    }

    @Override
    public void setTitle(String title) {
        if (timeOffText != null) {
            timeOffText.setText(title);
        }
    }

    @Override
    public void updateControls(boolean isLandscape, boolean isCautious, boolean isUpdateStat) {
        super.updateControls(isLandscape, isCautious, isUpdateStat);
        // Landscape calls also pass true and the stat flag to the controller's video event.
        if (isLandscape) {
            controller.handleVideoEvent(true, isUpdateStat);
        }
    }

    @Override
    public RelativeLayout getContainerLayout() {
        return rootView;
    }

    @Override
    public void setBottomVisible(boolean isHalfPlay) {
        if (timeOffText == null || timeOffButton == null) {
            return;
        }

        timeOffButton.setSelected(isHalfPlay);
        if (!isHalfPlay) {
            timeOffText.setText(R.string.timeOffTitle);
        }
    }

    private void showAudioAuthDialog(AudioAuth audioAuth) {
        // The dialog is built once, with the first audioAuth passed in, and reused afterwards.
        if (audioAuthDialog == null) {
            audioAuthDialog = new AudioBuyVipDialog(activity, false, audioAuth);
        }
        if (videoHost != null) {
            audioAuthDialog.show(videoHost.getPlayerId());
        }

        // The controller is locked while the dialog is shown.
        controller.setLocked(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.audioClose) {
            controller.notifyStateChanged(true, "audio_mode_cls");
            // With isCautious false this slides the panel out, but only if it was shown.
            updateControls(false, false, false);
        } else if (view.getId() == R.id.audioTimeOff) {
            controller.notifyStateChanged(true, "fullvoi_timeoff_click");
            if (controller != null) {
                AudioTrackInfo audioTrackInfo = controller.getAudioTrackInfo();
                if (audioTrackInfo != null) {
                    AudioAuth audioAuth = audioTrackInfo.getAudioAuth();
                    if (AudioTrackChecker.isAudioAuthorized(audioAuth)) {
                        showTimeOffPopup(rootView);
                    } else {
                        showAudioAuthDialog(audioAuth);
                    }
                }
            }
        }
    }

    @Override
    public void bindViews() {
        // rootView must exist before super.bindViews runs, or the base binding returns without
        // binding anything.
        rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(getLayoutResId(), null, false);
        super.bindViews();
        adjustPadding();
    }

    @Override
    public void setFullScreenState(boolean isFullScreen) {
        if (coverImage != null) {
            coverImage.clearAnimation();
        }

        if (isFullScreen) {
            ViewUtils.goneViews(tipsContainer);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
        } else {
            ViewUtils.visibileViews(tipsContainer);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        }

        hidePanel();
        // Resizes for the new mode, then restarts the cover spin without playing the note
        // animation.
        showWithAnimation(false);
    }
}
