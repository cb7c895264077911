/*
 * Shows short messages as toasts built from a custom layout and placed at the bottom centre. Every
 * public entry leads to the Context-and-String showCustomToast, which skips a null context and
 * empty or "null" text. The debug variant runs only when debug logging is on. newToast picks the
 * Toast class by API level.
 */
package com.iqiyi.basepay.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.basepay.R;
import logging.DbLog;
import com.iqiyi.basepay.util.BaseCoreUtil;

public class PayToast {

    private PayToast() {
    }

    /**
     * 显示调试信息
     *
     * @param debugInfo
     */
    public static void showDebugToast(Context context, String debugInfo) {
        // Any exception, including one from inflating the layout, is logged here instead of
        // thrown; the other show methods do not catch.
        try {
            if (!DbLog.isDebug()) {
                return;
            }
            if (!BaseCoreUtil.isEmpty(debugInfo)) {
                DbLog.i("PayToastLogUtils", " ", debugInfo);
                if (context != null) {
                    showCustomToast(context, debugInfo);
                }
            }
        } catch (Exception e) {
            DbLog.e(e);
        }
    }

    public static void showCustomToast(Activity activity, int strId) {
        if (null != activity) {
            // The resource id is resolved first, so an unknown id throws
            // Resources.NotFoundException to the caller.
            String toast = activity.getString(strId);
            if (!BaseCoreUtil.isEmpty(toast)) {
                showCustomToast(activity, toast);
            }
        }
    }

    public static void showCustomToast(Context activity, String info) {
        if (null != activity && !BaseCoreUtil.isEmpty(info)) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View toastRoot = inflater.inflate(R.layout.p_base_toast_layout, null);
            TextView message = (TextView) toastRoot.findViewById(R.id.p_common_toast_tv);
            message.setText(info);
            Toast toast = newToast(activity);
            // The y offset lifts the toast 75 dp above the bottom edge. At density 2.0 that is 150
            // px.
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, BaseCoreUtil.dip2px(activity, 75));
            toast.setView(toastRoot);
            toast.show();
        }

    }

    /**
     * The plain text toast of the pay pages: the styled toast above.
     */
    public static void show(Context context, String info) {
        showCustomToast(context, info);
    }

    public static Toast newToast(Context context) {
        // API level 25 gets an NToast instance, and every other level gets a plain Toast.
        if (Build.VERSION.SDK_INT == 25) {
            return new NToast(context);
        } else {
            return new Toast(context);
        }
    }
}
