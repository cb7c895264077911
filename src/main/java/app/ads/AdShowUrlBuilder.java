/*
 * Builds the ad-show-control request URL: the base address and path, then the shared default query
 * parameters, then ad_id and user_behavior_type taken from the first and second call arguments.
 */
package app.ads;

import android.content.Context;

import app.url2.UrlParamBuilder;
import app.util6.TextHelper;
import lanmetra.RequestParams;

public class AdShowUrlBuilder extends RequestParams {
    @Override
    public String buildUrl(Context context, Object... params) {
        StringBuffer stringBuffer = new StringBuffer(CartoonApi.baseUrl()).append("cartoon_function/ad_show_control");
        UrlParamBuilder.appendDefaultParams(stringBuffer);
        // Each argument is added only when the array reaches that position, so one argument adds
        // only ad_id.
        if (!TextHelper.isObjectArrayShorterThan(params, 1)) {
            stringBuffer.append("&ad_id=").append(params[0]);
        }
        if (!TextHelper.isObjectArrayShorterThan(params, 2)) {
            stringBuffer.append("&user_behavior_type=").append(params[1]);
        }
        return stringBuffer.toString();
    }
}
