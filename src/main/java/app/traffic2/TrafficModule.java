/*
 * Routes traffic and carrier data-plan queries from other modules to helper classes, along two
 * paths that reach the same helpers. On the numeric path, a TrafficExBean comes in through
 * getDataFromModule or sendDataToModule and is gated by the inherited checkActionModule. It is
 * then dispatched on its action code in getDataForAction or sendDataForAction, and codes with no
 * case fall to deprecated handlers that only log. On the typed path, each overridden method calls
 * one helper and stores its log text in the shared lastAction field. Each action case and typed
 * method logs the same message to Logger2 and the TrafficLogger buffer, and the class is used as
 * one lazily created singleton.
 */
package app.traffic2;

import android.os.Bundle;
import android.text.TextUtils;

import com.velreren.qytraffic.basewrapper.OperatorUtil.OPERATOR;

import app.traffic3.Logger2;
import app.traffic3.NetUtils;
import app.network4.NetworkTypeUtils;
import app.traffic3.OperatorHelper;
import app.traffic3.TrafficBizReporter;
import app.traffic4.TrafficLogger;
import app.traffic5.FreeNetSwitchUtil;
import app.traffic5.OperatorFlowManager;
import app.traffic5.OrderUrlHelper;
import app.traffic5.ObreRix;
import app.traffic5.ToastText;
import app.traffic5.TrafficInit;
import app.unicom.NewCardManager;
import app.unicom.UnicomCardManager;
import app.unicom.UnicomPackageManager;
import appcontext.AppContextHolder;
import cmcc.flow.CmccFlowManager;
import threshold.CtccFlowManager;
import traffic.jsbridge.JsModuleBuilder;
import traffic.jsbridge.JsModuleSetter;
import unicom.meal.UnicomMealFlow;
import util3.ExceptionUtils2;

import org.velreren.annotation.module.Module;
import org.velreren.annotation.module.SingletonMethod;
import org.velreren.context.utils.OperatorUtil;
import org.velreren.video.module.api.traffic.ITrafficApi;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.traffic.exbean.TrafficExBean;

@Module(api = ITrafficApi.class, v2 = true, value = "traffic")
public class TrafficModule extends TrafficCommunication {
    /**
     * Tag for every log written by the numeric action dispatch and by the deprecated fallbacks, so
     * those messages can be told apart from the typed path.
     */
    private static final String TAG_V1 = "ObreRix_traffic.module.v1";
    /**
     * Tag for every log written by the typed methods further down; the message text is the same as
     * the numeric path's for the matching action.
     */
    private static final String TAG_V2 = "ObreRix_traffic.module.v2";
    /**
     * Holds the message built by the latest typed call, which then serves as the text for both log
     * sinks. Only the typed methods write it, and nothing shown here reads it back beyond logging.
     * It starts as an empty string and is never reset.
     */
    private String lastAction = "";

    /**
     * Private, so getInstance is the only way to obtain an instance, and the shared lastAction
     * field belongs to that single object.
     */
    private TrafficModule() {

    }

    /**
     * Must stay volatile for the double-checked locking in getInstance: without it, a thread could
     * see a non-null reference to an instance whose construction it cannot yet observe as
     * finished.
     */
    private static volatile TrafficModule sInstance;

    /**
     * Returns true only for a non-null bean whose module id equals 12582912. A null bean
     * short-circuits to false instead of throwing.
     */
    private boolean isTrafficModule(TrafficExBean exBean) {
        return exBean != null && exBean.getModule() == 12582912;
    }

    /**
     * Double-checked lazy creation: the first call builds the instance, and every later call
     * returns that same object without taking the lock.
     */
    @SingletonMethod(false)
    public static TrafficModule getInstance() {
        // Lock-free fast path once the instance exists, which is every call after the first.
        if (sInstance == null) {
            synchronized (TrafficModule.class) {
                // Checked again under the class lock, because two threads can both pass the outer
                // check before either creates the instance. Without this, two instances could be
                // built and one overwritten.
                if (sInstance == null) {
                    sInstance = new TrafficModule();
                }
            }
        }
        return sInstance;
    }

