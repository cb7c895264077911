/*
 * Builds, without sending, a POST request for the multi-identity result whose reply is parsed into
 * MultiMemberData.
 */
package app.peltetro.pay;

import com.iqiyi.peltetro.model.MultiMemberData;
import com.iqiyi.peltetro.parser.MultiMemberDataParser;
import com.velreren.net.adapter.HttpRequest;

import app.user2.UserInfoUtil;
import app.util8.AppUtils;
import pay.info.PayBaseInfoUtils;
import pay.info.VipInfoUtils;

import java.util.UUID;

public class MultiMemberRequest {

    public static HttpRequest<MultiMemberData> requestMultiMember(String origin, String vipType) {
        // An origin of "cashier" gives "cashier_" followed by 32 hex digits, since the hyphens are
        // stripped from the random UUID, so each call gets a fresh id.
        String messageId = origin +
                "_" + UUID.randomUUID().toString().replaceAll("-", "");
       // The base URL comes from the system property named by
       // VipStoreRequests.TEST_STORE_URL_PROPERTY when it is set, else the built-in default;
       // origin is also sent again as bizPage.
       return new HttpRequest.RequestBuilder<MultiMemberData>()
                .setUrl(System.getProperty(VipStoreRequests.TEST_STORE_URL_PROPERTY, "https://serv.vip.example/") + "pay/result/multi-identity.action")
                .addParam("P00001", UserInfoUtil.getUserName())
                .addParam("platform", VipInfoUtils.getBossPlatform())
                .addParam("qyid", PayBaseInfoUtils.getQiyiId3())
                .addParam("appVersion", AppUtils.urlEncode(PayBaseInfoUtils.getClientVersion2()))
                .addParam("messageId", messageId)
                .addParam("vipType", vipType)
                .addParam("bizPage", origin)
                .addParam("lang","zh_CN")
                .addParam("version", "7.0")
                .addParam("bizSource", "gphone_app")
                .addParam("familyCardType","1")
                .setResponseParser(new MultiMemberDataParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(MultiMemberData.class)
                .build();
    }
}
