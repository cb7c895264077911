/*
 * Builds the signed request URL for fetching a video's playback info from the cache host, for use
 * by the download module. getUrl gathers login values, optional positional arguments, and device
 * and locale settings, then appends the query parameters in a fixed order. getSrc picks the src
 * code, and getDataRate adds an optional k_ft2 value when the host process reports H.265 support.
 * getVf signs the finished query through the native Protect call, and its result is appended last
 * as vf.
 */
package com.iqiyi.video.download.http;

import android.content.Context;

import com.iqiyi.video.download.module.DownloadExternalHelper;
import com.iqiyi.video.download.module.DownloadModulePassport;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.velreren.video.child.utils.StringUtils;

import java.util.UUID;

import logging.DebugLog;
import org.velreren.android.corejar.deliver.DeliverHelper;
import org.velreren.basecore.properties.QYProperties;
import com.velreren.Protect;
import org.velreren.context.QyContext;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.icommunication.ModuleManager;

public class DownloadVRSInfo {

    /**
     * The host is prepended only after signing, so the vf signature covers the path and query but
     * not the host.
     */
    private static final String HOST_URL = "https://cache.video.iqiyi.com";

    private DownloadVRSInfo(){}

    /**
     * Positional arguments are vid, tvid, rate and a Long timestamp. Each is read only when its
     * isEmptyArray check on the array passes; otherwise the empty default or the current time is
     * kept. A fourth argument that is not a Long fails the cast.
     */
    public static String getUrl(Context context, Object... objects) {
        // Index 0 of the login response goes into pck and index 1 into uid; the response is
        // fetched separately for each value.
        String pck = DownloadExternalHelper.getLoginResponse()[0];
        String uid = DownloadExternalHelper.getLoginResponse()[1];

        String vid = "";
        String tvid = "";
        String rate = "";
        String locale;
        String src;
        String request_src = "/dash";
        // Captured before any argument is read, so tm defaults to the call time when no timestamp
        // is passed.
        long time = System.currentTimeMillis();
        if (!StringUtils.isEmptyArray(objects, 1)) {
            vid = StringUtils.encoding((String) objects[0]);
        }
        if (!StringUtils.isEmptyArray(objects, 2)) {
            tvid = StringUtils.encoding((String) objects[1]);
        }
        if (!StringUtils.isEmptyArray(objects, 3)) {
            rate = StringUtils.encoding(objects[2].toString());
        }

        if (!StringUtils.isEmptyArray(objects, 4)) {
            time = (Long) objects[3];
        }
        // The locale reads Taiwan mode from ModeContext, while getSrc reads it from
        // DownloadExternalHelper.
        locale = ModeContext.isTaiwanMode() ? "zh_tw" : "zh_cn";

        src = getSrc();
        // Empty unless H.265 is supported and rate maps to a known code; only then is k_ft2
        // appended below.
        String dataRate = getDataRate(rate);


        StringBuilder sb = new StringBuilder();

        // Parameter order matters because getVf signs this exact string. messageId is a fresh
        // 32-character value on each call, so two URLs built from the same arguments still differ.
        sb.append(request_src)
                .append("?").append("tvid").append("=").append(tvid)
                .append("&").append("bid").append("=").append("0")
                .append("&").append("vid").append("=").append("0")
                .append("&").append("abid").append("=").append("0")
                .append("&").append("src").append("=").append(src)
                .append("&").append("vt").append("=").append("0")
                .append("&").append("rs").append("=").append("1")
                .append("&").append("uid").append("=").append(uid)
                .append("&").append("pck").append("=").append(pck)
                .append("&").append("ut").append("=").append(DownloadModulePassport.getAllVipTypes())
                .append("&").append("ori").append("=").append("cube")
                .append("&").append("ps").append("=").append("0")
                .append("&").append("messageId").append("=").append(generateUuid())
                .append("&").append("pt").append("=").append("0")
                .append("&").append("lid").append("=").append("0")
                .append("&").append("cf").append("=").append("0")
                .append("&").append("ct").append("=").append("0")
                .append("&").append("locale").append("=").append(locale)
                .append("&").append("k_ver").append("=").append(QyContext.getClientVersion(context))
                .append("&").append("k_tag").append("=").append("1")
                .append("&").append("tm").append("=").append(time)
                .append("&").append("qd_v").append("=").append("s1")//检验密钥接口版本号
                .append("&").append("k_uid").append("=").append(DownloadExternalHelper.getQiyiId())
                .append("&").append("k_ft1").append("=").append(String.valueOf(35184372088832L))
                .append("&").append("dfp").append("=").append(DeliverHelper.getDfp(context));

        if (!StringUtils.isEmpty(dataRate)) {
            sb.append("&").append("k_ft2").append("=").append(dataRate);
        }

        // k_ft2 must be appended before this point to be covered by the signature. vf itself is
        // added after signing and is empty when signing failed.
        String vf = getVf(sb.toString());
        sb.append("&").append("vf").append("=").append(vf);
        String url = HOST_URL + sb.toString();
        // Logs only the host, path and tvid, not the full query with uid and pck.
        DebugLog.i("DownloadVRSInfo", HOST_URL + request_src + " tvid=" + tvid);
        return url;

    }



