/*
 * Builds the URL that checks the status of a clip task, given its task id as a String in argv[0],
 * after the common parameters, and logs it at debug level.
 */
package app.buy;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import app.device5.UrlParams;
import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;

/**
 * Query if the video segment is ok
 */
public class QueryCutTaskRequest extends NoAutoParamsRequest {
    @Override
    public String buildRequestUrl(Context context, Object... argv) {
        if (argv == null || argv.length == 0 || !(argv[0] instanceof String)) {
            return "";
        }
        StringBuffer sb = new StringBuffer("http://iface2.streaming.example/video/3.0/v_cut_query");
        UrlParams.appendCommonParams(sb, context, 3);
        // The id is appended without URL encoding, so it must already be safe inside a query
        // string.
        sb.append('&').append("task_id").append('=').append(argv[0]);

        String requestUrl = sb.toString();
        PlayerSdkLog.d("QueryCutVideoTaskStatusRequest", "cut video query url = ", requestUrl);
        return requestUrl;
    }
}
