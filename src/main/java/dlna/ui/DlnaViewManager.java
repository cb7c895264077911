/*
 * Keeps a stack of DLNA and dongle configuration panels inside one FrameLayout and shows the panel
 * set as currentPanel. It starts with the device list and pushes the add-dongles panel once wifi
 * details are confirmed. That panel is replaced by the found-dongles panel on timeout or when the
 * config-done broadcast arrives. Popped panels are detached so their own work stops, and popping
 * the last one closes the host or returns to the caller. It also answers wifi queries for SSID, ip
 * address and frequency, and it owns two broadcast receivers that release unregisters.
 */
package dlna.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BaseBundle;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.merch.PlayerSessionManager;
import app.pingback3.PingbackHelper;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import app.screen.DensityUtil;

import cartoon.ui.BasePanel;
import cartoon.ui.RightPanelPopup;

import dlna.DlnaPlayInfo;

import app.globals.AppContext;

import logging.DebugLog;

import java.util.Map;
import java.util.Stack;

/**
 * Keeps a stack of the DLNA / dongle configuration panels and shows the top one.
 * Also supplies the current wifi information and listens for connectivity and dongle config broadcasts.
 */
public class DlnaViewManager extends BasePanel implements DlnaPlayInfo, CartoonConfigWifiUI.WifiConfigListener,
        CartoonDlnaListUI.DlnaListUiListener, AddDonglesPanel.AddDonglesCallback, FoundDonglesUI.DongleConfigListener {
    /**
     * Block tag sent with the pingback when start runs.
     */
    private final String pageTag = "dhw_p_thr_scr";

    /**
     * The top panel is the one shown; currentPanel is set to it on each push and in popPanel. The
     * receivers use currentPanel to decide which panel an event is for.
     */
    private Stack<QimoBaseUI> panelStack = new Stack<>();
    private QimoBaseUI currentPanel;
    /**
     * Chooses how an empty stack is reported in popPanel: event 1001 to the listener when true,
     * onPanelClose(-1) otherwise.
     */
    private boolean returnToCaller;

    public DlnaViewManager( Context context, RightPanelPopup.PanelListener listener, int viewId,boolean returnToCaller) {
        super(context, listener, viewId);
        this.returnToCaller = returnToCaller;
        // The container must exist before start adds the first panel to it.
        view = DensityUtil.inflateView(AppContext.getAppContext(),R.layout.dlna_container,null);
        start();
    }

    /**
     * Swaps the container's only child for currentPanel's root, filling it, so the lookups below
     * search inside that panel's views.
     */
    private void showCurrentPanel() {
        ((FrameLayout) view).removeAllViews();
        ((FrameLayout) view).addView(currentPanel.getRootView(),new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // edu thirdpart sdk show panel
        if(PlayerSessionManager.sharedInstance().getUiConfig(this.viewId).isEduPlayer()){
            // For the edu player the hidden view is taken out of layout, and the panel's top
            // margin view, when it has one, gets the dimenTopMargin offset.
            view.findViewById(R.id.eduHiddenView).setVisibility(View.GONE);
            View topMarginView = view.findViewById(R.id.topMarginView);
            if(topMarginView != null){
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)topMarginView.getLayoutParams();
                lp.topMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimenTopMargin);
                topMarginView.setLayoutParams(lp);
            }
        }
    }

    /**
     * 弹出当前面板并显示上一个面板；栈空时通知listener
     */
    private void popPanel(){
        // Detaching stops the popped panel's work, such as the add-dongles countdown.
        if(!panelStack.isEmpty())
            panelStack.pop().onDetach();
        // With nothing left to show, the host is told to return or close and no panel is shown;
        // otherwise the new top panel is shown.
        if(panelStack.isEmpty() && listener!=null){
            if(returnToCaller)
                listener.onPanelEvent(1001);
            else
                listener.onPanelClose(-1);
            return;
        }
        currentPanel = panelStack.peek();
        showCurrentPanel();
    }

    // current wifi ssid without the surrounding quotes
    @Override
    public String getTitle() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if( wifiInfo == null ) {
            DebugLog.debug("Qimo.DlnaViewMgr","getCurrentWifiSSID # can't get WifiInfo");
            return "";
        }

        String ssid = wifiInfo.getSSID();
        DebugLog.debug("Qimo.DlnaViewMgr","getCurrentWifiSSID # ssid:" + ssid);

        // getSSID wraps a decodable name in double quotes, so both ends are stripped and "Home" in
        // quotes becomes Home. An empty string is returned when there is no WifiInfo.
        if( ssid.startsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    @Override
    public void onConnectStarted() {
        if( listener != null ) {
            // Connecting closes the whole panel with -1 instead of popping one level.
            listener.onPanelClose(-1);
        }
    }

    @Override
    public void handleEvent(int eventType, Object... args) {

    }

    @Override
    public void onConfigFinished() {
        // Detaches and removes every panel, and listener is not null-checked here,
        // unlike onConnectStarted.
        while(!panelStack.isEmpty())
            panelStack.pop().onDetach();
        listener.onPanelClose(-1);
    }

    /**
     * 重新显示配置设备的面板
     *
     * @param ssid 用户选择的WifiAP的SSID
     * @param pwd  用户输入的密码
     */
    @Override
    public void onResetWifi(CharSequence ssid, CharSequence pwd) {
        DebugLog.debug("Qimo.DlnaViewMgr","retryAtFoundDongles # " + ssid);
        showAddDonglesPanel(ssid, pwd);
    }

    // 完成用户密码输入并进行确认
    @Override
    public void onWifiConfirmed(CharSequence ssid, CharSequence pwd) {
        DebugLog.debug("Qimo.DlnaViewMgr","onNext # Ussid=" + ssid);
        showAddDonglesPanel( ssid, pwd );
    }

    // 显示添加设备的面板
    private void showAddDonglesPanel(CharSequence ssid, CharSequence pwd) {
        DebugLog.debug("Qimo.DlnaViewMgr","showAddDongles # ssid=" + ssid);
        // Extras go in the order ssid, pwd, ip address because AddDonglesPanel reads them by
        // index. The new panel starts its countdown while it is being constructed, before it is
        // pushed and shown.
        currentPanel = new AddDonglesPanel(this,viewId,ssid, pwd,getCurrentWifiIpAddress());
        panelStack.push(currentPanel);
        showCurrentPanel();
    }

    @Override
    public void onBackPressed() {
        DebugLog.debug("Qimo.DlnaViewMgr","onClickDongleConfig #");
        showDongleConfig();
    }

    private void showDongleConfig() {

    }

    @Override
    public void onCloseRequested() {
        DebugLog.debug("Qimo.DlnaViewMgr","onBackAtDongleList #");
        // Goes back one panel, or closes or returns when the list was the last one.
        popPanel();
    }

    private void showConnectingPanel(String uuid, String name) {
        // Shows FoundDonglesUI on top of whatever remains on the stack; uuid and name are empty
        // when this follows a timeout.
        currentPanel = new FoundDonglesUI(this,viewId,uuid,name);
        panelStack.push(currentPanel);
        showCurrentPanel();
    }

    // 响应AddDonglesPanel事件：超时、取消
    @Override
    public void onTimeout() {
        DebugLog.debug("Qimo.DlnaViewMgr","onTimeoutAddDongles #");
        // Removes every add-dongles or wifi-config panel from the top, detaching each, so going
        // back from the found-dongles panel skips them. For example, [list, add-dongles] becomes
        // [list], then [list, found-dongles].
        while(panelStack.peek() instanceof AddDonglesPanel || panelStack.peek() instanceof CartoonConfigWifiUI){
            panelStack.pop().onDetach();
        }
        showConnectingPanel("", "");
    }

    @Override
    public void onCancel() {
        DebugLog.debug("Qimo.DlnaViewMgr","onCancelAddDongles #");
        // Pops the add-dongles panel, which stops its countdown and DLNA session, and shows the
        // panel beneath it.
        popPanel();
    }

    public int getCurrentWifiIpAddress() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        DebugLog.debug("Qimo.DlnaViewMgr","getCurrentWifiIpAddress # ");

        // Returns WifiInfo's int ip address, or 0 when there is no connection info;
        // AddDonglesPanel receives this as its third extra.
        if( wifiInfo != null ) {
            return wifiInfo.getIpAddress();
        }
        return 0;
    }

    /**
     * Maps a BSSID to its frequency; getCode reads it.
     */
    private Map<String,Integer> wifiFrequencies;

    /**
     * Returns 0 when no frequency map is held, and -1 when there is no connection info or the
     * connected BSSID is not in the map. Otherwise it returns the mapped frequency.
     */
    @Override
    public int getCode() {
        if( this.wifiFrequencies == null ) {
            DebugLog.debug("Qimo.DlnaViewMgr","getCurrentWifiFrequency # have NOT info about wifi-AP");
            return 0;
        }

        WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if( wifiInfo == null ) {
            DebugLog.debug("Qimo.DlnaViewMgr","getCurrentWifiFrequency # have NOT actived wifi-AP");
            return -1;
        } else {
            Integer frequency = this.wifiFrequencies.get(wifiInfo.getBSSID());
            if( frequency == null ) {
                return -1;
            } else {
                return frequency.intValue();
            }
        }
    }

    /**
     * Lets panels reach the context; AddDonglesPanel keeps it as its activity when it is an
     * Activity.
     */
    public Context getContext() {
        return context;
    }

    public void start() {
        // Recreates the stack if it is null, then makes the device list its bottom panel.
        if(panelStack == null)
            panelStack = new Stack<>();
        currentPanel = new CartoonDlnaListUI(this,viewId,getStatics());
        panelStack.push(currentPanel);
        showCurrentPanel();
        // Receivers are registered after the first panel is set, so their callbacks find a
        // currentPanel.
        registerReceivers();
        PingbackHelper.sendBlock(getStatics(),pageTag);
    }
    private boolean connectivityReceiverRegistered = false;
    /**
     * True while connectivityReceiver is registered, which guards against registering or
     * unregistering it twice.
     */
    private boolean connectivityRegistered = false;
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the wifi-config panel reacts to connectivity changes; for any other panel the
            // broadcast is ignored.
            if(currentPanel instanceof CartoonConfigWifiUI)
                ((CartoonConfigWifiUI)currentPanel).updateWifiCondition();
        }
    };

    private boolean configReceiverRegistered = false;

    private BroadcastReceiver configReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.debug("Qimo.DlnaViewMgr","Receiver-QimoConfig # onReceive ...");
            // Acts only while the add-dongles panel is showing. The pop removes that panel, and
            // its detach stops the countdown before the found-dongles panel is pushed with the
            // dongle's uuid and name.
            if(currentPanel instanceof AddDonglesPanel){
                BaseBundle extras = intent.getExtras();
                // Without extras nothing changes and the countdown keeps running.
                if (extras == null) {
                    return;
                }
                String uuid = extras.getString("uuid");
                String name = extras.getString("name");
                DebugLog.debug("Qimo.DlnaViewMgr","Receiver-QimoConfig # onReceive ... " + uuid + "/" + name);
                panelStack.pop().onDetach();
                showConnectingPanel(uuid, name);
            }
        }
    };

    private void registerReceivers() {
        if(context != null){
            if (!connectivityRegistered){
                connectivityRegistered = true;
                context.registerReceiver(connectivityReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
            if(!configReceiverRegistered){
                configReceiverRegistered = true;
                // From Android 13 (TIRAMISU) a receiver registered at runtime needs an export
                // flag; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(configReceiver,new IntentFilter("org.velreren.video.QIMO_CONFIG_DONE"), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(configReceiver,new IntentFilter("org.velreren.video.QIMO_CONFIG_DONE"));
                }
            }
        }
    }

    @Override
    public void release() {
        // Every panel is detached before the receivers are removed, so none keeps counting down
        // after release.
        while(!panelStack.isEmpty()){
            DebugLog.debug("Qimo.DlnaViewMgr","onDismiss # " + panelStack.peek().getClass().getName() + " released!");
            panelStack.pop().onDetach();
        }
        unregisterReceivers();
        super.release();
    }

    private void unregisterReceivers() {
        if(context != null){
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // each call is guarded by its flag.
            if(connectivityRegistered){
                connectivityRegistered = false;
                context.unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            }
            if(configReceiverRegistered){
                configReceiverRegistered = false;
                context.unregisterReceiver(configReceiver);
                configReceiver = null;
            }
        }
    }
}
