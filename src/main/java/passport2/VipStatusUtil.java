package passport2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;

import app.passport2.PassportBridge;
import passport.util.PBUtils;

/**
 * What the passport pages read about the signed-in account (uid, bound phone, account name, auth
 * cookie, login platform) and about this device (name, passport device id, SIM), and the
 * QR-login image address.
 */
public final class VipStatusUtil {
    private static final String QR_IMAGE_URL = "https://passport.vendor.example/apis/qrcode/generate_QR.action";
    private static final String QR_LOGIN_URL = "https://passport.vendor.example/apis/qrcode/token_login.action";

    private VipStatusUtil() {
    }

    private static UserInfo.LoginResponse loginResponse() {
        UserInfo user = PassportBridge.getCurrentUser();
        if (user == null || user.getUserStatus() != UserInfo.USER_STATUS.LOGIN) {
            return null;
        }
        return user.getLoginResponse();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String getUid() {
        UserInfo.LoginResponse response = loginResponse();
        return response == null ? "" : orEmpty(response.getUserId());
    }

    /** The phone bound to the signed-in account (as the server gives it, usually masked). */
    public static String getBoundPhone() {
        UserInfo.LoginResponse response = loginResponse();
        return response == null ? "" : orEmpty(response.phone);
    }

    public static boolean isEmailActivated() {
        UserInfo.LoginResponse response = loginResponse();
        return response != null && "1".equals(response.activated);
    }

    /** The account type of the signed-in user (1: a passport account with a password); -1 if unknown. */
    public static int getLoginPlatformId() {
        UserInfo.LoginResponse response = loginResponse();
        if (response == null || PBUtils.isNullOrEmpty(response.accountType)) {
            return -1;
        }
        try {
            return Integer.parseInt(response.accountType.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The account name the user last signed in with. */
    public static String getAccountName() {
        UserInfo user = PassportBridge.getCurrentUser();
        return user == null ? "" : orEmpty(user.getUserAccount());
    }

    /** The auth cookie of the signed-in user. */
    public static String getAuthToken() {
        UserInfo.LoginResponse response = loginResponse();
        return response == null ? "" : orEmpty(response.cookie_qencry);
    }

    public static String getDeviceName() {
        return orEmpty(Build.MODEL);
    }

    public static String getPassportDeviceId() {
        return orEmpty(PBUtils.getQiyiId());
    }

    /** The device's model, maker and system version, as a JSON text. */
    public static String getDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("device_name", getDeviceName());
            json.put("manufacturer", orEmpty(Build.MANUFACTURER));
            json.put("os_version", orEmpty(Build.VERSION.RELEASE));
            json.put("device_id", getPassportDeviceId());
        } catch (org.json.JSONException ignored) {
            // put only fails on non-finite numbers
        }
        return json.toString();
    }

    /**
     * The address of the QR image for a QR login: the image encodes the token-login address for
     * token, at the given width (in pixels, as text); type tells the server the page asking.
     */
    public static Uri buildQrLoginUriNoScan(String width, String token, int type) {
        if (PBUtils.isNullOrEmpty(token)) {
            return null;
        }
        String loginUrl = Uri.parse(QR_LOGIN_URL).buildUpon()
                .appendQueryParameter("Code_type", String.valueOf(type))
                .appendQueryParameter("token", token)
                .build().toString();
        return Uri.parse(QR_IMAGE_URL).buildUpon()
                .appendQueryParameter("data", loginUrl)
                .appendQueryParameter("width", width)
                .appendQueryParameter("type", String.valueOf(type))
                .build();
    }

    private static TelephonyManager telephony() {
        Context context = PassportBridge.getContext();
        if (context == null) {
            return null;
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** This device's own number as the SIM reports it; "" when it can't be read. */
    @SuppressWarnings("MissingPermission")
    public static String getLocalPhone() {
        TelephonyManager tm = telephony();
        if (tm == null) {
            return "";
        }
        try {
            return orEmpty(tm.getLine1Number());
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The SIM's serial (ICCID) and subscriber id, for the mobile carrier's checks; "" parts when unreadable. */
    @SuppressWarnings("MissingPermission")
    public static Pair<String, String> getCmccSimPair() {
        TelephonyManager tm = telephony();
        if (tm == null) {
            return new Pair<>("", "");
        }
        try {
            return new Pair<>(orEmpty(tm.getSimSerialNumber()), orEmpty(tm.getSubscriberId()));
        } catch (SecurityException e) {
            return new Pair<>("", "");
        }
    }

    /**
     * The mobile carrier's one-tap login key and app id. They are issued to the app by the carrier;
     * none are configured here, so both are empty and the carrier login stays off.
     */
    public static Pair<String, String> getCmccAppKeyAndId() {
        return new Pair<>("", "");
    }

    /** The carrier app id and key, in that order (see getCmccAppKeyAndId). */
    public static Pair<String, String> getCmccAppCredentials() {
        Pair<String, String> keyAndId = getCmccAppKeyAndId();
        return new Pair<>(keyAndId.second, keyAndId.first);
    }

    /** The partner (carrier app id) and key the auth-cookie request names. */
    public static Pair<String, String> getMobileAppInfo() {
        return getCmccAppCredentials();
    }

    /** The app id and key for the carrier login, as the host reads them. */
    public static Pair<String, String> getMobileLoginKey() {
        return getCmccAppCredentials();
    }
}
