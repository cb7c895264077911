/*
 * A request for curve data whose URL is the constructor string with base parameters added by
 * UrlParams.appendBaseParams, called with the argument 3; the extra buildRequestUrl arguments are
 * ignored.
 */
package talvetra;

import android.content.Context;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;

import app.device5.UrlParams;

/**
 * 绿鉴信息请求
 */
public class TalveTraRequest extends NoAutoParamsRequest {
    private String url;

    public TalveTraRequest(String url) {
        this.url = url;
    }

    @Override
    public String buildRequestUrl(Context context, Object... objects) {
        return UrlParams.appendBaseParams(context, url, 3);
    }
}
