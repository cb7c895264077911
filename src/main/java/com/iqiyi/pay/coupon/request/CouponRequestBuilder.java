/*
 * Builds coupon-related HTTP requests as static factories, each returning an HttpRequest typed to
 * its parsed model. They cover unlocking a coupon, listing the user's coupons for a product,
 * pricing a product with a coupon, sending a coupon batch, claiming a gift by phone number and
 * fetching channel coupons from a given URL. All but getCouponGift attach the current user's auth
 * cookie from UserInfoTools under P00001, plus the boss platform, and every request uses POST. The
 * caller sends each built request, as GetCouponPresenter does with getCouponGift.
 */
package com.iqiyi.pay.coupon.request;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.basepay.api.utils.PayVipInfoUtils;
import com.iqiyi.basepay.parser.JsonObjectParser;
import com.iqiyi.basepay.request.BaseRequestBuilder;
import com.iqiyi.basepay.user.UserInfoTools;
import com.iqiyi.pay.coupon.models.CouponExchangeInfo;
import com.iqiyi.pay.coupon.models.CouponInfoList;
import com.iqiyi.pay.coupon.models.GiftInfo;
import com.iqiyi.pay.coupon.models.SendCoupon;
import com.iqiyi.pay.coupon.parsers.CouponExchangeInfoParser;
import com.iqiyi.pay.coupon.parsers.CouponInfoListParser;
import com.iqiyi.pay.coupon.parsers.GiftInfoParser;
import com.iqiyi.pay.coupon.parsers.SendCouponParser;
import com.iqiyi.pay.vip.constants.VipPlatformCode;
import com.velreren.net.adapter.HttpRequest;

import org.json.JSONObject;

public class CouponRequestBuilder extends BaseRequestBuilder {

    /**
     * Private, so the class is used only through its static factory methods.
     */
    private CouponRequestBuilder() {
    }

    /**
     * Posts the coupon code to the unfreezeCoupon endpoint and parses the body into a raw
     * JSONObject, with the same 10000 timeout set for connect, read and write.
     */
    public static HttpRequest<JSONObject> buildUnlockCouponReq(String couponCode) {
        final HttpRequest.Builder builder = new HttpRequest.Builder<JSONObject>()
                .url("https://i.vip.example/order/unfreezeCoupon.action")
                .addParam("couponCode", couponCode)
                .addParam("P00001", UserInfoTools.getUserAuthCookie())
                .addParam("clientVersion", PayBaseInfoUtils.getClientVersion())
                .addParam("platform", PayVipInfoUtils.getBossPlatform())
                .method(HttpRequest.Method.POST)
                .genericType(JSONObject.class)
                .connectTimeout(10000)
                .readTimeout(10000)
                .writeTimeout(10000)
                .parser(new JsonObjectParser());
        // lang and app_lm go together: Taiwan mode sends zh_TW with tw, and any other mode sends
        // zh_CN with cn. The same branch repeats in the next two builders.
        if (PayVipInfoUtils.isTwMode()) {
            builder.addParam("lang", "zh_TW")
                    .addParam("app_lm", "tw");
        } else {
            builder.addParam("lang", "zh_CN")
                    .addParam("app_lm", "cn");

        }
        return builder.build();
    }

    /**
     * 获取所有优惠券
     *
     * @param pid     产品id
     * @param amount  产品价格
     * @param vfcCode payAutoRenew 参数
     * @return 所有优惠券
     */
    public static HttpRequest<CouponInfoList> getVipCouponListInfoReq(String pid, String amount,
                                                                      String vfcCode) {

        // Unlike the other builders here, this one sets retryTime(1), sends a fixed type of 0 and
        // sets no timeouts of its own.
        final HttpRequest.Builder builder = new HttpRequest.Builder<CouponInfoList>()
                .url("https://i.vip.example/client/store/coupon/searchUserCoupons.action")
                .addParam("type", "0")
                .addParam("pid", pid)
                .addParam("platform", PayVipInfoUtils.getBossPlatform())
                .addParam("amount", amount)
                .addParam("P00001", UserInfoTools.getUserAuthCookie())
                .addParam("payAutoRenew", vfcCode)
                .addParam("clientVersion", PayBaseInfoUtils.getClientVersion())
                .parser(new CouponInfoListParser())
                .method(HttpRequest.Method.POST)
                .genericType(CouponInfoList.class)
                .retryTime(1);
        if (PayVipInfoUtils.isTwMode()) {
            builder.addParam("lang", "zh_TW")
                    .addParam("app_lm", "tw");
        } else {
            builder.addParam("lang", "zh_CN")
                    .addParam("app_lm", "cn");

        }
        return builder.build();
    }

