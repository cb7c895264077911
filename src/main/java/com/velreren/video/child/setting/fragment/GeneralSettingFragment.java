/*
 * Shows the general settings screen: switches for mobile download, mobile play, player volume and
 * two more flags are loaded from SpUtils, and each change goes through onCheckedChanged, which
 * saves the new state, reports it with PingbackSender and in some cases updates the download
 * switch or broadcasts a refresh. onResume reads the system notification permission into
 * pushEnabled and the tip text, and a tap on the notification row uses that cached value to decide
 * whether to open system settings.
 */
package com.velreren.video.child.setting.fragment;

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

import butterknife.BindView;
import butterknife.OnClick;

import base.BaseDanmuUIMgr;

import com.velreren.video.child.pingback.PingbackSender;

import utils.DeviceUtils;
import utils.DownloadUtils;
import utils.PermissionUtils;

import prefs.SpUtils;

import app.globals.AppContext;

import broadcast.LocalBroadcastHelper;

public class GeneralSettingFragment extends BaseDanmuUIMgr implements CompoundButton.OnCheckedChangeListener {

    @BindView
    TextView top_bar_title;
    @BindView
    TextView hasOpenTips;
    @BindView
    CheckBox m3GDownloadBtn;
    @BindView
    CheckBox m3GPlayCheckbox;
    @BindView
    CheckBox setting_switch_player_volume;
    @BindView
    CheckBox cb_deer_switch;
    @BindView
    RelativeLayout short_video_switch;
    @BindView
    CheckBox btn_short_video;

    /**
     * Cached by onResume and read by togglePushSetting; false until the first resume.
     */
    private boolean pushEnabled = false;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Unlike the account screens, super.onViewCreated runs first here, and the switches are
        // filled afterwards.
        super.onViewCreated(view, bundle);
        initSwitches();

    }

    private void initSwitches() {
        top_bar_title.setText("通用设置");
        setRpage("general_settings");
        // Each switch is set to its saved value before its listener is attached, so these initial
        // setChecked calls do not trigger saves or reports.
        m3GDownloadBtn.setChecked(SpUtils.isMobileDownloadEnabled(true));
        m3GPlayCheckbox.setChecked(SpUtils.isMobilePlayEnabled(true));
        m3GPlayCheckbox.setOnCheckedChangeListener(this);
        m3GDownloadBtn.setOnCheckedChangeListener(this);
        setting_switch_player_volume.setChecked(SpUtils.isPlayerVolumeEnabled(true));
        setting_switch_player_volume.setOnCheckedChangeListener(this);
        cb_deer_switch.setChecked(SpUtils.isDeerSwitchOn());
        cb_deer_switch.setOnCheckedChangeListener(this);
        btn_short_video.setChecked(SpUtils.isShortVideoOn());
        btn_short_video.setOnCheckedChangeListener(this);

    }

    @Override
    protected int getLayoutId() {
        return DeviceUtils.isPad() ? 2131559338 : 2131559339;
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131367204:
                onBack(v);
                break;
            case 2131364522://处理手机通知信息跳转
                PingbackSender.send(PingbackSender.clickWithBlock(getRpage(),
                        "notification", "notification"));
                togglePushSetting();
                break;
        }
    }

    private void togglePushSetting() {
        // The reported action follows the cached state; settings are opened only when
        // notifications are off, so tapping the row while they are on only sends the report.
        PingbackSender.send(PingbackSender.clickWithBlock(getRpage(), pushEnabled ? "dhw_set_push_on" : "dhw_set_push_off", "dhw_set_push"));
        if (!pushEnabled) {
            PermissionUtils.openNotificationSettings(getActivity());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checkoutState) {
        // The same on/off string is used as the reported value for every switch.
        String value = checkoutState ? "on" : "off";
        switch (buttonView.getId()) {
            case 2131366654:
                SpUtils.setPlayerVolumeEnabled(checkoutState);
                PingbackSender.send(PingbackSender.clickWithBlock(getRpage(), "player_voice", value));
                break;
            case 2131366652://移动网络下是否允许下载
                SpUtils.setMobileDownloadEnabled(checkoutState);
                //如果设置off，并且当前是移动网络，不可下载,否则是可下载的
                if (!checkoutState && DownloadUtils.isMobileNetwork(AppContext.get())) {
                    download.DownloadSwitch.setMobileDownloadAllowed(false);
                } else {
                    download.DownloadSwitch.setMobileDownloadAllowed(true);
                }
                PingbackSender.send(PingbackSender.clickWithBlock(getRpage(), "download", value));
                break;
            case 2131366653://3G下播放 移动网络播放按钮操作事件
                SpUtils.setMobilePlayEnabled(checkoutState);
                PingbackSender.send(PingbackSender.clickWithBlock(getRpage(), "play", value));
                break;
            case 2131362400:
                SpUtils.setXiaoqixingEnabled(checkoutState);
                // This flag also sends the local refresh broadcast before its report.
                sendRefreshBroadcast();
                PingbackSender.send(PingbackSender.clickWithBlock(getRpage(),
                        "xiaoqixing", value));
                break;
            case 2131362532:
                SpUtils.setDeerVoiceEnabled(checkoutState);
                PingbackSender.send(PingbackSender.clickWithBlock(getRpage(), "deer_voice", value));
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so returning from system settings updates the tip and the
        // cached flag.
        pushEnabled = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        hasOpenTips.setText(getString(pushEnabled ? 2131821272 : 2131823185));
        // With notifications on, the right-hand drawable is removed; otherwise an icon is shown
        // beside the tip.
        Drawable rightDrawable = pushEnabled ? null : ContextCompat.getDrawable(getContext(), 2131232929);
        hasOpenTips.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);

        short_video_switch.setVisibility(View.GONE);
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
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens without the view having been bound.
        if (null != m3GDownloadBtn) {
            m3GDownloadBtn.setOnCheckedChangeListener(null);
        }
    }

    /**
     * 发送数据刷新广播
     */
    private void sendRefreshBroadcast() {
        // Receivers must register for this exact action string to get the refresh.
        Intent intent = new Intent("loaddata.needrefresh.action");
        LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(intent);
    }

}
