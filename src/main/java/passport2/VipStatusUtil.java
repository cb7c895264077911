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

    /**
     * Address of a captcha (picture code) for the login, register and SMS pages; isForVoice asks
     * for the voice captcha. the tree names no captcha address; the path, on the
     * passport host, and its parameters (agent type, device id, voice flag, a time stamp against
     * caching) are chosen.
     */
    public static String getVcodeUrl(boolean isForVoice) {
        return com.iqiyi.psdk.base.iface.BaseHttpApi.PASSPORT_HOST + "/apis/user/get_vcode.action"
                + "?agenttype=" + Uri.encode(orEmpty(PassportBridge.getLoginApi().getAgentType()))
                + "&device_id=" + Uri.encode(getPassportDeviceId())
                + "&voice=" + (isForVoice ? "1" : "0")
                + "&t=" + System.currentTimeMillis();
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
    /*
     * Memberships. Each record (the main vip, tennis, fun and sport) carries the answer code of
     * the vip query ("A00000" when it was read, "A00301" when the query failed, as the login
     * manager marks it), its type code ("1" gold, "3" silver, "4" diamond, "6" Taiwan, "16"
     * student, "58" platinum) and its status. Status "1" is a membership in force and "3" an
     * expired one (as UserTools reads them). The two suspension states are a choice of this app,
     * not known from the server's documents: "2" is a membership suspended for now, "0" one
     * suspended for good (VipUtils counts both as not in force).
     */
    private static final String CODE_OK = "A00000";
    private static final String CODE_VIP_FAILED = "A00301";
    private static final String STATUS_ACTIVE = "1";
    private static final String STATUS_EXPIRED = "3";
    private static final String STATUS_SUSPENDED_NOW = "2";
    private static final String STATUS_SUSPENDED_FOREVER = "0";
    private static final String AUTO_RENEW_ON = "1";

    private static UserInfo.Vip mainVip() {
        UserInfo.LoginResponse response = loginResponse();
        return response == null ? null : response.vip;
    }

    private static UserInfo.Vip tennisVip() {
        UserInfo.LoginResponse response = loginResponse();
        return response == null ? null : response.tennisVip;
    }

    private static UserInfo.Vip funVip() {
        UserInfo.LoginResponse response = loginResponse();
        return response == null ? null : response.funVip;
    }

    private static UserInfo.Vip sportVip() {
        UserInfo.LoginResponse response = loginResponse();
        return response == null ? null : response.sportVip;
    }

    private static boolean hasStatus(UserInfo.Vip vip, String status) {
        return vip != null && CODE_OK.equals(vip.code) && status.equals(vip.status);
    }

    private static boolean isActive(UserInfo.Vip vip) {
        return hasStatus(vip, STATUS_ACTIVE);
    }

    private static boolean isActiveOfType(String type) {
        UserInfo.Vip vip = mainVip();
        return isActive(vip) && type.equals(vip.type);
    }

    private static boolean isSuspended(UserInfo.Vip vip) {
        return hasStatus(vip, STATUS_SUSPENDED_NOW) || hasStatus(vip, STATUS_SUSPENDED_FOREVER);
    }

    private static boolean isSuspendedStatus(String status) {
        return STATUS_SUSPENDED_NOW.equals(status) || STATUS_SUSPENDED_FOREVER.equals(status);
    }

    public static boolean isDiamondVip() {
        return isActiveOfType("4");
    }

    public static boolean isBaiyinVip() {
        return isActiveOfType("3");
    }

    public static boolean isTaiwanVip() {
        return isActiveOfType("6");
    }

    public static boolean isStudentVip() {
        return isActiveOfType("16");
    }

    /** A main membership in force that is not the Taiwan one. */
    public static boolean isMainlandVip() {
        UserInfo.Vip vip = mainVip();
        return isActive(vip) && !"6".equals(vip.type);
    }

    /** The vip query failed at login, so the memberships are not known. */
    public static boolean isGetVipFailed() {
        UserInfo.Vip vip = mainVip();
        return vip != null && CODE_VIP_FAILED.equals(vip.code);
    }

    public static boolean isVipExpired() {
        return hasStatus(mainVip(), STATUS_EXPIRED);
    }

    /** Suspended for now or for good, or switched off (enabled flag "0"). */
    public static boolean isVipSuspended() {
        return isSuspended(mainVip()) || app.passport2.PassportUtil.isVipDisabled();
    }

    public static boolean isVipSuspendedNow() {
        return hasStatus(mainVip(), STATUS_SUSPENDED_NOW);
    }

    public static boolean isVipSuspendedForever() {
        return hasStatus(mainVip(), STATUS_SUSPENDED_FOREVER);
    }

    /** Turns a switched-off main membership back on (PassportUtil.refreshVipState). */
    public static void setVipSuspendNormal() {
        app.passport2.PassportUtil.refreshVipState();
    }

    public static boolean isTennisVip() {
        return isActive(tennisVip());
    }

    public static boolean isTennisVipExpired() {
        return hasStatus(tennisVip(), STATUS_EXPIRED);
    }

    public static boolean isTennisVipSuspended() {
        return isSuspended(tennisVip());
    }

    public static boolean isTennisVipSuspendedTem() {
        return hasStatus(tennisVip(), STATUS_SUSPENDED_NOW);
    }

    public static boolean isTennisVipSuspendedForever() {
        return hasStatus(tennisVip(), STATUS_SUSPENDED_FOREVER);
    }

    public static boolean isFunVip() {
        return isActive(funVip());
    }

    public static boolean isFunVipExpired() {
        return hasStatus(funVip(), STATUS_EXPIRED);
    }

    public static boolean isFunVipSuspended() {
        return isSuspended(funVip());
    }

    public static boolean isFunVipSuspendedTem() {
        return hasStatus(funVip(), STATUS_SUSPENDED_NOW);
    }

    public static boolean isFunVipSuspendedForever() {
        return hasStatus(funVip(), STATUS_SUSPENDED_FOREVER);
    }

    public static boolean isSportVip() {
        return isActive(sportVip());
    }

    public static boolean isSportVipExpired() {
        return hasStatus(sportVip(), STATUS_EXPIRED);
    }

    public static boolean isSportVipSuspended() {
        return isSuspended(sportVip());
    }

    public static boolean isSportVipSuspendedTem() {
        return hasStatus(sportVip(), STATUS_SUSPENDED_NOW);
    }

    public static boolean isSportVipSuspendedForever() {
        return hasStatus(sportVip(), STATUS_SUSPENDED_FOREVER);
    }

    public static boolean isSportVipAutoRenew() {
        UserInfo.Vip vip = sportVip();
        return isActive(vip) && AUTO_RENEW_ON.equals(vip.autoRenew);
    }

    public static String getVipLevel() {
        UserInfo.Vip vip = mainVip();
        return vip == null ? "" : orEmpty(vip.level);
    }

    public static String getVipDeadline() {
        UserInfo.Vip vip = mainVip();
        return vip == null ? "" : orEmpty(vip.deadline);
    }

    public static String getTennisVipDeadline() {
        UserInfo.Vip vip = tennisVip();
        return vip == null ? "" : orEmpty(vip.deadline);
    }

    public static String getFunVipDeadline() {
        UserInfo.Vip vip = funVip();
        return vip == null ? "" : orEmpty(vip.deadline);
    }

    public static String getSportVipDeadline() {
        UserInfo.Vip vip = sportVip();
        return vip == null ? "" : orEmpty(vip.deadline);
    }

    /** Days left of the sport membership. */
    public static String getSportVipSurplus() {
        UserInfo.Vip vip = sportVip();
        return vip == null ? "" : orEmpty(vip.surplus);
    }

    /** The name of the main membership while it is in force; "" otherwise. */
    public static String getValidVipTypeName() {
        UserInfo.Vip vip = mainVip();
        return isActive(vip) ? orEmpty(vip.name) : "";
    }

    /** The type of the main membership while it is in force; "" otherwise. */
    public static String getDefaultVipTypes() {
        UserInfo.Vip vip = mainVip();
        return isActive(vip) ? orEmpty(vip.type) : "";
    }

    /** The account's first membership of a known kind in its list of memberships (null if none). */
    public static UserInfo.VipListBean getDefaultVipInfo() {
        if (loginResponse() == null) {
            return null;
        }
        return app.passport2.PassportUtil.getFirstValidVipBean();
    }

    public static long getDefaultVipLongDeadline() {
        UserInfo.VipListBean bean = getDefaultVipInfo();
        return bean == null ? 0L : bean.longestDeadline;
    }

    private static UserInfo.VipListBean vipOfType(String type) {
        if (PBUtils.isNullOrEmpty(type) || loginResponse() == null) {
            return null;
        }
        return app.passport2.PassportUtil.findCurrentVipBean(type);
    }

    public static String getVipDeadlineByType(String type) {
        UserInfo.VipListBean bean = vipOfType(type);
        return bean == null ? "" : orEmpty(bean.deadline);
    }

    public static String getVipLevelByType(String type) {
        UserInfo.VipListBean bean = vipOfType(type);
        return bean == null ? "" : orEmpty(bean.level);
    }

    public static String getVipStatusByType(String type) {
        UserInfo.VipListBean bean = vipOfType(type);
        return bean == null ? "" : orEmpty(bean.status);
    }

    public static String getVipSurplusDayByType(String type) {
        UserInfo.VipListBean bean = vipOfType(type);
        return bean == null ? "" : orEmpty(bean.surplus);
    }

    public static boolean isVipAutoRenewByType(String type) {
        UserInfo.VipListBean bean = vipOfType(type);
        return bean != null && AUTO_RENEW_ON.equals(bean.autoRenew);
    }

    public static boolean isVipExpiredByType(String type) {
        UserInfo.VipListBean bean = vipOfType(type);
        return bean != null && STATUS_EXPIRED.equals(bean.status);
    }

    public static boolean isVipSuspendedByType(String type) {
        UserInfo.VipListBean bean = vipOfType(type);
        return bean != null && isSuspendedStatus(bean.status);
    }

    public static String getGender() {
        UserInfo.LoginResponse response = loginResponse();
        return response == null ? "" : orEmpty(response.gender);
    }

    public static String getUserBirth() {
        UserInfo.LoginResponse response = loginResponse();
        return response == null ? "" : orEmpty(response.birthday);
    }

    /** The server answered with its reduced user info (LoginResponse.isDegrade). */
    public static boolean isDowngradeUserInfo() {
        UserInfo.LoginResponse response = loginResponse();
        return response != null && response.isDegrade;
    }
}
