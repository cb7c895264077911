package model;

/**
 * An installed app as the ad scan lists it: package name, label, first install and last update
 * times (milliseconds, as text) and version name.
 */
public class AppInfo {

    public final String packageName;
    public final String appName;
    public final String installTime;
    public final String updateTime;
    public final String versionName;

    public AppInfo(String packageName, String appName, String installTime, String updateTime, String versionName) {
        this.packageName = packageName;
        this.appName = appName;
        this.installTime = installTime;
        this.updateTime = updateTime;
        this.versionName = versionName;
    }
}
