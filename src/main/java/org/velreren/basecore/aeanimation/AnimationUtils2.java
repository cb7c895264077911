/*
 * Static helpers that decide whether PAG animations may be played, and that map a .pag path to the
 * .json path played in its place.
 */
package org.velreren.basecore.aeanimation;

import android.os.Build;

final class AnimationUtils2 {
    private static boolean equalsIgnoreCaseNullSafe(String s1, String s2) {
        return s1 != null && s2 != null && s1.equalsIgnoreCase(s2);
    }

    static boolean isXiaoduDevice() {
        if (Build.VERSION.SDK_INT != 28) {
            return false;
        }

        if (!equalsIgnoreCaseNullSafe(Build.BRAND, "XIAODU")) {
            equalsIgnoreCaseNullSafe(Build.MANUFACTURER, "XIAODU");
        }

        return false;
    }

    private static Boolean pagLibraryLoaded;

    /**
     * PAG playback is off on the Xiaodu devices and wherever the PAG native library cannot be
     * loaded; the JSON version of an animation is played instead.
     */
    static boolean isPagDisabled() {
        return isXiaoduDevice() || !isPagLibraryLoaded();
    }

    /**
     * The result of loading the pag native library is cached in pagLibraryLoaded, where null means
     * not yet tried. Any Throwable, such as UnsatisfiedLinkError, is stored as false and never
     * retried. The lock limits loadLibrary to one attempt.
     */
    private static synchronized boolean isPagLibraryLoaded() {
        if (pagLibraryLoaded == null) {
            boolean loaded;
            try {
                System.loadLibrary("pag");
                loaded = true;
            } catch (Throwable e) {
                loaded = false;
            }
            pagLibraryLoaded = loaded;
        }
        return pagLibraryLoaded;
    }

    /**
     * Case-sensitive suffix swap: "a/star.pag" becomes "a/star.json"; null, "star.PAG" and other
     * paths come back unchanged.
     */
    static String pagToJsonPath(String path) {
        if (path != null && path.endsWith(".pag")) {
            path = path.substring(0, path.length() - 4) + ".json";
        }

        return path;
    }
}
