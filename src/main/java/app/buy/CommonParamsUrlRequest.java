/*
 * Appends the error-message version, app key, client version and language to a caller-supplied
 * base URL. Each is added only when the URL does not already carry that parameter, so values
 * already in the URL win.
 */
package app.buy;

import android.content.Context;
import android.net.Uri;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;

/**
 * Create a request for only common params to the url
 */
public class CommonParamsUrlRequest extends NoAutoParamsRequest {

    private long errmsgVersion;
    private String baseUrl;

    public CommonParamsUrlRequest(long errmsgVersion, String baseUrl) {
        this.errmsgVersion = errmsgVersion;
        this.baseUrl = baseUrl;
    }

    @Override
    public String buildRequestUrl(Context context, Object... argv) {
        String errmsgV = "" + errmsgVersion;
        String appK = QyContext.getAppKey();
        String appV = QyContext.getClientVersion(context);
        String lang = LocaleInfo.getLanguage();

        try {
            Uri baseUri = Uri.parse(baseUrl);
            Uri.Builder builder = baseUri.buildUpon();

            if (baseUri.getQueryParameter("errmsg_v") == null) {
                builder.appendQueryParameter("errmsg_v", errmsgV);
            }
            if (baseUri.getQueryParameter("app_k") == null) {
                builder.appendQueryParameter("app_k", appK);
            }
            if (baseUri.getQueryParameter("app_v") == null) {
                builder.appendQueryParameter("app_v", appV);
            }
            if (baseUri.getQueryParameter("lang") == null) {
                builder.appendQueryParameter("lang", lang);
            }
            return builder.toString();
        } catch (Exception e) {
            return baseUrl;
        }
    }
}
