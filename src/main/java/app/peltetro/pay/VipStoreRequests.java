/*
 * Builds the cashier page requests. Two are live store queries (the extra VIP types and the main
 * store data), whose host can be replaced by a system property. Two are GET requests for prebuilt
 * static JSON pages, chosen by VIP state and vipType. The last activates red packets by POST. Both
 * live queries register an end listener that stores the last timing map in PayStats.extras and
 * hands the whole list to GetOrderRequests.reportNetworkTimings together with the caller's
 * ActionCallback. Every method only builds a request; sending it is up to the caller.
 */
package app.peltetro.pay;

import com.iqiyi.basepay.parser.JsonObjectParser;
import com.iqiyi.peltetro.model.MoreVipData;
import com.iqiyi.peltetro.model.VipPayData;
import com.iqiyi.peltetro.parser.MoreVipDataParser;
import com.iqiyi.peltetro.parser.VipPayDataParser;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.RequestPriority;

import payment.cashier2.PayParams;

import app.callback.ActionCallback;
import paycontext.AppContextHolder;

import app.cashier.GetOrderRequests;
import app.http3.RequestEndCallback;
import app.pay.stats.PayStats;
import app.user2.UserInfoUtil;
import app.util8.AppInstallChecker;
import app.util8.AppUtils;
import melrevan.MelreVanUtil;
import logging.Logger2;
import pay.info.PayBaseInfoUtils;
import pay.info.VipInfoUtils;

