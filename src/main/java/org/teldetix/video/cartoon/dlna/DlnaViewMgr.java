/*
 * Runs a right-side panel that takes the user through finding a dongle and setting up its Wi-Fi,
 * showing one screen at a time from a stack of DlanViewCtrAbstract controllers. Each screen
 * reports user actions back through its listener interface. The manager then either pushes and
 * shows a new controller, or pops and releases the top one, and it asks the panel to dismiss once
 * the stack is empty. The device list sits at the bottom, and the Wi-Fi form, the progress screen
 * and the result screen stack above it as the flow advances. Three broadcast receivers are
 * registered on construction and removed in release, and the screens query Wi-Fi details through
 * QimoWifiUitl.
 */
package org.teldetix.video.cartoon.dlna;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.velreren.video.child.config.CartoonGlobalContext;

import java.util.Map;
import java.util.Stack;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.common.AbsPanelRightViewController;
import org.teldetix.video.cartoon.common.PanelRightPopupWindow;
import org.teldetix.video.constants.PlayerPanelMSG;
import logging.DebugLog;
import org.velreren.basecore.uiutils.UIUtils;
import org.velreren.basecore.widget.ToastUtils;

public class DlnaViewMgr extends AbsPanelRightViewController implements
        DlanDeviceListView.onConfigDongleClickListener,
        DongleConfigProcessView.onAddDonglesClickListener,
        DongleConfigResultView.onFoundClickListener,
        DongleConfigWIFIView.onConfigWifiClickListener,
        QimoWifiUitl, PlayerPanelMSG {
    /**
     * The controller whose view is attached; the push paths and popView set it to the new top just
     * before showCurrentView renders it.
     */
    DlanViewCtrAbstract currentView;
    /**
     * Maps an access point BSSID to its frequency; null means there is no scan data yet, which
     * getCurrentWifiFrequency reports as 0.
     */
    Map<String, Integer> bssidFrequencies;
    Stack<DlanViewCtrAbstract> viewStack = new Stack<>();
    /**
     * Each receiver has a flag so that registering or unregistering twice is skipped, since
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    private boolean scanReceiverRegistered = false;
    private BroadcastReceiver scanResultsReceiver = new ScanResultsReceiver(this);
    private boolean connectivityRegistered = false;
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    private boolean configDoneRegistered = false;
    private BroadcastReceiver configDoneReceiver = new ConfigDoneReceiver(this);

    public DlnaViewMgr(@NonNull Context mContext, PanelRightPopupWindow.ChildViewCooperationCallBack mCallBack, int hashCode) {
        super(mContext, mCallBack, hashCode);
        // showCurrentView casts this root to FrameLayout, so the layout's root element must stay a
        // FrameLayout.
        mView = UIUtils.inflateView(CartoonGlobalContext.getAppContext(), R.layout.cartoon_dlna_pop_ly, null);
        initData();
    }

    public Context getContext() {
        return mContext;
    }

    public void initData() {
        if (viewStack == null) viewStack = new Stack<DlanViewCtrAbstract>();
        // The device list is the bottom of the stack, so popping it empties the stack and
        // dismisses the panel.
        currentView = new DlanDeviceListView(this, mHashCode);
        viewStack.push(currentView);
        showCurrentView();

        registerReceivers();
    }

    /**
     * Only one screen is attached at a time; the others stay alive on the stack, detached, until
     * popped and released.
     */
    private void showCurrentView() {
        ((FrameLayout) mView).removeAllViews();
        ((FrameLayout) mView).addView(currentView.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void showConfigWifi() {
        // Android withholds Wi-Fi scan results without location permission, so it is requested
        // first; in that branch nothing is pushed, and the Wi-Fi form opens only on a later tap
        // once the permission is granted.
        if (ActivityCompat.checkSelfPermission(
                mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            DebugLog.i("Qimo.DlnaViewMgr", "showConfigWifi # request permission");

            ToastUtils.buildToast(mContext, "请打开\"定位\"授权,确保电视果Wi-Fi配置顺利进行", Toast.LENGTH_LONG).show();
            // requestPermissions needs an Activity, so mContext must be one here or the cast
            // throws.
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
        } else {
            DebugLog.i("Qimo.DlnaViewMgr", "showConfigWifi # with permission");

            WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            wifiMgr.startScan();

            currentView = new DongleConfigWIFIView(this, mHashCode);
            viewStack.push(currentView);
            showCurrentView();
        }
    }

    /**
     * An empty dongleName, as onTimeoutAddDongles passes, makes the result screen show its failure
     * layout.
     */
    void showDongleResult(String uuid, String dongleName) {
        currentView = new DongleConfigResultView(this, mHashCode, uuid, dongleName);
        viewStack.push(currentView);
        showCurrentView();
    }

    private void showAddDongles(CharSequence ssid, CharSequence password) {
        DebugLog.i("Qimo.DlnaViewMgr", "showAddDongles # ssid=" + ssid);

        // The progress screen receives the SSID, password and this phone's Wi-Fi IP in that order
        // and starts configuring in its own constructor.
        currentView = new DongleConfigProcessView(this, mHashCode, ssid, password, getCurrentWifiIpAddress());
        viewStack.push(currentView);
        showCurrentView();
    }

    /**
     * Releases the top screen, then shows the one below or dismisses when none is left. With
     * [list, wifi], back releases wifi and shows list; back from list empties the stack and
     * dismisses.
     */
    private void popView() {
        DebugLog.i("Qimo.DlnaViewMgr", "onBackPressed # " + viewStack.peek().getClass().getName() + " Stack popped!");

        if (!viewStack.isEmpty()) {
            DlanViewCtrAbstract v = viewStack.pop();
            v.release();
        }

        if (viewStack.isEmpty()) {
            mCallBack.onRequestDismiss();
        } else {
            currentView = viewStack.peek();
            showCurrentView();
        }
    }

    public int getCurrentWifiIpAddress() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        DebugLog.i("Qimo.DlnaViewMgr", "getCurrentWifiIpAddress # ");
        // 0 stands for no connection info; otherwise the int address from WifiInfo is passed on
        // unchanged.
        return wifiInfo == null ? 0 : wifiInfo.getIpAddress();
    }

    @Override
    public String getCurrentWifiSSID() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid;
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
            DebugLog.i("Qimo.DlnaViewMgr", "getCurrentWifiSSID # ssid:" + ssid);
            // getSSID returns a UTF-8 name in double quotes, so "\"Home\"" loses its first and
            // last character and becomes Home.
            if (ssid.startsWith("\"")) ssid = ssid.substring(1, ssid.length() - 1);
        } else {
            DebugLog.i("Qimo.DlnaViewMgr", "getCurrentWifiSSID # can't get WifiInfo");
            ssid = "";
        }
        return ssid;
    }

    @Override
    public int getCurrentWifiFrequency() {
        // return 0 means have NO info about wifi-AP
        // return -1 means no active wifi-AP or its BSSID is unknown
        // return integer means specific frequency
        int frequency;
        if (bssidFrequencies == null) {
            DebugLog.i("Qimo.DlnaViewMgr", "getCurrentWifiFrequency # have NOT info about wifi-AP");
            frequency = 0;
        } else {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                DebugLog.i("Qimo.DlnaViewMgr", "getCurrentWifiFrequency # have NOT actived wifi-AP");
                frequency = -1;
            } else {
                String bssid = wifiInfo.getBSSID();
                // An access point missing from the last scan yields -1, the same as having no
                // connection.
                Integer temp = bssidFrequencies.get(bssid);
                frequency = temp == null ? -1 : temp;
            }
        }

        return frequency;
    }

    //******************** block for view event **************************
    @Override
    public void onListItemClick() {
        mCallBack.onRequestDismiss();
    }

    @Override
    public void onBackAtConfigWifi() {
        DebugLog.i("Qimo.DlnaViewMgr", "onBackAtConfigWifi #");

        popView();
    }

    @Override
    public void onNext(CharSequence ssid, CharSequence password) {
        DebugLog.i("Qimo.DlnaViewMgr", "onNext # Ussid=" + ssid);
        showAddDongles(ssid, password);
    }

    @Override
    public void onClickDongleConfig() {
        DebugLog.i("Qimo.DlnaViewMgr", "onClickDongleConfig #");

        showConfigWifi();
    }

    @Override
    public void onCancelAddDongles() {
        DebugLog.i("Qimo.DlnaViewMgr", "onCancelAddDongles #");

        popView();
    }

    @Override
    public void onTimeoutAddDongles() {
        DebugLog.i("Qimo.DlnaViewMgr", "onTimeoutAddDongles #");

        // Unwinds the Wi-Fi form and progress screens and stops at the first other screen, then
        // pushes a failure result: [list, wifi, process] becomes [list, result], and after a retry
        // [list, result, process] becomes [list, result, result].
        while (viewStack.peek() instanceof DongleConfigProcessView ||
                viewStack.peek() instanceof DongleConfigWIFIView) {
            DlanViewCtrAbstract v = viewStack.pop();
            v.release();
        }
        showDongleResult("", "");
    }

    @Override
    public void onBackAtFoundDongles() {
        DebugLog.i("Qimo.DlnaViewMgr", "onBackAtFoundDongles #");
        popView();
    }

    @Override
    public void onBackAtDongleList() {
        DebugLog.i("Qimo.DlnaViewMgr", "onBackAtDongleList #");
        popView();
    }

    @Override
    public void onDoneAtFoundDongles() {
        // Every view is released and removed before the dismiss.
        while (!viewStack.isEmpty()) {
            viewStack.pop().release();
        }
        mCallBack.onRequestDismiss();
    }

    @Override
    public void onRetryAtFoundDongles(CharSequence ssid, CharSequence password) {
        DebugLog.i("Qimo.DlnaViewMgr", "retryAtFoundDongles # " + ssid);
        // The retry pushes a fresh progress screen above this result, so cancelling it returns
        // here.
        showAddDongles(ssid, password);
    }
