/*
 * Builds two requests to the micro-series buy API. The exchange-right request puts its values into
 * a query string built by DsaSigner.buildQueryString and posts an empty JSON object as the body.
 * The retain-tip request is a plain GET that uses builder parameters.
 */
package payment;

import android.text.TextUtils;

import com.iqiyi.commoncashier.model.ShortExchangeData;
import com.iqiyi.commoncashier.model.ShortRetainPeriod;
import com.iqiyi.commoncashier.parser.ShortExchangeDataParser;
import com.iqiyi.commoncashier.parser.ShortRetainPeriodParser;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.PostBody;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import pay.info.PayBaseInfoUtils;
import app.user2.UserInfoUtil;
import app.util8.AppUtils;
import app.crypto.DsaSigner;

public class MicroSeriesRequests {



    /**
     * 兑换权益网络请求
     */
    public static HttpRequest<ShortExchangeData> buildExchangeRightRequest(com.iqiyi.payment.model.BuyParams buyParams) {
        Map params = new HashMap<>();
        params.put("authcookie", UserInfoUtil.getUserName());
        params.put("qyid", PayBaseInfoUtils.getQiyiId3());
        params.put("appVersion", PayBaseInfoUtils.getClientVersion2());
        params.put("albumQipuId", buyParams.albumQipuId);
        params.put("videoQipuIds", buyParams.videoQipuIds);
        // priorityVideoQipuId is always sent empty, and exchangeSpecifyVideos is fixed at 1.
        params.put("priorityVideoQipuId","");
        params.put("exchangeSpecifyVideos","1");
        String abTestStr  = buyParams.abTestInfo;
        // Applies the same rule as the buy panel request: null, empty or the literal text null
        // becomes an empty string, and any other value is URL-encoded with the platform default
        // charset.
        if (AppUtils.isNullOrEmpty(abTestStr) || TextUtils.equals(abTestStr, "null")) {
            abTestStr = "";
        } else {
            abTestStr = URLEncoder.encode(abTestStr);
        }
        params.put("abTestInfo", abTestStr);
        // The body is the text of a new, empty JSONObject, so all real values travel in the URL
        // instead.
        PostBody postBody = new PostBody<>(String.valueOf(new JSONObject()), "application/json", PostBody.BodyType.JSON_BODY);
        // The base URL already ends in a question mark, so the built query string is appended
        // straight after it.
        String url = "https://mp.service.example/lite/micro-series/api/1.0/buy/exchange-right?" + DsaSigner.buildQueryString(params);
        HttpRequest.RequestBuilder<ShortExchangeData> builder = new HttpRequest.RequestBuilder<>();
        return builder.setUrl(url)
                .setPostBody(postBody)
                .setResponseParser(new ShortExchangeDataParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(ShortExchangeData.class)
                .build();
    }

    /**
     * 获取挽留提示配置网络请求
     */
    public static HttpRequest<ShortRetainPeriod> buildRetainPeriodRequest() {
        // A GET carrying the fixed app value BASELINE, the same value the buy panel request sends.
        return new HttpRequest.RequestBuilder<ShortRetainPeriod>()
                .setUrl("https://mp.service.example/lite/micro-series/api/1.0/buy/pay/tip-rate-config")
                .addParam("authcookie",  UserInfoUtil.getUserName())
                .addParam("app","BASELINE")
                .addParam("appVersion",  PayBaseInfoUtils.getClientVersion2())
                .addParam("qyid", PayBaseInfoUtils.getQiyiId3())
                .setResponseParser(new ShortRetainPeriodParser())
                .setMethod(HttpRequest.Method.GET)
                .setGenericClass(ShortRetainPeriod.class)
                .build();
    }


}
