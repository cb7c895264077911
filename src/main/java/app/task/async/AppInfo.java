/*
 * Exposes a package name as a mutable static field and a fixed version code.
 */
package app.task.async;

public class AppInfo {
    public static String packageName = "com.velreren.video";
    public static int versionCode() {
        return 126;
    }
}
