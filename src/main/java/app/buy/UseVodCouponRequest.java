/*
 * Builds the fuller coupon redemption URL with album id, tvid, platform, version, bizType and a
 * URL-encoded extend field carrying a title, followed by the common parameters. The auth cookie is
 * sent as a P00001 cookie header.
 */
package app.buy;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.video.child.utils.StringUtils;

import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

import app.device5.UrlParams;
import app.player.capability.PassportHelper2;
import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.velreren.context.utils.PlatformUtil;

public class UseVodCouponRequest extends NoAutoParamsRequest {

    public String buildRequestUrl(Context context, Object ... args) {
        if (StringUtils.isEmptyArray(args, 1)) {
            return "";
        }
        String url = "http://serv.vip.streaming.example/services/use_vodcoupon.action";
        String appVersion = "";
        String backType = "";
        // args[1] to args[3] are taken together only when isEmptyArray(args, 4) is false, and then
        // args[3] replaces the default address; with fewer arguments the default URL, an empty
        // version and an empty bizType are used.
        if (!StringUtils.isEmptyArray(args, 4)) {
            appVersion = args[1] + "";
            backType = args[2] + "";
            url = args[3] + "";
        }
        String title = "";
        if (!StringUtils.isEmptyArray(args, 5)) {
            title = args[4] + "";
        }
        String albumId = "";
        // The tvid parameter carries the value read into albumId from args[5].
        if (!StringUtils.isEmptyArray(args, 6)) {
            albumId = args[5] + "";
        }
        String platform = PlatformUtil.getClientIdentity(context);

        StringBuffer sb = new StringBuffer(url);
        // Only the title is encoded; the one-argument URLEncoder.encode uses the platform default
        // charset and turns spaces into '+', so "a b" is sent as "a+b".
        sb.append('?').append("aid")
                .append('=').append(args[0])

                .append('&').append("tvid")
                .append('=').append(albumId)

                .append('&').append("platform")
                .append('=').append(platform)

                .append('&').append("version")
                .append('=').append(appVersion)

                .append('&').append("bizType")
                .append('=').append(backType)

                .append('&').append("extend")
                .append('=').append(URLEncoder.encode(title));
        url = sb.toString();
        url = UrlParams.appendCommonParams(url, context, 3);
        if (PlayerSdkLog.isDebug())
            PlayerSdkLog.i("ad_log", "IfacePlayerCommonUseTickTask", "requestUrl = " + url);
        return url;
    }

    public Map<String, String> getRequestHeader() {
        Hashtable headerHashtable = new Hashtable();
        headerHashtable.put("Cookie", "P00001=" + PassportHelper2.getAuthCookie() + ";");
        return headerHashtable;
    }
}
