/*
 * Builds two POST requests for the single-item upgrade flow. One is a checkout query returning
 * UpgradeSingleData; the other is a store call by order code returning UpgradeSingleResult. Both
 * read the base URL from the same system property as the other store requests and send user and
 * device identifiers. Both register an error listener that saves the last entry of the reported
 * list into the shared static PayStats.extras, so a later failure overwrites an earlier one. The
 * methods only build the requests and send nothing.
 */
package app.peltetro.pay;

import com.iqiyi.peltetro.model.UpgradeSingleData;
import com.iqiyi.peltetro.model.UpgradeSingleResult;
import com.iqiyi.peltetro.parser.UpgradeSingleDataParser;
import com.iqiyi.peltetro.parser.UpgradeSingleResultParser;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.RequestPriority;

import app.http3.RequestEndCallback;
import app.pay.stats.PayStats;
import app.user2.UserInfoUtil;
import app.util8.AppUtils;
import pay.info.PayBaseInfoUtils;
import pay.info.VipInfoUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class UpgradeRequest {

    /**
     * The caller's arguments are passed through unchanged as params. The device model is
     * URL-encoded with the platform default charset by the one-argument URLEncoder.encode.
     */
    public static HttpRequest<UpgradeSingleData> requestVodCheckout(String aid, String pid, String vipType, String supportVipDiscount, String from, String skuId) {
        // Checkout gets immediate priority, 10000 ms max and read timeouts, one retry and a cache
        // time of 3, against 1 for the store call.
        HttpRequest.RequestBuilder<UpgradeSingleData> builder =
                new HttpRequest.RequestBuilder<UpgradeSingleData>()
                        .setUrl(System.getProperty(VipStoreRequests.TEST_STORE_URL_PROPERTY, "https://i.vip.example/") + "client/store/mobile/vodCheckout.action")
                        .addParam("aid", aid)
                        .addParam("pid", pid)
                        .addParam("vipType", vipType)
                        .addParam("from", from)
                        .addParam("supportVipDiscount", supportVipDiscount)
                        .addParam("platform", VipInfoUtils.getBossPlatform())
                        .addParam("P00001", UserInfoUtil.getUserName())
                        .addParam("lang", "zh_CN")
                        .addParam("app_lm", "cn")
                        .addParam("qyid", PayBaseInfoUtils.getQiyiId3())
                        .addParam("clientVersion", PayBaseInfoUtils.getClientVersion2())
                        .addParam("packageVersion", "1.0")
                        .addParam("payTypeVersion", "7.0")
                        .addParam("cellphoneModel", URLEncoder.encode(AppUtils.getDeviceModel()))
                        .addParam("skuId", skuId)
                        .setResponseParser(new UpgradeSingleDataParser())
                        .setMethod(HttpRequest.Method.POST)
                        .setGenericClass(UpgradeSingleData.class)
                        .setErrorHandlerFlag(true)
                        .setCacheTime(3)
                        .setMaxTimeout(10000)
                        .setRetryCount(1)
                        .setReadTimeout(10000)
                        .setPriority(RequestPriority.IMMEDIATE);
        // The builder is kept in a variable so the listener can be attached before build().
        builder.setErrorListener(new RequestEndCallback() {
            @Override
            public void onRequestEnd(List<HashMap<String, Object>> list) {
                // A null or empty list leaves the previous PayStats.extras in place.
                if (list == null || list.size() <= 0) {
                    return;
                }
                // Only the last entry is kept, so a list of three maps stores the third.
                PayStats.extras = list.get(list.size() - 1);
            }
        });
        return builder.build();
    }

    /**
     * No priority, timeout or retry settings are set here, so HttpRequest's defaults apply.
     */
    public static HttpRequest<UpgradeSingleResult> requestVodStore(String orderCode) {
        HttpRequest.RequestBuilder<UpgradeSingleResult> builder =
                new HttpRequest.RequestBuilder<UpgradeSingleResult>()
                        .setUrl(System.getProperty(VipStoreRequests.TEST_STORE_URL_PROPERTY, "https://i.vip.example/") + "payresult/common/vodStore")
                        .addParam("orderCode", orderCode)
                        .addParam("P00001", UserInfoUtil.getUserName())
                        .addParam("platform", VipInfoUtils.getBossPlatform())
                        .addParam("qyid", PayBaseInfoUtils.getQiyiId3())
                        .addParam("clientVersion", PayBaseInfoUtils.getClientVersion2())
                        .addParam("lang", "zh_CN")
                        .addParam("app_lm", "cn")
                        .addParam("cellphoneModel", URLEncoder.encode(AppUtils.getDeviceModel()))
                        .setResponseParser(new UpgradeSingleResultParser())
                        .setMethod(HttpRequest.Method.POST)
                        .setErrorHandlerFlag(true)
                        .setGenericClass(UpgradeSingleResult.class)
                        .setCacheTime(1);
        builder.setErrorListener(new RequestEndCallback() {
            @Override
            public void onRequestEnd(List<HashMap<String, Object>> list) {
                // Same rule as in requestVodCheckout: an empty report keeps the earlier extras.
                if (list == null || list.size() <= 0) {
                    return;
                }
                PayStats.extras = list.get(list.size() - 1);
            }
        });
        return builder.build();
    }
}