    /**
     * Removes the four hyphens from a random UUID's 36-character text, leaving 32 hex characters.
     */
    public static String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replaceAll("-", "");
        return uuid;
    }

    /**
     * Returns an empty string if the native call throws or its library cannot be linked, so the
     * URL still gets an empty vf parameter instead of failing.
     */
    private static String getVf(String params) {
        String result = "";
        try {
            result = Protect.getQdvf(QyContext.sAppContext, params, "iqiyi");
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        } catch (UnsatisfiedLinkError e) {
            ExceptionHelper.printStackTrace(e);
        }
        return result;
    }

    /**
     * Maps rate to the k_ft2 value only when isSupportH265 returns 1: 4 gives 2, 8 gives 4, 16
     * gives 16, 128 gives 1 and 512 gives 32. Any other number leaves the result empty, as does
     * empty or non-numeric text, because NumberFormatException is caught. Example: rate "8" with
     * H.265 support yields "4".
     */
    public static String getDataRate(String rate) {
        String dataRate = "";
        if(isSupportH265() == 1) {
            try {
                int rateInt = Integer.valueOf(rate);
                switch(rateInt) {
                    case 4:
                        dataRate = String.valueOf(2);
                        break;
                    case 8:
                        dataRate = String.valueOf(4);
                        break;
                    case 16:
                        dataRate = String.valueOf(16);
                        break;
                    case 128:
                        dataRate = String.valueOf(1);
                        break;
                    case 512:
                        dataRate = String.valueOf(32);
                        break;
                }
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }
        return dataRate;
    }

    /**
     * Queries the host process module with a ClientExBean of action 1040 and unboxes the reply.
     * The reply must be a non-null Integer for the cast to succeed.
     */
    public static int isSupportH265(){
        ClientExBean bean = new ClientExBean(1040);

        Object support = ModuleManager.getInstance().getClientModule().getDataFromHostProcessModule(bean);
        return (int) support;
    }

    /**
     * Chooses src by client type. Phones split on ApkInfoUtil.isQiyiPackage and on Taiwan mode,
     * and pads get one fixed code. Any other client falls back to the code a phone gets when
     * isQiyiPackage is true and Taiwan mode is off.
     */
    private static String getSrc() {
        String src = "";
        if (QYProperties.isClientPhone()) {
            if (ApkInfoUtil.isQiyiPackage(QyContext.sAppContext)) {
                src = DownloadExternalHelper.isTaiWanMode() ? "02022001010010000000" : "02022001010000000000";
            } else {
                src = DownloadExternalHelper.isTaiWanMode() ? "02022001020010000000" : "02022001020000000000";
            }
        } else if (QYProperties.isClientPad()) {
            src = "03022001010000000000";
        } else {
            src = "02022001010000000000";
        }
        return src;
    }

}
