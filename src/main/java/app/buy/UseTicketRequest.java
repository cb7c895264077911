/*
 * Builds a URL that redeems a ticket for an album, with the album id in args[0] and an optional
 * version, replacement base URL and card id after it. The auth cookie goes in a P00001 cookie
 * header, not a query parameter. The hand-built query is finished by UrlParams' common parameters
 * and logged only when PlayerSdkLog reports debug mode.
 */
package app.buy;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.video.child.utils.StringUtils;

import java.util.Hashtable;
import java.util.Map;

import app.device5.UrlParams;
import app.player.capability.PassportHelper2;
import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.velreren.context.utils.PlatformUtil;

public class UseTicketRequest extends NoAutoParamsRequest {

    public String buildRequestUrl(Context context, Object... args) {
        // args[n-1] is read only when isEmptyArray(args, n) is false; otherwise the URL is empty
        // or, for later arguments, that field stays empty.
        if (StringUtils.isEmptyArray(args, 1)) {
            return "";
        }
        String version = "";
        String backType = "";
        String platform = "";
        String cardId = "";
        if (!StringUtils.isEmptyArray(args, 2)) {
            version = args[1] + "";
        }
        if (!StringUtils.isEmptyArray(args, 3)) {
            backType = args[2] + "";
        }
        if (!StringUtils.isEmptyArray(args, 4)) {
            cardId = args[3] + "";
        }
        platform = PlatformUtil.getClientIdentity(context);

        // A non-empty backType replaces the default redemption URL entirely, and the query string
        // is then added after a '?'.
        StringBuffer sb = new StringBuffer(TextUtils.isEmpty(backType) ?
                "http://serv.vip.streaming.example/services/use_vodcoupon.action" : backType);
        // The card id from args[3] is sent as bizType. For args {"a1", "11.0"} the URL becomes the
        // default address with aid=a1, the client platform, version=11.0 and an empty bizType,
        // then the common parameters.
        sb.append('?').append("aid")
                .append('=').append(args[0])

                .append('&').append("platform")
                .append('=').append(platform)

                .append('&').append("version")
                .append('=').append(version)

                .append('&').append("bizType")
                .append('=').append(cardId);
        String url = sb.toString();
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
