/*
 * Exposes user, client and routing details from the host's PayHost, obtained through SdkState, and
 * forwards login and web-payment requests to it. The host object is cached in a static field read
 * once at class load. Every public method first calls ensureInit, which retries the lookup while
 * the field is still null, so the SDK can be set up after this class loads. Without a host,
 * getters return "", 0 or false, and bindPhone and toWebview log an error.
 */
package forpay.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;

import app.pay.PayHost;
import evvitec.SdkState;
import logging4.Logger2;

public class PayInfoUtils {

    /**
     * May be null if the SDK is not yet initialised when this class first loads.
     */
    private static PayHost payInfo = SdkState.getInstance()
            .getAuthInfo();

    public static void bindPhone(Activity activity) {
        ensureInit("bindPhone");
        if (payInfo != null) {
            payInfo.openLogin(activity);
        }else {
            Logger2.error("PayBaseInfoUtils", "bindPhone failed");
        }
    }

    private static void ensureInit(String methodName) {
        // Once a non-null host is cached, it is kept and never looked up again.
        if (payInfo == null) {
            payInfo = SdkState.getInstance().getAuthInfo();
        }
    }

    public static String getAgentType() {
        ensureInit("getAgentType");
        return payInfo != null ? payInfo.getAgentType() : "";
    }

    public static int getAppType() {
        ensureInit("getAppType");
        return payInfo != null ? payInfo.getAppId() : 0;
    }

    public static String getClientCode() {
        ensureInit("getClientCode");
        if (payInfo != null) {
            // Inside the host package, the agent type also serves as the client code. Any other
            // package gets a fixed sample code.
            return PackageUtils.isHostPackage(SdkState.getInstance().context) ? payInfo
                    .getAgentType() : "MOBILE_ANDROID_SAMPLE";
        } else {
            return "";
        }
    }

    public static String getClientVersion() {
        ensureInit("getClientVersion");
        if (payInfo != null) {
            // Likewise, other packages report a fixed version string instead of the host's client
            // version.
            return PackageUtils.isHostPackage(SdkState.getInstance().context) ? payInfo
                    .getClientVersion() : "10.8.0";
        } else {
            return "";
        }
    }

    public static String getDfp() {
        ensureInit("getDfp");
        return payInfo != null ? payInfo.getDfp() : "";
    }

    public static String getPtid() {
        ensureInit("getPtid");
        return payInfo != null ? payInfo.getPtid() : "";
    }

    public static String getQiyiId() {
        ensureInit("getQiyiId");
        return payInfo != null ? payInfo.getQiyiId() : "";
    }

    public static String getUid() {
        ensureInit("getUID");
        return payInfo != null ? payInfo.getUserId() : "";
    }

    public static String getUserAuthCookie() {
        ensureInit("getUserAuthCookie");
        return payInfo != null ? payInfo.getUserAuthCookie() : "";
    }

    public static String getUserPhone() {
        ensureInit("getUserPhone");
        return payInfo != null ? payInfo.getUserPhone() : "";
    }

    public static boolean isAppNightMode(Context context) {
        ensureInit("isAppNightMode");
        return payInfo != null ? payInfo.isAppNightMode(context) : false;

    }

    public static boolean isDebug() {
        ensureInit("isDebug");
        return payInfo != null ? payInfo.isDebug() : false;
    }

    public static void toWebview(Context context, QYPayWebviewBean bean) {
        ensureInit("toWebview");
        // A null bean or empty URL is ignored silently, with no log entry.
        if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
            if (payInfo != null) {
                payInfo.startWebPay(context, bean);
            } else {
                Logger2.error("PayBaseInfoUtils", "toWebview failed");
            }

        }
    }
}
