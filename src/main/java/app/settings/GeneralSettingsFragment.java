/*
 * Settings screen of on/off switches backed by PrefsStore. onViewCreated finds the views, routes
 * the back and notification rows to onClick, and then initCheckBoxes loads each box from its
 * stored value. onCheckedChanged saves the new value and, for most boxes, sends a pingback with
 * "on" or "off". Some boxes also trigger a side effect, such as changing download auto-running or
 * pausing lock-screen audio. onResume reads the system notification permission each time the
 * screen comes back to the front.
 */
package app.settings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.globals.AppContext;
import app.download2.DownloadModuleHelper;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.PermissionHelper2;

import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;

public class GeneralSettingsFragment extends BaseSettingsFragment implements CompoundButton.OnCheckedChangeListener {
    CheckBox downloadBox;
    CheckBox playBox;
    CheckBox playerVoiceBox;
    CheckBox lockScreenBox;
    TextView notifyText;
    CheckBox deerVoiceBox;
    CheckBox xiaoqixingBox;
    TextView titleView;
    RelativeLayout notifyLayout;
    /**
     * Refreshed in onResume and read by reportNotificationClick to choose the pingback block and
     * whether to open system settings.
     */
    private boolean notificationsEnabled = false;

    private void reportNotificationClick() {
        // For example, with notifications off the block is dhw_set_push_off, and the user is then
        // sent to the app's detail settings to turn them on.
        String block = this.notificationsEnabled ? "dhw_set_push_on" : "dhw_set_push_off";
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.getBabelStatics2(), block, "dhw_set_push"));
        if (!this.notificationsEnabled) {
            PermissionHelper2.gotoAppDetailSetting(this.getActivity());
        }
    }

    private void initCheckBoxes() {
        this.titleView.setText("通用设置");
        this.setPingbackPage("general_settings");
        this.downloadBox.setChecked(PrefsStore.isAllow3gDownload(true));
        this.playBox.setChecked(PrefsStore.isPlay3gSwitchOn(true));
        // Each listener is attached only after its box's setChecked, so restoring saved state does
        // not run onCheckedChanged, write prefs or send pingbacks.
        this.playBox.setOnCheckedChangeListener(this);
        this.downloadBox.setOnCheckedChangeListener(this);
        this.playerVoiceBox.setChecked(PrefsStore.isGestureVolumeControlOn(true));
        this.playerVoiceBox.setOnCheckedChangeListener(this);
        this.lockScreenBox.setChecked(PrefsStore.isLockScreenAutoAudioOn());
        this.lockScreenBox.setOnCheckedChangeListener(this);
        this.deerVoiceBox.setChecked(PrefsStore.isCocosSoundSwitchOn());
        this.deerVoiceBox.setOnCheckedChangeListener(this);
        this.xiaoqixingBox.setChecked(PrefsStore.isShortVideoOn());
        this.xiaoqixingBox.setOnCheckedChangeListener(this);
    }

    private void sendRefreshBroadcast() {
        // Sent only after the xiaoqixing switch changes, through the in-process
        // LocalBroadcastManager, so only receivers registered in this app see it.
        Intent intent = new Intent("loaddata.needrefresh.action");
        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(intent);
    }

    @Override
    protected int getLayoutResId() {
        // Large screens and phones get different layouts; both must contain every id that
        // onViewCreated looks up, or the box fields stay null.
        if(DeviceUtils2.isLargeScreen()){
            return R.layout.settings_general_settings;
        }
        return R.layout.settings_general_settings_phone;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The pingback value shared by every branch below, e.g. unchecking a box sends "off".
        String value = isChecked ? "on" : "off";
        switch (buttonView.getId()) {
            case R.id.deer_voice_box:
                PrefsStore.setCocosSoundSwitch(isChecked);
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.getBabelStatics2(), "deer_voice", value));
                return;
            case R.id.dhw_set_allow_3g_download_cb:
                PrefsStore.setAllow3gDownload(isChecked);
                // Auto-running is turned off only when 3G download is unchecked while a network is
                // connected. Unchecking while offline, or checking it at any time, calls
                // setAutoRunning2(true).
                if (!isChecked && NetworkUtils2.isNetworkConnected(AppContext.getContext())) {
                    DownloadModuleHelper.setAutoRunning2(false);
                } else {
                    DownloadModuleHelper.setAutoRunning2(true);
                }
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.getBabelStatics2(), "download", value));
                return;
            case R.id.xiaoqixing_box:
                PrefsStore.setShortVideoSwitch(isChecked);
                this.sendRefreshBroadcast();
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.getBabelStatics2(), "xiaoqixing", value));
                return;
            case R.id.lock_screen_audio_box:
                PrefsStore.setLockScreenAutoAudioSwitch(isChecked);
                // Only turning the switch off has an immediate effect, and this box sends no
                // pingback, unlike the others.
                if (!isChecked) {
                    LockScreenPlaybackCoordinator.pauseAllLockCoordinators();
                }
                return;
            case R.id.dhw_set_allow_3g_play_cb:
                PrefsStore.setPlay3gSwitch(isChecked);
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.getBabelStatics2(), "play", value));
                return;
            case R.id.dhw_set_player_voice_adjust:
                PrefsStore.setGestureVolumeControlSwitch(isChecked);
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.getBabelStatics2(), "player_voice", value));
                return;
            // Ids outside the handled boxes are ignored.
            default:
                return;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackClicked(v);
                break;
            case R.id.notification_layout:
                // The notification row sends a generic click pingback first;
                // reportNotificationClick then sends the on/off-specific one.
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.getBabelStatics2(), "notification", "notification"));
                reportNotificationClick();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.downloadBox != null) {
            this.downloadBox.setOnCheckedChangeListener(null);
        }

    }

    @Override
    public void onDestroyView() {
        if (this.lockScreenBox != null) {
            this.lockScreenBox.setOnCheckedChangeListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so the text and arrow are up to date after the user returns from
        // system settings.
        boolean tmpEnabled = NotificationManagerCompat.from(this.getContext()).areNotificationsEnabled();
        this.notificationsEnabled = tmpEnabled;
        // One of two strings, chosen by whether notifications are enabled.
        String textVal = this.getString(tmpEnabled ? 2131821496 : 2131823894);
        this.notifyText.setText(textVal);
        // right arrow only when disabled
        Drawable arrowDrawable = this.notificationsEnabled ? null : ContextCompat.getDrawable(this.getContext(), R.drawable.arrows_right_black);
        this.notifyText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        // hide no matter what
        this.notifyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View v, Bundle args) {
        super.onViewCreated(v, args);
        this.titleView = v.findViewById(R.id.title);
        this.downloadBox = v.findViewById(R.id.dhw_set_allow_3g_download_cb);
        this.playBox = v.findViewById(R.id.dhw_set_allow_3g_play_cb);
        this.playerVoiceBox = v.findViewById(R.id.dhw_set_player_voice_adjust);
        this.lockScreenBox = v.findViewById(R.id.lock_screen_audio_box);
        this.notifyText = v.findViewById(R.id.notify_txt);
        this.deerVoiceBox = v.findViewById(R.id.deer_voice_box);
        this.xiaoqixingBox = v.findViewById(R.id.xiaoqixing_box);
        this.notifyLayout = v.findViewById(2131368437);
        // Only these two views are routed to onClick. The null check skips an id the current
        // layout lacks instead of crashing.
        int[] notIds = new int[]{R.id.back, R.id.notification_layout};
        int notIds_cnt = notIds.length;

        for (int index = 0; index < notIds_cnt; ++index) {
            int i = notIds[index];
            View view = v.findViewById(i);
            if (view != null) {
                view.setOnClickListener(this::onClick);
            }
        }

        // Runs last because initCheckBoxes dereferences the title and every box field assigned
        // above.
        this.initCheckBoxes();
    }
}
