/*
 * Builds a signed GET request to the cashier activity markAccess endpoint with a String response.
 * Seven user and client values go into a map that Md5Util.signParams signs. The same values are
 * then added to the builder together with the resulting sign.
 */
package payment;

import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import pay.info.PayBaseInfoUtils;
import app.user2.UserInfoUtil;
import app.util8.Md5Util;

/**
 * 活动相关网络请求
 */
public class ActivityRequests {

    public static HttpRequest<String> buildMarkAccessRequest() {
        // The signed map must hold the same keys and values as the query parameters added below.
        // If a parameter is added in only one place, the sign is computed over a different set
        // than the one sent.
        Map<String, String> paramsToSign = new HashMap<>();
        paramsToSign.put("authcookie",UserInfoUtil.getUserName());
        paramsToSign.put("qiyi_id",PayBaseInfoUtils.getQiyiId3());
        paramsToSign.put("agenttype",PayBaseInfoUtils.getAgentType2());
        paramsToSign.put("ptid",PayBaseInfoUtils.getPtid2());
        paramsToSign.put("client_version",PayBaseInfoUtils.getClientVersion2());
        paramsToSign.put("platform",PayBaseInfoUtils.getPlatform());
        paramsToSign.put("dfp",PayBaseInfoUtils.getDfp2());
        String sign = Md5Util.signParams(paramsToSign, "YOUR_SIGN_KEY");
        HttpRequest.RequestBuilder<String> builder = new HttpRequest.RequestBuilder<>();
        builder.setUrl("https://pay.service.example/cashier/activity/markAccess");
        // Each getter is called again here rather than reused from the map, so the values read
        // here are the ones that go out on the request.
        builder.addParam("authcookie",UserInfoUtil.getUserName())
                .addParam("sign",sign)
                .addParam("qiyi_id",PayBaseInfoUtils.getQiyiId3())
                .addParam("agenttype",PayBaseInfoUtils.getAgentType2())
                .addParam("ptid",PayBaseInfoUtils.getPtid2())
                .addParam("client_version",PayBaseInfoUtils.getClientVersion2())
                .addParam("platform",PayBaseInfoUtils.getPlatform())
                .addParam("dfp",PayBaseInfoUtils.getDfp2())
                .setGenericClass(String.class)
                .setMethod(HttpRequest.Method.GET);
        return builder.build();
    }

}
