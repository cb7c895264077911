/*
 * Small view and request helpers. They swap a single child into a holder and show it, or clear the
 * holder and hide it. They turn on a hardware layer for devices of listed vendors. They test UI
 * code strings case-insensitively against two pairs of constants, and they append platform
 * parameters to a query buffer.
 */
package app.condition;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

import core.AppInfo;
import app.url2.UrlParamBuilder;

public final class ViewUtils2 {

    private static final String BASE_URL = "https://api.example/";

    /**
     * A hardware layer is set only when isHuaweiDevice matches; on other devices the layer type is
     * left unchanged.
     */
    public static void enableHardwareLayer(View child) {
        if (child == null) {
            return;
        }
        if (isHuaweiDevice()) {
            child.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * The holder ends with exactly this one child and becomes visible before the layer type is
     * applied.
     */
    public static void setChildView(ViewGroup holder, View child) {
        if (holder == null || child == null) {
            return;
        }
        holder.removeAllViews();
        holder.addView(child);
        holder.setVisibility(View.VISIBLE);
        enableHardwareLayer(child);
    }

    public static void clearChild(ViewGroup holder) {
        if (holder == null) {
            return;
        }
        holder.removeAllViews();
        holder.setVisibility(View.GONE);
    }

    public static String getBaseUrl() {
        return BASE_URL;
    }

    public static boolean isUiCode1(String uiCode) {
        return UiCodes.UI0001.equalsIgnoreCase(uiCode)
                || UiCodes.UI0002.equalsIgnoreCase(uiCode);
    }

    public static boolean isUiCode5(String uiCode) {
        return UiCodes.UI5001.equalsIgnoreCase(uiCode)
                || UiCodes.UI5002.equalsIgnoreCase(uiCode);
    }

    /**
     * The default parameters go first, then p1 with the platform id.
     */
    public static void appendPlatformParams(StringBuffer sb) {
        UrlParamBuilder.appendDefaultParams(sb);
        sb.append("&p1=");
        sb.append(AppInfo.getPlatformId());
    }

    /**
     * Checks only that the view has some parent and the holder is visible; it does not compare
     * that parent with the holder.
     */
    public static boolean isAttached(View view, ViewGroup holder) {
        return view != null
                && view.getParent() != null
                && holder != null
                && holder.getVisibility() == View.VISIBLE;
    }

    public static boolean isUiCode(String uiCode) {
        return isUiCode1(uiCode) || isUiCode5(uiCode);
    }

    /**
     * Brand and manufacturer are lowercased with Locale.US so the result does not depend on the
     * default locale; a null value is treated as "".
     */
    public static boolean isHuaweiDevice() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        String manufacturer = Build.MANUFACTURER == null
                ? ""
                : Build.MANUFACTURER.toLowerCase(Locale.US);
        return brand.contains("huawei")
                || brand.contains("honor")
                || manufacturer.contains("huawei")
                || manufacturer.contains("honor");
    }

    private static final class UiCodes {
        private static final String UI0001 = "UI0001";
        private static final String UI0002 = "UI0002";
        private static final String UI5001 = "UI5001";
        private static final String UI5002 = "UI5002";
    }
}
