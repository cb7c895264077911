/*
 * Chooses a payment pipeline for each cashier pay type; each call builds a new PayOrderTask over
 * the shared PayContext, always starting with LoginCheckAction. Most channels follow sign request,
 * channel payer, then PayQueryHandler. ALIPAY and WECHAT_PAY use ShortPayRequestHandler and end
 * with PayResultPoller instead. Card payment has no follow-up step, and DECP_PAY has a sign
 * request and query but no payer. Any other type, or null, returns null.
 */
package pay.channel;

import com.iqiyi.payment.model.CashierPayParams;
import com.iqiyi.payment.model.CashierPayResultInternal;

import app.pay5.BasePay;
import app.pay5.Payment;
import app.pay5.PayContext;
import app.pay5.PayFactory;

import app.payment3.AliPayHandler;
import app.payment3.BankCardPayer;
import app.payment3.DouyinPayHandler;
import app.payment3.PayOrderTask;
import app.payment3.PayQueryHandler;
import app.payment3.PayResultPoller;
import app.payment3.ShortPayRequestHandler;
import app.payment3.SignRequestHandler;
import app.payment3.WechatPayHandler;

import pay.action.LoginCheckAction;
import pay.action.WxInstallCheckAction;

/**
 * desc   : 按支付类型创建支付流程
 */
public class CashierChannelRouter implements PayFactory {

    protected PayContext config;

    public CashierChannelRouter(PayContext config) {
        this.config = config;
    }

    @Override
    public Payment create(String type) {
        // Compared with CardChannelRouter, ALIPAYAPPZFT is also routed to the Alipay pipeline.
        if ("ALIPAYEASY".equals(type) || "ALIPAYGLOBAL".equals(type) || "ALIPAYSIGNV2".equals(type)
                || "ALIPAYHUABEI".equals(type) || "ALIPAYHUAZHIGOSIGNDUT".equals(type)
                || "ALIPAYHUAZHIGOBIND".equals(type) || "ALIPAYFREEPAYDUT".equals(type)
                || "ALIPAYFREEPAYSIGN".equals(type) || "ALIPAYAPPZFT".equals(type)) {
            return buildAlipayPipeline();
        } else if ("WECHATAPPV3".equals(type) || "WECHATAPPV3DUT".equals(type) || "WECHATAPPDUTV4".equals(type)
                || "WECHATAPPSIGN".equals(type) || "WECHATAPPSIGNANDPAY".equals(type)
                || "WECHATAPPSFT".equals(type)) {
            return buildWechatAppPipeline();
        } else if ("CARDPAY".equals(type) || "CARDFREEGENERAL".equals(type)) {
            return buildCardPipeline();
        } else if ("ALIPAYDUTV3".equals(type) || "ALIDUTBINDV2".equals(type)) {
            return buildAlipayPipeline();
        } else if ("DECP_PAY".equals(type)) {
            return buildDecpPipeline();
        } else if ("WECHAT_PAY".equals(type)) {
            return buildWechatPipeline();
        } else if ("ALIPAY".equals(type)) {
            return buildAlipayDirectPipeline();
        } else if ("DOUYINPAYAPP".equals(type)) { // 抖音支付
            return buildDouyinPipeline();
        }
        return null;
    }

    /**
     * 支付宝支付
     *
     * ALIPAYEASY、ALIPAYGLOBAL、ALIPAYSIGNV2、ALIPAYHUABEI、ALIPAYHUAZHIGOSIGNDUT、
     * ALIPAYHUAZHIGOBIND、ALIPAYFREEPAYDUT、ALIPAYFREEPAYSIGN、ALIPAYAPPZFT、
     * ALIPAYDUTV3、ALIDUTBINDV2
     */
    protected Payment buildAlipayPipeline() {
        BasePay<CashierPayParams, CashierPayResultInternal> pipeline = new PayOrderTask(config);
        pipeline.addInterceptor(new LoginCheckAction());
        pipeline.addInterceptor(new SignRequestHandler());
        pipeline.addInterceptor(new AliPayHandler());
        // PayQueryHandler comes after the payer, as in the WeChat and Douyin chains.
        pipeline.addInterceptor(new PayQueryHandler());
        return pipeline;
    }

