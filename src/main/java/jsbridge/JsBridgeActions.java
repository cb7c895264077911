/*
 * Keeps the list of JS bridge action names that count as registered, and builds full action names
 * on demand. Every name is a fixed suffix joined to one of the two prefixes from JsBridgeState;
 * for example, SHARE becomes JSBRIDGE_SHARE and INIT_BD becomes JSBRIDGE_ACTION_ID_INIT_BD. The
 * list is static but is filled by the private constructor, so isRegisteredAction returns false for
 * every name until getInstance has run once. The getters return names whether or not they are in
 * that list.
 */
package jsbridge;

import java.util.ArrayList;
import java.util.List;

public class JsBridgeActions {

    /**
     * Runs only from getInstance, which builds at most one instance, so the static list is filled
     * a single time.
     */
    private JsBridgeActions() {
        registerActions();
    }

    /**
     * Uses double-checked locking. The unlocked check skips the lock once the instance exists. The
     * second check inside the lock stops two threads that both saw null from each building an
     * instance, which would add every action to the list twice.
     */
    public static JsBridgeActions getInstance() {
        if (instance == null) {
            synchronized (JsBridgeActions.class) {
                if (instance == null) {
                    instance = new JsBridgeActions();
                }
            }
        }
        return instance;
    }

    /**
     * volatile makes a fully constructed instance visible to threads that read it without taking
     * the lock. Because registeredActions is a static initializer, it is created during class
     * initialization, before any constructor call can add to it.
     */
    private static volatile JsBridgeActions instance;

