/*
 * Audio panel whose time-off button opens a menu of stop options instead of attaching the
 * controller. The menu rows are built once in a fixed order. selectTimeOffIndex and
 * onTimeOffItemClick translate between a row index and the time-off value the controller takes:
 * row 0 maps to -1, row 1 to 0, row 2 to 1, and rows 3 to 5 to 1800000, 3600000 and 5400000. A new
 * dialog is built on each show, and it is dismissed when progress is set or the lock flag turns
 * off.
 */
package app.sleeptimer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.player.data.model.AudioAuth;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;

import java.util.ArrayList;
import java.util.List;

import app.menu.MenuDialog;
import app.menu.MenuItem2;
import app.player11.AudioTrackChecker;
import app.player4.PlayerViewCallback;
import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;

public class AudioTimerPanelView extends AbstractAudioPanelView implements View.OnClickListener {
    /**
     * Row currently marked as selected; refreshed from the controller before each dialog and set
     * again on every pick.
     */
    private int selectedTimeOffIndex = 0;
    /**
     * Filled only on the first build; the row order must match the indices used in both switches.
     */
    private List<MenuItem2> timeOffItems = new ArrayList<MenuItem2>();
    private MenuDialog timeOffDialog;

    public AudioTimerPanelView(Activity activity, PlayerControl ctrl, PlayerViewCallback videoHost) {
        super(activity, ctrl, videoHost);
    }

    @Override
    public void setTitle(String title) {
        if (timeOffText != null) {
            timeOffText.setText(title);
        }
    }

    private void buildTimeOffItems() {
        // Without an activity, neither the selection nor the rows are refreshed.
        if (activity == null) {
            return;
        }

        selectTimeOffIndex();

        if (timeOffItems.isEmpty()) {
            timeOffItems.add(new MenuItem2(activity.getString(R.string.timeOffDisabled), null, 1));
            timeOffItems.add(new MenuItem2(activity.getString(R.string.timeOffCurrentEpisode), null, 1));
            timeOffItems.add(new MenuItem2(activity.getString(R.string.timeOffNextEpisode), null, 1));
            timeOffItems.add(new MenuItem2(activity.getString(R.string.timeOff30Min), null, 1));
            timeOffItems.add(new MenuItem2(activity.getString(R.string.timeOff60Min), null, 1));
            timeOffItems.add(new MenuItem2(activity.getString(R.string.timeOff90Min), null, 1));
        }
    }

    // Maps the current time-off value to its menu position
    private void selectTimeOffIndex() {
        // For example, a duration of 3600000 selects row 4; any value not listed, including -1,
        // selects row 0.
        int duration = controller.getDuration();
        switch (duration) {
            case 1:
                selectedTimeOffIndex = 2;
                break;

            case 5400000:
                selectedTimeOffIndex = 5;
                break;

            case 3600000:
                selectedTimeOffIndex = 4;
                break;

            case 1800000:
                selectedTimeOffIndex = 3;
                break;
            case 0:
                selectedTimeOffIndex = 1;
                break;
            default:
                selectedTimeOffIndex = 0;
                break;
        }
    }

    public void onTimeOffItemClick(View view) {
        // Tapping a row that is already selected does nothing.
        if (view.isSelected()) {
            return;
        }

        view.setSelected(true);
        int timeOff = 0;
        String pingback;
        // The row index arrives in the view tag, set by the dialog's click listener, and is stored
        // as the new selection before it is mapped.
        switch (selectedTimeOffIndex = ((Integer) view.getTag()).intValue()) {
            case 1:
                timeOff = 0;
                pingback = "clock_over";
                break;

            case 2:
                timeOff = 1;
                pingback = "clock_2over";
                break;

            case 3:
                timeOff = 1800000;
                pingback = "clock_30";
                break;

            case 4:
                timeOff = 3600000;
                pingback = "clock_60";
                break;

            case 5:
                timeOff = 5400000;
                pingback = "clock_90";
                break;

            default:
                // Row 0, or any unlisted tag, sends -1 with the manual time-off pingback.
                timeOff = -1;
                pingback = "clock_timeoff_hand";
                break;
        }

        // The pingback is sent before the new value is applied.
        controller.notifyStateChanged(false, pingback);

        if (controller != null) {
            controller.setVolume(timeOff);
        }
    }

