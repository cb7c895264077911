/*
 * Maps a pay type string to a newly built payment pipeline on every call; nothing is cached. Each
 * pipeline is a PayOrderTask sharing this router's PayContext, with interceptors added in this
 * order: login check, order request, then the channel's payer. WeChat types get an extra install
 * check before the order request. Unknown types and null yield null. The protected builders let a
 * subclass change one channel's chain without touching create.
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
import app.payment3.PayOrderRequestHandler;
import app.payment3.PayOrderTask;
import app.payment3.WechatPayHandler;

import pay.action.LoginCheckAction;
import pay.action.WxInstallCheckAction;

/**
 * desc   : 按支付类型创建支付流程
 */
public class CardChannelRouter implements PayFactory {

    protected PayContext config;

    public CardChannelRouter(PayContext config) {
        this.config = config;
    }

    @Override
    public Payment create(String type) {
        // The constants are the receivers of equals, so a null type matches nothing and reaches
        // return null.
        if ("ALIPAYEASY".equals(type) || "ALIPAYGLOBAL".equals(type) || "ALIPAYSIGNV2".equals(type)
                || "ALIPAYHUABEI".equals(type) || "ALIPAYHUAZHIGOSIGNDUT".equals(type)
                || "ALIPAYHUAZHIGOBIND".equals(type) || "ALIPAYFREEPAYDUT".equals(type)
                || "ALIPAYFREEPAYSIGN".equals(type)) {
            return buildAlipayPipeline();
        } else if ("WECHATAPPV3".equals(type) || "WECHATAPPV3DUT".equals(type) || "WECHATAPPDUTV4".equals(type)
                || "WECHATAPPSIGN".equals(type) || "WECHATAPPSIGNANDPAY".equals(type)
                || "WECHATAPPSFT".equals(type)) {
            return buildWechatAppPipeline();
        } else if ("CARDPAY".equals(type)) {
            return buildCardPipeline();
        } else if ("ALIPAYDUTV3".equals(type) || "ALIDUTBINDV2".equals(type)) {
            // ALIPAYDUTV3 and ALIDUTBINDV2 get the same Alipay pipeline as the first group. The
            // branches test distinct strings, so their order does not change the result.
            return buildAlipayPipeline();
        }
        return null;
    }

    /**
     * 支付宝支付
     *
     * ALIPAYEASY、ALIPAYGLOBAL、ALIPAYSIGNV2、ALIPAYHUABEI、ALIPAYHUAZHIGOSIGNDUT、
     * ALIPAYHUAZHIGOBIND、ALIPAYFREEPAYDUT、ALIPAYFREEPAYSIGN、ALIPAYDUTV3、ALIDUTBINDV2
     */
    protected Payment buildAlipayPipeline() {
        // No result-query step follows AliPayHandler here, unlike the Alipay chain in
        // CashierChannelRouter.
        BasePay<CashierPayParams, CashierPayResultInternal> pipeline = new PayOrderTask(config);
        pipeline.addInterceptor(new LoginCheckAction());
        pipeline.addInterceptor(new PayOrderRequestHandler());
        pipeline.addInterceptor(new AliPayHandler());
        return pipeline;
    }

    /**
     * 银行卡支付
     *
     * CARDPAY
     */
    protected Payment buildCardPipeline() {
        BasePay<CashierPayParams, CashierPayResultInternal> pipeline = new PayOrderTask(config);
        pipeline.addInterceptor(new LoginCheckAction());
        pipeline.addInterceptor(new PayOrderRequestHandler());
        // Only the final payer differs from the Alipay chain.
        pipeline.addInterceptor(new BankCardPayer());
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
        // The install check is added ahead of PayOrderRequestHandler, so it comes before the order
        // request in the chain.
        pipeline.addInterceptor(new WxInstallCheckAction());
        pipeline.addInterceptor(new PayOrderRequestHandler());
        pipeline.addInterceptor(new WechatPayHandler(false));
        return pipeline;
    }

}
