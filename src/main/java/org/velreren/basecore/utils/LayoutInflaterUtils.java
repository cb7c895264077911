package org.velreren.basecore.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Layout inflation, dp conversion and short toasts for the player and download screens.
 */
public class LayoutInflaterUtils {

    private LayoutInflaterUtils() {
    }

    /** Inflates layoutId; attached to parent when one is given. */
    public static View inflate(Context context, int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, parent != null);
    }

    public static View inflateView(Context context, int layoutId, ViewGroup parent) {
        return inflate(context, layoutId, parent);
    }

    public static int dipToPx(Context context, int dp) {
        return (int) (dipToPxFloat(context, dp) + 0.5f);
    }

    public static float dipToPxFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static void showToast(Context context, String text) {
        if (context != null && text != null && !text.isEmpty()) {
            Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                    text, Toast.LENGTH_SHORT).show();
        }
    }
}