//******************** over block for view event **************************

    private void registerReceivers() {
        if (!connectivityRegistered) {
            connectivityRegistered = true;
            mContext.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
        if (!scanReceiverRegistered) {
            scanReceiverRegistered = true;
            mContext.registerReceiver(scanResultsReceiver, new IntentFilter("android.net.wifi.SCAN_RESULTS"));
        }
        if (!configDoneRegistered) {
            configDoneRegistered = true;
            // From API 33 the app's own config-done action is registered as not exported, so other
            // apps cannot deliver it; older releases lack the flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(configDoneReceiver, new IntentFilter("org.velreren.video.QIMO_CONFIG_DONE"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(configDoneReceiver, new IntentFilter("org.velreren.video.QIMO_CONFIG_DONE"));
            }
        }
    }

    private void unregisterReceivers() {
        if (connectivityRegistered) {
            connectivityRegistered = false;
            mContext.unregisterReceiver(connectivityReceiver);
        }
        if (scanReceiverRegistered) {
            scanReceiverRegistered = false;
            mContext.unregisterReceiver(scanResultsReceiver);
        }
        if (configDoneRegistered) {
            configDoneRegistered = false;
            mContext.unregisterReceiver(configDoneReceiver);
        }
    }


    @Override
    public void onEvent(int from, Object... args) {

    }

    @Override
    public void release() {
        // Popping each screen lets the progress screen cancel its configuration before the
        // receivers go and the base class releases the container.
        while (!viewStack.isEmpty()) {
            DebugLog.i("Qimo.DlnaViewMgr", "onDismiss # " + viewStack.peek().getClass().getName() + " released!");
            viewStack.pop().release();
        }

        unregisterReceivers();
        super.release();
    }

}
