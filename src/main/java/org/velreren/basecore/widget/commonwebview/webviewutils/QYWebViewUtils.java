/*
 * Builds toasts from a custom layout, shown centered horizontally near the bottom of the screen.
 * newToast picks the toast class, makeText fills and positions it, and defaultLongTimeToast shows
 * one for the long duration.
 */
package org.velreren.basecore.widget.commonwebview.webviewutils;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.velreren.basecore.uiutils.UIUtils;
import org.velreren.basecore.widget.NougatToast;

import org.velreren.webview.R;

public class QYWebViewUtils {
    /**
     * Computed once when the class loads, through the dip2px overload that takes no context.
     */
    private static final int toastYOffset = UIUtils.dip2px(75.0F);

    public static Toast newToast (Context context) {
        // Only API level 25 gets NougatToast; every other level gets a plain Toast.
        if (Build.VERSION.SDK_INT == 25) {
            return new NougatToast(context);
        }
        return new Toast(context);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast result = newToast(context);
        View v = LayoutInflater.from(context).inflate(R.layout.toast_tips_default, null);
        TextView tv = (TextView) v.findViewById(R.id.message);
        tv.setText(text);
        result.setView(v);
        result.setDuration(duration);
        // The 75dp offset lifts the toast that far above the bottom edge.
        result.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, toastYOffset);
        return result;
    }

    public static void defaultLongTimeToast(Context context, CharSequence text) {
        makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