    public void showTimeOffDialog() {
        buildTimeOffItems();
        // Each call builds a new dialog with the refreshed selection and passes the fullscreen
        // state to setNeedLogin.
        timeOffDialog = new MenuDialog.MenuBuilder(activity).setItems(timeOffItems).setCancelButton(R.string.cancel, null).setSelectedIndex(selectedTimeOffIndex).setItemClickListener(new MenuDialog.ItemClickListener() {
            public void onItemClick(View view, int index) {
                view.setTag(index);
                onTimeOffItemClick(view);
            }
        }).setNeedLogin(controller.isFullScreen()).create();
        timeOffDialog.show();
    }

    @Override
    public void updateControls(boolean isLandscape, boolean isCautious, boolean isUpdateStat) {
        super.updateControls(isLandscape, isCautious, isUpdateStat);
        if (isLandscape) {
            // Landscape calls pass false to the controller's video event, where the default panel
            // passes true.
            controller.handleVideoEvent(false, isUpdateStat);
        }
    }

    @Override
    public void setProgress(int contentType) {
        super.setProgress(contentType);

        // A new content type closes any open time-off menu.
        if (timeOffDialog != null && timeOffDialog.isShowing()) {
            timeOffDialog.dismiss();
        }
    }

    @Override
    public void setLockVisible(boolean lockState) {
        // Here the flag shows the time-off menu when true and dismisses it when false.
        if (lockState) {
            showTimeOffDialog();
        } else if (timeOffDialog != null && timeOffDialog.isShowing()) {
            timeOffDialog.dismiss();
        }
    }

    @Override
    public RelativeLayout getContainerLayout() {
        return rootView;
    }

    @Override
    public void setBottomVisible(boolean isHalfPlay) {
        if (timeOffButton != null) {
            timeOffButton.setSelected(isHalfPlay);
        }

        if (timeOffText != null && !isHalfPlay) {
            timeOffText.setText(R.string.timeOffTitle);
        }
    }

    private void showAudioAuthDialog() {
        AudioAuth audioAuth = null;
        // audioAuth stays null when the host has no video view or track info, and the dialog is
        // still built with it.
        if (videoHost != null && videoHost.getQYVideoView() != null) {
            AudioTrackInfo audioTrackInfo = videoHost.getQYVideoView().getNullableAudioTrackInfo();
            if (audioTrackInfo != null) {
                audioAuth = audioTrackInfo.getAudioAuth();
            }
        }

        if (audioAuthDialog == null) {
            audioAuthDialog = new AudioBuyVipDialog(activity, false, audioAuth);
        }

        if (videoHost != null) {
            audioAuthDialog.show(videoHost.getPlayerId());
        }
        // Unlike the default panel, this unlocks the controller after showing the dialog.
        controller.setLocked(false);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.audioTimeOff) {
            controller.notifyStateChanged(false, "fullvoi_timeoff_click");
            if (controller != null) {
                AudioTrackInfo audioTrackInfo = controller.getAudioTrackInfo();
                if (audioTrackInfo != null) {
                    AudioAuth audioAuth = audioTrackInfo.getAudioAuth();
                    boolean isValidAuth = AudioTrackChecker.isAudioAuthorized(audioAuth);

                    if (isValidAuth) {
                        // Authorized tracks open the time-off menu.
                        setLockVisible(true);
                    } else {
                        showAudioAuthDialog();
                    }
                }
            }
        } else if (viewId == R.id.audioClose) {
            controller.notifyStateChanged(false, "audio_mode_cls");
            updateControls(false, false, false);
        }
    }

    @Override
    public void bindViews() {
        // Inflated before super.bindViews, which otherwise returns without binding.
        rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(DrawableIdsSetB.audioTimerPanelLayout, null, false);
        super.bindViews();
    }
}
