/*
 * Appends a fixed set of common query parameters to a URL. appendCommonParamsSafe wraps the given
 * passport adapter in a new CommonParamGenerator and reads every value from it first. It then
 * appends the values in a fixed order as name=value pairs. The first pair joins with '?' or '&',
 * depending on whether the URL already contains '?'. Empty or null URLs come back unchanged.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.velreren.video.child.utils.StringUtils;

import app.device5.UrlParams;

/**
 * <pre>
 *     desc   : 通用参数生成工具
 * </pre>
 */
public class CommonParamTool {

    private static final char Q = '?';
    private static final char EQ = '=';
    private static final char AND = '&';

    /**
     * 实时为URL拼装必要参数
     *
     * @param originUrl        origin url
     * @param context          Context
     * @param passportAdapter  IPassportAdapter
     */
    public static String appendCommonParamsSafe(final String originUrl, final Context context, final IPassportAdapter passportAdapter) {
        // Example: null in gives null out, and "" in gives "" out, with no generator built.
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }

        // A new generator per call means each value reflects preferences, login and network state
        // at the moment of the call.
        CommonParamGenerator commonParamGenerator = new CommonParamGenerator(passportAdapter);

        final StringBuilder builder = new StringBuilder(originUrl);

        final String uid = commonParamGenerator.getUserId();
        final String cki = commonParamGenerator.getUserCookie();
        // Boolean flags become "1" or "0" in the query.
        final String vip = commonParamGenerator.isVip()?"1":"0";
        final String cli = commonParamGenerator.getClientVersion(context);
        final String pid = commonParamGenerator.getPlatformId(context);
        final String cupidv = commonParamGenerator.getCupidVersion();
        final String os = commonParamGenerator.getOSVersion();
        final String dua = commonParamGenerator.getMobileModel();
        final String net = commonParamGenerator.getNetWorkType(context);
        final String qy1 = commonParamGenerator.getQYId(context);
        final String scrn_scale = commonParamGenerator.getScreenScale(context);
        final String secure_p = commonParamGenerator.getPlatformType(context);
        final String core = commonParamGenerator.getCoreParams();
        final String profile = commonParamGenerator.getProfile(context);
        final String unlog_sub = commonParamGenerator.isUnlogSub(context)?"1":"0";
        final String cust_count = commonParamGenerator.getCustCount(context);
        final String dev_hw = commonParamGenerator.getDevHW();
        final String dvi = commonParamGenerator.getDvi();
        final String net_ip = commonParamGenerator.getNetIP(context);
        final int scrnSts = commonParamGenerator.getScrnSts();
        final String scrnRes = commonParamGenerator.getScreenRes(context);
        final int scrnDpi = commonParamGenerator.getScreenDpi(context);
        final String appT = commonParamGenerator.getAppT(context);
        final String province_id = commonParamGenerator.getProvinceId(context);
        final String skinId = commonParamGenerator.getSkinId();
        final String serviceFilter = commonParamGenerator.getServiceFilter();
        final String serviceSort = commonParamGenerator.getServiceSort();

        // 固定写法为当前移动端客户端类型
        final String appk;
        final String app_k = "app_k";// mkey_phone
        if (!originUrl.contains("?")) {
            appk = QYContextUtil.param_mkey_phone;
            builder.append(Q).append(app_k).append(EQ).append(appk);
        } else {
            appk = QYContextUtil.param_mkey_phone;
            builder.append(AND).append(app_k).append(EQ).append(appk);
        }
        builder.append(AND).append("app_v").append(EQ).append(cli);
        builder.append(AND).append("platform_id").append(EQ).append(pid);
        builder.append(AND).append("dev_os").append(EQ).append(os);
        // Only dev_ua and cupid_v go through StringUtils.encode. The other values are appended
        // exactly as the generator returns them.
        builder.append(AND).append("dev_ua").append(EQ).append(StringUtils.encode(dua));
        builder.append(AND).append("net_sts").append(EQ).append(net);
        builder.append(AND).append("qyid").append(EQ).append(qy1);
        builder.append(AND).append("cupid_v").append(EQ).append(StringUtils.encode(cupidv));
        builder.append(AND).append("psp_uid").append(EQ).append(uid);
        builder.append(AND).append("psp_cki").append(EQ).append(cki);
        builder.append(AND).append("scrn_scale").append(EQ).append(scrn_scale);
        builder.append(AND).append("secure_p").append(EQ).append(secure_p);
        // secure_v is the constant "1", and api_v comes straight from UrlParams rather than from
        // the generator.
        builder.append(AND).append("secure_v").append(EQ).append("1");
        builder.append(AND).append("core").append(EQ).append(core);
        builder.append(AND).append("api_v").append(EQ).append(UrlParams.getApiVersion());
        builder.append(AND).append("profile").append(EQ).append(profile);
        builder.append(AND).append("unlog_sub").append(EQ).append(unlog_sub);
        builder.append(AND).append("cust_count").append(EQ).append(cust_count);
        builder.append(AND).append("dev_hw").append(EQ).append(dev_hw);
        // net_ip is the stored JSON text, or "" when that text does not parse as a JSON object.
        builder.append(AND).append("net_ip").append(EQ).append(net_ip);
        // scrn_sts and scrn_dpi are ints. scrn_sts is the ordinal of SCREEN_DEFAULT.
        builder.append(AND).append("scrn_sts").append(EQ).append(scrnSts);
        builder.append(AND).append("scrn_res").append(EQ).append(scrnRes);
        builder.append(AND).append("scrn_dpi").append(EQ).append(scrnDpi);
        builder.append(AND).append("dvi").append(EQ).append(dvi);
        builder.append(AND).append("psp_vip").append(EQ).append(vip);
        builder.append(AND).append("app_t").append(EQ).append(appT);
        // Example: with neither site preference set, both reads give 1023, so the value sent is
        // "2007".
        builder.append(AND).append("province_id").append(EQ).append(province_id);
        // 用户正在使用的皮肤id
        if (!TextUtils.isEmpty(skinId)) {
            // The pair is added only for a non-empty value other than "0". getSkinId returns "0",
            // so used_skinid is not appended.
            if (!"0".equals(skinId)) {
                builder.append(AND).append("used_skinid").append(EQ).append(skinId);
            }

        }
        // The value can be empty, giving "service_filter=". Example: with the custom-service
        // setting "1" and only key "1016" true, it is "biz_qishow" with the trailing comma
        // trimmed.
        builder.append(AND).append("service_filter").append(EQ).append(serviceFilter);
        // service_sort is the raw content of a cache file, appended as read.
        builder.append(AND).append("service_sort").append(EQ).append(serviceSort);

        final String serializedCpPara = builder.toString();
        return serializedCpPara;

    }
}
