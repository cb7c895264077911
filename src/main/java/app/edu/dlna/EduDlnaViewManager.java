/*
 * Hosts the DLNA device setup panel as a stack of child views: a device list first, then a
 * configuration view when network credentials are submitted, then a result view when setup
 * finishes or times out. Child views report back through the callback interfaces this class
 * implements, and each callback pushes a view, pops views or asks the panel listener to dismiss.
 * refreshView replaces the panel's only child with currentView, so currentView must be set before
 * each call. Two broadcast receivers are registered when the first view is shown and unregistered
 * on release; they react to connectivity changes and to a configuration-done broadcast.
 */
package app.edu.dlna;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BaseBundle;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.globals.AppContext;
import logging.Logger2;
import app.merch.PlayerSessionManager;
import app.panel3.PanelBase;
import app.panel3.RightPanelPopup;
import app.pingback3.PingbackHelper;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import app.screen.DensityUtil;

import dlna.DlnaPlayInfo;

import java.util.Map;
import java.util.Stack;

public class EduDlnaViewManager extends PanelBase implements DlnaPlayInfo, DongleWifiView.WifiCallback, DlnaListView.DlnaCallback, DongleConfigView.ConfigListener, DongleResultView.ResultCallback {
    private BaseView currentView;
    private boolean retryOnBack;
    /**
     * The top of the stack is the view on screen, and each pop in this class is followed by detach
     * on the popped view.
     */
    private Stack<BaseView> viewStack;
    private Map<String, Integer> wifiFrequencies;
    private final String pingbackBlock;
    private boolean dismissed;
    private boolean configRegistered;
    private BroadcastReceiver configReceiver;
    private boolean connectivityRegistered;
    private BroadcastReceiver connectivityReceiver;

