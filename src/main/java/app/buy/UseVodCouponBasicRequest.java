/*
 * Builds the coupon redemption URL against the default address with only the album id, platform
 * and version, then the common parameters from UrlParams. The auth cookie travels as a P00001
 * cookie header.
 */
package app.buy;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.video.child.utils.StringUtils;

import java.util.Hashtable;
import java.util.Map;

import app.device5.UrlParams;
import app.player.capability.PassportHelper2;
import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.velreren.context.utils.PlatformUtil;

/**
 * Uses fewer fields than UseVodCouponRequest
 */
public class UseVodCouponBasicRequest extends NoAutoParamsRequest{

    public String buildRequestUrl(Context context, Object ... args) {
        // An empty URL comes back when isEmptyArray(args, 1) is true; args[1] is read only when
        // isEmptyArray(args, 2) is false, so version may be sent empty.
        if (StringUtils.isEmptyArray(args, 1)) {
            return "";
        }
        String url = "http://serv.vip.streaming.example/services/use_vodcoupon.action";
        String appVersion = "";
        if (!StringUtils.isEmptyArray(args, 2)) {
            appVersion = args[1] + "";
        }

        String platform = PlatformUtil.getClientIdentity(context);
        StringBuffer sb = new StringBuffer(url);
        // args[0] is appended through its toString and without URL encoding.
        sb.append('?').append("aid")
                .append('=').append(args[0])
                .append('&').append("platform")
                .append('=').append(platform)
                .append('&').append("version")
                .append('=').append(appVersion);
        url = sb.toString();
        url = UrlParams.appendCommonParams(url, context, 3);
        if (PlayerSdkLog.isDebug())
            PlayerSdkLog.i("ad_log", "IfaceUseTicketTask", "requestUrl = " + url);
        return url;
    }

    @Override
    public Map<String, String> getRequestHeader() {
        Hashtable headerHashtable = new Hashtable();
        headerHashtable.put("Cookie", "P00001=" + PassportHelper2.getAuthCookie() + ";");
        return headerHashtable;
    }
}
