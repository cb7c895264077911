/*
 * Turns a numeric VIP pay-type code into a payment object carrying an interceptor chain for its
 * channel, or returns null for unknown codes. Most codes build a VipPay tagged with a channel
 * string; the two Google Play codes build a GooglePay instead. Every chain starts with
 * LoginCheckInterceptor, and every chain except the Google Play ones has an order-fetch step. The
 * Alipay, WeChat and Baidu chains also register separate sign and no-sign groups after a dispatch
 * interceptor, and Baidu adds an "H5" group; this class only registers these groups. Each call
 * returns new objects that share the constructor's IPayContext.
 */
package com.iqiyi.pay.cashier.factory;

import android.text.TextUtils;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.pay.cashier.pay.GooglePay;
import com.iqiyi.pay.cashier.pay.IPay;
import com.iqiyi.pay.cashier.pay.IPayContext;
import com.iqiyi.pay.cashier.pay.IPayFactory;
import com.iqiyi.pay.cashier.pay.interceptor.AliPayInstallCheckInterceptor;
import com.iqiyi.pay.cashier.pay.interceptor.LoginCheckInterceptor;
import com.iqiyi.pay.cashier.pay.interceptor.WXInstallCheckInterceptor;
import com.iqiyi.pay.cashier.pay.vip.AliSignQueryResultInterceptor;
import com.iqiyi.pay.cashier.pay.vip.BaiduQueryResultInterceptor;
import com.iqiyi.pay.cashier.pay.vip.GooglePlayCheckInterceptor;
import com.iqiyi.pay.cashier.pay.vip.GoogleSubsCheckInterceptor;
import com.iqiyi.pay.cashier.pay.vip.IabOpenRightsInterceptor;
import com.iqiyi.pay.cashier.pay.vip.IabPurchaseInterceptor;
import com.iqiyi.pay.cashier.pay.vip.VipAliDispatchInterceptor;
import com.iqiyi.pay.cashier.pay.vip.VipAliInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.vip.VipAliQueryResultInterceptor;
import com.iqiyi.pay.cashier.pay.vip.VipAliSignInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.vip.VipBaiduDispatchInterceptor;
import com.iqiyi.pay.cashier.pay.vip.VipBaiduSdkInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.vip.VipBankInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.vip.VipConvenienceH5Interceptor;
import com.iqiyi.pay.cashier.pay.vip.VipGetOrderInfoInterceptor;
import com.iqiyi.pay.cashier.pay.vip.VipH5InvokeInterceptor;
import com.iqiyi.pay.cashier.pay.vip.VipH5QueryResultInterceptor;
import com.iqiyi.pay.cashier.pay.vip.VipPay;
import com.iqiyi.pay.cashier.pay.vip.VipPluginQueryResultInterceptor;
import com.iqiyi.pay.cashier.pay.vip.VipQueryResultInterceptor;
import com.iqiyi.pay.cashier.pay.vip.VipSmsGetOrderInfoInterceptor;
import com.iqiyi.pay.cashier.pay.vip.VipSmsH5InvokeInterceptor;
import com.iqiyi.pay.cashier.pay.vip.VipSmsQueryResultInterceptor;
import com.iqiyi.pay.cashier.pay.vip.VipWalletInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.vip.VipWxDispatchInterceptor;
import com.iqiyi.pay.cashier.pay.vip.VipWxInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.vip.VipWxQueryResultInterceptor;
import com.iqiyi.pay.cashier.pay.vip.WXSinQueryResultInterceptor;

public class VipPayFactory implements IPayFactory {

    private IPayContext payContext;

    public VipPayFactory(IPayContext payContext) {
        this.payContext = payContext;
    }