    /**
     * 注册ACTION
     */
    private void registerActions() {
        // Registers the bridge-prefixed actions, reading the prefix from JsBridgeState at this
        // point; for example, SHOW_MENU becomes JSBRIDGE_SHOW_MENU.
        registeredActions.add(JsBridgeState.getBridgePrefix() + "SHARE");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "SHARE_DATA");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "GET_DEVICEID");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "GET_QIYI_DEVICE_ID");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "GET_COORDINATES");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "HIDE_MENU");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "SCAN_QRCODE");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "SHOW_MENU");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "SELECT_IMAGE");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "LONGPRESSED_EVENT");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "GET_ADEXTRASINFO");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "PAGE_LIFECYCLE");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "SAVE_GIF");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "FLUSH_DOWNLOAD_STATUS");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "CLICK_NOTIFICATION");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "SHOW_TIPS");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "UPDATE_TITLEBAR_STYLE");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "CLOSE_DIALOG");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "PRE_LOAD_FINISH");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "HIDE_BOTTOM_BTN");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "CLOSE_PAGE");
        // 设置手电筒
        registeredActions.add(JsBridgeState.getBridgePrefix() + "SET_TORCH");
        registeredActions.add(JsBridgeState.getBridgePrefix() + "SET_TRACK_DATA");
        // From here on the action-id prefix is used, giving names such as
        // JSBRIDGE_ACTION_ID_REWARDED_LOAD_AD. No getter in this class produces these names, since
        // all of them use the bridge prefix.
        registeredActions.add(JsBridgeState.getActionIdPrefix() + "INIT_BD");

        registeredActions.add(JsBridgeState.getActionIdPrefix() + "NEW_REWARDED_VIDEO");
        registeredActions.add(JsBridgeState.getActionIdPrefix() + "REWARDED_LOAD_AD");
        registeredActions.add(JsBridgeState.getActionIdPrefix() + "REWARDED_IS_READY");
        registeredActions.add(JsBridgeState.getActionIdPrefix() + "REWARDED_SHOW_AD");
        registeredActions.add(JsBridgeState.getActionIdPrefix() + "REWARDED_PAUSE");
        registeredActions.add(JsBridgeState.getActionIdPrefix() + "REWARDED_RESUME");
        registeredActions.add(JsBridgeState.getActionIdPrefix() + "REWARDED_SET_APP_SID");

        registeredActions.add(JsBridgeState.getActionIdPrefix() + "INTERSTITIAL_NEW");
        registeredActions.add(JsBridgeState.getActionIdPrefix() + "INTERSTITIAL_NEW_VIDEO");
        registeredActions.add(JsBridgeState.getActionIdPrefix() + "INTERSTITIAL_LISTENER");
        registeredActions.add(JsBridgeState.getActionIdPrefix() + "INTERSTITIAL_LOAD_AD");
        registeredActions.add(JsBridgeState.getActionIdPrefix() + "INTERSTITIAL_SHOW_AD");
        registeredActions.add(JsBridgeState.getActionIdPrefix() + "INTERSTITIAL_IS_READY");
        registeredActions.add(JsBridgeState.getActionIdPrefix() + "INTERSTITIAL_DESTROY");
        registeredActions.add(JsBridgeState.getActionIdPrefix() + "INTERSTITIAL_LOAD_AD_FOR_VIDEO");
        registeredActions.add(JsBridgeState.getActionIdPrefix() + "INTERSTITIAL_SHOW_AD_FOR_VIDEO");

    }

    /**
     * 保存注册的ACTION
     */
    private static List<String> registeredActions = new ArrayList<String>();

    /**
     * Checks for an exact, case-sensitive match by linear scan. null returns false because the
     * list never holds null. Before the instance exists the list is empty, and every call returns
     * false.
     */
    public static boolean isRegisteredAction(String action) {
        return registeredActions.contains(action);
    }

    /**
     * LOGIN is not in the registered list, so isRegisteredAction returns false for this name even
     * after registration.
     */
    public String getLoginAction() {
        return JsBridgeState.getBridgePrefix() + "LOGIN";
    }

    public String getLoginNewAction() {
        return JsBridgeState.getBridgePrefix() + "LOGIN_NEW";
    }

    public String getLogoutAction() {
        return JsBridgeState.getBridgePrefix() + "LOGOUT";
    }

    /**
     * Returns the same string as the registered LONGPRESSED_EVENT entry, so this name passes
     * isRegisteredAction once the instance exists.
     */
    public String getLongPressedEventAction() {
        return JsBridgeState.getBridgePrefix() + "LONGPRESSED_EVENT";
    }

    public String getMobileCpuAction() {
        return JsBridgeState.getBridgePrefix() + "GET_MOBILE_CPU";
    }

    public String getMobileUaAction() {
        return JsBridgeState.getBridgePrefix() + "GET_MOBILE_UA";
    }

    public String getOnAdnfcCommitAction() {
        return JsBridgeState.getBridgePrefix() + "ON_ADNFC_COMMIT";
    }

    public String getOpenAppAction() {
        return JsBridgeState.getBridgePrefix() + "OPEN_APP";
    }

    public String getOpenGeneralCashierAction() {
        return JsBridgeState.getBridgePrefix() + "OPEN_GENERAL_CASHIER";
    }

    public String getOpenGyroscopeAction() {
        return JsBridgeState.getBridgePrefix() + "OPEN_GYROSCOPE";
    }

    public String getOpenOppoAppstoreAction() {
        return JsBridgeState.getBridgePrefix() + "OPEN_OPPO_APPSTORE";
    }

    public String getOpenPlayerAction() {
        return JsBridgeState.getBridgePrefix() + "OPEN_PLAYER";
    }

    public String getOpenVivoAppstoreAction() {
        return JsBridgeState.getBridgePrefix() + "OPEN_VIVO_APPSTORE";
    }

    public String getOpenVoiceSearchAction() {
        return JsBridgeState.getBridgePrefix() + "OPEN_VOICE_SEARCH";
    }

    /**
     * Matches a registered entry, as do the getters for PRE_LOAD_FINISH, SAVE_GIF, SCAN_QRCODE and
     * SELECT_IMAGE.
     */
    public String getPageLifecycleAction() {
        return JsBridgeState.getBridgePrefix() + "PAGE_LIFECYCLE";
    }

    public String getPreLoadFinishAction() {
        return JsBridgeState.getBridgePrefix() + "PRE_LOAD_FINISH";
    }

    public String getPushNotificationInquireStatusAction() {
        return JsBridgeState.getBridgePrefix() + "PUSH_NOTIFICATION_INQUIRE_STATUS";
    }

    public String getPushNotificationRequestPermissionAction() {
        return JsBridgeState.getBridgePrefix() + "PUSH_NOTIFICATION_REQUEST_PERMISSION";
    }

    /**
     * ROUTER and ROUTER_ASYNC are not registered, so isRegisteredAction returns false for these
     * names.
     */
    public String getRouterAction() {
        return JsBridgeState.getBridgePrefix() + "ROUTER";
    }

    public String getRouterAsyncAction() {
        return JsBridgeState.getBridgePrefix() + "ROUTER_ASYNC";
    }

    public String getSaveGifAction() {
        return JsBridgeState.getBridgePrefix() + "SAVE_GIF";
    }

    public String getScanQrcodeAction() {
        return JsBridgeState.getBridgePrefix() + "SCAN_QRCODE";
    }

    public String getSelectImageAction() {
        return JsBridgeState.getBridgePrefix() + "SELECT_IMAGE";
    }

    public String getSendH5AdClickPingbackAction() {
        return JsBridgeState.getBridgePrefix() + "SEND_H5_AD_CLICK_PINGBACK";
    }

    public String getSetAppNameAction() {
        return JsBridgeState.getBridgePrefix() + "SET_APP_NAME";
    }

    public String getSetGobackAction() {
        return JsBridgeState.getBridgePrefix() + "SET_GOBACK";
    }

    public String getSetOnlyInvokeVideoAction() {
        return JsBridgeState.getBridgePrefix() + "SET_ONLY_INVOKE_VIDEO";
    }

    public String getCserviceGetUserLogAction() {
        return JsBridgeState.getBridgePrefix() + "CSERVICE_GET_USER_LOG";
    }

    public String getSetPageResultAction() {
        return JsBridgeState.getBridgePrefix() + "SET_PAGE_RESULT";
    }

    public String getAddEventCalendarAction() {
        return JsBridgeState.getBridgePrefix() + "ADD_EVENT_CALENDAR";
    }

    public String getSetPerfMetricsAction() {
        return JsBridgeState.getBridgePrefix() + "SET_PERF_METRICS";
    }

    public String getAuthorizationAction() {
        return JsBridgeState.getBridgePrefix() + "AUTHORIZATION";
    }

    /**
     * Matches the registered SET_TORCH entry.
     */
    public String getSetTorchAction() {
        return JsBridgeState.getBridgePrefix() + "SET_TORCH";
    }

    public String getCarrierInfoGetPhoneNumberAction() {
        return JsBridgeState.getBridgePrefix() + "CARRIER_INFO_GET_PHONE_NUMBER";
    }

    public String getSetTrackDataAction() {
        return JsBridgeState.getBridgePrefix() + "SET_TRACK_DATA";
    }

    public String getChargeAction() {
        return JsBridgeState.getBridgePrefix() + "CHARGE";
    }

    public String getShareAction() {
        return JsBridgeState.getBridgePrefix() + "SHARE";
    }

    /**
     * CHECK_WEBVIEWCOOKIE is not registered.
     */
    public String getCheckWebviewCookieAction() {
        return JsBridgeState.getBridgePrefix() + "CHECK_WEBVIEWCOOKIE";
    }

    public String getShareDataAction() {
        return JsBridgeState.getBridgePrefix() + "SHARE_DATA";
    }

    public String getClickNotificationAction() {
        return JsBridgeState.getBridgePrefix() + "CLICK_NOTIFICATION";
    }

    public String getShowTipsAction() {
        return JsBridgeState.getBridgePrefix() + "SHOW_TIPS";
    }

    public String getCloseDialogAction() {
        return JsBridgeState.getBridgePrefix() + "CLOSE_DIALOG";
    }

    public String getStatusAppAction() {
        return JsBridgeState.getBridgePrefix() + "STATUS_APP";
    }

    public String getClosePageAction() {
        return JsBridgeState.getBridgePrefix() + "CLOSE_PAGE";
    }

    public String getStatusPluginAction() {
        return JsBridgeState.getBridgePrefix() + "STATUS_PLUGIN";
    }

    public String getDownloadAppAction() {
        return JsBridgeState.getBridgePrefix() + "DOWNLOAD_APP";
    }

    public String getStopGyroscopeAction() {
        return JsBridgeState.getBridgePrefix() + "STOP_GYROSCOPE";
    }

    public String getDownloadPluginAction() {
        return JsBridgeState.getBridgePrefix() + "DOWNLOAD_PLUGIN";
    }

    public String getStopRecordAudioAction() {
        return JsBridgeState.getBridgePrefix() + "STOP_RECORD_AUDIO";
    }

    public String getDynamicFontTypeAction() {
        return JsBridgeState.getBridgePrefix() + "DYNAMIC_FONT_TYPE";
    }

    public String getSyncDataAction() {
        return JsBridgeState.getBridgePrefix() + "SYNC_DATA";
    }

    public String getFlushDownloadStatusAction() {
        return JsBridgeState.getBridgePrefix() + "FLUSH_DOWNLOAD_STATUS";
    }

    public String getSynBaiduInfoAction() {
        return JsBridgeState.getBridgePrefix() + "SYN_BAIDU_INFO";
    }

    /**
     * Matches the registered GET_ADEXTRASINFO entry; the doubled Get in the method name comes from
     * the action's own GET_ prefix.
     */
    public String getGetAdextrasInfoAction() {
        return JsBridgeState.getBridgePrefix() + "GET_ADEXTRASINFO";
    }

    public String getUpdateTitlebarStyleAction() {
        return JsBridgeState.getBridgePrefix() + "UPDATE_TITLEBAR_STYLE";
    }

    public String getGetBaiduInfoFromPassportAction() {
        return JsBridgeState.getBridgePrefix() + "GET_BAIDU_INFO_FROM_PASSPORT";
    }

    public String getWxSubscribeMessageAction() {
        return JsBridgeState.getBridgePrefix() + "WX_SUBSCRIBE_MESSAGE";
    }

    public String getGetCoordinatesAction() {
        return JsBridgeState.getBridgePrefix() + "GET_COORDINATES";
    }

    public String getGetDeviceIdAction() {
        return JsBridgeState.getBridgePrefix() + "GET_DEVICEID";
    }

    /**
     * GET_IQID is not registered, unlike GET_DEVICEID and GET_QIYI_DEVICE_ID above.
     */
    public String getGetIqidAction() {
        return JsBridgeState.getBridgePrefix() + "GET_IQID";
    }

    public String getGetPerformanceInfoAction() {
        return JsBridgeState.getBridgePrefix() + "GET_PERFORMANCE_INFO";
    }

    public String getGetQiyiDeviceIdAction() {
        return JsBridgeState.getBridgePrefix() + "GET_QIYI_DEVICE_ID";
    }

    public String getHideBottomBtnAction() {
        return JsBridgeState.getBridgePrefix() + "HIDE_BOTTOM_BTN";
    }

    public String getInitPageAction() {
        return JsBridgeState.getBridgePrefix() + "INIT_PAGE";
    }

    public String getInquireApkIsExistsAction() {
        return JsBridgeState.getBridgePrefix() + "INQUIRE_APK_ISEXISTS";
    }

    public String getInteractWithHtmlAction() {
        return JsBridgeState.getBridgePrefix() + "INTERACT_WITH_HTML";
    }

    /**
     * Like every getter here, builds a new string from the bridge prefix on each call. LOAD_PAGE
     * is not among the registered names.
     */
    public String getLoadPageAction() {
        return JsBridgeState.getBridgePrefix() + "LOAD_PAGE";
    }
}
