/*
 * Sends traffic-module statistics events. Each public static method builds a fresh string map
 * whose "bizname" key names the event, and may add fields such as http_err, request_from, oper,
 * net or userid_status. It then hands the map and the application context to
 * TrafficDeliver.deliver at one fixed stats endpoint. No state is kept between calls, so the
 * methods can run in any order and each call makes at most one delivery. Several methods first
 * turn an operator enum, a carrier string or an integer source code into an event name or code,
 * asking OperatorHelper or NetworkTypeUtils when they need the current operator or network type.
 */
package app.traffic3;

import app.network4.NetworkTypeUtils;

import android.text.TextUtils;

import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.qytraffic.basewrapper.OperatorUtil.OPERATOR;

import java.util.HashMap;
import java.util.Map;

import appcontext.AppContextHolder;

/**
 * Holds only static methods and no fields; every report uses the same context lookup and endpoint
 * string, so changing the endpoint means editing each call site.
 */
public class TrafficBizReporter {

    /**
     * 上报流量状态: WIFI 下只上报 WIFI 状态, 否则按运营商上报错误码
     */
    public static void reportTrafficStatus(OPERATOR oper, String errorCode, boolean needCommunicate) {
        // Declared once because each branch below either fills it or leaves it null.
        Map<String, String> params;
        // When needCommunicate is true, only the WIFI event is sent; oper and errorCode are
        // ignored and the method returns before the operator branches.
        if (needCommunicate) {
            params = new HashMap<String, String>();
            params.put("bizname", "QYTfStatus_WIFI");
            TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic", params);
            return;
        }

        // Null here means "no known operator". It stays null for any OPERATOR value other than the
        // three checked, so nothing is delivered for them.
        params = null;
        if (oper == OPERATOR.CHINA_UNICOM) {
            params = new HashMap<String, String>();
            params.put("bizname", "QYTfStatus_CUCC");
        } else if (oper == OPERATOR.CHINA_TELECOM) {
            params = new HashMap<String, String>();
            params.put("bizname", "QYTfStatus_CTCC");
        } else if (oper == OPERATOR.CHINA_MOBILE) {
            params = new HashMap<String, String>();
            params.put("bizname", "QYTfStatus_CMCC");
        }

        // The error code is added only after an operator matched, and it is sent as given under
        // http_err, with no check for null or empty.
        if (params != null) {
            params.put("http_err", errorCode);
            TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic", params);
        }

    }

    /**
     * 流量用尽时上报错误码
     */
    public static void reportTrafficNoLeft(int errorCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYTrafficNoLeft");
        // Concatenation with an empty string turns the int into its decimal text, for example 403
        // becomes "403" and -1 becomes "-1".
        params.put("http_err", errorCode + "");
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic", params);
    }

