/*
 * Builds the POST request that fetches checkout data for one item and parses the reply with
 * SinglePayDataParser into SinglePayData. Taiwan mode picks twVodCheckout.action with version 1.0
 * and zh_TW/tw language params. Any other mode uses vodCheckout.action with version 3.0 and
 * zh_CN/cn. Each request carries the user's auth cookie and uid from UserInfoTools.
 */
package com.iqiyi.pay.single.request;

import org.velreren.context.mode.ModeContext;
import pay.info.VipInfoUtils;
import com.iqiyi.basepay.request.BaseRequestBuilder;
import com.iqiyi.basepay.user.UserInfoTools;
import com.iqiyi.pay.single.models.SinglePayData;
import com.iqiyi.pay.single.parsers.SinglePayDataParser;
import com.velreren.net.adapter.HttpRequest;

public class SingleRequestBuilder  extends BaseRequestBuilder {




    public static HttpRequest<SinglePayData> getVodCheckOUT(String aid, String pid , String serviceCode) {
        String url ="";
        String version = "";
        // The mode is read here and again below, and both reads must agree so the path, version
        // and language params match.
        if (ModeContext.isTaiwanMode()) {
            url = "twVodCheckout.action";
            version = "1.0";
        } else {
            url = "vodCheckout.action";
            version = "3.0";
        }
        HttpRequest.Builder httpRequestBuilder = new HttpRequest.Builder<SinglePayData>();
        // Common params, parser, method, generic type and a single retry are set before the
        // mode-specific language params are added.
        httpRequestBuilder.url("https://store.payment.example/client/store/" + url)
                .addParam("serviceCode", serviceCode)
                .addParam("aid", aid)
                .addParam("pid", pid)
                .addParam("platform", VipInfoUtils.getBossPlatform())
                .addParam("version", version)
                .addParam("P00001", UserInfoTools.getUserAuthCookie())
                .addParam("uid", UserInfoTools.getUID())
                .parser(new SinglePayDataParser()).method(HttpRequest.Method.POST).genericType(SinglePayData.class).retryTime(1);

        if (ModeContext.isTaiwanMode()) {
            httpRequestBuilder.addParam("lang", "zh_TW").addParam("app_lm", "tw");
        } else {
            httpRequestBuilder.addParam("lang", "zh_CN").addParam("app_lm", "cn");
        }

        return httpRequestBuilder.build();
    }


}
