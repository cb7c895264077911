package dlna;

import android.text.TextUtils;

import app.util6.PingbackReporter;
import hessian.Qimo;
import logging.LogHolder;

/**
 * Reports the steps of a cast session (connect, push, play, stop, reset) as click pingbacks.
 * The page names the kind of device the session runs on (set through {@link #setMode}), the
 * block and rseat name the step, and the position field carries the player's seek time at that
 * step.
 */
public final class BizWhitelist {

    public static final int MODE_DLNA = 1;
    public static final int MODE_QIMO = 2;

    private static final String TAG = "Qimo.CastReport";

    private static volatile int mode = MODE_QIMO;

    private BizWhitelist() {
    }

    public static void setMode(int newMode) {
        mode = newMode;
    }

    public static void reportConnect(String manufacturer, String deviceName, long seekTime) {
        String device = (TextUtils.isEmpty(manufacturer) ? "" : manufacturer) + "_" + (TextUtils.isEmpty(deviceName) ? "" : deviceName);
        report("cast_connect", device, seekTime);
    }

    public static void reportPush(Qimo qimo, long seekTime) {
        report("cast_push", qimo != null ? qimo.tv_id : "", seekTime);
    }

    public static void reportPlay(String tvId, long seekTime) {
        report("cast_play", tvId, seekTime);
    }

    public static void reportStop(long seekTime) {
        report("cast_stop", "", seekTime);
    }

    public static void reportReset(long seekTime) {
        report("cast_reset", "", seekTime);
    }

    private static void report(String step, String detail, long seekTime) {
        String page = mode == MODE_DLNA ? "cast_dlna" : "cast_qimo";
        String rseat = TextUtils.isEmpty(detail) ? step : step + "_" + detail;
        LogHolder.debug(TAG, page + " " + rseat + " seek=" + seekTime);
        PingbackReporter.sendEvent(20, String.valueOf(seekTime), page, step, rseat);
    }
}
