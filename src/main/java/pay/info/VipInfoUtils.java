/*
 * Static facade forwarding VIP and account actions to the vip-info object held by
 * AppContextHolder, which is looked up again on every call. When the object is absent, queries
 * return a fallback (an empty string for text, false for isVipSuspended2) and actions are dropped.
 * Some actions log the miss under the "PayVipInfoUtils" tag. openVipPage, addVipListener,
 * requestWithCallback, refreshWithCallback, syncVipInfo and initVip drop it silently, and the
 * callbacks and listeners passed to them are then never invoked.
 */
package pay.info;

import android.app.Activity;
import android.content.Context;

import callback6.ActionCallback;
import paycontext.AppContextHolder;
import api.VipListener;

import logging.Logger2;

public class VipInfoUtils {

    public static void changeUser(Activity activity) {
        if (AppContextHolder.getInstance().getVipInfo() != null) {
            AppContextHolder.getInstance().getVipInfo().changeUser(activity);
        } else {
            Logger2.log("PayVipInfoUtils", "changeUser failed");
        }
    }

    public static void openVipPage(Activity activity, String params) {
        if (AppContextHolder.getInstance().getVipInfo() != null) {
            AppContextHolder.getInstance().getVipInfo().openVipPage(activity, params);
        }
    }

    public static String getBossPlatform() {
        if (AppContextHolder.getInstance().getVipInfo() != null) {
            return AppContextHolder.getInstance().getVipInfo().getBossPlatform();
        }
        Logger2.log("PayVipInfoUtils", "getBossPlatform failed");
        return "";
    }

    /**
     * With no vip-info object the listener is not stored anywhere, so a listener added before the
     * object exists is lost and is not replayed once the object appears.
     */
    public static void addVipListener(VipListener vipListener) {
        if (AppContextHolder.getInstance().getVipInfo() != null) {
            AppContextHolder.getInstance().getVipInfo().addVipListener(vipListener);
        }
    }

    public static String getUserIcon(String userId, String type) {
        if (AppContextHolder.getInstance().getVipInfo() != null) {
            return AppContextHolder.getInstance().getVipInfo().getUserIcon(userId, type);
        }
        Logger2.log("PayVipInfoUtils", "getUserIcon failed");
        return "";
    }

    /**
     * The callback is only handed on; if the vip-info object is missing it is never called and
     * nothing is logged, so callers must not wait on it unconditionally.
     */
    public static void requestWithCallback(ActionCallback actionCallback) {
        if (AppContextHolder.getInstance().getVipInfo() != null) {
            AppContextHolder.getInstance().getVipInfo().requestWithCallback(actionCallback);
        }
    }

    /**
     * Falls back to false, so a missing vip-info object reads as not suspended.
     */
    public static boolean isVipSuspended2() {
        if (AppContextHolder.getInstance().getVipInfo() != null) {
            return AppContextHolder.getInstance().getVipInfo().isVipSuspended();
        }
        Logger2.log("PayVipInfoUtils", "isVipSuspended failed");
        return false;
    }

    public static void loginByAuth2() {
        if (AppContextHolder.getInstance().getVipInfo() != null) {
            AppContextHolder.getInstance().getVipInfo().loginByAuth();
        } else {
            Logger2.log("PayVipInfoUtils", "loginByAuth failed");
        }
    }

    /**
     * The failure log reuses the loginByAuth message, so log entries do not tell this method apart
     * from loginByAuth2; the token is dropped when the object is absent.
     */
    public static void loginByAuthWithCallback(String token, ActionCallback actionCallback) {
        if (AppContextHolder.getInstance().getVipInfo() != null) {
            AppContextHolder.getInstance().getVipInfo().loginByAuthWithCallback(token, actionCallback);
        } else {
            Logger2.log("PayVipInfoUtils", "loginByAuth failed");
        }
    }

    public static void refreshWithCallback(ActionCallback actionCallback) {
        if (AppContextHolder.getInstance().getVipInfo() != null) {
            AppContextHolder.getInstance().getVipInfo().refreshWithCallback(actionCallback);
        }
    }

    public static void registerUser(Activity activity, String params) {
        if (AppContextHolder.getInstance().getVipInfo() != null) {
            AppContextHolder.getInstance().getVipInfo().registerUser(activity, params);
        } else {
            Logger2.log("PayVipInfoUtils", "registerUser failed");
        }
    }

    public static void syncVipInfo() {
        if (AppContextHolder.getInstance().getVipInfo() != null) {
            AppContextHolder.getInstance().getVipInfo().syncVipInfo();
        }
    }

    /**
     * Initialisation is skipped silently without the vip-info object, and nothing in this class
     * retries it later.
     */
    public static void initVip(Context context) {
        if (AppContextHolder.getInstance().getVipInfo() != null) {
            AppContextHolder.getInstance().getVipInfo().initVip(context);
        }
    }

    public static void toOnlineService(Activity activity, String params) {
        if (AppContextHolder.getInstance().getVipInfo() != null) {
            AppContextHolder.getInstance().getVipInfo().toOnlineService(activity, params);
        } else {
            Logger2.log("PayVipInfoUtils", "toOnlineService failed");
        }
    }

    /*
     * 去挂起界面
     */
    public static void toSuspendActivity() {
        if (AppContextHolder.getInstance().getVipInfo() != null) {
            AppContextHolder.getInstance().getVipInfo().toSuspendActivity();
        } else {
            Logger2.log("PayVipInfoUtils", "toSuspendActivity failed");
        }
    }

    public static void updateUserInfoAfterPay2() {
        if (AppContextHolder.getInstance().getVipInfo() != null)
            AppContextHolder.getInstance().getVipInfo().updateUserInfoAfterPay();
        else {
            Logger2.log("PayVipInfoUtils", "updateUserInfoAfterPay failed");
        }

    }

    public static void logout() {
        if (AppContextHolder.getInstance().getVipInfo() != null) {
            AppContextHolder.getInstance().getVipInfo().logout();
        } else {
            Logger2.log("PayVipInfoUtils", "logout failed");
        }
    }

    /**
     * Takes the listener type from the callback package, not the api.VipListener used by
     * addVipListener; on a miss it logs and never calls the listener back.
     */
    public static void queryPayInfo(callback.VipListener<String> vipListener) {
        if (AppContextHolder.getInstance().getVipInfo() != null) {
            AppContextHolder.getInstance().getVipInfo().queryPayInfo(vipListener);
        } else {
            Logger2.log("PayVipInfoUtils", "queryPayInfo failed");
        }
    }

}
