/*
 * Serves as the entry point into the payment SDK. initPaySDK configures the pay manager with the
 * base, pingback and VIP interface implementations and an init callback. toGoldVip,
 * toCommonCashier and toDemandPay each build a PayConfiguration and hand it to a QYPayTask route.
 * The first two refuse a suspended VIP account with a toast. When QR-code payment is switched on,
 * toGoldVip opens a web cashier page through a custom-scheme link instead of the native route.
 */
package com.velreren.video.child.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.iqiyi.basepay.api.QYPayConfiguration;
import com.iqiyi.basepay.api.QYPayManager;
import com.velreren.video.child.basecore.R;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.utils.ToastUtil;

import java.net.URLEncoder;

import org.velreren.android.video.pay.configuration.PayConfiguration;
import org.velreren.android.video.pay.router.QYPayTask;
import org.velreren.context.QyContext;

public class CartoonPayUtils {

    public static void initPaySDK(@NonNull Context context) {
        QYPayConfiguration configuration = new QYPayConfiguration.Builder()
                .setIQYPayBaseInterface(new CartoonPayBaseInterfaceImpl(context))
                .setIQYPayPingbackInterface(new CartoonPayPingbackInterfaceImpl())
                .setIQYPayVipInterface(new CartoonPayVipInterfaceImpl(context))
                .setIQYPayInitCallback(new PayInitCallback())
                .build();
        // Hands the built configuration and the context to the shared pay manager, which calls
        // back into the registered interfaces for account, statistics and VIP data.
        QYPayManager.getInstance().init(context, configuration);

    }

    public static void toGoldVip(Context context, String albumId, String fr, String fc) {
        //开启扫码支付时走网页收银台
        if (CartoonConstants.QRCODE_PAY_OPEN) {
            openVipWebCashier(context);
        } else if (CartoonPassportUtils.isVipSuspended()) {
            ToastUtil.shortShow(context, R.string.user_suspend_tips);
        } else {
            // albumId, fr and fc are passed through unchanged; fr and fc are page statistics
            // fields supplied by the calling page.
            PayConfiguration config = new PayConfiguration.Builder()
                    .setPackageName(context.getPackageName())
                    .setPelteTroType("vip")
                    .setAlbumId(albumId)
                    .setFc(fc)
                    .setFr(fr)
                    .build();
            QYPayTask.toPelteTro(context, config);
        }
    }

    private static void openVipWebCashier(Context context) {
        // A logged-out user is sent to login instead, and this method does not reopen the cashier
        // afterwards.
        if (CartoonPassportUtils.isLoggedIn()) {
            String web_cashier_url = "http://www.portal.example/common/cartoon_pcw_cashier.html?" +
                    "source=qibabu&fc=b561f4293864b5c6&app_version=" + QyContext.getClientVersion(context);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The cashier address, with the client version appended, is URL-encoded as the weburl
            // value of the link so its own query survives; vertical=1 travels alongside it.
            String uri = "iqiyichild://comic/web" + "?weburl=" + URLEncoder.encode(web_cashier_url) + "&vertical=1";
            intent.setData(Uri.parse(uri));
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the context is not an
            // Activity, such as the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            CartoonPassportUtils.doLogin(context);
        }
    }



    public static void toCommonCashier(Context context) {
        if (CartoonPassportUtils.isVipSuspended()) {
            ToastUtil.shortShow(context, R.string.user_suspend_tips);
        } else {
            // Fixed fromtype, platform, partner and cashier-type values select this cashier;
            // unlike toGoldVip, this path has no QR-code branch and no login check.
            PayConfiguration config = new PayConfiguration.Builder()
                    .setPackageName(context.getPackageName())
                    .setFromtype(1111)
                    .setPlatform("android-qibubble")
                    .setPartner("qibubble-qidou")
                    .setCommonCashierType("qidou")
                    .build();
            QYPayTask.toCommonCashier(context, config);
        }
    }

    public static void toDemandPay(Context context, int requestType, String orderCode, String albumId, String fr, String fc) {
        String payType = "demand";
        // Maps the demand constants to cashier type strings; any other requestType keeps the
        // default "demand", e.g. 99 yields "demand" just like PAY_DEMAND_VOD.
        switch (requestType) {
            case CartoonPayContants.PAY_DEMAND_LIVE:
                payType = "live";
                break;
            case CartoonPayContants.PAY_DEMAND_VOD:
                payType = "demand";
                break;
            case CartoonPayContants.PAY_DEMAND_EDU:
                payType = "educate";
                break;
        }
        PayConfiguration config = new PayConfiguration.Builder()
                .setSingleCashierType(payType) // 点播单点收银台类型 支付类型，支付照片直播: live; 点播: demand; 教育：educate
                .setPackageName(context.getPackageName()) // 包名
                .setPid(orderCode) // 支付订单，这里的pid传的是第三方产品对应的产品id
                .setFr(fr) // 对于页面统计字段fr，由原页面点击传入
                .setFc(fc) // 对于页面统计字段fc，由原页面点击传入
                .setAlbumId(albumId) // 点播的专辑id
                .build();
        // No suspension or login check is made on this route, unlike toGoldVip and
        // toCommonCashier.
        QYPayTask.toSingleCashier(context, config);
    }


}