import com.iqiyi.payment.wx.WxInstallUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class VipStoreRequests {

    /**
     * A base ending in "/" (e.g. a stand-in server on this machine) that takes the store host's
     * place when set.
     */
    public static final String TEST_STORE_URL_PROPERTY = "cartoon.test.vip.url";

    /**
     * The property is read on every call, so a value set at runtime affects requests built
     * afterwards. The path is appended with no separator, so the base must end in "/"; for
     * example, base "/x/" with path "a/b" gives "/x/a/b". Only the two live store builders go
     * through this method.
     */
    private static String storeUrl(String path) {
        return System.getProperty(TEST_STORE_URL_PROPERTY, "https://i.vip.videoapp.example/") + path;
    }

    /**
     * pid, fc, fv and storeCode are passed straight from payParams, without the "" fallback used
     * for some fields in buildVipPayRequest. tabVersion and filterTab are fixed values.
     */
    public static HttpRequest<MoreVipData> buildVipTypeMoreRequest(final PayParams payParams, final ActionCallback callback) {
        String url = storeUrl("client/store/queryVipTypeMore");
        MoreVipDataParser moreVipDataParser = new MoreVipDataParser();
        HttpRequest.RequestBuilder<MoreVipData> reqBuilder = new HttpRequest.RequestBuilder<MoreVipData>()
                .setUrl(url)
                .addParam("platform", VipInfoUtils.getBossPlatform())
                .addParam("P00001", UserInfoUtil.getUserName())
                .addParam("qyid", PayBaseInfoUtils.getQiyiId3())
                .addParam("clientVersion", PayBaseInfoUtils.getClientVersion2())
                .addParam("lang", "zh_CN")
                .addParam("app_lm", "cn")
                .addParam("pid", payParams.pid)
                .addParam("tabVersion", "6.0")
                .addParam("fc", payParams.fc)
                .addParam("fv", payParams.fv)
                .addParam("storeCode", payParams.storeCode)
                .addParam("filterTab", "1");
        reqBuilder.setResponseParser(moreVipDataParser)
                .setGenericClass(MoreVipData.class)
                .setErrorHandlerFlag(true)
                .setPriority(RequestPriority.IMMEDIATE)
                .setMethod(HttpRequest.Method.GET);
        // Runs when the request ends. PayStats.extras is replaced only when the list is non-empty,
        // so an empty or null list keeps the previous value. The list is still forwarded for
        // reporting either way.
        reqBuilder.setErrorListener(new RequestEndCallback() {
            @Override
            public void onRequestEnd(List<HashMap<String, Object>> interfaceArray) {
                if (interfaceArray != null && interfaceArray.size() > 0) {
                    PayStats.extras = interfaceArray.get(interfaceArray.size() - 1);
                }
                Logger2.e("viptagcashier", "getAllVipList,onRequestEnd");
                GetOrderRequests.reportNetworkTimings(interfaceArray, callback);
            }
        });
        return reqBuilder.build();
    }

    /**
     * Sends the main store query as a POST. Fixed version and support flags tell the server which
     * response features this client handles. The parser is built from payParams' parse mode,
     * source and extra, so the same reply can be read differently per caller.
     */
    public static HttpRequest<VipPayData> buildVipPayRequest(final PayParams payParams, final ActionCallback callback) {
        String url = storeUrl("client/store/android/vipStore.action");
        // amount, payAutoRenew, skuId, filterSkuIdList and cashierCallEvent fall back to "", while
        // the other payParams fields go as given. Installed-app checks become "1" or "0".
        // targetVipType is "1" only when targetVipFlag equals "1". fromLoginGuide carries
        // loginGuide only while the user is logged in. unpacked is turned into text by
        // concatenation.
        HttpRequest.RequestBuilder<VipPayData> reqBuilder = new HttpRequest.RequestBuilder<VipPayData>()
                .setUrl(url)
                .addParam("amount", AppUtils.isNullOrEmpty(payParams.amount) ? "" : payParams.amount)
                .addParam("aid", payParams.aid)
                .addParam("platform", VipInfoUtils.getBossPlatform())
                .addParam("P00001", UserInfoUtil.getUserName())
                .addParam("fc", payParams.fc)
                .addParam("fv", payParams.fv)
                .addParam("qyid", PayBaseInfoUtils.getQiyiId3())
                .addParam("payAutoRenew", AppUtils.isNullOrEmpty(payParams.vipAutoRenew) ? "" : payParams.vipAutoRenew)
                .addParam("clientVersion", PayBaseInfoUtils.getClientVersion2())
                .addParam("lang", "zh_CN")
                .addParam("app_lm", "cn")
                .addParam("cellphoneModel", URLEncoder.encode(AppUtils.getDeviceModel()))
                .addParam("dfp", PayBaseInfoUtils.getDfp2())
                .addParam("skuId", !AppUtils.isNullOrEmpty(payParams.skuId) ? payParams.skuId : "")
                .addParam("filterSkuIdList", !AppUtils.isNullOrEmpty(payParams.filterSkuIdList) ? payParams.filterSkuIdList : "")
                .addParam("payTypeVersion", "21.0")
                .addParam("productPackageVersion", "10.0")
                .addParam("tabVersion", "6.0")
                .addParam("switchVersion", "3.0")
                .addParam("nodeVersion", "4.0")
                .addParam("storeCode", payParams.storeCode)
                .addParam("alipayInstalled", AppInstallChecker.isAlipayInstalled(AppContextHolder.getInstance().appContext) ? "1" : "0")
                .addParam("wechatInstalled", WxInstallUtil.isWxInstalled(AppContextHolder.getInstance().appContext) ? "1" : "0")
                .addParam("targetVipType", "1".equals(payParams.targetVipFlag) ? "1" : "0")
                .addParam("supportRedPacket", "7")
                .addParam("unpacked", payParams.unpacked + "")
                .addParam("marketExtendContent", payParams.marketExtendContent)
                .addParam("fromLoginGuide", PayBaseInfoUtils.isLogin() ? payParams.loginGuide : "")
                .addParam("needSort", "1")
                .addParam("eventId", payParams.eventId)
                .addParam("douyinInstalled", MelreVanUtil.isDyInstalled(AppContextHolder.getInstance().appContext) ? "1" : "0")
                .addParam("supportSkuId", "1")
                .addParam("supportPayTypeMarketing", "0")
                .addParam("supportGift", "1")
                .addParam("supportBasic", "1")
                .addParam("retainGift", payParams.retainGift)
                .addParam("supportPrivilegeCompareLineBreak", "1")
                .addParam("features", "mixDescLocationList,upgradePaidAddOn,freeAddOnImage")
                .addParam("supportSkuJumpBuyLinkV2", "1")
                .addParam("vipType", payParams.vipType)
                .addParam("pelteTroType", payParams.cashierType)
                .addParam("cashierMode", payParams.cashierMode)
                .addParam("cashierCallEvent", !AppUtils.isNullOrEmpty(payParams.cashierCallEvent) ? payParams.cashierCallEvent : "")
                .setResponseParser(new VipPayDataParser(payParams.parseMode, payParams.parseSource, payParams.parseExtra))
                .setGenericClass(VipPayData.class)
                .setErrorHandlerFlag(true)
                .setPriority(RequestPriority.IMMEDIATE)
                .setMethod(HttpRequest.Method.POST);
        // Same end handling as the VIP type request; only the log text differs, so the two can be
        // told apart in logs.
        reqBuilder.setErrorListener(new RequestEndCallback() {
            @Override
            public void onRequestEnd(List<HashMap<String, Object>> interfaceArray) {
                if (interfaceArray != null && interfaceArray.size() > 0) {
                    PayStats.extras = interfaceArray.get(interfaceArray.size() - 1);
                }
                Logger2.e("viptagcashier", "getCnPageData,onRequestEnd");
                GetOrderRequests.reportNetworkTimings(interfaceArray, callback);
            }
        });
        return reqBuilder.build();
    }

    /**
     * Picks a static JSON file by VIP state: VIP users get the "gpad" name and others get
     * "gphone", with vipType inside the name. For example, a non-VIP user with vipType "1" gets
     * gphone_3tab_1_16_7_0.json. No user parameters, priority or end listener are set.
     */
    public static HttpRequest<MoreVipData> buildMoreVipStaticRequest(final PayParams payParams) {
        String url;
        if (PayBaseInfoUtils.isVip()) {
            url = String.format("%sgpad_3tab_%s_16_7_0.json", "https://static.videoapp.example/lequ/20250702/", payParams.vipType);
        } else {
            url = String.format("%sgphone_3tab_%s_16_7_0.json", "https://static.videoapp.example/lequ/20250702/", payParams.vipType);
        }
        return new HttpRequest.RequestBuilder<MoreVipData>()
                .setUrl(url)
                .setResponseParser(new MoreVipDataParser())
                .setGenericClass(MoreVipData.class)
                .setMethod(HttpRequest.Method.GET)
                .build();
    }

    /**
     * Same choice as the static VIP type request, using "_v1" file names. The parser is made with
     * its no-argument constructor, unlike the live store request.
     */
    public static HttpRequest<VipPayData> buildVipPayStaticRequest(final PayParams payParams) {
        String url;
        if (PayBaseInfoUtils.isVip()) {
            url = String.format("%sgpad_3tab_%s_v1.json", "https://static.videoapp.example/lequ/20250317/", payParams.vipType);
        } else {
            url = String.format("%sgphone_3tab_%s_v1.json", "https://static.videoapp.example/lequ/20250317/", payParams.vipType);
        }
        return new HttpRequest.RequestBuilder<VipPayData>()
                .setUrl(url)
                .setResponseParser(new VipPayDataParser())
                .setGenericClass(VipPayData.class)
                .setMethod(HttpRequest.Method.GET)
                .build();
    }

    /**
     * Activates red packets by POST and parses the reply as a plain JSONObject. id and
     * redPacketCode go through String.valueOf, so null values are sent as "null".
     */
    public static HttpRequest<JSONObject> buildRedPacketBatchRequest(String id, String redPacketCode, int vipType) {
        String url = "https://i.vip.videoapp.example/client/store/redPacket/batchActive";
        return new HttpRequest.RequestBuilder<JSONObject>()
                .setUrl(url)
                .addParam("platform", VipInfoUtils.getBossPlatform())
                .addParam("pid", String.valueOf(id))
                .addParam("P00001", UserInfoUtil.getUserName())
                .addParam("redPacketCode", String.valueOf(redPacketCode))
                .addParam("qyid", PayBaseInfoUtils.getQiyiId3())
                .setResponseParser(new JsonObjectParser())
                .setGenericClass(JSONObject.class)
                .setPriority(RequestPriority.IMMEDIATE)
                .setMethod(HttpRequest.Method.POST)
                .build();
    }

}
