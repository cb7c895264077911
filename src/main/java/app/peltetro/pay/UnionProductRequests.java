/*
 * Builds a GET request for co-brand authorisation information about one SKU. User, device and
 * client fields travel as query parameters, and the platform is also sent as a header. The reply
 * is parsed into a UnionProductModel, and the request uses IMMEDIATE priority.
 */
package app.peltetro.pay;

import com.iqiyi.peltetro.model.UnionProductModel;
import com.iqiyi.peltetro.parser.UnionProductParser;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.RequestPriority;

import java.net.URLEncoder;

import app.user2.UserInfoUtil;
import app.util8.AppUtils;
import pay.info.PayBaseInfoUtils;
import pay.info.VipInfoUtils;

public class UnionProductRequests {

    /**
     * The code argument is the value sent as requestId; a null or empty code becomes "". skuId
     * goes through String.valueOf, so a null skuId is sent as the text "null". The device model is
     * URL-encoded before being added as cellphoneModel.
     */
    public static HttpRequest<UnionProductModel> buildUnionAuthRequest(String skuId, String code) {
        String url = "https://i.vip.videoapp.example/client/store/coBrand/queryAuthInfo.action";
        return new HttpRequest.RequestBuilder<UnionProductModel>()
                .setUrl(url)
                .addParam("platform", VipInfoUtils.getBossPlatform())
                .addParam("lang", "zh_CN")
                .addParam("app_lm", "cn")
                .addParam("qyid", PayBaseInfoUtils.getQiyiId3())
                .addParam("cellphoneModel", URLEncoder.encode(AppUtils.getDeviceModel()))
                .addParam("clientVersion", PayBaseInfoUtils.getClientVersion2())
                .addParam("P00001", UserInfoUtil.getUserName())
                .addParam("skuId", String.valueOf(skuId))
                .addParam("fc", "")
                .addParam("fv", "")
                .addHeader("platform", VipInfoUtils.getBossPlatform())
                .addParam("requestId", AppUtils.isNullOrEmpty(code) ? "" : code)
                .setResponseParser(new UnionProductParser())
                .setGenericClass(UnionProductModel.class)
                .setPriority(RequestPriority.IMMEDIATE)
                .setMethod(HttpRequest.Method.GET)
                .build();
    }

}
