/*
 * Holds the installed PrivacyProvider and answers consent, licence and cache-age questions for the
 * privacy package; with no provider, every check passes. evaluateCondition returns a numeric code.
 * It gives 1 with no provider and 2 when the provider is not licensed. It gives 3 from the
 * permission, device-id or elapsed-time checks, and 4 otherwise. setProvider also loads the two
 * read and write switches from the qy_private_policy preferences.
 */
package privacy;

import android.content.Context;
import android.text.TextUtils;

import logging.Logger2;
import app.permission.PermissionChecker2;
import app.privacy2.PrivacyValue;
import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;

public class PrivacyGate {

    private static PrivacyProvider provider;
    /**
     * Both switches default to on and are overwritten in setProvider. A stored 1 means on; any
     * other value means off.
     */
    private static boolean readEnabled = true;
    private static boolean writeEnabled = true;


    public static boolean isReadEnabled() {
        return readEnabled;
    }


    public static boolean isWriteEnabled() {
        return writeEnabled;
    }


    public static Context getProviderContext() {
        return provider != null ? provider.getContext() : null;
    }

    static boolean isLicensedByProvider() {
        return provider == null || provider.isLicensed();
    }

    static boolean isPrivacyConsented(Context context) {
        return provider == null || provider.hasPrivacyConsent(context);
    }

    static boolean isTimeLimitedLevel(int level) {
        // Levels 1 and 3 count as time-limited; every other level does not.
        return level == 1 || level == 3;
    }

    static int evaluateCondition(PrivacyValue value, String deviceId) {

        if (provider == null) {
            return 1;
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.logInfo("PrivacyApi", "[Condition] isLicensed:" + provider.isLicensed()
                    + "; intervalLevel:" + value.getIntervalLevel()
                    + "; intervalTime:" + provider.getIntervalTime(value.getIntervalLevel())
                    + "; readWithPermission:" + value.isReadWithPermission()
                    + "; permission:" + value.getPermission()
                    + "; timeStamp:" + value.getTimeStamp());
        }
        if (!provider.isLicensed()) {
            // 隐私协议是否授权
            return 2;
        }

        if (!value.isReadWithPermission()) {
            // When readWithPermission is false, an empty permission gives 3, and so does a
            // non-empty one for which checkPermission returns true. Only a named permission with a
            // false check falls through.
            boolean isPermissionEmpty = TextUtils.isEmpty(value.getPermission());
            boolean isNeedPermission = false;
            if (!TextUtils.isEmpty(value.getPermission())) {
                // 用户是否授权
                isNeedPermission = PermissionChecker2.checkPermission(provider.getContext(), value.getPermission());
            }
            if (isPermissionEmpty || isNeedPermission) {
                return 3;
            }
        }

        // canVisit is consulted only when a non-empty device id is supplied.
        if (!TextUtils.isEmpty(deviceId) && value.canVisit(deviceId)) {
            return 3;
        }
        // A negative interval disables the age check. With an interval of 3600, a timestamp
        // 3,700,000 ms away exceeds 3,600,000 ms and gives 3. Math.abs makes future timestamps age
        // the same way.
        if (provider.getIntervalTime(value.getIntervalLevel()) >= 0) {
            // 检查缓存时间是否超出间隔
            if (Math.abs(System.currentTimeMillis() - value.getTimeStamp()) > provider.getIntervalTime(value.getIntervalLevel()) * 1000L) {
                return 3;
            }
        }

        // 可读用户隐私缓存
        return 4;
    }

    static void setProvider(PrivacyProvider p) {
        provider = p;
        try {
            // Preferences are read only when the provider supplies a context. Otherwise, or if
            // reading throws, the switches keep their previous values.
            if (getProviderContext() != null) {
                readEnabled = SharedPrefs.getFileInt(getProviderContext(), "key_privacy_c_get", 1, "qy_private_policy") == 1;
                writeEnabled = SharedPrefs.getFileInt(getProviderContext(), "key_privacy_c_set", 1, "qy_private_policy") == 1;
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }

}
