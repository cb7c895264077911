/*
 * Static pass-through for download code: every method forwards unchanged to
 * DownloadTrafficModuleHelper, so each result and its default ("" or false when the traffic module
 * is absent or replies with another type) comes from there. getDeliverFlowType forwards to
 * getDeliverTrafficType, and getDownoadToastOnWifiToCelluar forwards to
 * getDownloadToastOnWifiToCelluar, so searches by name should cover both spellings.
 */
package com.iqiyi.video.download.traffic;

public class DownloadTrafficHelper {

    public static boolean isDirectFlowValidActually() {
        return DownloadTrafficModuleHelper.isDirectFlowValidActually();
    }

    public static boolean isDirectFlowValid() {
        return DownloadTrafficModuleHelper.isDirectFlowValid();
    }

    public static String getDirectParams() {
        return DownloadTrafficModuleHelper.getDirectParams();
    }

    public static String getDeliverFlowType() {
        return DownloadTrafficModuleHelper.getDeliverTrafficType();
    }

    /**
     * Forwards to a call that sends action code 1006, the same code that
     * sendTrafficExhaustBroadcast sends, so the module receives identical requests from both.
     */
    public static void requestCMCCTrafficPercent() {
        DownloadTrafficModuleHelper.requestCMCCTrafficPercent();
    }

    /**
     * Both flags are passed through unchanged, and the module helper sends them as 1/0 integers.
     */
    public static String getDownloadToastOnAddSuccess(boolean deliverFlowValid, boolean isMobileNetwork) {
        return DownloadTrafficModuleHelper.getDownloadToastOnAddSuccess(deliverFlowValid, isMobileNetwork);
    }

    public static String getDownoadToastOnWifiToCelluar() {
        return DownloadTrafficModuleHelper.getDownloadToastOnWifiToCelluar();
    }

    public static String getTrafficFlowUsageStatus() {
        return DownloadTrafficModuleHelper.getTrafficFlowUsageStatus();
    }

    public static String getTrafficFlowUsageDialogText() {
        return DownloadTrafficModuleHelper.getTrafficFlowUsageDialogText();
    }

    public static String getTfStatus() {
        return DownloadTrafficModuleHelper.getTfStatus();
    }

    /**
     * The context is handed on as is, and the result is a one-way notification with nothing to
     * return.
     */
    public static void sendTrafficExhaustBroadcast(android.content.Context context) {
        DownloadTrafficModuleHelper.sendTrafficExhaustBroadcast(context);
    }

    public static void sendCuccBroadcast(android.content.Context context) {
        DownloadTrafficModuleHelper.sendCuccBroadcast(context);
    }
}