    /**
     * 查询优惠券后的价格
     *
     * @param pid        产品id
     * @param amount     产品价格
     * @param couponCode 优惠券
     * @param vfcCode    payAutoRenew 参数
     * @return 转换后的价格
     */
    public static HttpRequest<CouponExchangeInfo> getVipCouponExchangeInfoReq(String pid,
                                                                              String amount,
                                                                              String couponCode,
                                                                              String vdCoupon,
                                                                              String vfcCode) {

        // vdCoupon is forwarded unchanged next to couponCode and is not described in the doc
        // comment above.
        final HttpRequest.Builder builder = new HttpRequest.Builder<CouponExchangeInfo>()
                .url("https://i.vip.example/client/store/coupon/readCoupon.action")
                .addParam("pid", pid)
                .addParam("amount", amount)
                .addParam("couponCode", couponCode)
                .addParam("vdCoupon", vdCoupon)
                .addParam("P00001", UserInfoTools.getUserAuthCookie())
                .addParam("payAutoRenew", vfcCode)
                .addParam("clientVersion", PayBaseInfoUtils.getClientVersion())
                .addParam("platform", PayVipInfoUtils.getBossPlatform())
                .method(HttpRequest.Method.POST)
                .genericType(CouponExchangeInfo.class)
                .parser(new CouponExchangeInfoParser());
        if (PayVipInfoUtils.isTwMode()) {
            builder.addParam("lang", "zh_TW")
                    .addParam("app_lm", "tw");
        } else {
            builder.addParam("lang", "zh_CN")
                    .addParam("app_lm", "cn");

        }
        return builder.build();
    }

    /**
     * Requests the coupon batch named by batchNo for the current user and adds the cid from
     * VipPlatformCode. Here lang and app_lm are fixed to zh_TW and tw rather than chosen by
     * isTwMode.
     */
    public static HttpRequest<SendCoupon> getVipSendCouponInfo(String batchNo) {

        return new HttpRequest.Builder<SendCoupon>()
                .url("https://act.vip.example/appVIP/send.action")
                .addParam("platform", PayVipInfoUtils.getBossPlatform())
                .addParam("batchNo", batchNo)
                .addParam("P00001", UserInfoTools.getUserAuthCookie())
                .addParam("cid", VipPlatformCode.get_ALIPAY_CID_VALUE())
                .addParam("lang", "zh_TW")
                .addParam("app_lm", "tw")
                .parser(new SendCouponParser())
                .genericType(SendCoupon.class)
                .connectTimeout(10000)
                .readTimeout(10000)
                .writeTimeout(10000)
                .genericType(SendCoupon.class)
                .method(HttpRequest.Method.POST)
                .build();
    }


    /**
     * Takes the auth cookie and uid from the caller instead of UserInfoTools, and sends the
     * activity id as interfaceCode and the receiver phone as mobile. It adds no platform, version
     * or language parameters. GetCouponPresenter passes null for both cookie and account.
     */
    public static HttpRequest<GiftInfo> getCouponGift(String tempActivityId, String cookie, String account, String recieverPhone) {

        return new HttpRequest.Builder<GiftInfo>()
                .url("https://act.vip.example/api/process.action")
                .addParam("interfaceCode", tempActivityId)
                .addParam("mobile", recieverPhone)
                .addParam("P00001", cookie)
                .addParam("uid", account)
                .parser(new GiftInfoParser())
                .genericType(GiftInfo.class)
                .method(HttpRequest.Method.POST)
                .build();
    }

    /**
     * 获取渠道优惠券
     *
     * @param url 请求的接口url
     * @return 渠道优惠券
     */
    public static HttpRequest<JSONObject> getSomeCoupon(String url) {

        // The endpoint comes from the caller. The client version goes under version rather than
        // clientVersion, the language is fixed to zh_CN and cn, and the device id is added as
        // deviceID.
        return new HttpRequest.Builder<JSONObject>()
                .url(url)
                .addParam("P00001", UserInfoTools.getUserAuthCookie())
                .addParam("version", PayBaseInfoUtils.getClientVersion())
                .addParam("platform", PayVipInfoUtils.getBossPlatform())
                .addParam("lang", "zh_CN")
                .addParam("app_lm", "cn")
                .addParam("deviceID", PayBaseInfoUtils.getQiyiId())
                .method(HttpRequest.Method.POST)
                .genericType(JSONObject.class)
                .parser(new JsonObjectParser())
                .build();
    }
}
