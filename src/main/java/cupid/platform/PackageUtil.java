/*
 * Reads package details (install and update times, version code and name, signatures and a SHA-1
 * fingerprint) through PrivacyApi2.getPackageInfo. Values for this app's own package go into one
 * static PackageInfoCache, where zero or empty means not loaded yet. The first successful lookup
 * fills a field, and later calls return it without another query. Signature lookups take the
 * Application from AppHolder, so it must be set before they are called.
 */
package cupid.platform;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import privacy.PrivacyApi2;

/**
 * Utility methods for package information, with a cache for this app's own package.
 */
public final class PackageUtil {

    private static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int len = bytes.length;
        if (len <= 0) {
            return "";
        }
        // Each byte gives two characters, so a 20-byte SHA-1 digest becomes 40 hex characters.
        char[] chars = new char[len << 1];
        int pos = 0;
        for (int i = 0; i < len; i++) {
            byte b = bytes[i];
            // The shift sign-extends negative bytes, so the mask keeps only the high nibble. For
            // byte 0xA5 (-91), (b >> 4) & 0xF = 0xA and b & 0xF = 5, which gives "A5".
            chars[pos++] = hexDigits[(b >> 4) & 0xF];
            chars[pos++] = hexDigits[b & 0xF];
        }
        return new String(chars);
    }

    private static byte[] sha1(byte[] bytes) {
        // Null or empty input gives null, and so does a missing SHA1 algorithm; toHex turns both
        // into an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.update(bytes);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static String sha1Hex(byte[] bytes) {
        return toHex(sha1(bytes));
    }

    /**
     * The setters ignore zero or empty values, so a field keeps its default until a real value
     * arrives. A zero or empty result from a getter therefore means the value must be looked up
     * again.
     */
    private static class PackageInfoCache {
        private long firstInstallTime;
        private long lastUpdateTime;
        private int versionCode;
        private String versionName;

        public long getFirstInstallTime() {
            return this.firstInstallTime;
        }

        public long getLastUpdateTime() {
            return this.lastUpdateTime;
        }

        public int getVersionCode() {
            return this.versionCode;
        }

        public String getVersionName() {
            return this.versionName;
        }

        public void setFirstInstallTime(long installTime) {
            if (installTime != 0) {
                this.firstInstallTime = installTime;
            }
        }

        public void setLastUpdateTime(long updateTime) {
            if (updateTime != 0) {
                this.lastUpdateTime = updateTime;
            }
        }

        public void setVersionCode(int versionCode) {
            if (versionCode != 0) {
                this.versionCode = versionCode;
            }
        }

        public void setVersionName(String versionName) {
            if (!TextUtils.isEmpty(versionName)) {
                this.versionName = versionName;
            }
        }

    }

    /**
     * One instance for the whole process, and only this app's own package is ever stored in it.
     */
    private static PackageInfoCache cache = new PackageInfoCache();

    /**
     * Gets the first install time of the App.
     *
     * @param context The {@link Context}
     * @return The first install time of the App in ms.
     */
    public static long getFirstInstallTime(Context context) {
        long firstInstallTime = cache.getFirstInstallTime();
        if (firstInstallTime != 0) {
            return firstInstallTime;
        }

        // On a miss, the app's own package is queried with flags 0. If no PackageInfo comes back,
        // the method returns -1 and leaves the cache empty, so the next call queries again.
        PackageInfo pkgInfo = PrivacyApi2.getPackageInfo(context, context.getPackageName(), 0);
        if (pkgInfo != null) {
            cache.setFirstInstallTime(pkgInfo.firstInstallTime);
            return pkgInfo.firstInstallTime;
        } else {
            return -1;
        }
    }

    /**
     * Get a specified package signatures.
     *
     * @param packageName package name.
     * @return the package's signatures, or null.
     */
    public static Signature[] getSignatures(String packageName) {
        if (isBlank(packageName)) {
            return null;
        }
        // GET_SIGNATURES requests the signing certificates. A blank name or a failed lookup gives
        // null.
        PackageInfo pkgInfo = PrivacyApi2.getPackageInfo(AppHolder.getApplication(), packageName, PackageManager.GET_SIGNATURES);
        if (pkgInfo != null) {
            return pkgInfo.signatures;
        }
        return null;
    }

    /**
     * Gets the SHA1 hash of the first signature as hex, separated with colons.
     *
     * @param packageName package name
     * @return hashes separated with colons
     */
    public static String getSignatureHash(String packageName) {
        if (isBlank(packageName)) {
            return "";
        }
        Signature[] signs = getSignatures(packageName);
        if (signs != null && signs.length > 0) {
            // Only the first signature is hashed. The regex puts a colon before every hex pair
            // that follows another pair, so "AB12CD" becomes "AB:12:CD" and a 40-character SHA-1
            // string becomes 59 characters with 19 colons.
            return sha1Hex(signs[0].toByteArray()).replaceAll("(?<=[0-9A-F]{2})[0-9A-F]{2}", ":$0");
        }
        return "";
    }

    /**
     * Gets the last update time of the App.
     *
     * @param context The {@link Context}
     * @return The last update time of the App in ms.
     */
    public static long getLastUpdateTime(Context context) {
        long lastUpdateTime = cache.getLastUpdateTime();
        if (lastUpdateTime != 0) {
            return lastUpdateTime;
        }

        PackageInfo pkgInfo = PrivacyApi2.getPackageInfo(context, context.getPackageName(), 0);
        if (pkgInfo != null) {
            cache.setLastUpdateTime(pkgInfo.lastUpdateTime);
            return pkgInfo.lastUpdateTime;
        } else {
            return -1;
        }
    }


    /**
     * Get number of versionCode (internal sequence)
     *
     * @param context
     * @param packageName
     * @return integer
     */
    public static int getVersionCode(Context context, String packageName) {
        // The cache is read and filled only when packageName is this app's own; any other package
        // is queried on every call. A package that is not found gives 0.
        if (isSelfPackage(context, packageName)) {
            int versionCode = cache.getVersionCode();
            if (versionCode != 0) {
                return versionCode;
            }
        }
        PackageInfo pkgInfo = PrivacyApi2.getPackageInfo(context, packageName, 0);
        if (pkgInfo != null) {
            if (isSelfPackage(context, packageName)) {
                cache.setVersionCode(pkgInfo.versionCode);
            }
            return pkgInfo.versionCode;
        }
        return 0;
    }

    /**
     * Get versionName for external display purposes.
     *
     * @param context
     * @return string for showing version info outside.
     */
    public static String getVersionName(Context context, String packageName) {
        // Same caching rule as getVersionCode, but a package that is not found gives an empty
        // string.
        if (isSelfPackage(context, packageName)) {
            String versionName = cache.getVersionName();
            if (!TextUtils.isEmpty(versionName)) {
                return versionName;
            }
        }

        PackageInfo pkgInfo = PrivacyApi2.getPackageInfo(context, packageName, 0);
        if (pkgInfo != null) {
            if (isSelfPackage(context, packageName)) {
                cache.setVersionName(pkgInfo.versionName);
            }
            return pkgInfo.versionName;
        }
        return "";
    }

    public static int getSelfVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static String getSelfVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /**
     * Return whether a specific app is installed.
     *
     * @param context
     * @param packageName
     * @return true if installed.
     */
    public static boolean isInstalled(Context context, String packageName) {
        // A package counts as installed when PrivacyApi2 returns package info for its name.
        return null != PrivacyApi2.getPackageInfo(context, packageName, 0);
    }

    public static boolean isSelfPackage(Context context, String packageName) {
        if (context == null) {
            // A null context falls back to the Application held by AppHolder.
            context = AppHolder.getApplication();
        }
        return TextUtils.equals(context.getPackageName(), packageName);
    }


    /**
     * True for null, empty or whitespace-only strings, judged by Character.isWhitespace. For
     * example, "  " is blank and " a" is not.
     */
    private static boolean isBlank(String input) {
        boolean strictNull = input == null;
        if (strictNull) {
            return true;
        }
        int strLen = input.length();
        int i = 0;
        while (i < strLen) {
            if (!Character.isWhitespace(input.charAt(i))) {
                return false;
            }
            i++;
        }
        return true;
    }

}
