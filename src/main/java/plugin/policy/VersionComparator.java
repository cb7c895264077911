/*
 * Orders dotted version strings, and through compareInstances orders plugin instances by version
 * and then by gray version.
 */
package plugin.policy;

import android.text.TextUtils;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

public class VersionComparator {

    /**
     * Both instances must be non-null, since their fields are read directly.
     */
    public static int compareInstances(OnLineInstance a, OnLineInstance b) {
        return compareGrayVersions(a.plugin_ver, a.plugin_gray_ver, b.plugin_ver, b.plugin_gray_ver);
    }

    /**
     * Equal strings (including two nulls) give 0, and an empty string ranks lower. The first
     * differing dot-separated part decides, and only the sign of the result matters. If all shared
     * parts match, the string with more parts ranks higher: 1.2.0 against 1.2 gives 1.
     */
    public static int compareVersions(String v1, String v2) {
        if (TextUtils.equals(v1, v2)) {
            return 0;
        } else if (TextUtils.isEmpty(v1)) {
            return -1;
        } else if (TextUtils.isEmpty(v2)) {
            return 1;
        } else {
            String[] p1 = v1.split("\\.");
            String[] p2 = v2.split("\\.");
            int len = Math.min(p1.length, p2.length);

            for (int i = 0; i < len; ++i) {
                int d;
                try {
                    // Numeric parts compare as numbers: 1.10 against 1.9 gives 10 - 9 = 1. If
                    // either part is not an int, String.compareTo decides.
                    d = Integer.parseInt(p1[i]) - Integer.parseInt(p2[i]);
                } catch (NumberFormatException n) {
                    d = p1[i].compareTo(p2[i]);
                }
                if (d != 0) {
                    return d;
                }
            }

            return p1.length - p2.length;
        }
    }

    // On equal versions, a release without gray version ranks above a gray one.
    private static int compareGrayVersions(String v1, String gv1, String v2, String gv2) {
        int ret = compareVersions(v1, v2);
        if (ret == 0) {
            if (TextUtils.isEmpty(gv1) && !TextUtils.isEmpty(gv2)) {
                return 1;
            }
            if (!TextUtils.isEmpty(gv1) && TextUtils.isEmpty(gv2)) {
                return -1;
            }
            // When both have gray versions, those are compared like versions. When neither does,
            // the 0 from the release comparison stands.
            if (!TextUtils.isEmpty(gv1) && !TextUtils.isEmpty(gv2)) {
                return compareVersions(gv1, gv2);
            }
        }

        return ret;
    }
}
