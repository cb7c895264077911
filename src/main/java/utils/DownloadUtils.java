package utils;

import android.content.Context;
import android.os.Build;

import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.passport.PassportHelper;

import org.velreren.basecore.utils.NetWorkTypeUtils;

import app.util6.NetworkUtils2;

/**
 * Checks made before downloading or playing: the network state (with no network the player
 * plays downloaded items offline), the login state, and whether the app may install a
 * downloaded package.
 */
public final class DownloadUtils {

    private DownloadUtils() {
    }

    public static NetworkStatus getNetworkStatus(Context context) {
        return NetWorkTypeUtils.getNetworkStatus(context);
    }

    public static boolean isNetworkOff() {
        return NetworkUtils2.isOffline();
    }

    public static boolean isNetError() {
        return isNetworkOff();
    }

    /** With no network the app plays downloaded items only. */
    public static boolean isOfflineMode() {
        return isNetworkOff();
    }

    public static boolean isOfflinePlay() {
        return isOfflineMode();
    }

    public static boolean isNetworkUnavailable(Context context) {
        return getNetworkStatus(context) == NetworkStatus.OFF;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkStatus status = getNetworkStatus(context);
        return status != null && status != NetworkStatus.OFF && status != NetworkStatus.WIFI;
    }

    public static boolean isLoggedIn() {
        return PassportHelper.isLogin();
    }

    public static boolean isLoginRequired() {
        return !isLoggedIn();
    }

    /** True when the app may install a downloaded package (Android 8 asks the user for it). */
    public static boolean canInstall(Context context) {
        if (context == null) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || context.getPackageManager().canRequestPackageInstalls();
    }
}
