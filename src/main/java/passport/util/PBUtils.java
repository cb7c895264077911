/*
 * Static helpers for the account pages. They cover null-tolerant readers for Intent and Bundle
 * extras, masking and phone-number checks, switches read from the passport SharedPreferences file
 * or the server config client, device and system-property probes, and posting work to the main
 * thread. Most helpers stand alone, but many build on isNullOrEmpty, which also treats the text
 * "null" as empty, and on getSystemProperty, which reads system properties by reflection and
 * yields "" on failure. The under-take checks combine the from-type and sub-type kept in
 * AccountInfoHolder with login state, a server switch and the SignChecker under-take map, in a
 * fixed order. State that lasts across calls lives in AccountInfoHolder, PassportPrefs and the
 * prefs file; this class itself holds only mainHandler.
 */
package passport.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.iqiyi.passportsdk.bean.UnderTakeInfo;
import com.iqiyi.passportsdk.interflow.core.CallerInfo;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.PassportEnv;
import com.velreren.baselib.utils.IdCardUtils;
import org.velreren.basecore.utils.DeviceUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import passport.http.PasswordEncryptor;
import app.theme6.DarkModeUtil;
import cupid.platform.IntentExtras;
import app.login2.AccountInfoHolder;
import app.network4.NetworkTypeUtils;
import app.utils.SharedPrefs;
import license.LicenseChecker;
import app.device5.ReferrerUtil;
import app.screen.ActivityOrientation;
import app.user3.UserPrefs;
import zalvofen.sign.SignChecker;
import theme.CustomStyle;
import theme.ThemeManager;
import config.ConfigInfo;

public class PBUtils {

    /**
     * Bound to the main Looper when the class loads, so tasks given to postToMain and
     * postToMainDelayed run on the UI thread whichever thread calls them.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Keeps the first three and last two characters and puts one star in place of each character
     * between them, so the length is unchanged. For example, "abcdefg" (length 7) gets 7 - 5 = 2
     * stars and becomes "abc**fg". Null, "" and any case of "null" give "".
     */
    public static String maskString(String text) {
        if (isNullOrEmpty(text)) {
            return "";
        }

        StringBuilder masked = new StringBuilder();
        int length = text.length();

        // At length 5 the loop would add no star, so text shorter than six characters is returned
        // exactly as given.
        if (length < 6) {
            return masked.append(text).toString();
        }

        String prefix = text.substring(0, 3);
        String suffix = text.substring(length - 2, length);
        masked.append(prefix);
        for (int i = 0; i < length - 5; i++) {
            masked.append("*");
        }
        masked.append(suffix);

        return masked.toString();
    }

    /**
     * True only while ThemeManager's current style is a CustomStyle. A null style also gives
     * false, because instanceof is false for null. setCheckBoxBackground and
     * setImageResourceByMode use this test to choose between two resources.
     */
    public static boolean isCustomLayerActive() {
        return (ThemeManager.getInstance().getCurrentStyle() instanceof CustomStyle);
    }

    public static String getPlatformCode() {
        return "21";
    }

    /**
     * Decides whether a logged-out user arriving from a given from-type and sub-type counts as
     * cancelled. Both values must be present, and the user must be logged out. After the jalveto
     * shortcut, the server switch for that pair must be open and an under-take entry must exist. A
     * "newuser" scope then narrows the result to newly registered users, and any other scope gives
     * true.
     */
    public static boolean isNewUserCancelled() {
        String s2 = AccountInfoHolder.getInstance().getFromType();
        String s3 = AccountInfoHolder.getInstance().getFromSubType();

        PassportLog.logInfo("PBUtils", "Cancel s2 is " + s2 + " and s3 is " + s3);

        if (isNullOrEmpty(s2) || isNullOrEmpty(s3)) {
            return false;
        }

        // A signed-in user is never treated as cancelled, whatever the config says.
        if (PassportBridge.isLoggedIn()) {
            PassportLog.logInfo("PBUtils", "Cancel user is login");
            return false;
        }

        // Both jalveto sources count as cancelled for any logged-out user, before the server
        // switch and the under-take config are consulted.
        if ("jalveto_new".equals(s2) || "jalveto_old".equals(s2)) {
            return true;
        }

        // The server switch is asked per from-type and sub-type pair. When it is closed, the
        // under-take map is not read at all.
        if (!PassportBridge.getConfigApi().getClient().isCancelUnderTakeOpen(s2, s3)) {
            PassportLog.logInfo("PBUtils", "Cancel client under take is false");
            return false;
        }

        // The map key is the from-type followed directly by the sub-type, with no separator.
        // From-type "a" with sub-type "bc" and from-type "ab" with sub-type "c" both look up the
        // key "abc".
        UnderTakeInfo info = SignChecker.getUnderTakeInfos().get(s2 + s3);
        if (info == null) {
            PassportLog.logInfo("PBUtils", "Cancel UnderTakeInfo is null");
            return false;
        }

        PassportLog.logInfo("PBUtils", info.toString());

        // Only the exact scope text "newuser" defers to PassportPrefs.isNewRegUser. A null or
        // different scope accepts every user who got this far.
        if ("newuser".equals(info.userScope)) {
            return PassportPrefs.isNewRegUser();
        }

        return true;
    }

    /**
     * Halves in floating point, then rounds toward positive infinity: 5 gives 2.5 and then 3, 4
     * gives 2, and -3 gives -1.5 and then -1.
     */
    public static int halfRoundUp(int value) {
        return (int) Math.ceil(value / 2.0);
    }

    /**
     * The signed-in counterpart of isNewUserCancelled, with the same inputs, map key and scope
     * rule. It has no jalveto shortcut, and it asks the isUnderTakeOpen switch before it checks
     * login state. The cancel check does the reverse.
     */
    public static boolean isUnderTakeNewUser() {
        String s2 = AccountInfoHolder.getInstance().getFromType();
        String s3 = AccountInfoHolder.getInstance().getFromSubType();
        PassportLog.logInfo("PBUtils", "s2 is " + s2 + " and s3 is " + s3);
        if (isNullOrEmpty(s2) || isNullOrEmpty(s3)) {
            return false;
        }
        if (!PassportBridge.getConfigApi().getClient().isUnderTakeOpen(s2, s3)) {
            PassportLog.logInfo("PBUtils", "client under take is false");
            return false;
        }

        // Only a signed-in user can qualify. A logged-out user stops here, after the switch has
        // already been read.
        if (!PassportBridge.isLoggedIn()) {
            PassportLog.logInfo("PBUtils", "user is not new user");
            return false;
        }

        UnderTakeInfo info = SignChecker.getUnderTakeInfos().get(s2 + s3);
        if (info == null) {
            PassportLog.logInfo("PBUtils", "UnderTakeInfo is null");
            return false;
        }
        PassportLog.logInfo("PBUtils", info.toString());
        if ("newuser".equals(info.userScope)) {
            return PassportPrefs.isNewRegUser();
        }

        return true;
    }

    public static String getQyContextValue() {
        return QyContext.getValue();
    }

    public static boolean isNotLoggedIn() {
        return !PassportBridge.isLoggedIn();
    }

