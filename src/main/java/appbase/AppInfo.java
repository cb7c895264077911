package appbase;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import appcontext.AppContextHolder;

import org.velreren.context.QyContext;

import app.util6.DeviceUtils2;

import privacy.PrivacyApi2;

/**
 * The app's identity for the SDKs it starts (crash reporter, APM, traffic, casting). The keys and
 * addresses that the services hand out are read from the manifest's meta-data
 * (appinfo.product_id, appinfo.page_id, appinfo.api_key, appinfo.upstream_url,
 * appinfo.platform_code); each is "" when the manifest does not set it.
 */
public class AppInfo {

    private AppInfo() {
    }

    private static String readSetting(String name) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getProductId() {
        return readSetting("appinfo.product_id");
    }

    public static String getPageId() {
        return readSetting("appinfo.page_id");
    }

    /** The crash reporter's key. */
    public static String getApiKey() {
        return readSetting("appinfo.api_key");
    }

    /** The crash reporter's upload address. */
    public static String getUpstreamUrl() {
        return readSetting("appinfo.upstream_url");
    }

    /** The short platform code that leads the casting source id. */
    public static String getPlatformCode() {
        return readSetting("appinfo.platform_code");
    }

    /** The platform name: GPad on large screens, GPhone otherwise. */
    public static String getPlatform() {
        return DeviceUtils2.isLargeScreen() ? "GPad" : "GPhone";
    }

    public static String getAppVersion() {
        return DeviceUtils2.getAppVersion();
    }

    /** The platform id the servers know this client by (p1, as the startup reports send it). */
    public static String getPlatformId() {
        return core.AppInfo.getPlatformId();
    }

    /** The device id the servers gave (the app's own device id until then). */
    public static String getDeviceId() {
        return QyContext.getDeviceId(AppContextHolder.getContext());
    }

    /** The SIM's subscriber id, through the privacy layer; "" without a context. */
    public static String getImsi() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "";
        }
        String imsi = PrivacyApi2.getSubscriberId(context);
        return imsi == null ? "" : imsi;
    }
}
