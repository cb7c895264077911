/*
 * Builds the URL that asks the server to create a clip of one video between a start and end time,
 * taking every field from a CutSegmentParams passed as argv[0]. Common parameters from UrlParams
 * come first, then the clip fields, then the user id, auth cookie, token and dfp. Request headers
 * come from Utility's security header helper.
 */
package app.buy;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.video.child.utils.StringUtils;

import java.util.Map;

import app.device5.UrlParams;
import app.player.capability.PassportHelper2;
import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.velreren.android.corejar.utils.Utility;

/**
 * Create cut video task API Request
 */
public class CreateCutSegmentRequest extends NoAutoParamsRequest {

    public static final class CutSegmentParams {
        public String tvId = "";
        public long startTime = 0;
        public long endTime = 0;
        public String token = "";
        public String dfp = "";
    }

    @Override
    public String buildRequestUrl(Context context, Object... argv) {
        // A missing or wrongly typed argument, or an empty tvId, yields an empty URL instead of an
        // exception.
        if (argv == null || argv.length == 0 || !(argv[0] instanceof CutSegmentParams)) {
            return "";
        }
        CutSegmentParams params = (CutSegmentParams) argv[0];
        String tvId = params.tvId;
        if (StringUtils.isEmpty(tvId)) {
            return "";
        }
        StringBuffer sb = new StringBuffer(
                "http://iface2.streaming.example/video/3.0/v_cut_create");
        UrlParams.appendCommonParams(sb, context, 3);
        // Long.valueOf throws NumberFormatException when tvId is not a decimal number, so a
        // non-numeric id escapes as an exception.
        sb.append('&').append("tv_id").append('=').append(Long.valueOf(tvId)).append('&')
                .append("start_time").append('=').append(params.startTime).append('&')
                .append("end_time").append('=').append(params.endTime);
        // The URL is captured here, before the credentials are appended, so the log line leaves
        // out the user id, auth cookie, token and dfp.
        String loggedUrl = sb.toString();
        sb.append('&')
                .append("uid").append('=').append(PassportHelper2.getUserId()).append('&')
                .append("authcookie").append('=').append(PassportHelper2.getAuthCookie()).append('&')
                .append("token").append('=').append(params.token).append('&')
                .append("dfp").append('=').append(params.dfp);

        String requestUrl = sb.toString();
        PlayerSdkLog.i("CreateCutSegmentTaskRequest", "create cut video task URL = ", loggedUrl);
        return requestUrl;
    }

    @Override
    public Map getRequestHeader() {
        return Utility.getSecurityHeaderInfor(PlayerGlobals.appContext);
    }
}
