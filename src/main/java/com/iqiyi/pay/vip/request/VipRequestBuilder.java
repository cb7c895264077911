/*
 * Builds the HTTP requests for the VIP checkout: page data, through a domestic/overseas builder or
 * a TW builder, plus multi-VIP-type info, a gift-receive request and retain data. Each static
 * method returns a configured HttpRequest whose parser turns the response into its model class,
 * and callers send it with sendRequest. Every request carries the user's auth cookie as P00001 and
 * the platform from PayVipInfoUtils; some also send the client version, device id or phone model.
 */
package com.iqiyi.pay.vip.request;

import android.support.annotation.NonNull;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.basepay.api.utils.PayVipInfoUtils;
import com.iqiyi.basepay.request.BaseRequestBuilder;
import com.iqiyi.basepay.user.UserInfoTools;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.baidu.BaiduUserInfoTools;
import com.iqiyi.pay.vip.models.GetQiyiguoTvInfo;
import com.iqiyi.pay.vip.models.MoreVipData;
import com.iqiyi.pay.vip.models.RetainData;
import com.iqiyi.pay.vip.models.VipPayData;
import com.iqiyi.pay.vip.parsers.GetQYGTvParser;
import com.iqiyi.pay.vip.parsers.MoreVipDataParser;
import com.iqiyi.pay.vip.parsers.RetainDataParser;
import com.iqiyi.pay.vip.parsers.VipPayDataParser;
import com.iqiyi.pay.vip.request.params.VipPayDataParams;
import com.velreren.net.adapter.HttpRequest;

import java.net.URLEncoder;

public class VipRequestBuilder extends BaseRequestBuilder {

    /**
     * Only static builders are used, so no instance is created.
     */
    private VipRequestBuilder() {
    }

    public static HttpRequest<VipPayData> getCnPageData(@NonNull VipPayDataParams params){
        String native_url ="client/store/mobile/androidCheckout.action";
        String abroad_url = "client/store/mobile/overseaCheckout.action";
        String urlStr;
        // curAreaType must be non-null because equals is called on it. Only the exact value
        // "oversea" selects the overseas endpoint; any other value selects the domestic one.
        if(params.curAreaType.equals("oversea"))
        {
            urlStr =  abroad_url;
        }else{
            urlStr = native_url;
        }
        // Sent by POST with up to 20 retries and no explicit timeouts. The phone model is
        // URL-encoded here, while getRetainData sends it unencoded.
        HttpRequest.Builder<VipPayData> builder = new HttpRequest.Builder<VipPayData>()
                .url("https://i.vip.videoapp.example/" + urlStr)
                .addParam("pid", params.pid)
                .addParam("amount", params.amount)
                .addParam("aid", params.aid)
                .addParam("platform", PayVipInfoUtils.getBossPlatform())
                .addParam("couponCode", params.couponCode)
                .addParam("P00001", UserInfoTools.getUserAuthCookie())
                .addParam("useCoupon", params.useCoupon)
                .addParam("phone", UserInfoTools.getUserPhone())
                .addParam("pass_uid", BaiduUserInfoTools.getBduid())
                .addParam("fc", params.fc)
                .addParam("fv", params.fv)
                .addParam("device_id", PayBaseInfoUtils.getQiyiId())
                .addParam("selectMonthsShowType", "1")
                .addParam("serviceCode", params.serviceCode)
                .addParam("vipType", params.vipType)
                .addParam("payAutoRenew", params.payAutoRenew)
                .addParam("clientVersion", PayBaseInfoUtils.getClientVersion())
                .addParam("cuid", UserInfoTools.getUID())
                .addParam("lang", "zh_CN")
                .addParam("cellphoneModel", URLEncoder.encode(BaseCoreUtil.getMobileModel()))
                .addParam("dfp", PayBaseInfoUtils.getDfp())
                .parser(new VipPayDataParser())
                .genericType(VipPayData.class)
                .method(HttpRequest.Method.POST)
                .retryTime(20);
        // Uses the same area check as the endpoint choice. For example, "oversea" adds
        // app_lm=oversea and version=1.0, and any other area adds app_lm=cn and version=4.0.
        if(params.curAreaType.equals("oversea"))
        {
            builder.addParam("app_lm","oversea");
            builder.addParam("version","1.0");
        }else{
            builder.addParam("app_lm","cn");
            builder.addParam("version","4.0");
        }
        HttpRequest<VipPayData> request = builder.build();
        return request;
    }
    public static HttpRequest<VipPayData> getTwPageData(@NonNull VipPayDataParams params) {
        // The TW request sends fixed lang zh_TW, app_lm tw and version 7.0. Its parameter names
        // differ from the domestic builder's (cversion, uid), and it adds fr. Timeouts are in
        // milliseconds: 20 s to connect, 5 s each for reads and writes, with one retry.
        return new HttpRequest.Builder<VipPayData>()
                .url("https://i.vip.videoapp.example/client/store/mobile/tw_subscribe.action")
                .addParam("cversion", PayBaseInfoUtils.getClientVersion())
                .addParam("serviceCode", params.serviceCode)
                .addParam("pid", params.pid)
                .addParam("amount", params.amount)
                .addParam("P00001", UserInfoTools.getUserAuthCookie())
                .addParam("uid", UserInfoTools.getUID())
                .addParam("aid", params.aid)
                .addParam("fc", params.fc)
                .addParam("fr", params.fr)
                .addParam("couponCode", params.couponCode)
                .addParam("useCoupon", params.useCoupon)
                .addParam("version", "7.0")
                .addParam("platform", PayVipInfoUtils.getBossPlatform())
                .addParam("type", "json")
                .addParam("lang", "zh_TW")
                .addParam("app_lm", "tw")
                .addParam("selectMonthsShowType", "1")
                .addParam("payAutoRenew", params.payAutoRenew)
                .method(HttpRequest.Method.POST)
                .connectTimeout(20 * 1000)
                .writeTimeout(5 * 1000)
                .readTimeout(5 * 1000)
                .retryTime(1)
                .genericType(VipPayData.class)
                .parser(new VipPayDataParser())
                .build();
    }

