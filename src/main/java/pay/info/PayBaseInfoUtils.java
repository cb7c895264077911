/*
 * Static facade over the base-info object held by the AppContextHolder singleton. Each forwarding
 * method looks the object up at call time, forwards the call when it is present, and otherwise
 * returns a fixed fallback. Nothing is cached here, so whatever object the holder returns at that
 * moment is the one used. Most text getters fall back to an empty string. The bitmap and avatar
 * URL fall back to null, the font size type to zero, the region to "CN", most flags to false and
 * isOverseas to true. loginUser, toRegisterPage, toWebview, bindPhone and isGoogleChannel log a
 * failure when the object is absent; the rest fall back silently.
 */
package pay.info;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;

import paycontext.AppContextHolder;

import app.util8.AppUtils;

import logging.Logger2;

import java.util.HashMap;

public class PayBaseInfoUtils {

    // 为 true 时 isSupported 才会检查 context
    public static boolean contextCheckEnabled;

    /**
     * Opens the login flow through the base-info object, passing tipText unchanged; with no object
     * registered nothing is shown and only a log entry records the miss.
     */
    public static void loginUser(Activity activity, String tipText) {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            AppContextHolder.getInstance().getBaseInfo().loginUser(activity, tipText);
        } else {
            Logger2.log("PayBaseInfoUtils", "loginUser failed");
        }
    }

    /**
     * Unlike the other actions, a missing base-info object makes this a silent no-op with no log
     * entry, so the map is simply dropped.
     */
    public static void setUserInfo(HashMap<String, Object> paramsMap) {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            AppContextHolder.getInstance().getBaseInfo().setUserInfo(paramsMap);
        }
    }

    public static void toRegisterPage(Context context, String tip, String phone) {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            AppContextHolder.getInstance().getBaseInfo().toRegisterPage(context, tip, phone);
        } else {
            Logger2.log("PayBaseInfoUtils", "toRegisterPage failed");
        }
    }

    public static void toWebview(Context context, QYPayWebviewBean qyPayWebviewBean) {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            AppContextHolder.getInstance().getBaseInfo().toWebview(context, qyPayWebviewBean);
        } else {
            Logger2.log("PayBaseInfoUtils", "toWebview failed");
        }
    }

    public static void bindPhone(Activity activity) {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            AppContextHolder.getInstance().getBaseInfo().bindPhone(activity);
        } else {
            Logger2.log("PayBaseInfoUtils", "bindPhone failed");
        }
    }

    /**
     * Returns null rather than a blank bitmap when no base-info object is registered, so callers
     * must null-check before drawing; content, width and height are passed through unchanged.
     */
    public static Bitmap createBitmap(String content, int width, int height) {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().createBitmap(content, width, height);
        }
        return null;
    }

    public static String getAgentType2() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().getAgentType();
        }
        return "";
    }

    public static String getAgentId() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().getAgentId();
        }
        return "";
    }

    public static String getClientVersion2() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().getClientVersion();
        }
        return "";
    }

    /**
     * Falls back to "CN" in two cases: when no base-info object is registered, and when the object
     * returns a region that AppUtils.isNullOrEmpty reports as null or empty. Example: a registered
     * object returning "" yields "CN", while one returning "US" yields "US".
     */
    public static String getRegion() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            String region = AppContextHolder.getInstance().getBaseInfo().getRegion();
            if (AppUtils.isNullOrEmpty(region))
                return "CN";
            return region;
        }
        return "CN";
    }

    public static String getDfp2() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().getDfp();
        }
        return "";
    }

    public static String getDeviceId() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().getDeviceId();
        }
        return "";
    }

    /**
     * Returns 0 as the font size type when no base-info object exists, which callers cannot tell
     * apart from a real type of 0.
     */
    public static int getFontSizeType2() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().getFontSizeType();
        }
        return 0;
    }

    public static String getPlatform() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().getPlatform();
        }
        return "";
    }

    public static String getAppId() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().getAppId();
        }
        return "";
    }

    public static String getPaymentChannel() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().getPaymentChannel();
        }
        return "";
    }

    public static String getPtid2() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().getPtid();
        }
        return "";
    }

    public static String getQiyiId3() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().getQiyiId();
        }
        return "";
    }

    public static String getEmail() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().getEmail();
        }
        return "";
    }

    public static String getUserId() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().getUserId();
        }
        return "";
    }

    /**
     * Reports not logged in whenever the base-info object is absent, so callers gating on this
     * treat a missing object as a logged-out user.
     */
    public static boolean isLogin() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().isLogin();
        }
        return false;
    }

    public static String getUserName3() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().getUserName();
        }
        return "";
    }

    public static String getUserPhone2() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().getUserPhone();
        }
        return "";
    }

    public static String getUserType() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().getUserType();
        }
        return "";
    }

    /**
     * Unlike the other string getters, which fall back to an empty string, this returns null when
     * the base-info object is absent.
     */
    public static String getAvatarUrl() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().getAvatarUrl();
        }
        return null;
    }

    /**
     * 判断传入的context是否符合接口要求，仅在 contextCheckEnabled 为 true 时检查
     *
     * @param context
     * @return 符合返回true, 否则返回false
     */
    public static boolean isSupported(Context context) {
        // The flag is tested first and short-circuits, so with contextCheckEnabled false the
        // holder is never consulted and every context gets false. With the flag true, a missing
        // base-info object also yields false.
        if (contextCheckEnabled && AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().isSupported(context);
        }
        return false;
    }

    public static boolean isVip() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().isVip();
        }
        return false;
    }

    public static boolean isDebug4() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().isDebug();
        }
        return false;
    }

    /**
     * Logs the miss before falling back to false, so an absent base-info object reads as a
     * non-Google channel.
     */
    public static boolean isGoogleChannel() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().isGoogleChannel();
        } else {
            Logger2.log("PayBaseInfoUtils", "isGoogleChannel failed");
        }
        return false;
    }

    /**
     * The fallback here is true, the reverse of the other flags: with no base-info object
     * registered the app is treated as overseas.
     */
    public static boolean isOverseas() {
        if (AppContextHolder.getInstance().getBaseInfo() != null) {
            return AppContextHolder.getInstance().getBaseInfo().isOverseas();
        } else {
            return true;
        }
    }

}
