package payparams;

import java.util.Map;

import forpay.ui.PayInfoUtils;
import forpay.ui.SignUtils;
import forpay.ui.UserInfoProxy;

/**
 * The app and user values the fingerprint-pay requests send and sign, read from the pay SDK's
 * own info holders at each call.
 */
public class AppInfo {

    /** The pay interfaces' version, the same one the other finance requests send. */
    private static final String PAY_API_VERSION = "1.0.0";

    public static String getAuthCookie() {
        return UserInfoProxy.getUserAuthCookie();
    }

    public static String getQyid() {
        return PayInfoUtils.getQiyiId();
    }

    public static String getVersion() {
        return PAY_API_VERSION;
    }

    /** The client code that the finance requests send as "platform". */
    public static String getPlatform() {
        return PayInfoUtils.getClientCode();
    }

    public static String getClientVersion() {
        return PayInfoUtils.getClientVersion();
    }

    public static String getDfp() {
        return PayInfoUtils.getDfp();
    }

    public static String getAgentType() {
        return PayInfoUtils.getAgentType();
    }

    public static String getPtid() {
        return PayInfoUtils.getPtid();
    }

    /** The MD5 sign over the non-empty params sorted by key, keyed with the given secret. */
    public static String sign(Map<String, String> params, String key) {
        return SignUtils.signParams(params, key);
    }
}
