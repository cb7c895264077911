/*
 * Builds the GET request for the micro-series buy panel. It normalises the ids and the A/B test
 * text, adds fixed client identifiers, and appends source only when one is given.
 */
package payment;

import android.text.TextUtils;

import com.velreren.net.adapter.HttpRequest;

import java.net.URLEncoder;

import pay.info.PayBaseInfoUtils;
import app.user2.UserInfoUtil;
import app.util8.AppUtils;

public class BuyPanelRequests {



    /**
     * 获取购买面板网络请求
     * @param albumQipuId albumQipuId
     * @param videoQipuId videoQipuId
     * @param source source，为空时不传
     * @param abTest abTestInfo
     * @param autoExchange 是否自动兑换
     */
    public static HttpRequest<String> buildBuyPanelRequest(String albumQipuId, String videoQipuId, String source, String abTest,boolean autoExchange) {
        // Null or empty ids are sent as empty strings rather than left out.
        if (AppUtils.isNullOrEmpty(albumQipuId)) {
            albumQipuId = "";
        }
        if (AppUtils.isNullOrEmpty(videoQipuId)) {
            videoQipuId = "";
        }
        String abTestStr = abTest;
        // The literal text null counts as absent too. Any other value is URL-encoded with the
        // one-argument URLEncoder.encode, which uses the platform default charset.
        if (AppUtils.isNullOrEmpty(abTestStr) || TextUtils.equals(abTestStr, "null")) {
            abTestStr = "";
        } else {
            abTestStr = URLEncoder.encode(abTestStr);
        }
        HttpRequest.RequestBuilder<String> builder = new HttpRequest.RequestBuilder<>();
        builder.setUrl("https://mp.service.example/lite/micro-series/api/1.0/buy/buy-panel");
        builder.addParam("authcookie", UserInfoUtil.getUserName())
                .addParam("albumQipuId", albumQipuId)
                .addParam("videoQipuId", videoQipuId)
                .addParam("abTestInfo", abTestStr)
                .addParam("autoExchange", autoExchange ? "true" : "false")
                .addParam("invokeSource", "ANDROID-NATIVE")
                .addParam("appVersion", PayBaseInfoUtils.getClientVersion2())
                .addParam("qyid", PayBaseInfoUtils.getQiyiId3())
                .addParam("app", "BASELINE")
                .addParam("opSystem", "ANDROID")
                .setGenericClass(String.class)
                .setMethod(HttpRequest.Method.GET);
        // source is the only optional parameter. It is added after the fixed ones, and only when
        // it is non-empty.
        if (!AppUtils.isNullOrEmpty(source)) {
            builder.addParam("source", source);
        }
        return builder.build();
    }

}
