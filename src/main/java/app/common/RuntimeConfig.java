/*
 * Static getters over three private fields; the defaults are -1 for the version code and "2" for
 * the platform type.
 */
package app.common;

public class RuntimeConfig {

    private static int versionCode = -1;
    private static String platformType = "2";
    private static String uuid = "";



    public static String getPlatformType() {
        return platformType;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getUuid() {
        return uuid;
    }

}
