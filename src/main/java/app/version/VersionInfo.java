/*
 * Returns a version name string fixed in code through a static getter.
 */
package app.version;

/**
 * 版本相关
 */
public class VersionInfo {

    private static final String version_name_api = "10.1.25.2503";

    /**
     * 返回版本号
     */
    public static String getVersionName(){
        return version_name_api;
    }

}