    // Maps numeric pay type codes to their interceptor chains; unknown codes yield null
    @Override
    public IPay generate(String payType) {
        // A null payType matches no literal and falls through to null. Several codes share a
        // creator: six codes in three branches all reach createTwPay, and 382 and 383 build an H5
        // chain on the "paypal" channel.
        if ("49".equals(payType) || "84".equals(payType)) {
            return createAliPay();
        } else if ("64".equals(payType) || "55".equals(payType) || "65".equals(payType) || "380".equals(payType)) {
            return createWxPay();
        } else if ("70".equals(payType)) {
            return createSmsPay();
        } else if ("6".equals(payType)) {
            return createJhmPay();
        } else if ("78".equals(payType) || "87".equals(payType) || "48".equals(payType) || "2".equals(payType)) {
            return createBaiduPay();
        } else if ("88".equals(payType)) {
            return createWalletPay();
        } else if ("95".equals(payType)) {
            return createBankPay();
        } else if ("32".equals(payType)) {
            return createQidouPay();
        } else if ("72".equals(payType) || "94".equals(payType)) {
            return createTwPay();
        } else if ("73".equals(payType) || "93".equals(payType)) {
            return createTwPay();
        } else if ("310".equals(payType) || "312".equals(payType)) {
            return createTwPay();
        } else if ("302".equals(payType)) {
            return createTwConveniencePay();
        } else if ("326".equals(payType)) {
            return createGoogleInappPay();
        } else if ("327".equals(payType)) {
            return createGoogleSubsPay();
        } else if ("383".equals(payType) || "382".equals(payType)) {
            return createH5Pay("paypal");
        }
        return null;
    }

    private IPay createAliPay() {
        VipPay vipPay = new VipPay(payContext, "alisecure");
        vipPay.addInterceptor(new LoginCheckInterceptor());
        // The install check is added to the shared chain only on the Google channel. The sign
        // group registers its own check in every case, so on the Google channel the check appears
        // in both places.
        if (PayBaseInfoUtils.isGoogleChannel()) {
            vipPay.addInterceptor(new AliPayInstallCheckInterceptor());
        }
        vipPay.addInterceptor(new VipGetOrderInfoInterceptor());
        vipPay.addInterceptor(new VipAliDispatchInterceptor());
        vipPay.addNoSignInterceptor(new VipAliInvokeInterceptor());
        vipPay.addNoSignInterceptor(new VipAliQueryResultInterceptor());
        vipPay.addSignInterceptor(new AliPayInstallCheckInterceptor());
        vipPay.addSignInterceptor(new VipAliSignInvokeInterceptor());
        vipPay.addSignInterceptor(new AliSignQueryResultInterceptor());
        return vipPay;
    }

    private IPay createWxPay() {
        VipPay vipPay = new VipPay(payContext, "wxsecure");
        vipPay.addInterceptor(new LoginCheckInterceptor());
        vipPay.addInterceptor(new WXInstallCheckInterceptor());
        vipPay.addInterceptor(new VipGetOrderInfoInterceptor());
        vipPay.addInterceptor(new VipWxDispatchInterceptor());
        // The boolean separates the no-sign (false) and sign (true) WeChat invoke steps; the
        // install check above is shared by both groups.
        vipPay.addNoSignInterceptor(new VipWxInvokeInterceptor(false));
        vipPay.addNoSignInterceptor(new VipWxQueryResultInterceptor());
        vipPay.addSignInterceptor(new VipWxInvokeInterceptor(true));
        vipPay.addSignInterceptor(new WXSinQueryResultInterceptor());
        return vipPay;
    }

    /**
     * Jhm and Qidou use the same three-step standard chain, with no invoke step between order
     * fetch and result query; only the channel string differs.
     */
    private IPay createJhmPay() {
        return createStandardPay("jhmsecure");
    }

    private IPay createBaiduPay() {
        VipPay vipPay = new VipPay(payContext, "baidusecure");
        vipPay.addInterceptor(new LoginCheckInterceptor());
        vipPay.addInterceptor(new VipGetOrderInfoInterceptor());
        vipPay.addInterceptor(new VipBaiduDispatchInterceptor());
        // Here the sign group is registered before the no-sign group, the reverse of Alipay and
        // WeChat. Its result query takes (2, true), while the no-sign result query takes no
        // arguments.
        vipPay.addSignInterceptor(new VipBaiduSdkInvokeInterceptor(true));
        vipPay.addSignInterceptor(new BaiduQueryResultInterceptor(2, true));
        vipPay.addNoSignInterceptor(new VipBaiduSdkInvokeInterceptor(false));
        vipPay.addNoSignInterceptor(new BaiduQueryResultInterceptor());
        // The "H5" group repeats the invoke and result-query pair that createH5Pay puts in the
        // shared chain.
        vipPay.addInterceptor("H5", new VipH5InvokeInterceptor());
        vipPay.addInterceptor("H5", new VipH5QueryResultInterceptor());
        return vipPay;
    }

    private IPay createQidouPay() {
        return createStandardPay("qidou");
    }

    private IPay createTwPay() {
        return createH5Pay("twpay");
    }

