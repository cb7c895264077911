/*
 * Computes the parameter values sent with pingbacks: login type and user ID from the passport
 * module, the fingerprint from its module, plus mode, device model, platform code, language and
 * location. When a module is missing or returns null, most methods return "" rather than null, and
 * getHu returns "-1".
 */
package org.velreren.android.pingback.context;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.velreren.video.child.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.velreren.android.gps.SystemLocationManager;
import org.velreren.android.pingback.internal.logger.TalviZa;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.mode.ModeContext;
import org.velreren.basecore.properties.QYProperties;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * 数据报参数
 */
public class PingbackParameters {
    private PingbackParameters() {
    }

    public static final String SP_LOCAL_STRING = "SP_AREA_LOCAL_STRING";

    /**
     * A null reply from the module counts as false; a reply that is not a Boolean would throw
     * ClassCastException.
     */
    private static boolean getPassportFlag(@NonNull ICommunication<PassportExBean> passport, int action) {
        Boolean bool = (Boolean) passport.getDataFromModule(PassportExBean.obtain(action));
        return bool != null && bool;
    }

    @NonNull
    public static String getHu() {
        // "-1" stays when the passport module is missing, or when the user is neither logged in
        // nor flagged by the captcha query.
        String hu = "-1";
        ICommunication<PassportExBean> passport = ModuleManager.getInstance().getPassportModule();
        if (passport != null) {
            boolean isLogin = getPassportFlag(passport, 107);
            boolean isCaptchaLogin = getPassportFlag(passport, 113);

            if (isLogin) {
                boolean isMobileLogin = getPassportFlag(passport, 108);
                boolean isSmsLogin = getPassportFlag(passport, 112);
                boolean isThirdLogin = getPassportFlag(passport, 111);

                // Checked in order mobile, SMS, third-party, so a login flagged as both mobile and
                // third-party gives "3"; a login with none of these flags gives "1".
                hu =
                        isMobileLogin ? "3" :
                                isSmsLogin ? "4" :
                                        isThirdLogin ? "2" : "1";
            } else if (isCaptchaLogin) {
                // The captcha flag is only used when the user is not logged in.
                hu = "0";
            }
        }
        return hu;
    }

    @NonNull
    public static String getUid() {
        ICommunication<PassportExBean> passport = ModuleManager.getInstance().getPassportModule();
        if (passport == null) {
            return "";
        }
        String uid = (String) passport.getDataFromModule(PassportExBean.obtain(103));
        return uid == null ? "" : uid;
    }

    @NonNull
    public static String getDfp(@Nullable Context context) {
        ICommunication<FingerPrintExBean> dfpModule = ModuleManager.getInstance().getFingerPrintModule();
        if (dfpModule == null) {
            return "";
        }
        // A null argument falls back to the static application context.
        final Context appContext = context == null ? QyContext.sAppContext : context;
        FingerPrintExBean bean = new FingerPrintExBean(101);
        bean.context = appContext;
        String dfp = (String) dfpModule.getDataFromModule(bean);
        return dfp == null ? "" : dfp;
    }

    @NonNull
    public static String getP1(@Nullable Context context) {
        // The pad check comes first, so a pad client gives "2_21_212" whatever the package;
        // otherwise the package check chooses between the other two codes.
        return QYProperties.isClientPad() ?
                "2_21_212" :
                ApkInfoUtil.isQiyiPackage(context == null ? QyContext.sAppContext : context) ?
                        "2_22_222" :
                        "202_22_222";
    }

    @NonNull
    public static String getMod() {
        String mod = ModeContext.getPingbackMode();
        return mod == null ? "" : mod;
    }

    @NonNull
    public static String getUaModel() {
        String model;
        try {
            // URL-encodes the model name, so e.g. a space becomes "+"; UTF-8 is always supported,
            // so the catch is only a formal fallback to "".
            model = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            TalviZa.e("PingbackParameters", e);
            model = "";
        }
        return model;
    }

    public static String getLang(Context context) {
        // Reads the stored area language string, default "", and returns it UTF-8 encoded.
        String lang = SharedPreferencesFactory.get(context, SP_LOCAL_STRING, "");
        return lang == null ? "" : StringUtils.encodingUTF8(lang);
    }

    public static String getGpsString(Context context) {
        String[] gps = SystemLocationManager.getInstance().getLocation(context);
        // Joins the second element and then the first with a comma, e.g. {"a", "b"} gives "b,a".
        return gps[1] + "," + gps[0];
    }
}
