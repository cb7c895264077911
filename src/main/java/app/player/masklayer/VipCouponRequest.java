/*
 * Builds a request URL whose query carries album id, video id, platform key, version and a bizType
 * flag. setCookieHeader separately puts the login cookie into the request headers.
 */
package app.player.masklayer;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.playernetwork.httprequest.Request2;
import org.velreren.context.utils.PlatformUtil;

import app.player.capability.PassportHelper2;

public class VipCouponRequest  extends Request2 {


    @Override
    public int getMethod() {
        return 1;
    }




    /**
     * Replaces the request headers with a single Cookie entry that holds the login auth cookie.
     * buildRequestUrl does not add it.
     */
    public void setCookieHeader() {
        Map headers = new HashMap(1);
        headers.put("Cookie", "P00001=" + PassportHelper2.getAuthCookie() + ";");
        setmHeaders(headers);
    }

    @Override
    public String buildRequestUrl(Context context, Object... obj) {
        // Expects four String arguments in the order aid, tvid, url, seq. If this check fails, an
        // empty URL is returned.
        if (StringUtils.isEmptyArray(obj, 4)) {
            return "";
        }
        String aid = (String) obj[0];
        String tvid = (String) obj[1];
        String url = (String) obj[2];
        String seq = (String) obj[3];

        String platform = PlatformUtil.getAppKey(PlayerGlobals.appContext);//获取platform

        // An empty url selects the built-in endpoint with bizType 1, and a supplied url gives
        // bizType 2. For example, url "" with aid "a", tvid "t" and seq "3" ends in
        // ?aid=a&tvid=t&platform=<key>&version=3&bizType=1.
        StringBuffer sb = new StringBuffer()
                .append(TextUtils.isEmpty(url) ? "https://serv.vip.example/services/use_vodcoupon.action" : url).append('?')
                .append("aid").append('=').append(aid).append('&')
                .append("tvid").append('=').append(tvid).append('&')
                .append("platform").append('=').append(platform).append('&')
                .append("version").append('=').append(seq).append('&')
                .append("bizType").append('=').append(TextUtils.isEmpty(url) ? "1" : "2");
        return sb.toString();
    }
}