    public EduDlnaViewManager(Context context, RightPanelPopup.PanelCallback callback, int panelId, boolean retryOnBack) {
        super(context, callback, panelId);
        this.viewStack = new Stack<>();
        this.pingbackBlock = "dhw_p_thr_scr";
        dismissed = false;
        connectivityRegistered = false;
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the Wi-Fi view reacts to connectivity changes; other views on top ignore
                // the broadcast.
                if (currentView instanceof DongleWifiView) {
                    ((DongleWifiView) currentView).updateWifiCondition();
                }
            }
        };
        configRegistered = false;
        this.configReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger2.info("Qimo.EduV2DlnaViewMgr", "Receiver-QimoConfig # onReceive ...");
                // Acts only while the configuration view is on top. It is popped and detached,
                // which stops its countdown and DLNA session, and a result view for the reported
                // device replaces it. A broadcast with no extras is ignored, and the countdown
                // keeps running.
                if (currentView instanceof DongleConfigView) {
                    BaseBundle bundle = intent.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    String deviceUuid = bundle.getString("uuid");
                    String name = bundle.getString("name");
                    Logger2.info("Qimo.EduV2DlnaViewMgr", "Receiver-QimoConfig # onReceive ... " + deviceUuid + "/" + name);
                    BaseView dlnaConfigingView = viewStack.pop();
                    dlnaConfigingView.detach();
                    showConfigWifi(deviceUuid, name);
                }
            }
        };
        this.retryOnBack = retryOnBack;
        this.view = DensityUtil.inflateView(AppContext.getInstance(), R.layout.panel_edu_dlna, null);
        showFirstView();
    }

    private void showConfigWifi(String deviceUuid, String deviceName) {
        this.currentView = new DongleResultView(this, panelId, deviceUuid, deviceName);
        viewStack.push(this.currentView);
        refreshView();
    }

    private void unregisterReceivers() {
        // The flags keep each receiver from being unregistered twice, which
        // Context.unregisterReceiver rejects with an IllegalArgumentException.
        if (this.context != null) {
            if (connectivityRegistered) {
                connectivityRegistered = false;
                this.context.unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            }
            if (configRegistered) {
                configRegistered = false;
                this.context.unregisterReceiver(configReceiver);
                configReceiver = null;
            }
        }
    }

    private void refreshView() {
        ((FrameLayout) this.view).removeAllViews();
        ((FrameLayout) this.view).addView(this.currentView.getView(), new FrameLayout.LayoutParams(-1, -1));
        // In the edu player the back button is hidden, and the header is moved down by a dimension
        // resource.
        if (PlayerSessionManager.sharedInstance().getUiConfig(this.panelId).isEduPlayer()) {
            this.view.findViewById(R.id.backButton).setVisibility(View.GONE);
            View findViewById = this.view.findViewById(R.id.headerBar);
            if (findViewById != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
                layoutParams.topMargin = AppContext.getInstance().getResources().getDimensionPixelOffset(R.dimen.edu_dlna_header_top_margin);
                findViewById.setLayoutParams(layoutParams);
            }
        }
    }

    private void popView() {
        if (!this.viewStack.isEmpty()) {
            this.viewStack.pop().detach();
        }
        // When the last view is popped, the panel is not redrawn. With retryOnBack the listener
        // gets action 1001, otherwise a dismiss request. Example: a stack of list and config pops
        // to just list, which is shown; a stack of only list pops to empty and leaves the panel.
        if (this.viewStack.isEmpty() && this.listener != null) {
            if (retryOnBack) {
                this.listener.onAction(1001);
                return;
            } else {
                this.listener.onDismissRequested(-1);
                return;
            }
        }
        this.currentView = this.viewStack.peek();
        refreshView();
    }

    private void registerReceivers() {
        if (this.context != null) {
            // The guards make repeated calls register each receiver only once.
            if (!connectivityRegistered) {
                connectivityRegistered = true;
                this.context.registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
            if (!configRegistered) {
                configRegistered = true;
                // From API 33 the config receiver is registered as not exported, so broadcasts
                // from other apps do not reach it. The connectivity receiver listens to a system
                // broadcast and takes no flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.context.registerReceiver(this.configReceiver, new IntentFilter("org.velreren.video.QIMO_CONFIG_DONE"), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    this.context.registerReceiver(this.configReceiver, new IntentFilter("org.velreren.video.QIMO_CONFIG_DONE"));
                }
            }
        }
    }

    private void openDongleConfig() {
    }

    private void showAddDongles(CharSequence ssid, CharSequence pwd) {
        Logger2.info("Qimo.EduV2DlnaViewMgr", "showAddDongles # ssid=" + ssid + ", pwd=***");
        // Arguments are passed in the order DongleConfigView reads them: name, password, then the
        // current IPv4 address as an int.
        this.currentView = new DongleConfigView(this, this.panelId, ssid, pwd, getCurrentWifiIpAddress());
        this.viewStack.push(this.currentView);
        refreshView();
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Returns the SSID of the current Wi-Fi network without surrounding quotes.
     */
    @Override
    public String getTitle() {
        WifiInfo wifiInfo = ((WifiManager) this.context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        if (wifiInfo == null) {
            Logger2.info("Qimo.EduV2DlnaViewMgr", "getCurrentWifiSSID # can't get WifiInfo");
            return "";
        }
        String ssid = wifiInfo.getSSID();
        Logger2.info("Qimo.EduV2DlnaViewMgr", "getCurrentWifiSSID # ssid:" + ssid);
        // WifiInfo returns the SSID in double quotes when the name decodes as UTF-8, so both ends
        // are dropped: a quoted Home becomes Home. Names without a leading quote are returned
        // unchanged.
        if (ssid.startsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public int getCurrentWifiIpAddress() {
        WifiInfo wifiInfo = ((WifiManager) this.context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        Logger2.info("Qimo.EduV2DlnaViewMgr", "getCurrentWifiIpAddress # ");
        // 0 is returned when there is no connection info.
        return wifiInfo != null ? wifiInfo.getIpAddress() : 0;
    }

    /**
     * Returns the frequency known for the current access point: 0 when no
     * frequencies are known, -1 when there is no connection or no entry for it.
     */
    @Override
    public int getCode() {
        if (this.wifiFrequencies == null) {
            Logger2.info("Qimo.EduV2DlnaViewMgr", "getCurrentWifiFrequency # have NOT info about wifi-AP");
            return 0;
        } else {
            WifiInfo wifiInfo = ((WifiManager) this.context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (wifiInfo == null) {
                Logger2.info("Qimo.EduV2DlnaViewMgr", "getCurrentWifiFrequency # have NOT actived wifi-AP");
                return -1;
            } else {
                // Frequencies are keyed by BSSID, so two access points with the same network name
                // can map to different values.
                Integer f = this.wifiFrequencies.get(wifiInfo.getBSSID());
                return f == null ? -1 : f;
            }
        }
    }

    @Override
    public void dispatch(int eventCode, Object... args) {
    }

    @Override
    public void onBackClicked() {
        Logger2.info("Qimo.EduV2DlnaViewMgr", "onBackAtConfigWifi #");
        // The back callbacks all go through popView, so each removes only the top view.
        popView();
    }

    @Override
    public void onBack() {
        Logger2.info("Qimo.EduV2DlnaViewMgr", "onBackAtFoundDongles #");
        popView();
    }

    @Override
    public void onNextClicked(CharSequence newSSID, CharSequence newPwd) {
        Logger2.info("Qimo.EduV2DlnaViewMgr", "onNext # Ussid=" + newSSID + ";pwd=***");
        showAddDongles(newSSID, newPwd);
    }

    @Override
    public void onResetRequested(CharSequence ssid, CharSequence pwd) {
        Logger2.info("Qimo.EduV2DlnaViewMgr", "retryAtFoundDongles # " + ssid + ", ***");
        // A retry pushes a fresh configuration view above the result view rather than replacing
        // it, so going back from it returns to the result.
        showAddDongles(ssid, pwd);
    }

    @Override
    public void onBack2() {
        Logger2.info("Qimo.EduV2DlnaViewMgr", "onBackAtDongleList #");
        popView();
    }

    @Override
    public void onClose() {
        Logger2.info("Qimo.EduV2DlnaViewMgr", "onClickDongleConfig #");
        openDongleConfig();
    }

    @Override
    public void onFinished() {
        // Every view is detached and removed. The listener must be set here, or this throws.
        while (!this.viewStack.isEmpty()) {
            this.viewStack.pop().detach();
        }
        this.listener.onDismissRequested(-1);
    }

    @Override
    public void onCancel() {
        Logger2.info("Qimo.EduV2DlnaViewMgr", "onCancelAddDongles #");
        popView();
    }

    @Override
    public void onTimeout() {
        Logger2.info("Qimo.EduV2DlnaViewMgr", "onTimeoutAddDongles #");
        // Wi-Fi and configuration views are removed from the top until another view type is
        // reached, then a result view with an empty UUID and name is pushed. Example: list, wifi,
        // config becomes list, result.
        while (this.viewStack.peek() instanceof DongleConfigView || this.viewStack.peek() instanceof DongleWifiView) {
            this.viewStack.pop().detach();
        }
        showConfigWifi("", "");
    }

    public void showFirstView() {
        // viewStack is recreated only if it is missing; the list view is pushed onto whatever is
        // already there.
        if (this.viewStack == null) {
            this.viewStack = new Stack<>();
        }
        this.currentView = new DlnaListView(this, this.panelId, getStatics());
        this.viewStack.push(this.currentView);
        refreshView();
        // Receivers are registered after currentView is set, so a broadcast always finds a view to
        // check.
        registerReceivers();
        PingbackHelper.sendBlock(getStatics(), this.pingbackBlock);
    }

    @Override
    public void onDeviceConnected() {
        if (this.listener != null) {
            this.listener.onDismissRequested(-1);
        }
    }

    @Override
    public void release() {
        // Views are detached before the receivers are unregistered, so configuration views stop
        // their countdowns and sessions.
        while (!viewStack.isEmpty()) {
            Logger2.info("Qimo.EduV2DlnaViewMgr", "onDismiss # " + viewStack.peek().getClass().getName() + " released!");
            viewStack.pop().detach();
        }
        unregisterReceivers();
        super.release();
    }
}