    /**
     * 银行卡支付
     *
     * CARDPAY、CARDFREEGENERAL
     */
    protected Payment buildCardPipeline() {
        BasePay<CashierPayParams, CashierPayResultInternal> pipeline = new PayOrderTask(config);
        pipeline.addInterceptor(new LoginCheckAction());
        pipeline.addInterceptor(new SignRequestHandler());
        // The chain ends at BankCardPayer, with no query interceptor after it.
        pipeline.addInterceptor(new BankCardPayer());
        return pipeline;
    }

    /**
     * 抖音支付
     */
    protected Payment buildDouyinPipeline() {
        BasePay<CashierPayParams, CashierPayResultInternal> pipeline = new PayOrderTask(config);
        pipeline.addInterceptor(new LoginCheckAction());
        pipeline.addInterceptor(new SignRequestHandler());
        // Same shape as the Alipay chain, with DouyinPayHandler as the payer.
        pipeline.addInterceptor(new DouyinPayHandler());
        pipeline.addInterceptor(new PayQueryHandler());
        return pipeline;
    }

    /**
     * ALIPAY 支付
     */
    protected Payment buildAlipayDirectPipeline() {
        BasePay<CashierPayParams, CashierPayResultInternal> pipeline = new PayOrderTask(config);
        pipeline.addInterceptor(new LoginCheckAction());
        // ShortPayRequestHandler takes the place of SignRequestHandler, and PayResultPoller takes
        // the place of PayQueryHandler.
        pipeline.addInterceptor(new ShortPayRequestHandler());
        pipeline.addInterceptor(new AliPayHandler());
        pipeline.addInterceptor(new PayResultPoller());
        return pipeline;
    }

    /**
     * WECHAT_PAY 支付
     */
    protected Payment buildWechatPipeline() {
        BasePay<CashierPayParams, CashierPayResultInternal> pipeline = new PayOrderTask(config);
        pipeline.addInterceptor(new LoginCheckAction());
        // The WeChat install check sits ahead of the short-pay request, just as it sits ahead of
        // the sign request in buildWechatAppPipeline.
        pipeline.addInterceptor(new WxInstallCheckAction());
        pipeline.addInterceptor(new ShortPayRequestHandler());
        pipeline.addInterceptor(new WechatPayHandler(false));
        pipeline.addInterceptor(new PayResultPoller());
        return pipeline;
    }

    /**
     * DECP_PAY 支付
     */
    protected Payment buildDecpPipeline() {
        BasePay<CashierPayParams, CashierPayResultInternal> pipeline = new PayOrderTask(config);
        pipeline.addInterceptor(new LoginCheckAction());
        // No channel payer is added between the sign request and PayQueryHandler.
        pipeline.addInterceptor(new SignRequestHandler());
        pipeline.addInterceptor(new PayQueryHandler());
        return pipeline;
    }

    /**
     * 微信支付
     *
     * WECHATAPPV3、WECHATAPPV3DUT、WECHATAPPDUTV4、WECHATAPPSIGN、
     * WECHATAPPSIGNANDPAY、WECHATAPPSFT
     */
    protected Payment buildWechatAppPipeline() {
        BasePay<CashierPayParams, CashierPayResultInternal> pipeline = new PayOrderTask(config);
        pipeline.addInterceptor(new LoginCheckAction());
        pipeline.addInterceptor(new WxInstallCheckAction());
        pipeline.addInterceptor(new SignRequestHandler());
        // WechatPayHandler(false) is built with the same argument in every WeChat chain in both
        // routers.
        pipeline.addInterceptor(new WechatPayHandler(false));
        pipeline.addInterceptor(new PayQueryHandler());
        return pipeline;
    }

}
