/*
 * Stateless Android helpers for unit conversion, float comparison, intent extras, keyboard hiding,
 * network checks and null-like strings. isEmptyString is the shared rule, used by the JSON readers
 * here, for what counts as an empty value.
 */
package forpay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import logging4.Logger2;

public class CommonUtils {

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = null;
        if (context != null) {
            metrics = context.getResources().getDisplayMetrics();
        } else {
            metrics = Resources.getSystem().getDisplayMetrics();
        }
        // Adds 0.5 before truncating so positive values round to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) ((dp * (metrics.density)) + 0.5f);
    }

    // 比较两个浮点型(float)数是否相等
    public static boolean floatEquals(float a, float b) {
        // NaN equals only NaN. Other values within an absolute 1e-5 of each other count as equal,
        // so 0.1f and 0.100001f match.
        if (Float.isNaN(a) || Float.isNaN(b))
            return Float.isNaN(a) && Float.isNaN(b);

        else
            return Math.abs(b - a) < (float) 1e-5;
    }

    /**
     * 获取设备型号
     *
     * @return
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static final Parcelable getParcelableExtra(Intent intent, String key) {
        try {
            // A null intent, or an extra that fails to unparcel, is logged and yields null.
            return intent.getParcelableExtra(key);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return null;
    }

    public static void hideKeyboard(Activity activity) {
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static boolean isEmptyString(String value) {
        // The literal text "null", in any letter case, counts as empty, as do null and "".
        return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value);
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            // Any failure, including a null context, leaves the result false.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo private_info = manager.getActiveNetworkInfo();
            if (private_info != null && private_info.isAvailable())
                result = true;
        } catch (Exception e) {

        }
        return result;
    }

    public static String nullToEmpty(String value) {
        // Maps null, "" and "NULL" to "" and returns any other value unchanged.
        return isEmptyString(value) ? "" : value;
    }
}
