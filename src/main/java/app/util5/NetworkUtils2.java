package app.util5;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import app.network4.NetworkTypeUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import org.velreren.context.QyContext;

/**
 * The device and app values that the statistics records carry: app version, key and package,
 * the device's model, brand, OS and screen, its network, the session and the biqid, and whether a
 * record comes from a plugin (a package other than the host app's).
 */
public final class NetworkUtils2 {

    private NetworkUtils2() {
    }

    /** "1" when the package is given and is not the host app's own, else "0". */
    public static String getPluginFlag(String packageName) {
        Context context = QyContext.getAppContext();
        String host = context != null ? context.getPackageName() : "";
        return !TextUtils.isEmpty(packageName) && !packageName.equals(host) ? "1" : "0";
    }

    public static String getVersion(Context context) {
        return QyContext.getClientVersion(context);
    }

    public static String getModel() {
        return DeviceModelProvider.instance.getModel();
    }

    public static String getPackageName(Context context) {
        return context != null ? context.getPackageName() : "";
    }

    public static String getKey(Context context) {
        return QyContext.getAppKey();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getResolution(Context context) {
        return QyContext.getResolution(context);
    }

    public static String getOsType() {
        return "android";
    }

    public static NetworkStatus getNetwork(Context context) {
        return NetworkTypeUtils.getNetworkStatus(context);
    }

    public static String getSid(Context context) {
        return QyContext.getSid(context);
    }

    public static String getLang() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getBiqid(Context context) {
        return QyContext.getBiqid(context);
    }
}
