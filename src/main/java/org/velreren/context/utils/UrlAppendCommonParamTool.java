package org.velreren.context.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.velreren.child.tools.CartoonUrlParamTools;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;

/**
 * Appends the common parameters every player request carries (client key and version, device ids,
 * platform, user) to a URL. The host app's parts come from the installed
 * {@link ICommonParamGetter}: the SDK player installs its own, the app the base-line one.
 */
public class UrlAppendCommonParamTool {

    /** 1 when content may be requested without the copyright check (partner builds). */
    public static int mPassCopyright;

    /** What the host app contributes to the common parameters. */
    public interface ICommonParamGetter {
        PassportCommonBean getPassportInfo();

        PlayerCommonBean getPlayerInfo();

        String getClientVersion(Context context);

        /** The ad SDK's user id; null for none. */
        String getCupId();

        /** The signing nonce; null for none. */
        String getQdSg(Context context);

        /** "GPhone" or "GPad". */
        String getPlatFormType();

        String getSkinId();
    }

    /** The logged-in user as the common parameters send it; empty when nobody is logged in. */
    public static class PassportCommonBean {
        public String userId = "";
        public String authCookie = "";
        public boolean isVip;
    }

    /** Player facts sent with the common parameters. */
    public static class PlayerCommonBean {
        /** The play core in use; empty when unknown. */
        public String playCore = "";
        /** Whether hardware decoding is used. */
        public boolean hardwareDecode;
    }

    private static volatile ICommonParamGetter sGetter;

    private UrlAppendCommonParamTool() {
    }

    public static void setCommonParamGetter(ICommonParamGetter getter) {
        sGetter = getter;
    }

    public static ICommonParamGetter getCommonParamGetter() {
        return sGetter;
    }

    /**
     * Appends the common parameters to url (after "?" when it has no query yet, else after "&").
     * mode is the network mode of the request (3 for the player's requests); it is sent as net_mode.
     */
    public static void appendCommonParams(StringBuffer url, Context context, int mode) {
        if (url == null) {
            return;
        }
        Context c = context != null ? context : QyContext.getAppContext();
        ICommonParamGetter getter = sGetter;
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_k", AppConstants.param_mkey_phone);
        params.put("app_v", getter != null && getter.getClientVersion(c) != null ? getter.getClientVersion(c) : QyContext.getClientVersion(c));
        params.put("qyid", QyContext.getQiyiId(c));
        params.put("dev_os", Build.VERSION.RELEASE);
        params.put("dev_ua", Build.MODEL);
        params.put("secure_p", getter != null && getter.getPlatFormType() != null ? getter.getPlatFormType() : "GPhone");
        params.put("secure_v", "1");
        params.put("net_mode", String.valueOf(mode));
        if (getter != null) {
            String cupId = getter.getCupId();
            if (!TextUtils.isEmpty(cupId)) {
                params.put("cupid_uid", cupId);
            }
            String qdSg = getter.getQdSg(c);
            if (!TextUtils.isEmpty(qdSg)) {
                params.put("qd_sg", qdSg);
            }
            PassportCommonBean passport = getter.getPassportInfo();
            if (passport != null && !TextUtils.isEmpty(passport.userId)) {
                params.put("psp_uid", passport.userId);
                params.put("psp_cki", passport.authCookie);
                params.put("psp_status", passport.isVip ? "3" : "1");
            }
            String skin = getter.getSkinId();
            if (!TextUtils.isEmpty(skin)) {
                params.put("skin_id", skin);
            }
        }
        if (mPassCopyright == 1) {
            params.put("acp", "1");
        }
        String text = url.toString();
        char sep = text.indexOf('?') < 0 ? '?' : (text.endsWith("?") || text.endsWith("&") ? 0 : '&');
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (text.contains(entry.getKey() + "=")) {
                continue;
            }
            if (sep != 0) {
                url.append(sep);
            }
            url.append(entry.getKey()).append('=').append(encode(entry.getValue()));
            sep = '&';
        }
    }

    /** The network security parameters (location, terminal type ...). */
    public static LinkedHashMap<String, String> getNetworkSecurityParams(Context context) {
        return CartoonUrlParamTools.getNetworkSecurityParams(context);
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