    public static void reportGetUserIdOnLaunch(String sucOrError) {
        String bizName;
        // Calling equals on the literal keeps a null argument from throwing. The two recognised
        // values pass through unchanged as the event name, while null and any other text fall
        // through to the plain "GetUserIdOnLaunch_From" name.
        if ("GetUserIdOnLaunch_FromSuccess".equals(sucOrError)) {
            bizName = "GetUserIdOnLaunch_FromSuccess";
        } else if ("GetUserIdOnLaunch_FromError".equals(sucOrError)) {
            bizName = "GetUserIdOnLaunch_FromError";
        } else {
            bizName = "GetUserIdOnLaunch_From";
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", bizName);
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic", params);
    }

    /**
     * 电信保持状态上报
     * <p/>
     * request_from    保持状态操作时的分析
     */
    public static void reportCtccKeep(String fromWhat) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYCtccKeep");
        // fromWhat goes under request_from as given, with no check for null or empty.
        params.put("request_from", fromWhat);

        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    /**
     * Like the other no-argument reports below, sends only a fixed bizname with no further fields.
     */
    public static void reportCtccLaunchMore() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYCtccLaunchMore");
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    public static void reportCtccRequestNotToday() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYCtccRequestFromNotToday");
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    public static void reportCtccRequestNotEnoughTimes() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYCtccRequestFromNotEnoughTimes");
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    public static void reportCtccRequestNotSameOperator() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYCtccRequestFromNotSameOperator");
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    public static void reportCtccRequestOrderPage() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYCtccRequestFromOrderPage");
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    public static void reportCtccRequest(int fromWhat) {
        // Source codes 1 to 3 select an event name; any other code keeps this initial value and
        // the event is still delivered with it.
        String bizName = "";
        if (fromWhat == 1) {
            bizName = "QYCtccRequest_FromLaunch";
        } else if (fromWhat == 2) {
            bizName = "QYCtccRequest_FromSimChange";
        } else if (fromWhat == 3) {
            bizName = "QYCtccRequest_FromOderPage";
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", bizName);
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    public static void reportCuccCarrierWrong() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYCuccCarrierWrong");
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    /**
     * 联通业务保持状态上报：
     * <p/>
     * QYCuccKeep    联通保持成功
     * QYCuccKeep_NoUserId 联通保持失败
     * request_from    保持状态操作时的分析
     */
    public static void reportCuccKeep(String fromWhat) {
        // The success event; reportCuccKeepNoUserId sends the same request_from field under the
        // failure name.
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYCuccKeep");
        params.put("request_from", fromWhat);

        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    public static void reportCuccKeepNoUserId(String fromWhat) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYCuccKeep_NoUserId");
        params.put("request_from", fromWhat);

        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    public static void reportClearCuccRetry() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYClearCuccRetry");
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    public static void reportCuccIpInvalid() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYCuccIpInvalid");
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    public static void reportCuccParamUserIdEmpty() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYCuccParamUserIdEmpty");
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    public static void reportCuccOrderDataInvalid() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYCuccOrderDataInvalid");
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    /**
     * 移动业务请求来源上报
     */
    public static void reportCmccRequest(int fromWhat) {
        // Codes 1 to 7 each map to one name; for example, 7 gives the SimChange2 variant and 6 the
        // Host variant. The checks are exclusive, so their order does not change the result. Any
        // other code keeps the initial value and is still delivered.
        String bizName = "";
        if (fromWhat == 1) {
            bizName = "QYCmccRequest_FromLaunch";
        } else if (fromWhat == 2) {
            bizName = "QYCmccRequest_FromSimChange";
        } else if (fromWhat == 3) {
            bizName = "QYCmccRequest_FromOderPage";
        } else if (fromWhat == 7) {
            bizName = "QYCmccRequest_FromSimChange2";
        } else if (fromWhat == 5) {
            bizName = "QYCmccRequest_FromMain";
        } else if (fromWhat == 4) {
            bizName = "QYCmccRequest_FromOther";
        } else if (fromWhat == 6) {
            bizName = "QYCmccRequest_FromHost";
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", bizName);
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    public static void reportCtccSuccessOnceWhenChange() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYCtccSuccessOnceWhenChange");
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    public static void reportCuccIpReplaceSuccess() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYCuccIpReplaceSuc");
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    public static void reportCtccRetryTimesError() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYCtccRetryTimesError");
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    public static void reportRefreshDiffCarrier() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYRefreshDiffCarrier");
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    public static void reportOverMaxRequest() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYOverMaxReq");
        // The operator is looked up at report time rather than passed in, so it reflects what
        // OperatorHelper returns at the moment of the call.
        OPERATOR oper = OperatorHelper.getOperatorType(AppContextHolder.getContext());

        // Operator codes are 1 for unicom, 2 for mobile, 3 for telecom, and the default 0 for any
        // other enum value. The same mapping appears in reportOperatorOnIp and
        // reportUserIdStatusOnRequest, so keep them aligned when changing one.
        String operatorCode = "0";
        switch (oper) {
            case CHINA_UNICOM:
                operatorCode = String.valueOf(1);
                break;
            case CHINA_MOBILE:
                operatorCode = String.valueOf(2);
                break;
            case CHINA_TELECOM:
                operatorCode = String.valueOf(3);
                break;
            default:
                break;
        }
        params.put("oper", operatorCode);
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    public static void reportModuleError(Throwable t) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYModuleError");
        // A null Throwable, or one without a message, sends only the bizname; otherwise the
        // message text goes under http_err.
        if (null != t && null != t.getMessage()) {
            params.put("http_err", t.getMessage());
        }
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    public static void reportClearAllCache() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYClearAllCache");
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    /**
     * 按运营商上报通知的剩余流量值
     */
    public static void reportNotifyTrafficLeft(String carrier, String errorCode) {
        // TextUtils.isEmpty treats null and "" alike, so a missing carrier or value sends nothing.
        if (TextUtils.isEmpty(carrier) || TextUtils.isEmpty(errorCode)) {
            return;
        }

        Map<String, String> params = null;
        // Carrier names are matched exactly and case-sensitively against lower-case "cucc", "ctcc"
        // and "cmcc". "CUCC" or any other string leaves params null, and nothing is delivered.
        if ("cucc".equals(carrier)) {
            params = new HashMap<String, String>();
            params.put("bizname", "QYNotifyTrafficLeft_CUCC");
        } else if ("ctcc".equals(carrier)) {
            params = new HashMap<String, String>();
            params.put("bizname", "QYNotifyTrafficLeft_CTCC");
        } else if ("cmcc".equals(carrier)) {
            params = new HashMap<String, String>();
            params.put("bizname", "QYNotifyTrafficLeft_CMCC");
        }

        if (params != null) {
            // The value named errorCode is sent under http_err, the same key reportTrafficStatus
            // uses for its error code.
            params.put("http_err", errorCode);
            TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                    params);
        }
    }

    public static void reportGetCuccUserIdInWifi() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYGetCuccUserIdInWifi");
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    public static void reportOperatorOnIp(int operatorOnIpErr) {
        Map<String, String> params = new HashMap<String, String>();
        // Only codes 1 to 4 are reported, and code 4 gets the Forbid suffix in its name.
        if (operatorOnIpErr == 1) {
            params.put("bizname", "QYGetOperatorOnIp1");
        } else if (operatorOnIpErr == 2) {
            params.put("bizname", "QYGetOperatorOnIp2");
        } else if (operatorOnIpErr == 3) {
            params.put("bizname", "QYGetOperatorOnIp3");
        } else if (operatorOnIpErr == 4) {
            params.put("bizname", "QYGetOperatorOnIp4Forbid");
        } else {
            // Any other code returns here, before the operator lookup, so no event is sent and
            // OperatorHelper is not called.
            return;
        }
        OPERATOR oper = OperatorHelper.getOperatorType(AppContextHolder.getContext());

        String operatorCode = "0";
        switch (oper) {
            case CHINA_UNICOM:
                operatorCode = String.valueOf(1);
                break;
            case CHINA_MOBILE:
                operatorCode = String.valueOf(2);
                break;
            case CHINA_TELECOM:
                operatorCode = String.valueOf(3);
                break;
            default:
                break;
        }
        params.put("oper", operatorCode);
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    /**
     * 请求时上报当前运营商、网络类型及该运营商的 userId 是否存在
     */
    public static void reportUserIdStatusOnRequest() {
        String operatorCode = "0";
        // Stays false for an operator outside the three cases, so such a call reports
        // userid_status 2 with oper 0.
        boolean hasUserId = false;

        OPERATOR oper = OperatorHelper.getOperatorType(AppContextHolder.getContext());

        // Each case checks only the stored user id of the detected operator; an id saved for a
        // different operator does not count.
        switch (oper) {
            case CHINA_UNICOM:
                operatorCode = String.valueOf(1);
                hasUserId = !TextUtils.isEmpty(AppContextHolder.getCuccUserId());
                break;
            case CHINA_MOBILE:
                operatorCode = String.valueOf(2);
                hasUserId = !TextUtils.isEmpty(AppContextHolder.getCmccUserId());
                break;
            case CHINA_TELECOM:
                operatorCode = String.valueOf(3);
                hasUserId = !TextUtils.isEmpty(AppContextHolder.getCtccUserId());
                break;
            default:
                break;
        }

        // The network code is 1 when the status is WIFI, 4 when it is not WIFI but is a mobile
        // network, and 0 otherwise. WIFI is tested first, so it wins if both checks would hold.
        String netStatus = "0";
        if (NetworkStatus.WIFI == NetworkTypeUtils.getNetworkStatus(AppContextHolder.getContext())) {
            netStatus = "1";
        } else {
            if (NetworkTypeUtils.isMobileNetwork(AppContextHolder.getContext())) {
                netStatus = "4";
            }
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYUserIdStatus");
        params.put("oper", operatorCode);
        params.put("net", netStatus);
        // For example, a telecom device with a stored telecom id on mobile data sends oper 3, net
        // 4, userid_status 1 and userid_from 2.
        params.put("userid_status", hasUserId ? "1" : "2");
        // userid_from tells the two QYUserIdStatus reports apart: 2 here for the request path, and
        // 1 in reportUserIdStatusOnLaunch.
        params.put("userid_from", "2");
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }

    public static void reportUserIdStatusOnLaunch(boolean hasUserId) {
        // The local named operatorCode holds the network code, computed the same way as in
        // reportUserIdStatusOnRequest, and is sent under net.
        String operatorCode = "0";
        if (NetworkStatus.WIFI == NetworkTypeUtils.getNetworkStatus(AppContextHolder.getContext())) {
            operatorCode = "1";
        } else {
            if (NetworkTypeUtils.isMobileNetwork(AppContextHolder.getContext())) {
                operatorCode = "4";
            }
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("bizname", "QYUserIdStatus");
        // oper is fixed at "1" here rather than looked up. hasUserId comes from the caller, so
        // this method does no user-id check of its own.
        params.put("oper", "1");
        params.put("net", operatorCode);
        params.put("userid_status", hasUserId ? "1" : "2");
        params.put("userid_from", "1");
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.stats.example/v5/mbd/traffic",
                params);
    }
}
