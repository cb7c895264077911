/*
 * Checks a plugin file on disk against an expected byte length and MD5 hex string.
 */
package plugin.policy;

import android.text.TextUtils;

import security.DigestUtil;

import java.io.File;

public class PluginFiles {

    /**
     * Existence and length are checked first, so the digest is computed only for files of the
     * right size. An empty md5 never matches, and the hex comparison ignores case.
     */
    public static boolean isValidPlugin(String path, long size, String md5) {
        File file = new File(path);
        if (!file.exists() || file.length() != size) {
            return false;
        }
        return checksumMatches(file, md5);
    }

    private static boolean checksumMatches(File file, String md5) {
        String fileMd5 = DigestUtil.fileMd5(file);
        return !TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(fileMd5);
    }
}