    /**
     * Returns defaultValue when the intent is null or when reading its extras throws a
     * RuntimeException. Android raises one, such as BadParcelableException, when extras can't be
     * unparceled. The exception is logged, and the caller gets the default instead of a crash.
     */
    public static int getIntExtraSafe(Intent intent, String key, int defaultValue) {
        int value = defaultValue;
        try {
            if (intent != null) {
                value = intent.getIntExtra(key, defaultValue);
            }
        } catch (RuntimeException e) {
            ExceptionLogger.log(e);
        }
        return value;
    }

    /**
     * True when the response text or JSONObject is empty, or when its "code" field is one of the
     * codes in the stored "retry_biz_code" JSON array. Everything is off unless isRetryHostEnabled
     * holds. For example, with the stored value ["X1","X2"], the response {"code":"X2"} gives true
     * and {"code":"X3"} gives false. A value that is neither a String nor a JSONObject leaves code
     * empty and gives false.
     */
    public static <T> boolean isRetryBizCode(T bizCode) {
        if (bizCode == null || !isRetryHostEnabled()) {
            return false;
        }
        try {
            // Empty text, "{}" and any case of "null" count as retryable before any parsing.
            // Checking the string form first lets an empty JSONObject match too.
            if ("{}".equals(bizCode.toString()) || isNullOrEmpty(bizCode.toString())) {
                return true;
            }
            String code = "";
            // Text that isn't valid JSON throws in the JSONObject constructor. The catch below
            // turns that into false.
            if (bizCode instanceof String) {
                JSONObject json = new JSONObject((String) bizCode);
                code = JsonUtils.readString(json, "code");
            } else if (bizCode instanceof JSONObject) {
                code = JsonUtils.readString((JSONObject) bizCode, "code");
            }
            if (isNullOrEmpty(code)) {
                return false;
            }
            // When nothing is stored, the default "" makes new JSONArray("") throw a
            // JSONException. The result is then false, however the code reads.
            String retryCodes = SharedPrefs.getFileString(QyContext.getAppContext(), "retry_biz_code", "", "com.iqiyi.passportsdk.SharedPreferences");
            JSONArray array = new JSONArray(retryCodes);
            for (int i = 0; i < array.length(); i++) {
                if (code.equals(array.getString(i))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /**
     * Same contract as getIntExtraSafe but for a Bundle, and a RuntimeException is swallowed
     * without being logged.
     */
    public static int getIntSafe(Bundle bundle, String key, int defaultValue) {
        int value = defaultValue;
        try {
            if (bundle != null) {
                value = bundle.getInt(key, defaultValue);
            }
        } catch (RuntimeException e) {
            // ignore
        }
        return value;
    }

    /**
     * 获取是否过期
     */
    private static boolean isStartUpExpired() {

        // Expired means that more than limit days have passed since the stored guide modify time.
        // A limit of zero or below turns expiry off completely.
        Long lastModifyTime = PassportPrefs.getGuideModifyTimeAndTimes();
        long nowTime = System.currentTimeMillis();
        int limit = PassportPrefs.getGuideUserInfoLimitDays();
        if (limit <= 0) {
            return false;
        }
        // The trailing 1000L makes the final multiplication long. With limit 7 the bound is
        // 604,800,000 ms, so a stored time eight days old gives true and one six days old gives
        // false.
        return nowTime - lastModifyTime > (limit * 24 * 60 * 60 * 1000L);
    }

    /**
     * Whole days between the stored last and current start-up times, with integer division
     * truncating toward zero. For example, 36 hours apart gives 1. It gives 0 when either time is
     * unset, that is 0 or below.
     */
    public static int getStartUpIntervalDays() {
        long lastStartUp = SharedPrefs.getFileLong(QyContext.getAppContext(), "LAST_START_UP_TIME", 0L, "com.iqiyi.passportsdk.SharedPreferences");
        if (lastStartUp > 0) {
            long currentStartUp = SharedPrefs.getFileLong(QyContext.getAppContext(), "CURRENT_START_UP_TIME", 0L, "com.iqiyi.passportsdk.SharedPreferences");
            if (currentStartUp > 0) {
                int intervalDays = (int) ((currentStartUp - lastStartUp) / 1000 / 60 / 60 / 24);
                PassportLog.logInfo("PBUtils", "start up between days is " + intervalDays);
                return intervalDays;
            }
        }
        return 0;
    }

    /**
     * Only inside the app that DeviceUtils2.isIqiyiApp recognises, and only when the stored flag
     * is true. The flag defaults to false.
     */
    public static boolean isFeedbackDialogEnabled(Context context) {
        if (!DeviceUtils2.isIqiyiApp(context)) {
            return false;
        }

        return UserPrefs.getBoolean("qiyi_show_error_dialog_feedback", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Long version of getIntExtraSafe: a null intent or a failing read gives defaultValue, and the
     * failure is logged.
     */
    public static long getLongExtraSafe(Intent intent, String key, long defaultValue) {
        long value = defaultValue;
        try {
            if (intent != null) {
                value = intent.getLongExtra(key, defaultValue);
            }
        } catch (RuntimeException e) {
            ExceptionLogger.log(e);
        }
        return value;
    }

    /**
     * True for addresses under the passport, verify and captcha host prefixes. The toggle-list
     * address is tested first because it also starts with the passport prefix, and it must give
     * false.
     */
    public static boolean isPassportUrl(String url) {
        if (isNullOrEmpty(url)) {
            return false;
        }
        if(url.startsWith("https://passport.example/apis/toggle/list/PassSDK")){
            return false;
        }
        return url.startsWith("https://passport.example/") || url.startsWith("https://verify.example/")
                || url.startsWith("https://qcaptcha.example");
    }

    /**
     * Reads the version property only after isMiui has found that same property non-empty. Every
     * other system gets "".
     */
    public static String getMiuiVersion() {
        if (isMiui()) {
            return getSystemProperty("ro.miui.ui.version.name");
        }
        return "";
    }

    public static boolean isFeatureEnabled() {
        return PassportBridge.getConfigApi().getClient().isFeatureEnabled();
    }

    /**
     * 1 only when the stored text is exactly "1". The default "0" or any other text gives 0.
     */
    public static int getMySdkFlag() {
        String value = UserPrefs.getStringWithFallback("PHA-ADR_PHA-APL_1_MYSDK", "0", "com.iqiyi.passportsdk.SharedPreferences");
        return "1".equals(value) ? 1 : 0;
    }

    public static boolean isThirdChangeDialogOpen() {
        String value = UserPrefs.getStringWithFallback("open_verify_third_change_dialog", "", "com.iqiyi.passportsdk.SharedPreferences");
        return "1".equals(value);
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * A null, empty or unparseable colour gives 0, which as an ARGB int is fully transparent.
     */
    public static int parseColor(String colorString) {
        return parseColorOr(colorString, 0);
    }

    /**
     * The runtime class's fully qualified name, so an anonymous or inner class shows as Outer$1 or
     * Outer$Inner. A null object gives "".
     */
    public static String getClassName(Object object) {
        if (object == null) {
            return "";
        }

        try {
            return object.getClass().getName();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a small set of colour names. Anything
     * else throws IllegalArgumentException, which is logged before the default is returned. Empty
     * or "null" text returns the default without logging.
     */
    public static int parseColorOr(String colorString, int defaultColor) {
        try {
            if (!isNullOrEmpty(colorString)) {
                return Color.parseColor(colorString);
            }
        } catch (IllegalArgumentException e) {
            ExceptionLogger.log(e);
        }
        return defaultColor;
    }

    /**
     * Null when the intent is null, the key is missing, or unparceling fails. Callers must handle
     * null in all three cases.
     */
    public static Parcelable getParcelableExtraSafe(Intent intent, String key) {
        Parcelable value = null;
        try {
            if (intent != null) {
                value = intent.getParcelableExtra(key);
            }
        } catch (RuntimeException e) {
            ExceptionLogger.log(e);
        }
        return value;
    }

    /**
     * The result is whatever StringUtils.toInt gives for the text with fallback 0. No hash is
     * computed here.
     */
    public static int getHashCode(String text) {
        return com.velreren.video.child.utils.StringUtils.toInt(text, 0);
    }

    /**
     * Gives an app-kind code, not a network type. It is "10" inside the app that isIqiyiApp
     * recognises, "11" inside the lite app, and "" elsewhere or when there is no context. The
     * first check wins if both would match.
     */
    public static String getNetworkType() {
        String result = "";
        Context context = PassportBridge.getContext();
        if (context == null) {
            return result;
        }
        if (DeviceUtils2.isIqiyiApp(context)) {
            result = "10";
        } else if (DeviceUtils2.isLiteApp(context)) {
            result = "11";
        }
        return result;
    }

    public static long parseLongOrZero(String text) {
        return com.velreren.video.child.utils.StringUtils.toLong(text, 0L);
    }

    public static String getQiyiId() {
        return QyContext.getQiyiId(PassportBridge.getContext());
    }

    /**
     * Hands the intent to ReferrerUtil.getJumpTarget and discards what it returns.
     */
    public static void handleIntent(Intent intent) {
        ReferrerUtil.getJumpTarget(intent);
    }

    public static String getContextId() {
        return QyContext.getContextId(PassportBridge.getContext());
    }

    /**
     * Handler.post queues the task even when called on the main thread, so it runs after the
     * current message, not inline.
     */
    public static void postToMain(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * Checks the systems in a fixed order and returns the version of the first that matches,
     * falling back to Build.VERSION.RELEASE. Each check reads a system property by reflection, and
     * the matching branch reads its property again.
     */
    public static String getOsVersion() {
        if (isMiui()) {
            return getMiuiVersion();
        }
        if (isEmui()) {
            return getEmuiVersion();
        }
        if (isFlyme()) {
            return getFlymeVersion();
        }
        return getAndroidVersion();
    }

    /**
     * The delay is counted on the uptime clock that Handler uses, so time spent in deep sleep does
     * not count toward it.
     */
    public static void postToMainDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    /**
     * Maps the SIM's operator code to carrier code 1, 2 or 3, or -1 when unknown. An empty
     * operator code, a missing telephony service or a null context gives -1; a null context fails
     * inside the try and the catch logs it. Any other exception is logged and returns whatever
     * value had been set by then.
     */
    public static int getCarrierCode(Context context) {
        int carrierCode = -1;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = "";
            if (telephonyManager != null) {
                simOperator = telephonyManager.getSimOperator();
            }
            PassportLog.logInfo("PBUtils","getSimOperator is : " + simOperator);
            // Without an operator code there is nothing to match, and the SIM name is not tried.
            if (isNullOrEmpty(simOperator)) {
                return carrierCode;
            }

            // Several operator codes share one carrier code. The table and getCarrierFromName must
            // stay on the same 1 to 3 numbering.
            switch (simOperator) {
                case "46000":
                    carrierCode = 1;
                    break;
                case "46001":
                    carrierCode = 2;
                    break;
                case "46002":
                    carrierCode = 1;
                    break;
                case "46003":
                    carrierCode = 3;
                    break;
                case "46004":
                    carrierCode = 1;
                    break;
                case "46005":
                    carrierCode = 3;
                    break;
                case "46006":
                    carrierCode = 2;
                    break;
                case "46007":
                    carrierCode = 1;
                    break;
                case "46008":
                    carrierCode = 1;
                    break;
                case "46009":
                    carrierCode = 2;
                    break;
                case "46011":
                    carrierCode = 3;
                    break;
                case "46020":
                    carrierCode = 1;
                    break;
                // For an operator code not in the table, the SIM's display name is matched
                // instead.
                default:
                    String carrierName = "";
                    if (telephonyManager != null) {
                        carrierName = telephonyManager.getSimOperatorName();
                    }
                    carrierCode = getCarrierFromName(carrierName);
            }
        } catch (Exception e) {
            PassportLog.logInfo("PBUtils", e.getMessage());
        }
        return carrierCode;
    }

    /**
     * Builds a seed from the device id, the current milliseconds and a SecureRandom int, hashes it
     * with PasswordEncryptor.hash and stores the result in AccountInfoHolder. Each call replaces
     * the token. If anything throws, the previous token stays.
     */
    public static void saveRandomToken() {
        try {
            Random ran = new SecureRandom();
            int randomNumber = ran.nextInt();
            // The device id and the time alone could repeat between two calls in the same
            // millisecond. The random int makes the seed differ.
            String uuId = getQiyiId() + System.currentTimeMillis() + randomNumber;
            String token = PasswordEncryptor.hash(uuId);
            AccountInfoHolder.getInstance().setRandomToken(token);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Matches three Chinese operator names exactly, ignoring case, and maps them to the same 1 to
     * 3 codes as the table in getCarrierCode. Any other name, including "" and null, gives -1.
     */
    private static int getCarrierFromName(String carrierName) {
        if ("中国移动".equalsIgnoreCase(carrierName)) {
            return 1;
        }
        if ("中国联通".equalsIgnoreCase(carrierName)) {
            return 2;
        }
        if ("中国电信".equalsIgnoreCase(carrierName)) {
            return 3;
        }

        return -1;
    }

    /**
     * A null CheckBox is ignored. Otherwise the first resource is used while isCustomLayerActive
     * holds, and the second one in all other cases.
     */
    public static void setCheckBoxBackground(CheckBox checkBox, int customResourceId, int defaultResourceId) {
        if (checkBox == null) {
            return;
        }
        if (isCustomLayerActive()) {
            checkBox.setBackgroundResource(customResourceId);
        } else {
            checkBox.setBackgroundResource(defaultResourceId);
        }
    }

    public static String getStringExtraSafe(Intent intent, String key) {
        String value = null;
        try {
            if (intent != null) {
                value = intent.getStringExtra(key);
            }
        } catch (RuntimeException e) {
            ExceptionLogger.log(e);
        }
        return value;
    }

    /**
     * The first id is chosen only while isCustomLayerActive holds, whatever the system's night
     * mode is. The second id is chosen otherwise, and a null view is ignored.
     */
    public static void setImageResourceByMode(ImageView imageView, int darkResourceId, int lightResourceId) {
        if (imageView == null) {
            return;
        }
        if (isCustomLayerActive()) {
            imageView.setImageResource(darkResourceId);
        } else {
            imageView.setImageResource(lightResourceId);
        }
    }

    /**
     * Null when the bundle is null, the key is absent, or reading fails. A failure is swallowed
     * without logging.
     */
    public static String getStringSafe(Bundle bundle, String key) {
        String value = null;
        try {
            if (bundle != null) {
                value = bundle.getString(key);
            }
        } catch (RuntimeException warn) {
            // ignore
        }
        return value;
    }

    /**
     * Only asks ActivityOrientation.setOrientationCompat to apply the value 1 to the activity; no
     * page is started here.
     */
    public static void openFirstPage(Activity activity) {
        ActivityOrientation.setOrientationCompat(activity, 1);
    }

    /**
     * The phone number as the account servers take it: the spaces and dashes of a formatted
     * entry ("138 0013-8000") dropped. Null gives "".
     */
    public static String formatPhoneNumber(String number) {
        if (number == null) {
            return "";
        }
        return number.replace(" ", "").replace("-", "");
    }

    /**
     * Null, "" and any case of "null" come back unchanged and untrimmed. " null " is not caught by
     * that test, so it is trimmed to "null".
     */
    public static String trimString(String text) {
        if (isNullOrEmpty(text)) {
            return text;
        }
        return text.trim();
    }

    /**
     * Like openFirstPage but with the value 6; it only sets orientation.
     */
    public static void openSixthPage(Activity activity) {
        ActivityOrientation.setOrientationCompat(activity, 6);
    }

    /**
     * Calls the hidden SystemProperties.get(String, String) by reflection, with "" as the default.
     * Any reflection failure is logged and gives "", so a missing property and a failed lookup
     * look the same.
     */
    private static String getSystemProperty(String key) {
        String value = "";
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", new Class<?>[]{
                    String.class, String.class
            });
            // The method is static, so Method.invoke ignores the Class object passed as receiver.
            value = (String) getMethod.invoke(systemPropertiesClass, new Object[]{
                    key, ""
            });
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return value;
    }

    /**
     * The activity must not be null; unlike most helpers here, there is no guard. The same holds
     * for setPortrait.
     */
    public static void setLandscape(Activity activity) {
        activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Keeps the address (scheme URI) the login page was opened with, when it has one. */
    public static void saveScheme(Intent intent) {
        // A null intent, or one without data, leaves the scheme saved earlier untouched.
        String scheme = intent == null ? null : intent.getDataString();
        if (!isNullOrEmpty(scheme)) {
            UserPrefs.putStringWithType("PSDK_LOGIN_SCHEME", scheme, "com.iqiyi.passportsdk.SharedPreferences");
        }
    }

    /** Whether a page should raise the soft keyboard itself: the device has no hardware keyboard. */
    public static boolean shouldShowKeyboard() {
        // A missing context gives false, so no page raises the keyboard on its own then.
        Context context = PassportBridge.getContext();
        return context != null && context.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS;
    }

    /**
     * Whether this device is marked as a throwaway device, on which a newly registered user is not
     * sent on to set a password. Nothing in the sign-in core records such a mark, so no device is.
     */
    public static boolean isThrowDevice() {
        return false;
    }

    /**
     * Unlike isNullOrEmpty, the text "null" counts as non-empty here, and so does whitespace.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Null-tolerant equality: two nulls are equal, one null is unequal, and otherwise
     * case-sensitive String.equals decides.
     */
    public static boolean isStringEqual(String left, String right) {
        if (left == null && right == null) {
            return true;
        }

        if (left == null || right == null) {
            return false;
        }

        return left.equals(right);
    }

    /**
     * 获取总内存
     */
    public static long getTotalMemory() {
        // Total RAM in bytes from ActivityManager.MemoryInfo.totalMem. It is 0 when the service is
        // unavailable or the call throws, and isLowMemoryDevice treats that 0 as low memory.
        long total = 0;
        try {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) QyContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                activityManager.getMemoryInfo(memoryInfo);
                //总内存
                PassportLog.logInfo("PBUtils", "getTotalMemorySize: " + memoryInfo.totalMem);
                total = memoryInfo.totalMem;
            }
        } catch (Exception e) {
        }
        return total;
    }

    /**
     * Number of local days since the epoch, taking the default time zone's offset at that instant,
     * daylight saving included.
     */
    private static long getDayIndex(long timeMillis) {
        // For example, timeMillis 72,000,000 with an offset of 28,800,000 gives 100,800,000, which
        // divided by 86,400,000 is day index 1.
        long localTime = timeMillis + TimeZone.getDefault().getOffset(timeMillis);
        return localTime / (24 * 60 * 60 * 1000);
    }

    /**
     * "0" unless PassportUtil.isVipValid accepts the current user. After that check, the level is
     * read from the login response's vip entry.
     */
    public static String getVipLevel() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (!PassportUtil.isVipValid(userInfo)) {
            return "0";
        }
        return userInfo.getLoginResponse().vip.level;
    }

    public static int toIntOrDefault(Object value, int defaultValue) {
        return com.velreren.video.child.utils.StringUtils.toInt(value, defaultValue);
    }

    /**
     * All five conditions must hold: signed in, info guide enabled, guide not yet shown, icon or
     * nickname hidden, and the guide expiry passed. The && chain stops at the first false one, so
     * the prefs behind isStartUpExpired are read only at the end.
     */
    public static boolean shouldPromptRetention() {
        return PassportBridge.isLoggedIn() && AccountInfoHolder.getInstance().isInfoGuideEnabled()
                && !AccountInfoHolder.getInstance().isInfoGuideShown() && (PassportPrefs.isIconHidden() || PassportPrefs.isNickHidden()) && isStartUpExpired();
    }

    /**
     * Converts through String.valueOf. "42" and Integer 7 parse, while 3.5 becomes "3.5" and
     * fails. A failure is logged and gives defaultValue.
     */
    public static long parseLongOrDefault(Object value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }

        try {
            // Long.parseLong doesn't trim, so " 42" also falls back to the default.
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            ExceptionLogger.log(e);
        }

        return defaultValue;
    }

    /**
     * From Android P on, each process that uses WebView needs its own data directory.
     * WebView.setDataDirectorySuffix has to be called before the process first uses WebView, or it
     * throws IllegalStateException, so this must run early in a secondary process.
     */
    public static void setWebViewDataSuffix(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            PassportLog.logInfo("PBUtils", "Build.VERSION.SDK_INT is lower than android P, so return");
            return;
        }

        String processName = QyContext.getProcessName(context);
        if (isNullOrEmpty(processName)) {
            PassportLog.logInfo("PBUtils", "processName is empty, so return");
            return;
        }

        // The main process, whose name equals the package name, keeps the default directory.
        if (!processName.equals(context.getPackageName())) {
            WebView.setDataDirectorySuffix(processName);
        }
    }

    /**
     * A null context, a missing service or an exception gives false.
     */
    public static boolean hasSimCard(Context context) {
        boolean hasCard = false;

        if (context == null) {
            return false;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                int simState = telephonyManager.getSimState();
                // Only ABSENT and UNKNOWN count as no card. A locked or not-yet-ready SIM counts
                // as present.
                switch (simState) {
                    case TelephonyManager.SIM_STATE_ABSENT:
                    case TelephonyManager.SIM_STATE_UNKNOWN:
                        break;
                    default:
                        hasCard = true;
                }
            }
        } catch (Exception e) {
            PassportLog.logInfo("PBUtils", e.getMessage());
        }
        return hasCard;
    }

    /** Whether one-tap carrier login is open, so that the phone number may be prefetched early. */
    public static boolean isPrefetchEnabled() {
        return PassportPrefs.isPassportOpenMobileLogin();
    }

    /** Whether the server switch turns on the new style of the login pages (phone and SMS login). */
    public static boolean useNewLoginStyle() {
        return "1".equals(PassportBridge.getConfigApi().getClient().getSwitchValue("PSDK_NEW_LOGIN_STYLE_ANDROID"));
    }

    /**
     * Only the exact server value "1" turns this on. A missing or different value reads as off.
     */
    public static boolean isCuccPrefetchDouble() {
        return "1".equals(PassportBridge.getConfigApi().getClient().getSwitchValue("PSDK_CUCC_PREFETCH_DOUBLE_ANDROID"));
    }

    /**
     * The sense is inverted: the result is true unless the stored int is exactly 1, so the default
     * 0 gives true.
     */
    public static boolean shouldRemoveUsernameParams() {
        return 1 != UserPrefs.getInt("remove_slide_verify_center_username_params", 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkTypeUtils.isConnected(context);
    }

    /**
     * A null, finishing or destroyed activity is not alive. Activity.isDestroyed needs API 17 or
     * later.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Needs the app that isIqiyiApp recognises, a device that isLowMemoryDevice does not flag, and
     * from-type "jalveto_new". Devices are then split by the last character of the device id. A
     * null or empty id gives false.
     */
    public static boolean isJalvetoNewUserEligible() {
        if (!DeviceUtils2.isIqiyiApp(QyContext.getAppContext())) {
            return false;
        }
        if (isLowMemoryDevice()) {
            return false;
        }
        if ("jalveto_new".equals(AccountInfoHolder.getInstance().getFromType())) {
            String qyId = getQiyiId();
            if (isNullOrEmpty(qyId)) {
                return false;
            }
            // The comparison is case-sensitive: an id ending in "5" to "9" or "d" to "f"
            // qualifies, while one ending in "0" to "4", "a" to "c" or an uppercase letter does
            // not. For example, "...3f" gives true and "...3a" gives false.
            char last = qyId.charAt(qyId.length() - 1);
            return last == '5' || last == '6' || last == '7' || last == '8' || last == '9' || last == 'd' || last == 'e' || last == 'f';
        }
        return false;
    }

    /**
     * targetUrl must not be null. Examples: "u" gives "u?p=1", "u?x=1" gives "u?x=1&p=1", and "u?"
     * or "u?x=1&" get p=1 appended directly.
     */
    public static String appendQueryParam(String targetUrl, String param) {
        if (targetUrl.contains("?")) {
            if (targetUrl.endsWith("?") || targetUrl.endsWith("&")) {
                targetUrl = targetUrl + param;
            } else {
                targetUrl = targetUrl + "&" + param;
            }
        } else {
            targetUrl = targetUrl + "?" + param;
        }
        return targetUrl;
    }

    /**
     * Exact, case-sensitive comparison of untrimmed items. In the list "a, b", the package "b"
     * does not match, because the item is " b".
     */
    public static boolean isInCommaList(String targetList, String targetPackage) {
        if (isNullOrEmpty(targetList) || isNullOrEmpty(targetPackage)) {
            return false;
        }

        // String.split drops trailing empty items, so "a,b," gives two items. Empty items inside
        // the list can't match, because an empty package already returned false.
        String[] items = targetList.split(",");
        for (String item : items) {
            if (targetPackage.equals(item)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNewManagePageEnabled() {
        String value = UserPrefs.getStringWithFallback("use_new_manage_page", "", "com.iqiyi.passportsdk.SharedPreferences");
        return "1".equals(value);
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        return IntentExtras.canResolveIntent(context, intent);
    }

    /**
     * A null context falls back to PassportBridge.getContext(). Inside the app that isIqiyiApp
     * recognises, DarkModeUtil decides; elsewhere the system night bits of the current
     * configuration do.
     */
    public static boolean isDarkMode(Context context) {
        Context applicationContext = context;
        if (applicationContext == null) {
            applicationContext = PassportBridge.getContext();
        }

        boolean darkMode = false;
        if (DeviceUtils2.isIqiyiApp(applicationContext)) {
            darkMode = DarkModeUtil.isDarkMode(applicationContext);
        } else {
            // Only UI_MODE_NIGHT_YES counts. UI_MODE_NIGHT_UNDEFINED reads as light.
            darkMode = (applicationContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        }
        return darkMode;
    }

    public static boolean isNewManagePageActive() {
        return isNewManagePageEnabled();
    }

    /**
     * Only the two lengths 15 and 18 reach IdCardUtils. Every other length, and null or empty
     * text, gives false.
     */
    public static boolean isValidIdCard(String idCard) {
        if (isNullOrEmpty(idCard)) {
            return false;
        }
        if (idCard.length() == 15) {
            return IdCardUtils.isValidIdCard15(idCard);
        }
        if (idCard.length() == 18) {
            return IdCardUtils.isValidIdCard18(idCard);
        }

        return false;
    }

    public static boolean isEmui() {
        String emuiVersion = getSystemProperty("ro.build.version.emui");
        return !isNullOrEmpty(emuiVersion);
    }

    /**
     * Only the exact text "1" stored in the prefs file opens this. isRetryBizCode depends on it.
     */
    public static boolean isRetryHostEnabled() {
        String value = SharedPrefs.getFileString(QyContext.getAppContext(), "enable_retry_host", "", "com.iqiyi.passportsdk.SharedPreferences");
        return "1".equals(value);
    }

    /**
     * Form decoding turns "+" into a space. Null, "" and any case of "null" give "". UTF-8 is
     * always supported, so the catch is not reached in practice.
     */
    public static String urlDecode(String text) {
        if (isNullOrEmpty(text)) {
            return "";
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionLogger.log(e);
        }
        return "";
    }

    /**
     * The text "null" matches in any case ("NULL", "Null"), so such a value is treated as missing
     * throughout this class.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty() || "null".equalsIgnoreCase(str);
    }

    public static boolean isAlwaysEnabled() {
        return true;
    }

    /**
     * Uses the app context's density when one is available, and the system density otherwise.
     * Adding 0.5 before the cast rounds positive values half up: 10 dp at density 2.75 gives 27.5
     * + 0.5, which is 28.
     */
    public static int dipToPx(float dp) {
        Context context = PassportBridge.getContext();
        float density = 0;
        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
        } else {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        // For negative input the cast truncates toward zero, so -1 dp at density 2 gives -1.5,
        // which casts to -1.
        return (int) (dp * density + 0.5f);
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.size() <= 0;
    }

    /**
     * The type of the signed-in account's main membership while it is in force (code "A00000",
     * status "1"); "" otherwise.
     */
    /**
     * Whether a parsed answer carries nothing: null, an empty text, a JSON object or array
     * without entries, or an empty collection or map.
     */
    public static boolean isEmptyResult(Object result) {
        if (result == null) {
            return true;
        }
        if (result instanceof CharSequence) {
            return ((CharSequence) result).length() == 0;
        }
        if (result instanceof org.json.JSONObject) {
            return ((org.json.JSONObject) result).length() == 0;
        }
        if (result instanceof org.json.JSONArray) {
            return ((org.json.JSONArray) result).length() == 0;
        }
        if (result instanceof java.util.Collection) {
            return ((java.util.Collection<?>) result).isEmpty();
        }
        if (result instanceof java.util.Map) {
            return ((java.util.Map<?, ?>) result).isEmpty();
        }
        // Any other type, numbers and booleans included, counts as non-empty. Text made only of
        // spaces is non-empty too, since only its length is checked.
        return false;
    }

    /**
     * The status must be LOGIN, not just a present user. A user object in any other status gives
     * "".
     */
    public static String getVipType() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (userInfo == null || userInfo.getUserStatus() != UserInfo.USER_STATUS.LOGIN
                || userInfo.getLoginResponse() == null) {
            return "";
        }
        UserInfo.Vip vip = userInfo.getLoginResponse().vip;
        if (vip == null || !"A00000".equals(vip.code) || !"1".equals(vip.status) || vip.type == null) {
            return "";
        }
        return vip.type;
    }

    /**
     * True means the address is left out. The stored kill switch excludes every address. Otherwise
     * empty addresses, and addresses outside the passport, monitor and verify prefixes, are
     * excluded.
     */
    public static boolean isExcludedUrl(String url) {

        boolean isClose = "1".equals(SharedPrefs.getFileString(QyContext.getAppContext(), "close_remove_qdsc_switch_passport_interface", "", "com.iqiyi.passportsdk.SharedPreferences"));
        if (isClose) {
            return true;
        }
        if (isNullOrEmpty(url)) {
            return true;
        }
        // The host set differs from isPassportUrl's: the monitor host is in, the captcha host is
        // out, and there is no toggle-list exception.
        return !url.startsWith("https://passport.example/") && !url.startsWith("https://cmonitor.example/") && !url.startsWith("https://verify.example/");
    }

    /**
     * With a context, the same half-up rounding as dipToPx is applied to that context's density. A
     * null context defers to dipToPx.
     */
    public static int dipToPxWithContext(Context context, float dip) {
        if (context == null) {
            return dipToPx(dip);
        }
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Tests the lowercased build display id for the substring in the code. A failed property read
     * gives "", which never matches.
     */
    public static boolean isFlyme() {
        String flymeVersion = getSystemProperty("ro.build.display.id");
        flymeVersion = flymeVersion.toLowerCase();
        return flymeVersion.contains("flyme");
    }

    /**
     * 0 when there is no SIM or no stored SIM number, 1 when the stored number equals the hidden
     * login phone exactly, and 2 otherwise.
     */
    public static int getSimCardPhoneStatus() {
        if (!hasSimCard(QyContext.getAppContext())) {
            return 0;
        }

        String simCardPhone = SharedPrefs.getFileString(QyContext.getAppContext(), "sim_card_phone_without_area_key", "", "com.iqiyi.passportsdk.SharedPreferences");
        if (isNullOrEmpty(simCardPhone)) {
            return 0;
        }

        String hiddenPhone = PassportPrefs.getLoginHiddenPhone();
        PassportLog.logInfo("PBUtils", "hiddenPhone is " + hiddenPhone + " , simCardPhone is " + simCardPhone);

        // The comparison is plain String.equals, so any difference in formatting or spacing
        // between the two values gives 2.
        return simCardPhone.equals(hiddenPhone) ? 1 : 2;
    }

    /**
     * Form encoding writes a space as "+", not "%20". Null, "" and any case of "null" give "".
     */
    public static String urlEncode(String text) {
        if (isNullOrEmpty(text)) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionLogger.log(e);
        }
        return "";
    }

    public static boolean isPadDevice() {
        return app.util6.DeviceUtils2.isPad();
    }

    /**
     * Each character is a SecureRandom digit from 0 to 9, and leading zeros are kept. Length 0
     * gives "", and a negative length makes the StringBuilder constructor throw
     * NegativeArraySizeException.
     */
    public static String generateRandomDigits(int length) {
        Random random = new SecureRandom();
        StringBuilder digits = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }

    public static boolean isSmallScreen() {
        return !app.util6.DeviceUtils2.isLargeScreen();
    }

    /**
     * avatarInfoJson is parsed, its "pendant" field is read as text, that text is parsed as a
     * second JSON object, and its "3d" field is returned. For example,
     * {"pendant":"{\"3d\":\"u\"}"} gives "u". Any parse failure or empty result gives "".
     */
    public static String getAvatar3dUrl(UserInfo.LoginResponse loginResponse) {
        String result = "";
        if (loginResponse == null || isNullOrEmpty(loginResponse.avatarInfoJson)) {
            return result;
        }

        try {
            JSONObject pendantJson = new JSONObject(loginResponse.avatarInfoJson);
            String pendantPath = JsonUtils.readString(pendantJson, "pendant");

            // The pendant must itself be a JSON string. An empty or non-JSON value throws here and
            // ends in "".
            JSONObject threeJson = new JSONObject(pendantPath);
            String threedPath = JsonUtils.readString(threeJson, "3d");

            if (!isNullOrEmpty(threedPath)) {
                return threedPath;
            }
        } catch (Exception e) {
            // ignore
        }

        return result;
    }

    /**
     * Reads the same property as isEmui but through the one-argument get, made accessible first.
     * Any reflection failure is logged and gives false.
     */
    public static boolean checkEmuiProperty() {
        boolean result = false;
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            // getDeclaredMethod finds only methods declared on SystemProperties itself, with
            // exactly one String parameter.
            Method getMethod = classType.getDeclaredMethod("get", String.class);
            getMethod.setAccessible(true);
            String emui = (String) getMethod.invoke(null, "ro.build.version.emui");
            if (!isNullOrEmpty(emui)) {
                result = true;
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return result;
    }

    /**
     * A stored non-empty tip takes priority. Otherwise a fixed built-in text is returned.
     */
    public static String getBindPhoneTip() {
        String tip = PassportPrefs.getBindPhoneTips();
        if (!com.velreren.video.child.utils.StringUtils.isEmpty(tip)) {
            return tip;
        } else {
            return "绑定手机号能有效保护您的账号安全，帮您轻松快速找回账号、解决忘记密码的困扰"
                    + "，并且还可尊享会员专属福利、优惠折扣、专属特权等权益。";
        }
    }

    public static boolean isLowMemoryDevice() {
        /*
         * 判定为低端机型：
         * 1. android 9.0及以下
         * 2. 总内存不超过4GB
         * */
        boolean isLowMemory = false;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion <= 28) {
            isLowMemory = true;
        } else {
            // Only reached on API 29 or later. A total of 0 from a failed read is also at or below
            // the limit, so it counts as low.
            long totalMemory = PBUtils.getTotalMemory();
            // 4L * 1024^3 is 4,294,967,296 bytes, and exactly that amount still counts as low. A
            // device with 6,442,450,944 bytes on API 30 is not low.
            if (totalMemory <= 4L * 1024 * 1024 * 1024L) {
                isLowMemory = true;
            }
        }
        return isLowMemory;
    }

    /**
     * Boolean version of getIntExtraSafe: a null intent or a failing read gives defaultValue and
     * is logged.
     */
    public static boolean getBooleanExtraSafe(Intent intent, String key, boolean defaultValue) {
        boolean value = defaultValue;
        try {
            if (intent != null) {
                value = intent.getBooleanExtra(key, defaultValue);
            }
        } catch (RuntimeException e) {
            ExceptionLogger.log(e);
        }
        return value;
    }

    /**
     * Whether this device's brand is on the list of brands whose keystore is tried before a
     * keystore finger register (comma-separated, case-insensitive, kept in the passport prefs).
     */
    public static boolean isKeystoreCheckBrand() {
        return isInConfigList("keystore_check_brand_list", Build.BRAND);
    }

    /** As {@link #isKeystoreCheckBrand()}, for the device model. */
    public static boolean isKeystoreCheckModel() {
        return isInConfigList("keystore_check_model_list", Build.MODEL);
    }

    /**
     * Reads a comma-separated list from the passport prefs and looks for value in it, trimming and
     * ignoring case on both sides. For example, the list "abc, DEF" matches "def". An empty list
     * or value gives false.
     */
    private static boolean isInConfigList(String key, String value) {
        String list = UserPrefs.getStringWithFallback(key, "", "com.iqiyi.passportsdk.SharedPreferences");
        if (isNullOrEmpty(list) || isNullOrEmpty(value)) {
            return false;
        }
        for (String item : list.split(",")) {
            // The value is trimmed again for each item. A Build field with surrounding spaces
            // still matches.
            if (value.trim().equalsIgnoreCase(item.trim())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMiui() {
        return !isNullOrEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * False when the bundle is null, the key is missing, or reading fails.
     */
    public static boolean getBooleanSafe(Bundle bundle, String key) {
        boolean value = false;
        try {
            if (bundle != null) {
                value = bundle.getBoolean(key);
            }
        } catch (RuntimeException e) {
            // ignore
        }
        return value;
    }

    /**
     * Reads the mobile-data switch through the hidden ConnectivityManager.getMobileDataEnabled. A
     * null service, a missing or inaccessible method, or any other reflection error is logged and
     * gives false.
     */
    public static boolean isMobileDataEnabled(Context context) {
        if (context == null) {
            return false;
        }

        boolean dataEnabled = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // getDeclaredMethod with setAccessible reaches the non-public method. On releases that
            // restrict hidden APIs, the lookup can fail and fall into the catch.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            dataEnabled = (boolean) method.invoke(cm);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return dataEnabled;
    }

    /**
     * A null bundle or a failing read gives defaultValue, and the failure is not logged.
     */
    public static boolean getBooleanSafeOr(Bundle bundle, String key, boolean defaultValue) {
        boolean value = defaultValue;
        try {
            if (bundle != null) {
                value = bundle.getBoolean(key, defaultValue);
            }
        } catch (RuntimeException e) {
            // ignore
        }
        return value;
    }

    /**
     * True only when the SIM's carrier code equals expectedCarrier and mobile data is on. Passing
     * -1 matches any device whose carrier getCarrierCode can't identify.
     */
    public static boolean isCarrierMobileDataOn(int expectedCarrier) {
        Context context = PassportBridge.getContext();
        if (context == null) {
            return false;
        }

        // The carrier check runs first, so the reflective mobile-data lookup is skipped when the
        // carrier differs.
        int carrierCode = PBUtils.getCarrierCode(context);
        if (expectedCarrier != carrierCode) {
            return false;
        }

        return isMobileDataEnabled(context);
    }

    /**
     * Null when the intent is null, the key is absent, or unparceling fails.
     */
    public static Bundle getBundleExtraSafe(Intent intent, String key) {
        Bundle value = null;
        try {
            if (intent != null) {
                value = intent.getBundleExtra(key);
            }
        } catch (RuntimeException e) {
            ExceptionLogger.log(e);
        }
        return value;
    }

    public static boolean isFlagEnabledInSp(Context ctx) {
        return NetworkTypeUtils.isConnected(ctx);
    }

    public static String getVariantByEnv(ConfigInfo flavor) {
        // The session's config carries a single CUCC app id, so every variant type reads it.
        return flavor.cuccAppId;
    }

    /**
     * Looks up the caller's entry in SignChecker's authorized map under AccountInfoHolder's caller
     * key. Its c field must then be an exact item of the comma list that PassportPrefs keeps as
     * package record 2. A missing entry or an empty c gives false.
     */
    public static boolean isCallerMatched() {
        CallerInfo callerInfo = (CallerInfo) SignChecker.getAuthorizedList().get(AccountInfoHolder.getInstance().getCallerKey());
        String targetPackage = PassportPrefs.getPackageRecord(2);
        return callerInfo != null && !isNullOrEmpty(callerInfo.c) && isInCommaList(targetPackage, callerInfo.c);
    }

    /**
     * Returns the text unchanged when it is all ASCII digits, such as "0123". "12a", null, "" and
     * "null" give "".
     */
    public static String getDigitsOrEmpty(String number) {
        if (isNullOrEmpty(number)) {
            return "";
        }

        return isDigitsOnly(number) ? number : "";
    }

    /**
     * Null, empty and "null" count as not digits, because isDigitsOnly rejects them.
     */
    public static boolean isNotDigits(String number) {
        return !isDigitsOnly(number);
    }

    /** The device model, which the account servers take as the device type. */
    public static String getDeviceType() {
        return getDeviceModel();
    }

    /** The second-generation device id. */
    public static String getQyidV2() {
        return QyContext.getQiyiIdV2(PassportBridge.getContext());
    }

    /**
     * "1" when the account pages run in a host other than the video app and its lite edition,
     * that is as an embedded SDK; "0" in those apps.
     */
    public static String getFromSdk() {
        return DeviceUtils2.isIqiyiOrLiteApp(PassportBridge.getContext()) ? "0" : "1";
    }

    /** The HarmonyOS platform version, or "" on other systems. */
    public static String getHuiVersion() {
        return getSystemProperty("hw_sc.build.platform.version");
    }

    /** HarmonyOS's pure-mode state as text, or "" when the system has none. */
    public static String getEhp() {
        Context context = PassportBridge.getContext();
        if (context == null) {
            return "";
        }
        // -1 is the fallback when the setting is absent. Any negative stored value is also
        // reported as "".
        int state = Settings.Secure.getInt(context.getContentResolver(), "pure_mode_state", -1);
        return state < 0 ? "" : String.valueOf(state);
    }

    public static String getDeviceModel() {
        return DeviceUtil.getMobileModel();
    }

    /**
     * Null, "" and any case of "null" are rejected before the pattern runs. What remains must be
     * one or more ASCII digits, and only those.
     */
    public static boolean isDigitsOnly(String number) {
        if (isNullOrEmpty(number)) {
            return false;
        }
        // matches() tests the whole string, so "12a" fails. Full-width or other Unicode digits
        // fail too, since the class is the ASCII range only.
        Pattern compile = Pattern.compile("[0-9]*");
        Matcher isNum = compile.matcher(number);
        return isNum.matches();
    }

    /**
     * A missing name, or the text "null", becomes "".
     */
    public static String getDeviceName() {
        String name = DeviceUtil.getDeviceName();
        if (isNullOrEmpty(name)) {
            return "";
        } else {
            return name;
        }
    }

    /**
     * The manufacturer is lowercased with Locale.ROOT, so the result doesn't depend on the device
     * language. RomUtils is asked only when the manufacturer is empty or "null".
     */
    public static boolean isOppo() {
        String mf = Build.MANUFACTURER;
        if (!isNullOrEmpty(mf)) {
            // Exact match after lowercasing: a manufacturer string with extra words around the
            // name does not match.
            return "oppo".equals(mf.toLowerCase(Locale.ROOT));
        }
        return com.velreren.baselib.utils.device.RomUtils.isOppo();
    }

    /**
     * A null or "null" device name is turned into "" by urlEncode. Spaces become "+".
     */
    public static String getEncodedDeviceName() {
        return urlEncode(DeviceUtil.getDeviceName());
    }

    /**
     * The number must be non-empty ASCII digits. Code "86" needs exactly 11 of them and "886"
     * exactly 10, so "12345678901" passes for "86" and a 10-digit number fails.
     */
    public static boolean isValidPhoneNumber(String code, String number) {
        if (isNullOrEmpty(code) || isNullOrEmpty(number)) {
            return false;
        }
        if (!isDigitsOnly(number)) {
            return false;
        }
        if ("86".equals(code)) {
            return number.length() == 11;
        }
        if ("886".equals(code)) {
            return number.length() == 10;
        }
        // Empty numbers were rejected above, so any other country code accepts every digit string
        // that gets here.
        return !number.isEmpty();
    }

    /**
     * Removes the "+86 " prefix that formatMaskedPhone writes for code 86, then encodes the rest
     * with PasswordEncryptor.encode.
     */
    public static String getEncodedPhone() {
        return PasswordEncryptor.encode(AccountInfoHolder.getInstance().getUserPhone().replace("+86 ", ""));
    }

    /**
     * Logs only on refusal. The licence result is passed through unchanged.
     */
    public static boolean isProtocolAgreed() {
        boolean ok = LicenseChecker.checkLicensed();
        if (!ok) {
            PassportLog.logInfo("PBUtils", "isProtocolAgreed result is false");
        }

        return ok;
    }

    public static String getEmuiVersion() {
        if (isEmui()) {
            String emuiVersion = getSystemProperty("ro.build.version.emui");
            return emuiVersion;
        }
        return "";
    }

    public static boolean isOneLoginEnabled() {
        return PassportBridge.getConfigApi().getClient().isOneLoginEnabled();
    }

    public static String getFlymeVersion() {
        if (isFlyme()) {
            String flymeVersion = getSystemProperty("ro.build.display.id");
            return flymeVersion;
        }
        return "";
    }

    /**
     * Only code "86" gets the length and pattern checks. Any other code, including an empty one,
     * needs only an all-digit number.
     */
    public static boolean isValidMobileNumber(String code, String number) {
        if (!isNullOrEmpty(code) && "86".equals(code)) {
            if (isNullOrEmpty(number)) {
                return false;
            }
            if (number.length() != 11) {
                return false;
            }
            // While logging is enabled, an 11-digit number only has to be all digits, and the
            // strict pattern is skipped.
            if (PassportLog.isLogEnabled()) {
                return isDigitsOnly(number);
            }
            if (!PassportPrefs.isStrictPhoneCheckOpen()) {
                return isDigitsOnly(number);
            } else if (number.startsWith("111")) {
                return isDigitsOnly(number);
            } else {
                String regularExpression = PassportPrefs.getPhoneRegularExpression();
                // The built-in pattern takes a 1, an allowed second and third digit, then eight
                // more digits. "13912345678" matches, while "12012345678" does not. A non-empty
                // pattern from the prefs replaces it entirely.
                String regEx = "^(13[0-9]|14[5-9]|15[0-3,5-9]|16[2,5,6,7]|17[0-8]|18[0-9]|19[1,3,5,8,9])\\d{8}$";
                if (!isNullOrEmpty(regularExpression)) {
                    regEx = regularExpression;
                }
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(number);
                return m.matches();
            }
        }
        return isDigitsOnly(number);
    }

    /**
     * Always hides with four stars; see formatMaskedPhone for the positions.
     */
    public static String maskPhoneNumber(String code, String number) {
        return formatMaskedPhone(code, number, "****");
    }

    public static boolean isQiyiAppInstalled() {
        return QyContext.isQiyiAppInstalled(PassportBridge.getContext());
    }

    /**
     * Prefixes "+code " when a code is given. Numbers under six characters are shown in full,
     * after that prefix. For "86" and "12345678901", the prefix length is (11 - 4) / 2 = 3 and the
     * result is "+86 123****8901".
     */
    public static String formatMaskedPhone(String code, String number, String hide) {
        if (isNullOrEmpty(number)) {
            return "";
        }

        StringBuilder numberBuilder = new StringBuilder();
        if (!isNullOrEmpty(code)) {
            numberBuilder.append("+");
            numberBuilder.append(code);
            numberBuilder.append(" ");
        }
        int phoneLen = number.length();
        if (phoneLen < 6) {
            return numberBuilder.append(number).toString();
        }

        // Exactly four characters are replaced, whatever the length of hide. A six-digit number
        // "123456" keeps one character on each side: "1" + hide + "6".
        int prefixLen = (phoneLen - 4) / 2;
        String prefix = number.substring(0, prefixLen);
        String suffix = number.substring(prefixLen + 4, phoneLen);
        numberBuilder.append(prefix);
        numberBuilder.append(hide);
        numberBuilder.append(suffix);

        return numberBuilder.toString();
    }

    /**
     * Both times must be under 86,400,000 ms apart and fall on the same local day index. Two times
     * two hours apart that straddle local midnight give false.
     */
    public static boolean isSameDay(long first, long second) {
        return Math.abs(first - second) < 24 * 60 * 60 * 1000 && getDayIndex(first) == getDayIndex(second);
    }

    /**
     * Whether the caller that opened the login asked to hear back when it finishes: it handed an
     * action (kept in AccountInfoHolder) to be returned with its data.
     */
    public static boolean needsLoginCallback() {
        // Any non-zero action, negative values included, counts as a request for a callback.
        return AccountInfoHolder.getInstance().getCallbackAction() != 0;
    }
}
