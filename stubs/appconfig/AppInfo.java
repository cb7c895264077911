/*
 * Stand-in for the app's signing configuration (the key the app's own servers issue is not
 * available here): the sign key is empty.
 */
package appconfig;

public final class AppInfo {

    private AppInfo() {
    }

    public static String getSignKey() {
        return "";
    }
}