    public static HttpRequest<GetQiyiguoTvInfo> buildGetQygTvRequest(String fc) {
        // The fc argument is sent as the vipType parameter.
        return new HttpRequest.Builder<GetQiyiguoTvInfo>()
                .url("https://i.vip.videoapp.example/api/external/present/receive.action")
                .addParam("P00001", UserInfoTools.getUserAuthCookie())
                .addParam("vipType", fc)
                .addParam("platform", PayVipInfoUtils.getBossPlatform())
                .method(HttpRequest.Method.POST)
                .genericType(GetQiyiguoTvInfo.class)
                .parser(new GetQYGTvParser())
                .build();
    }

    public static HttpRequest<MoreVipData> getMoreVip(String fc) {

        // The fc argument is sent as vipType. lang and app_lm are always zh_CN and cn here,
        // whatever the TW mode.
        return new HttpRequest.Builder<MoreVipData>()
                .url("https://i.vip.videoapp.example/client/store/queryMultiVipTypeInfo.action")
                .addParam("P00001", UserInfoTools.getUserAuthCookie())
                .addParam("vipType", fc)
                .addParam("platform", PayVipInfoUtils.getBossPlatform())
                .addParam("clientVersion", PayBaseInfoUtils.getClientVersion())
                .addParam("version", "1.0")
                .addParam("lang", "zh_CN")
                .addParam("app_lm", "cn")
                .addParam("device_id", PayBaseInfoUtils.getQiyiId())
                .method(HttpRequest.Method.POST)
                .genericType(MoreVipData.class)
                .parser(new MoreVipDataParser())
                .build();
    }

    public static HttpRequest<RetainData> getRetainData(String cashType) {
        // Sent by GET with 10-second connect, read and write timeouts. The client version is
        // passed through BaseCoreUtil.encoding before it is sent.
        HttpRequest.Builder<RetainData> builder = new HttpRequest.Builder<RetainData>()
                .url("https://act.vip.videoapp.example/interact/api/v2/show")
                .addParam("P00001", UserInfoTools.getUserAuthCookie())
                .addParam("platform", PayVipInfoUtils.getBossPlatform())
                .addParam("deviceID", PayBaseInfoUtils.getQiyiId())
                .addParam("version", BaseCoreUtil.encoding(PayBaseInfoUtils.getClientVersion()))
                .addParam("interfaceCode", "YOUR_INTERFACE_CODE")
                .addParam("cash_type", cashType)
                .addParam("cellphoneModel", BaseCoreUtil.getMobileModel())
                .parser(new RetainDataParser())
                .connectTimeout(10000)
                .readTimeout(10000)
                .writeTimeout(10000)
                .method(HttpRequest.Method.GET)
                .genericType(RetainData.class);
        // lang and app_lm follow TW mode: zh_TW/tw in TW mode, otherwise zh_CN/cn.
        if (PayVipInfoUtils.isTwMode()){
            builder.addParam("lang", "zh_TW")
                    .addParam("app_lm", "tw");
        }else {
            builder.addParam("lang", "zh_CN")
                    .addParam("app_lm", "cn");
        }
        return builder.build();
    }
}
