package app;

import com.velreren.video.child.config.APPConfiguration;
import com.velreren.video.child.config.CartoonGlobalContext;

/**
 * The child app's identity as its request and pingback parameters give it: the client key, the
 * app type ("cartoon"), the platform id of the child app's servers, the secure platform name
 * ("GPhone" or "GPad"), the 20-digit platform code and the app id (the package name).
 */
public final class AppInfo {

    /** The platform id the child app's servers know the phone client by. */
    private static final String PLATFORM_ID = "10";

    private AppInfo() {
    }

    public static String getAppKey() {
        return APPConfiguration.getKEY();
    }

    public static String getAppType() {
        return "cartoon";
    }

    public static String getPlatformId() {
        return PLATFORM_ID;
    }

    public static String getSecurePlatform() {
        return APPConfiguration.getPlatformType();
    }

    public static String getPlatformCode() {
        return APPConfiguration.getPTID();
    }

    public static String getAppId() {
        return CartoonGlobalContext.getAppContext().getPackageName();
    }
}
