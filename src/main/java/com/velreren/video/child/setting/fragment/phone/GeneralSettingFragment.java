/*
 * Runs a general settings page with three persisted checkboxes and a notification entry. initViews
 * restores each checkbox from PreferenceUtils before attaching this fragment as its listener.
 * onCheckedChanged writes each new value back and sends a block pingback, and the download switch
 * also turns downloading on or off through DownloadBizHelper. onResume rereads whether
 * notifications are enabled into pushEnabled, which both the tip text and openNotificationSettings
 * depend on. ButterKnife.bind must run before initViews, because every view that initViews touches
 * is a bound field.
 */
package com.velreren.video.child.setting.fragment.phone;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.PermissionUtils;

import app.download.DownloadBizHelper;

public class GeneralSettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    @BindView(2131365818)
    CheckBox m3GDownloadBtn;

    @BindView(2131365819)
    CheckBox m3GPlayCheckbox;

    @BindView(2131366277)
    TextView top_bar_title;

    @BindView(2131365820)
    CheckBox setting_switch_player_volume;

    @BindView(2131363266)
    TextView hasOpenTips;

    /**
     * Cached notification state, refreshed on each onResume; it stays false until the first
     * resume.
     */
    private boolean pushEnabled = false;

    private void openNotificationSettings() {
        // The pingback reports the state as last read in onResume. The system notification
        // settings open only when notifications are off, so a tap while they are on sends the
        // pingback alone.
        PingbackSender.sendStatics(PingbackSender.buildBlockStatics(getBabelStatics2(), pushEnabled ? "dhw_set_push_on" : "dhw_set_push_off", "dhw_set_push"));
        if (!pushEnabled) { // off
            PermissionUtils.openNotificationSetting(getActivity());
        }
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131366274:
                onBackClicked(v);
                break;
            case 2131363898:
                // One tap yields two pingbacks: this one, then the push on/off one inside
                // openNotificationSettings.
                PingbackSender.sendStatics(PingbackSender.buildBlockStatics(getBabelStatics2(), "notification", "notification"));
                openNotificationSettings();
                break;
        }
    }

    private void initViews() {
        top_bar_title.setText("通用设置");
        setPingbackPage("general_settings");
        // Each checked state is set before the listener is attached, so restoring saved values
        // writes no preference and sends no pingback.
        m3GDownloadBtn.setChecked(PreferenceUtils.isMobileDownloadOn(true));
        m3GPlayCheckbox.setChecked(PreferenceUtils.isMobilePlayOn(true));
        m3GPlayCheckbox.setOnCheckedChangeListener(this);
        m3GDownloadBtn.setOnCheckedChangeListener(this);
        setting_switch_player_volume.setChecked(PreferenceUtils.isPlayerVolumeOn(true));
        setting_switch_player_volume.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String state = isChecked ? "on" : "off";
        switch (compoundButton.getId()) {
            case 2131365819:
                PreferenceUtils.setMobilePlayOn(isChecked);
                PingbackSender.sendStatics(PingbackSender.buildBlockStatics(getBabelStatics2(), "play", state));
                break;
            case 2131365818:
                PreferenceUtils.setMobileDownloadOn(isChecked);
                // Downloading is disabled only when the switch goes off while on a mobile network.
                // For example, turning it off on a non-mobile network still calls
                // setDownloadEnabled(true), and turning it on always does.
                if (!isChecked && NetworkUtils.isMobileNetwork(AppContext.getContext())) {
                    DownloadBizHelper.setDownloadEnabled(false);
                } else {
                    DownloadBizHelper.setDownloadEnabled(true);
                }
                PingbackSender.sendStatics(PingbackSender.buildBlockStatics(getBabelStatics2(), "download", state));
                break;
            case 2131365820: // 播放器音量
                PreferenceUtils.setPlayerVolumeOn(isChecked);
                PingbackSender.sendStatics(PingbackSender.buildBlockStatics(getBabelStatics2(), "player_voice", state));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (m3GDownloadBtn != null) {
            m3GDownloadBtn.setOnCheckedChangeListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume so that returning from the system settings updates the tip text
        // and icon; a trailing drawable is shown only while notifications are off.
        pushEnabled = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        hasOpenTips.setText(getString(pushEnabled ? 2131886831 : 2131888954));
        Drawable drawable = pushEnabled ? null : ContextCompat.getDrawable(getContext(), 2131232447);
        hasOpenTips.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base inflates the layout without binding: the annotated views are bound here.
        ButterKnife.bind(this, view);
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return 2131558981;
    }

    /** No view binding class: the base inflates getLayoutResId. */
    @Override
    protected androidx.viewbinding.ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return null;
    }
}