    private IPay createTwConveniencePay() {
        VipPay vipPay = new VipPay(payContext, "twpay");
        vipPay.addInterceptor(new LoginCheckInterceptor());
        vipPay.addInterceptor(new VipGetOrderInfoInterceptor());
        // This chain ends at the convenience H5 step; unlike createH5Pay, it registers no
        // result-query interceptor.
        vipPay.addInterceptor(new VipConvenienceH5Interceptor());
        return vipPay;
    }

    private IPay createGoogleInappPay() {
        // GooglePay gets an empty channel string and no order-fetch step; the purchase step comes
        // straight after the Play checks.
        GooglePay googlePay = new GooglePay(payContext, "");
        googlePay.addInterceptor(new LoginCheckInterceptor());
        // "inapp" and "subs" are the Google Play Billing product types, so the two Google chains
        // differ in the type passed here and to IabPurchaseInterceptor.
        googlePay.addInterceptor(new GooglePlayCheckInterceptor(3, "inapp"));
        googlePay.addInterceptor(new IabPurchaseInterceptor("inapp"));
        googlePay.addInterceptor(new IabOpenRightsInterceptor());
        return googlePay;
    }

    private IPay createGoogleSubsPay() {
        GooglePay googlePay = new GooglePay(payContext, "");
        googlePay.addInterceptor(new LoginCheckInterceptor());
        googlePay.addInterceptor(new GooglePlayCheckInterceptor(3, "subs"));
        // Only the subscription chain has this extra check, placed between the Play check and the
        // purchase.
        googlePay.addInterceptor(new GoogleSubsCheckInterceptor());
        googlePay.addInterceptor(new IabPurchaseInterceptor("subs"));
        googlePay.addInterceptor(new IabOpenRightsInterceptor());
        return googlePay;
    }

    private IPay createStandardPay(String channel) {
        VipPay vipPay = new VipPay(payContext, channel);
        vipPay.addInterceptor(new LoginCheckInterceptor());
        vipPay.addInterceptor(new VipGetOrderInfoInterceptor());
        vipPay.addInterceptor(new VipQueryResultInterceptor());
        return vipPay;
    }

    private IPay createH5Pay(String channel) {
        VipPay vipPay = new VipPay(payContext, channel);
        vipPay.addInterceptor(new LoginCheckInterceptor());
        vipPay.addInterceptor(new VipGetOrderInfoInterceptor());
        vipPay.addInterceptor(new VipH5InvokeInterceptor());
        vipPay.addInterceptor(new VipH5QueryResultInterceptor());
        return vipPay;
    }

    private IPay createSmsPay() {
        // SMS payment uses its own order-fetch, invoke and result-query interceptors in place of
        // the shared Vip ones.
        VipPay vipPay = new VipPay(payContext, "smsmsecure");
        vipPay.addInterceptor(new LoginCheckInterceptor());
        vipPay.addInterceptor(new VipSmsGetOrderInfoInterceptor());
        vipPay.addInterceptor(new VipSmsH5InvokeInterceptor());
        vipPay.addInterceptor(new VipSmsQueryResultInterceptor());
        return vipPay;
    }

    private IPay createWalletPay() {
        // The channel becomes "qypluginpaysecure88"; createBankPay below gets
        // "qypluginpaysecure95" the same way, and both use VipPluginQueryResultInterceptor.
        VipPay vipPay = new VipPay(payContext, buildPluginChannel("88"));
        vipPay.addInterceptor(new LoginCheckInterceptor());
        vipPay.addInterceptor(new VipGetOrderInfoInterceptor());
        vipPay.addInterceptor(new VipWalletInvokeInterceptor());
        vipPay.addInterceptor(new VipPluginQueryResultInterceptor());
        return vipPay;
    }

    private IPay createBankPay() {
        VipPay vipPay = new VipPay(payContext, buildPluginChannel("95"));
        vipPay.addInterceptor(new LoginCheckInterceptor());
        vipPay.addInterceptor(new VipGetOrderInfoInterceptor());
        vipPay.addInterceptor(new VipBankInvokeInterceptor());
        vipPay.addInterceptor(new VipPluginQueryResultInterceptor());
        return vipPay;
    }

    private String buildPluginChannel(String payType) {
        // A null or empty code gives the bare prefix. In this class the method is only called with
        // "88" or "95", so that branch is not reached from here.
        return TextUtils.isEmpty(payType) ? "qypluginpaysecure" : "qypluginpaysecure" + payType;
    }
}