    /**
     * Synchronous query entry. For a TrafficExBean, the value comes from getDataForAction when
     * checkActionModule accepts the bean, and null otherwise. Other bean types go to the
     * superclass. The cast to V is unchecked, so the caller's expected type must match what the
     * case returns: Boolean for code 1013, String for code 158, Integer for code 2020, Bundle for
     * code 2028, OperatorUtil.OPERATOR for code 116. A mismatch raises ClassCastException at the
     * caller, outside this try block.
     */
    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        if (moduleBean instanceof TrafficExBean) {
            try {
                // Only beans accepted by the inherited checkActionModule reach the switch. A
                // rejected bean falls through to the null return below.
                if (checkActionModule(moduleBean)) {
                    return (V) getDataForAction((TrafficExBean) moduleBean);
                }
            } catch (Exception e) {
                // Any exception from a helper is logged and swallowed, so the caller gets null,
                // the same result as a rejected bean.
                ExceptionUtils2.logException(e);
            }
            // Reached both when checkActionModule rejects the bean and after a caught exception.
            // Callers cannot tell these apart from a case whose helper itself returned null.
            return null;
        }
        // Beans of any other type, including null, which fails instanceof, are left to
        // TrafficCommunication.
        return super.getDataFromModule(moduleBean);
    }

    /**
     * Asynchronous entry. An accepted TrafficExBean runs its side effect in sendDataForAction, a
     * rejected one gets onFail(null), and other bean types go to the superclass. The whole body
     * sits inside one try, so exceptions from the helpers, from the callback, or from a null
     * callback are logged rather than propagated.
     */
    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        try {
            if (moduleBean instanceof TrafficExBean) {
                if (checkActionModule(moduleBean)) {
                    // The actions in sendDataForAction return nothing. Any outcome reaches callers
                    // through the helper classes, not through a return value here.
                    sendDataForAction((TrafficExBean) moduleBean, callback);
                } else {
                    // Rejection is reported with a null payload. If the callback is null, this
                    // throws NullPointerException, which the catch below logs.
                    callback.onFail(null);
                    isTrafficModule((TrafficExBean) moduleBean);
                }
            } else {
                // The superclass receives the original callback unchanged.
                super.sendDataToModule(moduleBean, callback);
            }
        } catch (Exception e) {
            // Swallows everything, so a failing helper leaves the caller with no callback
            // invocation from this path.
            ExceptionUtils2.logException(e);
        }
    }

    /**
     * Fallback for action codes with no case in getDataForAction. It logs the code, or a warning
     * when the bean is null, as an error under TAG_V1 and always returns null. A null bean cannot
     * arrive from getDataForAction, which has already read its action.
     */
    private Object getDataForDeprecatedAction(TrafficExBean exBean) {
        Logger2.logError(TAG_V1, "getDataForDeprecatedAction action:" + (exBean != null ? exBean.getAction() : "Warn: bean is Null"));
        return null;
    }

    /**
     * Counterpart for sendDataForAction: it only logs an error with the action code, under TAG_V1,
     * and performs no work.
     */
    private void sendDataForDeprecatedAction(TrafficExBean exBean) {
        Logger2.logError(TAG_V1, "sendDataForDeprecatedAction action:" + (exBean != null ? exBean.getAction() : "Warn: bean is Null"));
    }

    // Legacy action codes, each answered by the same call as its v2 method
    private Object getDataForAction(TrafficExBean exBean) {
        // Reads the code once. The bean is not null-checked here, so callers must pass a non-null
        // bean; getDataFromModule guarantees this through its instanceof test.
        int action = exBean.getAction();
        // Each case follows one pattern: call a helper with the application context from
        // AppContextHolder, log the result under TAG_V1, append the same text to the TrafficLogger
        // buffer, and return it. Primitive results are boxed into Boolean or Integer because the
        // method returns Object.
        switch (action) {
            // Answers whether the CMCC remaining percentage is zero, the same query
            // isCMCCLeftPercentZero makes on the typed path.
            case 1013: {
                boolean isLeftPercentZero = CmccFlowManager.getInstance().isLeftPercentZero(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_IS_CMCC_TRAFFIC_ZERO: " + isLeftPercentZero);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_IS_CMCC_TRAFFIC_ZERO: " + isLeftPercentZero);
                return isLeftPercentZero;
            }
            case 112: {
                boolean isShow = OrderUrlHelper.isShowOrderEntryForMyMain(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_IS_SHOW_MOBILE_FLOW_ITEM: " + isShow);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_IS_SHOW_MOBILE_FLOW_ITEM: " + isShow);
                return isShow;
            }
            // Uses supportDirectFlow, the same call isTrafficStatusValid makes, not
            // isDirectFlowValid, which code 1001 uses.
            case 113: {
                boolean isValid = ObreRix.supportDirectFlow(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_IS_MOBILE_FLOW_AVAILABLE: " + isValid);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_IS_MOBILE_FLOW_AVAILABLE: " + isValid);
                return isValid;
            }
            case 1001: {
                boolean isValid = ObreRix.isDirectFlowValid(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_IS_DIRECT_FLOW_VALID: " + isValid);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_IS_DIRECT_FLOW_VALID: " + isValid);
                return isValid;
            }
            // This code and code 1003 both ask for actual validity, one in the download context
            // and one in the player context, matching isDirectFlowValidActually and
            // isDirectFlowValidActuallyForPlayer.
            case 1002: {
                boolean isValid = ObreRix.isDirectFlowValidActually(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_IS_DIRECT_FLOW_VALID_ACTUALLY_FOR_DOWNLOAD: " + isValid);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_IS_DIRECT_FLOW_VALID_ACTUALLY_FOR_DOWNLOAD: " + isValid);
                return isValid;
            }
            case 1003: {
                boolean isValid = ObreRix.isDirectFlowValidActuallyForPlayer(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_IS_DIRECT_FLOW_VALID_ACTUALLY_FOR_PLAYER: " + isValid);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_IS_DIRECT_FLOW_VALID_ACTUALLY_FOR_PLAYER: " + isValid);
                return isValid;
            }
            case 115: {
                boolean isAvailable = OrderUrlHelper.isShowOrderEntryForPlayer(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_IS_FLOW_AVAILABLE_PLAYER: " + isAvailable);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_IS_FLOW_AVAILABLE_PLAYER: " + isAvailable);
                return isAvailable;
            }
            // Returns the B2C toast text built by ToastText, which may be any String that helper
            // produces, including null.
            case 158: {
                String userFlowStatus = ToastText.getB2cToast(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_LEFT_IN_PERCENTAGE_B2C: " + userFlowStatus);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_LEFT_IN_PERCENTAGE_B2C: " + userFlowStatus);
                return userFlowStatus;
            }
            case 159: {
                String desc = ToastText.getVrToast(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_VR_PLAYER_DESCRIPTION: " + desc);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_VR_PLAYER_DESCRIPTION: " + desc);
                return desc;
            }

            // The caller's log text travels in sValue1 and is handed to getTrafficInfo along with
            // the context. Only the action name is logged, not the returned data.
            case 126: {
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_FLOW_LOG");
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_FLOW_LOG");
                return ObreRix.getTrafficInfo(AppContextHolder.getContext(), exBean.sValue1);
            }
            // getOperatorSafe is used here, while the order-status path below uses
            // getOperatorType; the two codes must keep calling the same helpers as their typed
            // counterparts.
            case 116: {
                OPERATOR operator = OperatorHelper.getOperatorSafe(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_CURRRENT_OPERATOR_FLOW_AVAILABLE: " + operator);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_CURRRENT_OPERATOR_FLOW_AVAILABLE: " + operator);
                // The returned value is the converted OperatorUtil.OPERATOR, not the raw OPERATOR
                // that was logged. For example, CHINA_MOBILE is logged as such but returned as
                // China_Mobile.
                return convertOperator(operator);
            }
            case 133: {
                String usageStatus = ToastText.getTrafficFlowUsageStatus(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_FLOW_USAGE_STATUS_TEXT: " + usageStatus);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_FLOW_USAGE_STATUS_TEXT: " + usageStatus);
                return usageStatus;
            }
            case 134: {
                String dialogText = ToastText.getWifiToDataToast(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_FLOW_USAGE_DIALOG_TEXT: " + dialogText);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_FLOW_USAGE_DIALOG_TEXT: " + dialogText);
                return dialogText;
            }
            // sValue1 carries the caller's parameter string into the order page URL helper. Code
            // 172 does the same for the player page.
            case 117: {
                String orderPageUrl = OrderUrlHelper.getMyMainOrderPageUrl(AppContextHolder.getContext(), exBean.sValue1);
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_ORDER_URL_FOR_MYMAIN: " + orderPageUrl);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_ORDER_URL_FOR_MYMAIN: " + orderPageUrl);
                return orderPageUrl;
            }
            case 172: {
                String orderPageUrl = OrderUrlHelper.getPlayerOrderPageUrl(AppContextHolder.getContext(), exBean.sValue1);
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_ORDER_URL_FOR_PLAYER: " + orderPageUrl);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_ORDER_URL_FOR_PLAYER: " + orderPageUrl);
                return orderPageUrl;
            }
            case 129: {
                String stateText = ToastText.getTrafficLeftPlayerToast(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_LEFT_IN_PERCENTAGE_DESC_FOR_PLAYER_TEXT: " + stateText);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_LEFT_IN_PERCENTAGE_DESC_FOR_PLAYER_TEXT: " + stateText);
                return stateText;
            }
            // This code and code 143 read promotion URLs from FreeNetSwitchUtil without any input
            // from the bean.
            case 141: {
                String url = FreeNetSwitchUtil.getFlowPromotionImgUrl(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_SWITCH_GET_FLOW_PROMITION_IMG_URL: " + url);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_SWITCH_GET_FLOW_PROMITION_IMG_URL: " + url);
                return url;
            }
            case 143: {
                String url = FreeNetSwitchUtil.getFlowPromotionTextUrl(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_SWITCH_GET_FLOW_PROMOTION_TEXT_URL: " + url);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_SWITCH_GET_FLOW_PROMOTION_TEXT_URL: " + url);
                return url;
            }
            case 152: {
                boolean isShowFreeNetDataView = FreeNetSwitchUtil.isShowFreeNetDataView(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_SWITCH_IS_SHOW_FREE_NET_DATA_VIEW: " + isShowFreeNetDataView);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_SWITCH_IS_SHOW_FREE_NET_DATA_VIEW: " + isShowFreeNetDataView);
                return isShowFreeNetDataView;
            }
            case 153: {
                boolean isShowFreeNetDataView = FreeNetSwitchUtil.isFullScreenShowFreeNetButtonView(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_SWITCH_IS_FULL_SCREEN_SHOW_FREE_NET_BUTTON_VIEW: " + isShowFreeNetDataView);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_SWITCH_IS_FULL_SCREEN_SHOW_FREE_NET_BUTTON_VIEW: " + isShowFreeNetDataView);
                return isShowFreeNetDataView;
            }
            case 1007: {
                String deliverTraffic = ObreRix.getDeliverTrafficType(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_DELIVER_TRAFFIC_TYPE: " + deliverTraffic);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_DELIVER_TRAFFIC_TYPE: " + deliverTraffic);
                return deliverTraffic;
            }
            // The log label says order status, but the value returned is the int from
            // getInitLoginType, boxed to Integer. getInitLoginPingbackValue returns the same
            // value.
            case 157: {
                int initLoginType = ObreRix.getInitLoginType(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_PINGBACK_ORDER_STATUS: " + initLoginType);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_PINGBACK_ORDER_STATUS: " + initLoginType);
                return initLoginType;
            }
            // The operator code is appended after a semicolon for the logs only. The caller
            // receives just the direct traffic params string; code 2022 follows the same pattern
            // for the player.
            case 1008: {
                String trafficParams = ObreRix.getDirectTrafficParams(AppContextHolder.getContext());
                String message = "ACTION_TRAFFIC_GET_TRAFFIC_PARAMS: " + trafficParams + ";" + OperatorHelper.getOperatorCode(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, message);
                TrafficLogger.appendBuffer(message);
                return trafficParams;
            }
            case 135: {
                String abTestProp = FreeNetSwitchUtil.getPlayerDescAbTest(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_SWITCH_GET_PLAYER_DESC_AB_TEST: " + abTestProp);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_SWITCH_GET_PLAYER_DESC_AB_TEST: " + abTestProp);
                return abTestProp;
            }
            case 1004: {
                String toast = ToastText.getDownloadToastOnWifiToCellular(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_DOWNLOAD_TOAST_ON_WIFI_TO_CELLUAR: " + toast);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_DOWNLOAD_TOAST_ON_WIFI_TO_CELLUAR: " + toast);
                return toast;
            }
            case 2023: {
                String toast = ToastText.getDownloadToastOnAddVideoInMobile(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_DOWNLOAD_TOAST_ON_ADD_VIDEO_IN_MOBILE: " + toast);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_DOWNLOAD_TOAST_ON_ADD_VIDEO_IN_MOBILE: " + toast);
                return toast;
            }
            // Two int fields become booleans by comparison with 1: iValue1 gives the first flag
            // and iValue2 the second, in the order the typed getDownloadToastOnAddSuccess names
            // isMobileAvailable and isDirectFlow. For example, iValue1 = 1 and iValue2 = 0 give
            // (true, false), and any value other than 1, such as 2, counts as false.
            case 1005: {
                String toast = ToastText.getDownloadToastOnAddSuccess(AppContextHolder.getContext(),
                        exBean.iValue1 == 1,
                        exBean.iValue2 == 1);
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_DOWNLOAD_TOAST_ON_ADD_SUCCESS: " + toast);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_DOWNLOAD_TOAST_ON_ADD_SUCCESS: " + toast);
                return toast;
            }
            case 1016: {
                String toast = ToastText.getPlayNormalToast(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_PLAY_NORMAL_TOAST: " + toast);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_PLAY_NORMAL_TOAST: " + toast);
                return toast;
            }
            case 1017: {
                String toast = ToastText.getPlayNotSupportToast(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_PLAY_NOT_SUPPORT_TOAST: " + toast);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_PLAY_NOT_SUPPORT_TOAST: " + toast);
                return toast;
            }
            case 1018: {
                String toast = ToastText.getPlayErrorToast(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_PLAY_ERROR_TOAST: " + toast);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_PLAY_ERROR_TOAST: " + toast);
                return toast;
            }
            case 1019: {
                String toast = ToastText.getPlayingToast(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_PLAYING_TOAST: " + toast);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_PLAYING_TOAST: " + toast);
                return toast;
            }
            case 2021: {
                String entryUi = ToastText.getPlayerEntryUi(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_PLAYER_ENTRY_UI: " + entryUi);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_PLAYER_ENTRY_UI: " + entryUi);
                return entryUi;
            }
            // Returns an int count from ObreRix, boxed to Integer, so callers must expect Integer
            // rather than String.
            case 2020: {
                int vv = ObreRix.getPlayerVV(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_PLAYER_VV_STAT: " + vv);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_PLAYER_VV_STAT: " + vv);
                return vv;
            }
            case 2022: {
                String trafficParamsForPlayer = ObreRix.getTrafficParamsForPlayer(AppContextHolder.getContext());
                String message = "ACTION_TRAFFIC_GET_TRAFFIC_PARAMS_FOR_PLAYER: " + trafficParamsForPlayer + ";" + OperatorHelper.getOperatorCode(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, message);
                TrafficLogger.appendBuffer(message);
                return trafficParamsForPlayer;
            }
            case 2024: {
                String operatorCode = ObreRix.getOperator(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_OPERATOR: " + operatorCode);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_OPERATOR: " + operatorCode);
                return operatorCode;
            }
            case 2025: {
                String fakeId = ObreRix.getFakeId(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_FAKEID: " + fakeId);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_FAKEID: " + fakeId);
                return fakeId;
            }
            // sValue1 is passed as the "from" key to AppContextHolder.getProgramId, and is also
            // echoed into the log so the source of the request can be traced.
            case 2026: {
                String id = AppContextHolder.getProgramId(exBean.sValue1);
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_LITTLE_PROGRAM_ID: " + id + "; from:" + exBean.sValue1);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_LITTLE_PROGRAM_ID: " + id + "; from:" + exBean.sValue1);
                return id;
            }
            // Reads the jump text from the bean's Bundle rather than from a string field. Whatever
            // mBundle holds, including null, goes straight to ToastText.
            case 2027: {
                String jumpText = ToastText.getJumpText(exBean.mBundle);
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_JUMP_TEXT: " + jumpText);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_JUMP_TEXT: " + jumpText);
                return jumpText;
            }
            // Returns a Bundle, not a String. The log shows it through the Bundle's toString form.
            case 2028: {
                Bundle bundle = ToastText.getStartAppToast();
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_START_APP_TOAST: " + bundle);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_START_APP_TOAST: " + bundle);
                return bundle;
            }
            // Like code 2026, sValue1 acts as the "from" value and is both passed to ObreRix and
            // echoed into the log.
            case 2029: {
                String tfStatus = ObreRix.getTfStatus(exBean.sValue1);
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_TF_STATUS: " + tfStatus + " ; from:" + exBean.sValue1);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_TF_STATUS: " + tfStatus + " ; from:" + exBean.sValue1);
                return tfStatus;
            }
            // Takes no context, unlike most cases; ObreRix.isTrafficLeft is called with no
            // arguments.
            case 2031: {
                boolean trafficLeft = ObreRix.isTrafficLeft();
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_IS_TRAFFIC_LEFT:" + trafficLeft);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_IS_TRAFFIC_LEFT:" + trafficLeft);
                return trafficLeft;
            }
            // sValue1 carries the JavaScript callback string that JsModuleBuilder folds into the
            // generated order page data.
            case 1012: {
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GENERATE_ORDER_PAGE_JSON");
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GENERATE_ORDER_PAGE_JSON");
                return JsModuleBuilder.buildJsModuleData(AppContextHolder.getContext(), exBean.sValue1);
            }
            case 1014: {
                boolean support = ObreRix.supportLivePlay(AppContextHolder.getContext());
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_SUPPORT_LIVE_PLAY: " + support);
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_SUPPORT_LIVE_PLAY: " + support);
                return support;
            }
            // The answer comes from NetUtils.isSupported and uses no context or bean field.
            case 1015: {
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_SHOW_SUBSCRIBE_PANEL");
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_SHOW_SUBSCRIBE_PANEL");
                return NetUtils.isSupported();
            }
            // An unknown code is recorded in the TrafficLogger buffer here and then logged as an
            // error by the deprecated handler, which returns null.
            default:
                TrafficLogger.appendBuffer("getDataForDeprecatedAction: " + exBean.getAction());
                return getDataForDeprecatedAction(exBean);
        }
    }

    /**
     * Side-effect dispatch for the asynchronous path. Each case logs, then triggers helpers that
     * fetch or reset traffic state. The callback parameter is passed in but not referenced by any
     * case, and unknown codes go to sendDataForDeprecatedAction.
     */
    private <V> void sendDataForAction(TrafficExBean exBean, Callback<V> callback) {

        int action = exBean.getAction();
        switch (action) {
            // Legacy order-page return. It reads the operator with getOperatorType and acts only
            // for CHINA_TELECOM. It does not check the network type and has no branches for China
            // Mobile or China Unicom, unlike requestOrderStatusFromOrderPage.
            case 122: {
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_FLOW_USER_ID_AND_STATUS_RETURN_FROM_ORDER_PAGE");
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_FLOW_USER_ID_AND_STATUS_RETURN_FROM_ORDER_PAGE");
                OPERATOR operator = OperatorHelper.getOperatorType(AppContextHolder.getContext());
                // The operator is logged at info level only in debug builds, as reported by
                // Logger2.isDebug.
                if (Logger2.isDebug()) {
                    Logger2.logInfo(TAG_V1, "operator: " + operator);
                }
                if (operator == OPERATOR.CHINA_TELECOM) {
                    // Order status is requested before the traffic percent.
                    // requestOrderStatusFromOrderPage issues the same two calls in the same order.
                    CtccFlowManager.getInstance().requestOrderStatus(AppContextHolder.getContext(), 3);
                    CtccFlowManager.getInstance().requestTrafficPercent(AppContextHolder.getContext());
                }
                break;
            }
            // Codes 1006 and 2032 do the same thing, re-initialising flow state through
            // OperatorFlowManager, as do requestCMCCTrafficPercent and requestTrafficLeft on the
            // typed path.
            case 1006: {
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_REQUEST_CMCC_TRAFFIC_PERCENT");
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_REQUEST_CMCC_TRAFFIC_PERCENT");
                OperatorFlowManager.initFlowState(AppContextHolder.getContext());
                break;
            }
            case 2032: {
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_REQUEST_LEFT");
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_REQUEST_LEFT");
                OperatorFlowManager.initFlowState(AppContextHolder.getContext());
                break;
            }
            // Same behaviour as the typed notifyTrafficLeft, with the Bundle taken from the bean
            // instead of a parameter.
            case 2030: {
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_NOTIFY_LEFT");
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_NOTIFY_LEFT");
                // The bean's Bundle is forwarded untouched to ObreRix.
                ObreRix.notifyTrafficLeft(exBean.mBundle);
                break;
            }
            case 124: {
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_GET_OPERATOR_ON_IP");
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_OPERATOR_ON_IP");
                // The operator-on-IP report is sent only when requestOperatorOnIp returns true; on
                // false, only the log entries remain.
                if (OperatorFlowManager.requestOperatorOnIp(AppContextHolder.getContext())) {
                    TrafficBizReporter.reportOperatorOnIp(3);
                }
                break;
            }
            case 156: {
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_SWITCH_SET_SHOW_FREE_NET_DATA_SHOW_TIME");
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_SWITCH_SET_SHOW_FREE_NET_DATA_SHOW_TIME");
                FreeNetSwitchUtil.setShowFreeNetDataShowTime(AppContextHolder.getContext());
                break;
            }
            // Despite its label, this code re-checks the operator through checkOperatorOnResume,
            // the same call updateFlowWifiToMobileData makes.
            case 123: {
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_UPDATE_FLOW_WIFI_TO_MOBILE_DATA");
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_UPDATE_FLOW_WIFI_TO_MOBILE_DATA");
                OperatorFlowManager.checkOperatorOnResume(AppContextHolder.getContext());
                break;
            }
            // sValue1 carries the order page's result string into JsModuleSetter.parseTrafficMeal
            // for parsing.
            case 1011: {
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_PARSE_ORDER_PAGE_RESULT");
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_PARSE_ORDER_PAGE_RESULT");
                JsModuleSetter.parseTrafficMeal(AppContextHolder.getContext(), exBean.sValue1);
                break;
            }
            // Clears Unicom package and card caches, resets the new card status cache with an
            // empty string and null, then reports the clear. The typed clearTrafficData repeats
            // this exact sequence.
            case 1009: {
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_CLEAR_TRAFFIC_DATA");
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_CLEAR_TRAFFIC_DATA");
                UnicomPackageManager.getInstance().clearPackageCache(AppContextHolder.getContext(), true, "ACTION_TRAFFIC_CLEAR_TRAFFIC_DATA");
                UnicomCardManager.getInstance().clearCardCache(AppContextHolder.getContext(), "ACTION_TRAFFIC_CLEAR_TRAFFIC_DATA");
                NewCardManager.getInstance().saveStatusCache(AppContextHolder.getContext(), "", null);
                TrafficBizReporter.reportClearAllCache();
                break;
            }
            // Initialises traffic data through TrafficInit with the fixed string "host" as its
            // second argument; initTrafficData on the typed path passes the same string.
            case 1010: {
                Logger2.logMessage(TAG_V1, "ACTION_TRAFFIC_INIT_TRAFFIC_DATA");
                TrafficLogger.appendBuffer("ACTION_TRAFFIC_INIT_TRAFFIC_DATA");
                TrafficInit.initTrafficData(AppContextHolder.getContext(), "host");
                break;
            }
            // Unhandled codes are noted in the TrafficLogger buffer before the deprecated handler
            // logs them as an error. No helper runs.
            default:
                TrafficLogger.appendBuffer("sendDataForDeprecatedAction: " + exBean.getAction());
                sendDataForDeprecatedAction(exBean);
        }

    }

    /**
     * Maps the wrapper-library OPERATOR enum onto OperatorUtil.OPERATOR by identity comparison.
     * The three named carriers map one to one, and any other constant, or null, leaves the UNKNOWN
     * default. For example, CHINA_UNICOM becomes China_Unicom. It is public and static, so it can
     * be used without the singleton.
     */
    public static OperatorUtil.OPERATOR convertOperator(OPERATOR oldOpr) {
        // The default result; it is kept whenever none of the three comparisons below match.
        OperatorUtil.OPERATOR newOpr = OperatorUtil.OPERATOR.UNKNOWN;
        if (oldOpr == OPERATOR.CHINA_MOBILE) {
            newOpr = OperatorUtil.OPERATOR.China_Mobile;
        } else if (oldOpr == OPERATOR.CHINA_TELECOM) {
            newOpr = OperatorUtil.OPERATOR.China_Telecom;
        } else if (oldOpr == OPERATOR.CHINA_UNICOM) {
            newOpr = OperatorUtil.OPERATOR.China_Unicom;
        }
        return newOpr;
    }

    /**
     * Typed counterpart of code 116: it reads the operator with getOperatorSafe, logs the raw
     * value, and returns the converted OperatorUtil.OPERATOR.
     */
    @Override
    public OperatorUtil.OPERATOR getCurrentOperatorFlowAvailable() {
        OperatorUtil.OPERATOR ret;
        OPERATOR operator = OperatorHelper.getOperatorSafe(AppContextHolder.getContext());
        // Every typed method first writes its message to lastAction and then sends that same
        // string to both log sinks, so the two logs always show identical text.
        lastAction = "ACTION_TRAFFIC_GET_CURRRENT_OPERATOR_FLOW_AVAILABLE: " + operator;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        ret = convertOperator(operator);
        return ret;
    }

    /**
     * Typed form of code 112, calling the same OrderUrlHelper query with the application context.
     */
    @Override
    public boolean isShowOrderEntryForMyMain() {
        boolean isShow = OrderUrlHelper.isShowOrderEntryForMyMain(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_IS_SHOW_MOBILE_FLOW_ITEM: " + isShow;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return isShow;
    }

    /**
     * Typed form of code 1001. The three direct-flow validity methods that follow differ only in
     * which ObreRix check they call.
     */
    @Override
    public boolean isDirectFlowValid() {
        boolean isValid = ObreRix.isDirectFlowValid(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_IS_DIRECT_FLOW_VALID: " + isValid;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return isValid;
    }

    @Override
    public boolean isDirectFlowValidActually() {
        boolean isValid = ObreRix.isDirectFlowValidActually(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_IS_DIRECT_FLOW_VALID_ACTUALLY_FOR_DOWNLOAD: " + isValid;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return isValid;
    }

    @Override
    public boolean isDirectFlowValidActuallyForPlayer() {
        boolean isValid = ObreRix.isDirectFlowValidActuallyForPlayer(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_IS_DIRECT_FLOW_VALID_ACTUALLY_FOR_PLAYER: " + isValid;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return isValid;
    }

    /**
     * Typed form of code 115; the local name says available, but the value is whether the player
     * order entry should be shown.
     */
    @Override
    public boolean isShowOrderEntryForPlayer() {
        boolean isAvailable = OrderUrlHelper.isShowOrderEntryForPlayer(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_IS_FLOW_AVAILABLE_PLAYER: " + isAvailable;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return isAvailable;
    }

    /**
     * The B2C, VR and player description methods below each return a ToastText string unchanged
     * after logging it.
     */
    @Override
    public String getTrafficLeftInPercentageDescriptionForB2C() {
        String userFlowStatus = ToastText.getB2cToast(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_LEFT_IN_PERCENTAGE_B2C: " + userFlowStatus;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return userFlowStatus;
    }

    @Override
    public String getTrafficLeftInPercentageDescriptionForVR() {
        String userFlowStatus = ToastText.getVrToast(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_VR_PLAYER_DESCRIPTION: " + userFlowStatus;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return userFlowStatus;
    }

    @Override
    public String getTrafficLeftInPercentageDescriptionForPlayer() {
        String stateText = ToastText.getTrafficLeftPlayerToast(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_GET_LEFT_IN_PERCENTAGE_DESC_FOR_PLAYER_TEXT: " + stateText;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return stateText;
    }

    /**
     * The logs argument is passed to getTrafficInfo as given. Only the action name is logged, so
     * the returned traffic info does not appear in the logs.
     */
    @Override
    public String getFlowLog(String logs) {
        lastAction = "ACTION_TRAFFIC_GET_FLOW_LOG";
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return ObreRix.getTrafficInfo(AppContextHolder.getContext(), logs);
    }

    /**
     * Shares its effect with requestCMCCTrafficPercent, re-initialising flow state through
     * OperatorFlowManager.
     */
    @Override
    public void requestTrafficLeft() {
        lastAction = "ACTION_TRAFFIC_REQUEST_LEFT";
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        OperatorFlowManager.initFlowState(AppContextHolder.getContext());
    }

    /**
     * Sends the operator-on-IP report only when the request helper returns true, like code 124.
     */
    @Override
    public void getOperatorOnIp() {
        lastAction = "ACTION_TRAFFIC_GET_OPERATOR_ON_IP";
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        if (OperatorFlowManager.requestOperatorOnIp(AppContextHolder.getContext())) {
            TrafficBizReporter.reportOperatorOnIp(3);
        }
    }

    @Override
    public void notifyTrafficLeft(Bundle bundle) {
        lastAction = "ACTION_TRAFFIC_NOTIFY_LEFT";
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        // The bundle is not checked here. Null handling is left to ObreRix.
        ObreRix.notifyTrafficLeft(bundle);
    }

    /**
     * Typed form of code 133; returns the usage status text from ToastText.
     */
    @Override
    public String getTrafficFlowUsageStatus() {
        String usageStatus = ToastText.getTrafficFlowUsageStatus(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_GET_FLOW_USAGE_STATUS_TEXT: " + usageStatus;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return usageStatus;
    }

    /**
     * Returns the text from getWifiToDataToast, which is the same helper code 134 uses.
     */
    @Override
    public String getTrafficFlowUsageDialogText() {
        String dialogText = ToastText.getWifiToDataToast(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_GET_FLOW_USAGE_DIALOG_TEXT: " + dialogText;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return dialogText;
    }

    /**
     * params goes straight into the order URL helper for the main page; the typed player variant
     * below passes its params the same way.
     */
    @Override
    public String getTrafficOrderPageUrlForMyMain(String params) {
        String orderPageUrl = OrderUrlHelper.getMyMainOrderPageUrl(AppContextHolder.getContext(), params);
        lastAction = "ACTION_TRAFFIC_ORDER_URL_FOR_MYMAIN: " + orderPageUrl;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return orderPageUrl;
    }

    @Override
    public String getTrafficOrderPageUrlForPlayer(String params) {
        String orderPageUrl = OrderUrlHelper.getPlayerOrderPageUrl(AppContextHolder.getContext(), params);
        lastAction = "ACTION_TRAFFIC_GET_ORDER_URL_FOR_PLAYER: " + orderPageUrl;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return orderPageUrl;
    }

    /**
     * Returns the image URL and, in the method after it, the text URL; neither takes input from
     * the caller.
     */
    @Override
    public String getSwitchFlowPromotionImgUrl() {
        String url = FreeNetSwitchUtil.getFlowPromotionImgUrl(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_SWITCH_GET_FLOW_PROMITION_IMG_URL: " + url;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return url;
    }

    @Override
    public String getTrafficSwitchFlowPromotionTextUrl() {
        String url = FreeNetSwitchUtil.getFlowPromotionTextUrl(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_SWITCH_GET_FLOW_PROMOTION_TEXT_URL: " + url;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return url;
    }

    /**
     * Typed form of code 152. The method after it, matching code 153, calls the full-screen
     * variant.
     */
    @Override
    public boolean isShowFreeNetDataView() {
        boolean isShowFreeNetDataView = FreeNetSwitchUtil.isShowFreeNetDataView(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_SWITCH_IS_SHOW_FREE_NET_DATA_VIEW: " + isShowFreeNetDataView;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return isShowFreeNetDataView;
    }

    @Override
    public boolean isFullScreenShowFreeNetButtonView() {
        boolean isShowFreeNetDataView = FreeNetSwitchUtil.isFullScreenShowFreeNetButtonView(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_SWITCH_IS_FULL_SCREEN_SHOW_FREE_NET_BUTTON_VIEW: " + isShowFreeNetDataView;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return isShowFreeNetDataView;
    }

    /**
     * Typed form of code 1013, asking CmccFlowManager whether the remaining percentage is zero.
     */
    @Override
    public boolean isCMCCLeftPercentZero() {
        boolean isLeftPercentZero = CmccFlowManager.getInstance().isLeftPercentZero(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_IS_CMCC_TRAFFIC_ZERO: " + isLeftPercentZero;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return isLeftPercentZero;
    }

    @Override
    public String getDeliverTrafficType() {
        String deliverTraffic = ObreRix.getDeliverTrafficType(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_GET_DELIVER_TRAFFIC_TYPE: " + deliverTraffic;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return deliverTraffic;
    }

    /**
     * Returns ObreRix's init login type, the same int that code 157 returns.
     */
    @Override
    public int getInitLoginPingbackValue() {
        int pingbackValue = ObreRix.getInitLoginType(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_PINGBACK_ORDER_STATUS: " + pingbackValue;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return pingbackValue;
    }

    @Override
    public String getTrafficPlayerDescriptionABTest() {
        String abTestProp = FreeNetSwitchUtil.getPlayerDescAbTest(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_SWITCH_GET_PLAYER_DESC_AB_TEST: " + abTestProp;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return abTestProp;
    }

    /**
     * The local named orderPageUrl actually holds the direct traffic params from ObreRix. The
     * operator code is added only to the log message, never to the returned string.
     */
    @Override
    public String getTrafficParams() {
        String orderPageUrl = ObreRix.getDirectTrafficParams(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_GET_TRAFFIC_PARAMS: " + orderPageUrl + ";" + OperatorHelper.getOperatorCode(AppContextHolder.getContext());
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return orderPageUrl;
    }

    @Override
    public String getDownloadToastOnWifiToCelluar() {
        String toast = ToastText.getDownloadToastOnWifiToCellular(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_GET_DOWNLOAD_TOAST_ON_WIFI_TO_CELLUAR: " + toast;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return toast;
    }


    @Override
    public String getDownloadToastOnAddVideoInMobile() {
        String toast = ToastText.getDownloadToastOnAddVideoInMobile(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_GET_DOWNLOAD_TOAST_ON_ADD_VIDEO_IN_MOBILE: " + toast;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return toast;
    }

    /**
     * The two booleans pass through unchanged, in the order ToastText expects; code 1005 derives
     * the same pair by comparing iValue1 and iValue2 to 1.
     */
    @Override
    public String getDownloadToastOnAddSuccess(boolean isMobileAvailable, boolean isDirectFlow) {
        String toast = ToastText.getDownloadToastOnAddSuccess(AppContextHolder.getContext(),
                isMobileAvailable,
                isDirectFlow);
        lastAction = "ACTION_TRAFFIC_GET_DOWNLOAD_TOAST_ON_ADD_SUCCESS: " + toast;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return toast;
    }

    /**
     * The four play toast methods that follow each return one ToastText string and log it under
     * TAG_V2.
     */
    @Override
    public String getPlayNormalToast() {
        String toast = ToastText.getPlayNormalToast(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_GET_PLAY_NORMAL_TOAST: " + toast;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return toast;
    }

    @Override
    public String getPlayNotSupportToast() {
        String toast = ToastText.getPlayNotSupportToast(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_GET_PLAY_NOT_SUPPORT_TOAST: " + toast;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return toast;
    }

    @Override
    public String getPlayErrorToast() {
        String toast = ToastText.getPlayErrorToast(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_GET_PLAY_ERROR_TOAST: " + toast;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return toast;
    }

    @Override
    public String getPlayingToast() {

        String toast = ToastText.getPlayingToast(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_GET_PLAYING_TOAST: " + toast;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return toast;
    }

    /**
     * Typed form of code 2021; returns the player entry UI text from ToastText.
     */
    @Override
    public String getPlayerEntryUI() {
        String entryUi = ToastText.getPlayerEntryUi(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_GET_PLAYER_ENTRY_UI: " + entryUi;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return entryUi;
    }

    /**
     * Returns the player count from ObreRix as a primitive int, so, unlike code 2020, no boxing
     * takes place.
     */
    @Override
    public int getPlayerVVStat() {
        int vv = ObreRix.getPlayerVV(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_GET_PLAYER_VV_STAT: " + vv;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return vv;
    }

    /**
     * As with getTrafficParams, the operator code appears only in the log, and the returned string
     * is ObreRix's player params.
     */
    @Override
    public String getTrafficParamsForPlayer() {
        String orderPageUrl = ObreRix.getTrafficParamsForPlayer(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_GET_TRAFFIC_PARAMS_FOR_PLAYER: " + orderPageUrl + ";" + OperatorHelper.getOperatorCode(AppContextHolder.getContext());
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return orderPageUrl;
    }

    @Override
    public String getOperator() {
        String operator = ObreRix.getOperator(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_GET_OPERATOR: " + operator;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return operator;
    }

    /**
     * Typed form of code 2025; returns ObreRix's string and logs it verbatim.
     */
    @Override
    public String getFakeId() {
        String fakeId = ObreRix.getFakeId(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_GET_FAKEID: " + fakeId;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return fakeId;
    }

    /**
     * The local named fakeId holds the program id that AppContextHolder returns for the given from
     * key, and from is echoed into the log.
     */
    @Override
    public String getLittleProgramId(String from) {
        String fakeId = AppContextHolder.getProgramId(from);
        lastAction = "ACTION_TRAFFIC_GET_LITTLE_PROGRAM_ID: " + fakeId + "; from:" + from;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return fakeId;
    }

    /**
     * The Bundle goes to ToastText unchecked, so null handling depends on getJumpText.
     */
    @Override
    public String getJumpText(Bundle bundle) {
        String jumpText = ToastText.getJumpText(bundle);
        lastAction = "ACTION_TRAFFIC_GET_JUMP_TEXT: " + jumpText;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return jumpText;
    }

    /**
     * Returns ToastText's Bundle as is. The log text depends on the Bundle's toString output.
     */
    @Override
    public Bundle startAppToast() {
        Bundle bundle = ToastText.getStartAppToast();
        lastAction = "ACTION_TRAFFIC_START_APP_TOAST: " + bundle;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return bundle;
    }

    /**
     * from is passed to getTfStatus and also recorded in the log next to the result.
     */
    @Override
    public String getTfStatus(String from) {
        String tfStatus = ObreRix.getTfStatus(from);
        lastAction = "ACTION_TRAFFIC_GET_TF_STATUS: " + tfStatus + " ; from:" + from;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return tfStatus;
    }

    /**
     * Calls the no-argument ObreRix.isTrafficLeft, like code 2031.
     */
    @Override
    public boolean isTrafficLeft() {
        boolean isTrafficLeft = ObreRix.isTrafficLeft();
        lastAction = "ACTION_TRAFFIC_IS_TRAFFIC_LEFT:" + isTrafficLeft;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return isTrafficLeft;
    }

    /**
     * The name says status validity, but the answer comes from supportDirectFlow, the same call
     * code 113 uses.
     */
    @Override
    public boolean isTrafficStatusValid() {
        boolean isValid = ObreRix.supportDirectFlow(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_IS_MOBILE_FLOW_AVAILABLE: " + isValid;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return isValid;
    }

    /**
     * Despite the CMCC-specific name, it makes the same initFlowState call as requestTrafficLeft.
     */
    @Override
    public void requestCMCCTrafficPercent() {
        lastAction = "ACTION_TRAFFIC_REQUEST_CMCC_TRAFFIC_PERCENT";
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        OperatorFlowManager.initFlowState(AppContextHolder.getContext());
    }

    /**
     * Re-checks the operator through checkOperatorOnResume, matching code 123.
     */
    @Override
    public void updateFlowWifiToMobileData() {
        lastAction = "ACTION_TRAFFIC_UPDATE_FLOW_WIFI_TO_MOBILE_DATA";
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        OperatorFlowManager.checkOperatorOnResume(AppContextHolder.getContext());
    }

    /**
     * Re-requests order status after the user returns from the order page. It does this only on a
     * mobile network and branches by carrier: China Telecom, China Mobile or China Unicom. Other
     * operators, or a non-mobile network, produce only the log entry.
     */
    @Override
    public void requestOrderStatusFromOrderPage() {
        boolean isMobile = NetworkTypeUtils.isMobileNetwork(AppContextHolder.getContext());
        // Unlike other typed messages, this one records the network check result, so the logs show
        // why no request followed.
        lastAction = "ACTION_TRAFFIC_GET_FLOW_USER_ID_AND_STATUS_RETURN_FROM_ORDER_PAGE: isMobile=" + isMobile;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);

        // On Wi-Fi or with no connection, as reported by NetworkTypeUtils, the method stops after
        // logging.
        if (isMobile) {
            OPERATOR operator = OperatorHelper.getOperatorType(AppContextHolder.getContext());
            if (Logger2.isDebug()) {
                Logger2.logInfo(TAG_V2, "operator: " + operator);
            }

            // Requests order status before the traffic percent, the same two calls and order as
            // code 122.
            if (operator == OPERATOR.CHINA_TELECOM) {
                CtccFlowManager.getInstance().requestOrderStatus(AppContextHolder.getContext(), 3);
                CtccFlowManager.getInstance().requestTrafficPercent(AppContextHolder.getContext());
            } else if (operator == OPERATOR.CHINA_MOBILE) {
                String id = AppContextHolder.getCmccUserId();
                if (TextUtils.isEmpty(id)) {
                    CmccFlowManager.getInstance().requestUserId(AppContextHolder.getContext(), 3);
                } else {
                    // With a known id, the order status request uses it directly and skips the
                    // user-id round trip.
                    CmccFlowManager.getInstance().requestOrderStatus(id, AppContextHolder.getContext());
                }
            } else if (operator == OPERATOR.CHINA_UNICOM) {
                if (UnicomMealFlow.isUnicomCardValid()) {
                    Logger2.logMessage(TAG_V2, "联通圣卡套餐有效，不请求联通包订购关系[requestOrderStatusFromOrderPage]");
                } else if (UnicomMealFlow.isUnicomLnValid()) {
                    Logger2.logMessage(TAG_V2, "辽宁联通套餐有效，不请求联通包订购关系[requestOrderStatusFromOrderPage]");
                } else {
                    // Reached only when neither package check passes; the stored Unicom user id
                    // then picks between a user-id request and an order status request, as in the
                    // China Mobile branch.
                    String id = AppContextHolder.getCuccUserId();

                    if (TextUtils.isEmpty(id)) {
                        UnicomPackageManager.getInstance().requestUserId(AppContextHolder.getContext(), 3);
                    } else {
                        UnicomPackageManager.getInstance().requestOrderStatus(id, AppContextHolder.getContext(), 3);
                    }
                }
            }
        }
    }

    /**
     * Typed form of code 156: it stores the show time through FreeNetSwitchUtil with no value from
     * the caller.
     */
    @Override
    public void setShowFreeNetDataShowTime() {
        lastAction = "ACTION_TRAFFIC_SWITCH_SET_SHOW_FREE_NET_DATA_SHOW_TIME";
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        FreeNetSwitchUtil.setShowFreeNetDataShowTime(AppContextHolder.getContext());
    }

    /**
     * jsOnReady is the order page's result string. It is parsed by JsModuleSetter, as code 1011
     * does with sValue1.
     */
    @Override
    public void parseTrafficMeal(String jsOnReady) {
        lastAction = "ACTION_TRAFFIC_PARSE_ORDER_PAGE_RESULT";
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        JsModuleSetter.parseTrafficMeal(AppContextHolder.getContext(), jsOnReady);

    }

    /**
     * Returns the order page data built from the callback string; only the action name is logged,
     * not the generated data.
     */
    @Override
    public String buildJsModuleData(String jsRequestCallBack) {
        lastAction = "ACTION_TRAFFIC_GENERATE_ORDER_PAGE_JSON";
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return JsModuleBuilder.buildJsModuleData(AppContextHolder.getContext(), jsRequestCallBack);

    }

    @Override
    public void clearTrafficData() {
        // Overwrites lastAction before clearing, so the logs show the clear was requested even if
        // a later step throws.
        lastAction = "ACTION_TRAFFIC_CLEAR_TRAFFIC_DATA";
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        // The reason tag given to both Unicom clears is the same string the legacy code 1009
        // passes. The clear runs in the same order as code 1009:
        // package cache, card cache, new card status reset, then the report.
        UnicomPackageManager.getInstance().clearPackageCache(AppContextHolder.getContext(), true, "ACTION_TRAFFIC_CLEAR_TRAFFIC_DATA");
        UnicomCardManager.getInstance().clearCardCache(AppContextHolder.getContext(), "ACTION_TRAFFIC_CLEAR_TRAFFIC_DATA");
        NewCardManager.getInstance().saveStatusCache(AppContextHolder.getContext(), "", null);
        TrafficBizReporter.reportClearAllCache();
    }

    /**
     * Typed form of code 1014; returns ObreRix's live play support flag.
     */
    @Override
    public boolean supportLivePlay() {
        boolean support = ObreRix.supportLivePlay(AppContextHolder.getContext());
        lastAction = "ACTION_TRAFFIC_SUPPORT_LIVE_PLAY: " + support;
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return support;
    }

    /**
     * Returns NetUtils.isSupported, which takes neither context nor parameters, like code 1015.
     */
    @Override
    public boolean isShowSubscribePanel() {
        lastAction = "ACTION_TRAFFIC_SHOW_SUBSCRIBE_PANEL";
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        return NetUtils.isSupported();
    }

    /**
     * Runs the same TrafficInit call as code 1010 with the fixed "host" string.
     */
    @Override
    public void initTrafficData() {
        lastAction = "ACTION_TRAFFIC_INIT_TRAFFIC_DATA";
        Logger2.logMessage(TAG_V2, lastAction);
        TrafficLogger.appendBuffer(lastAction);
        TrafficInit.initTrafficData(AppContextHolder.getContext(), "host");
    }
}
