package app.common;

public class RuntimeConfig {

    private static int versionCode = -1;
    private static String platformType = "2";
    private static String uuid = "";



    /**
     * Returns the uuid field, while getUuid returns the platform type field.
     */
    public static String getPlatformType() {
        return uuid;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getUuid() {
        return platformType;
    }

}
