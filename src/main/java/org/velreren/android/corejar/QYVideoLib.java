package org.velreren.android.corejar;

import android.content.Context;
import android.content.res.Resources;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.passport.CartoonPassportUtils;

import hessian._A;

import org.velreren.android.corejar.cache.ImageCacheManager;

import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.mode.ModeContext;

/**
 * The player library's process-wide state from the days it was a separate SDK: the application
 * context, the client key and versions, the init answer, the play core in use, and accessors that
 * now read the current sources (QyContext, the passport, ModeContext).
 */
public class QYVideoLib {

    /** The application context. */
    public static Context s_globalContext = QyContext.getAppContext();

    /** The memory cache of loaded images, set by the application (ImageCacheFactory). */
    public static ImageCacheManager mImageCacheManager;

    /** The client key sent as key/app_k. */
    public static String param_mkey_phone = AppConstants.param_mkey_phone;

    /** The answer of the init request (version, ads, device type ...); null before it came. */
    public static _A mInitApp;

    /** Version of the ad SDK, sent as v_m. */
    public static String adVersion = "";

    /** 1 when content may be played without the copyright check (partner builds). */
    public static int mPassCopyright;

    /** The push id of this device, once the push service gave one. */
    public static String pushid = "";

    /** Whether the big core fetches album data itself, asynchronously. */
    public static boolean sBigCoreAsyncGetAlbum;

    /** Whether hardware decoding through the native player is supported. */
    public static boolean isSupportHWDecodeUseNative;

    /** Phones (smallest width below 600dp) as opposed to pads. */
    public static boolean isPhoneDevice = Resources.getSystem().getConfiguration().smallestScreenWidthDp < 600;

    /** Name of the play core in use: "SYSTEM_CORE", "QIYI_CORE", "BIGPLAY_CORE" ... */
    public static String current_play_core = "";

    private QYVideoLib() {
    }

    public static String getClientVersion(Context context) {
        return QyContext.getClientVersion(context != null ? context : s_globalContext);
    }

    public static String getQiyiId() {
        return QyContext.getQiyiId(s_globalContext);
    }

    public static String getOpenUDID() {
        return QyContext.getOpenUDID(s_globalContext);
    }

    public static String getSid() {
        return QyContext.getSid(s_globalContext);
    }

    /** The user id the ad SDK knows this device by. */
    public static String getCupId() {
        return QyContext.getQiyiId(s_globalContext);
    }

    /** The logged-in user, or null. */
    public static UserInfo getUserInfo() {
        return CartoonPassportUtils.getUserInfo();
    }

    public static boolean isTaiwanMode() {
        return ModeContext.isTaiwanMode();
    }

    public static AreaMode.Mode getAreaMode() {
        return ModeContext.getAreaMode();
    }

    public static AreaMode.Lang getSysLang() {
        return ModeContext.getSysLang();
    }

    public static boolean checkIsSystemCore() {
        return "SYSTEM_CORE".equals(current_play_core);
    }

    public static boolean checkIsQiyiCore() {
        return "QIYI_CORE".equals(current_play_core);
    }

    /** The PPS build of the own core ("CONSTRUCTION_CORE"). */
    public static boolean checkIsQiyiPPSCore() {
        return "CONSTRUCTION_CORE".equals(current_play_core);
    }

    public static boolean checkIsBigCore() {
        return "BIGPLAY_CORE".equals(current_play_core);
    }

    public static boolean checkIsSimplifiedBigCore() {
        return "BIGPLAY_SIMPLIFIED_CORE".equals(current_play_core);
    }
}
