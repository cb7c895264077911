/*
 * Static helpers for the app's activities and the device. They decide whether to send the user to
 * the home screen, read the device model and UI type, and check installed packages and the top
 * task. They also hash strings to hex MD5 and post local broadcasts. Protect mode is read and
 * written through PrivacyApi2 with the application context from AppContext, and redirectIfNeeded
 * checks it before anything else. sendTypedMessage wraps a type and message in JSON and hands it
 * to sendReceiverBroadcast, so both reach the same local action with the payload in the "ai_json"
 * extra. The class holds no state of its own.
 */
package app.util6;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.mode.PrefsStore;
import app.globals.AppContext;

import java.security.MessageDigest;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import privacy.PrivacyApi2;

public class AppUtil {
    /**
     * Returns true only when it opened the home screen, that is, when this is the app's one live
     * screen and the main page is not alive. Protect mode always returns false.
     */
    public static boolean redirectIfNeeded(Activity activity) {
        if (isProtectModeOn()) {
            return false;
        }
        // The redirect happens only when exactly one activity is alive and the main page is not
        // among them. Any other count falls through the empty branch to false.
        if (AppContext.getActivityCount() != 1) {
        } else if (!AppContext.isMainPageAlive()) {
            CartoonRouterUtils.openHome(activity);
            return true;
        }
        return false;
    }

    public static String getDeviceModel() {
        String sdkModel = android.os.Build.MODEL;
        // When the platform reports no model, or Build.UNKNOWN, the hardware id from DeviceUtils2
        // is returned instead.
        if ((sdkModel == null) || (Build.UNKNOWN.equals(sdkModel))) {
            sdkModel = DeviceUtils2.getQyHardwareId();
        }
        return sdkModel;
    }

    public static boolean isActivityGone(Activity activity) {
        // A null activity counts as gone, so callers can pass a reference that may already be
        // cleared.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Try to avoid top activity checking.
     */
    @Deprecated
    public static boolean isTopActivity(Context context, String activityName) {
        if (context != null && !TextUtils.isEmpty(activityName)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first running task is asked for, and only its top activity's class name is
            // compared.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                ActivityManager.RunningTaskInfo taskInfo = runningTaskInfos.get(0);
                // A task without a top activity compares against "", which cannot equal the
                // non-empty name checked above.
                String topActivityName = taskInfo.topActivity != null ? taskInfo.topActivity.getClassName() : "";
                return activityName.equals(topActivityName);
            }
        }
        return false;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context != null) {
            // Presence is judged by whether a launch intent exists, so an installed package
            // without a launcher activity reports false.
            Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
            return i != null;
        }
        return false;
    }

    public static boolean isProtectModeOn() {
        return PrivacyApi2.isMiniMode(AppContext.getAppContext());
    }

    public static boolean isWeChatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static void startWelcomeActivity(Context context, Uri data) {
        try {
            // The welcome screen is resolved by class name at runtime, so a missing class lands in
            // the catch below instead of starting anything.
            final Class<?> cls = Class.forName("com.velreren.video.child.WelcomeActivity");
            Intent intent = new Intent(context, cls);
            intent.setData(data);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or the platform rejects the start.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            // the calling activity is still finished below
        } finally {
            // The finally block finishes a calling activity whether the start succeeded, the class
            // was missing or startActivity threw; in the last case the exception still propagates
            // after finishing.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    public static String md5(String data) {
        // keys starts as the input, so any failure returns the input unhashed; a null input throws
        // inside the try, is caught, and null is returned.
        String keys = data;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(data.getBytes("UTF-8"));
            byte[] hash = md.digest();
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < hash.length; i++) {
                // Each byte is masked to 0..255 and padded to two hex digits, so 0x0A gives "0a"
                // and 0xFF gives "ff", and the 16-byte digest always yields 32 characters.
                if (Integer.toHexString((0xFF & hash[i])).length() == 1) {
                    hexString.append("0").append(Integer.toHexString((0xFF & hash[i])));
                } else {
                    hexString.append(Integer.toHexString(0xFF & hash[i]));
                }
            }
            keys = hexString.toString();
        } catch (Exception e) {

        }
        return keys;
    }

    public static void bringLauncherToFront(Context applicationContext) {
        if (applicationContext == null) {
            return;
        }
        ActivityManager activityManager = (ActivityManager) applicationContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return;
        }
        // Brings forward the first of the app's own tasks whose base intent has the launcher
        // category, then stops; if no task matches, nothing happens.
        for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
            Intent baseIntent = task.getTaskInfo().baseIntent;
            Set<String> categories = baseIntent.getCategories();
            if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                task.moveToFront();
                return;
            }
        }
    }

    public static void sendReceiverBroadcast(String ai_json) {
        // The intent goes through LocalBroadcastManager, so only receivers registered in this
        // process for the same action get it.
        Intent x = new Intent("android.intent.action.HANDLE_RECEIVER");
        x.putExtra("ai_json", ai_json);
        LocalBroadcastManager.getInstance(AppContext.getAppContext()).sendBroadcast(x);
    }

    public static void sendTypedMessage(String type, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendReceiverBroadcast(json.toString());
    }

    public static void setProtectMode(boolean on) {
        PrivacyApi2.setMiniMode(AppContext.getAppContext(), on);

    }

    public static String queryToJson(String query, String age) {
        // A query without '&' returns "", so a single key=value pair is not converted.
        if (!TextUtils.isEmpty(query) && query.indexOf("&") > -1) {
            String[] arrays = query.split("&");
            JSONObject jsonObject = new JSONObject();
            try {
                for (int i = 0; i < arrays.length; i++) {
                    String item = arrays[i];
                    if (!TextUtils.isEmpty(item) && item.contains("=")) {
                        // The key ends at the first '=' and the value is everything after it, so
                        // "a=1&b=x=y" gives a = "1" and b = "x=y". Items without '=' or with an
                        // empty key are skipped, and a repeated key keeps its last value.
                        String key = item.substring(0, item.indexOf("="));
                        if (!TextUtils.isEmpty(key)) {
                            jsonObject.put(key, item.substring(key.length() + 1));
                        }
                    }
                }
                // The literal text "null" counts as a missing age. In that case the stored
                // "age_section_params" preference is used, which defaults to "".
                if (!TextUtils.isEmpty(age) && !TextUtils.equals(age, "null")) {
                    jsonObject.put("age", age);
                } else {
                    jsonObject.put("age", PrefsStore.get(AppContext.getAppContext(), "age_section_params", ""));
                }
                return jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * True on a TV or set-top box: the UI mode is television or the device has the leanback
     * feature.
     */
    public static boolean isBoxDevice() {
        Context context = AppContext.getAppContext();
        if (context == null) {
            return false;
        }
        android.app.UiModeManager uiModeManager =
                (android.app.UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // Television UI mode is checked first; otherwise a missing PackageManager counts as not a
        // box.
        if (uiModeManager != null && uiModeManager.getCurrentModeType()
                == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        android.content.pm.PackageManager pm = context.getPackageManager();
        return pm != null && pm.hasSystemFeature(android.content.pm.PackageManager.FEATURE_LEANBACK);
    }
}
