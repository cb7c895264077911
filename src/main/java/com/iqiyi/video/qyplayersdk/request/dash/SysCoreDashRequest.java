/*
 * Builds the GET URL for a dash playback-address query for the system player core, and supplies
 * the auth cookie header. buildRequestUrl takes the video id and bid from the varargs and stamps
 * the current time. constructUrl then assembles a fixed-order query string from account, device
 * and client values. UrlSigner signs that path, and the signature is appended as vf after it, so
 * any parameter added after signing is not covered by the signature.
 */
package com.iqiyi.video.qyplayersdk.request.dash;

import android.content.Context;
import android.text.TextUtils;

import security.DigestUtil;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.player.capability.PassportHelper2;

import sign.UrlSigner;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.context.utils.PlatformUtil;

public class SysCoreDashRequest extends NoAutoParamsRequest {
    private static final String TAG = "{SysCoreDashRequest}";

    /**
     * Feature bits OR'd into k_ft1 are bits 28, 36, 37 and 39; the first is an int shift, and the
     * others use long shifts.
     */
    private static final long KFT1_29_TENNIS_VIP = (1 << 28);
    private static final long KFT1_37_FT_H264_TS = (1L << 36);
    private static final long KFT1_38_FT_NO_LOCAL_SERVER = (1L << 37);
    private static final long KFT1_40_SPORTS_VIP = (1L << 39);

    @Override
    public String buildRequestUrl(Context context, Object... paramsAll) {
        // A null varargs array gives no URL, and missing or null entries become empty strings. A
        // non-String entry throws ClassCastException at the cast.
        if (paramsAll == null) {
            return null;
        }

        String tvId = paramsAll.length > 0 && paramsAll[0] != null ? (String) paramsAll[0] : "";
        String bid = paramsAll.length > 1 && paramsAll[1] != null ? (String) paramsAll[1] : "";
        String tm = System.currentTimeMillis() + "";
        return constructUrl(tvId, bid, tm);
    }

    private String constructUrl(String tvId, String bid, String tm) {
        // An empty tvId also returns null, so callers see the same result as for a null argument
        // array.
        if (StringUtils.isEmpty(tvId)) {
            return null;
        }

        if (StringUtils.isEmpty(tm)) {
            tm = System.currentTimeMillis() + "";
        }

        String uid = PassportHelper2.getUserId();
        String utForVip = getUtByUserVips();
        String src = PlatformUtil.getClientIdentity(QyContext.getAppContext());
        String k_uid = QyContext.getQiyiId(QyContext.getAppContext());
        // ve is the MD5 of tvId, tm and k_uid joined with no separator, using the same tm value
        // that is sent as the tm parameter.
        String md5At = DigestUtil.md5(tvId + tm + k_uid);
        // messageId is "dash_" plus a random UUID with its hyphens removed, giving 32 hex
        // characters that are new for each request.
        String msgId = "dash_" + UUID.randomUUID().toString().replaceAll("-", "");
        String kver = QyContext.getClientVersion(QyContext.getAppContext());
        String kft1 = getKft1();

        StringBuilder host = new StringBuilder();
        host.append("https://cache.video.example");

        StringBuilder path = new StringBuilder();
        path.append("/dash?");

        path.append("tvid").append('=').append(tvId);
        path.append('&');
        path.append("bid").append('=').append(bid);
        path.append('&');
        path.append("abid").append('=').append("0");
        path.append('&');
        path.append("src").append('=').append(src);
        path.append('&');
        path.append("rs").append('=').append("0");
        path.append('&');
        path.append("uid").append('=').append(uid);
        path.append('&');
        // ut may expand into several ut parameters; see getUtByUserVips.
        path.append("ut").append('=').append(utForVip);
        path.append('&');
        path.append("ori").append('=').append("sys");
        path.append('&');
        path.append("ps").append('=').append("0");
        path.append('&');
        path.append("rs").append('=').append("0");
        path.append('&');
        path.append("ve").append('=').append(md5At);
        path.append('&');
        path.append("messageId").append('=').append(msgId);
        path.append('&');
        path.append("ost").append('=').append("0");
        path.append('&');
        path.append("tm").append('=').append(tm);
        path.append('&');
        path.append("pt").append('=').append("0");
        path.append('&');
        path.append("qd_v").append('=').append("s1");
        path.append('&');
        path.append("k_uid").append('=').append(k_uid);
        path.append('&');
        path.append("lid").append('=').append("0");
        path.append('&');
        path.append("cf").append('=').append("0");
        path.append('&');
        path.append("ct").append('=').append("0");
        path.append('&');
        path.append("k_ver").append('=').append(kver);
        path.append('&');
        path.append("k_ft1").append('=').append(kft1);
        path.append('&');
        path.append("vt").append('=').append(0);
        // dfp is added only outside the overseas region, and before signing, so vf covers it.
        if (!LocaleInfo.isOverseaRegion()) {
            path.append('&');
            path.append("dfp").append('=').append(PlayerCommonParameterHelper.getDfp());
        }

        String pathStr = path.toString();
        // The signature covers only the path, starting at "/dash?", and not the host.
        String vf = UrlSigner.sign(QyContext.getAppContext(), path.toString(), "iqiyi");

        // vf goes last because it is appended after the signed string.
        String url = host.append(pathStr).append('&').append("vf").append('=').append(vf).toString();
        PlayerSdkLog.d("PLAY_SDK", TAG, " generate buildLiveUrlParams build url = ", url);

        return url;
    }

    /**
     * The four bits are distinct, so OR equals their sum: 137438953472 + 68719476736 + 268435456 +
     * 549755813888 = 756182679552, sent as a decimal string.
     */
    private String getKft1() {
        long result = KFT1_38_FT_NO_LOCAL_SERVER;
        result |= KFT1_37_FT_H264_TS;
        result |= KFT1_29_TENNIS_VIP;
        result |= KFT1_40_SPORTS_VIP;

        return result + "";
    }

    /**
     * Comma-separated VIP types become repeated parameters: "1,4" turns into "1&ut=4", which after
     * the preceding "ut=" yields ut=1&ut=4. An empty or null value gives "", which leaves "ut="
     * with no value.
     */
    private String getUtByUserVips() {
        String vipTypes = PassportHelper2.getVipTypes();
        if (TextUtils.isEmpty(vipTypes)) {
            return "";
        } else if (vipTypes.contains(",")) {
            // 多个会员类型拼成多个ut参数
            vipTypes = vipTypes.replace(",", "&ut=");
        }
        return vipTypes;
    }

    @Override
    public Map<String, String> getRequestHeader() {
        Map<String, String> headers = new HashMap<>();

        // The pck header is set only when the auth cookie is non-empty; otherwise the map is
        // empty.
        if (!TextUtils.isEmpty(PassportHelper2.getAuthCookie())) {
            headers.put("pck", PassportHelper2.getAuthCookie());
        }
        return headers;
    }
}
