/*
 * Maps numeric type codes, passed as strings, to payment pipelines of
 * app.payment.handler.PayContext working on OrderInfo and PayResultData. Every pipeline starts
 * with LoginCheckAction. Most then add GetOrderHandler and one type-specific handler, while the
 * telephone chain skips order fetching. The branch pipeline also attaches handlers under
 * "branch_text" and "branch_url" keys, after DataTypeBranchHandler, to handle each returned data
 * type. Unknown codes and null return null.
 */
package pay.channel;

import com.iqiyi.payment.model.OrderInfo;
import com.iqiyi.payment.pay.PayResultData;

import app.pay5.BasePay;
import app.pay5.Payment;
import app.pay5.PayContext;
import app.pay5.PayFactory;

import app.payment.handler.BankCardHandler;
import app.payment.handler.DataTypeBranchHandler;
import app.payment.handler.DecpAccountHandler;
import app.payment.handler.GetOrderHandler;
import app.payment.handler.MiniProgramPayHandler;
import app.payment.handler.TelephonePayHandler;
import app.payment.handler.TextPayHandler;
import app.payment.handler.UrlPayHandler;

import pay.action.AliInstallCheckAction;
import pay.action.LoginCheckAction;
import pay.action.WxInstallCheckAction;

import pay.info.PayBaseInfoUtils;

/**
 * desc   : 按类型码创建支付流程
 */
public class PayErrorRouter implements PayFactory {

    /**
     * The app.pay5 context handed to every pipeline this router builds.
     */
    private PayContext config;

    public PayErrorRouter(PayContext config) {
        this.config = config;
    }

    private Payment buildBranchPipeline(String type) {
        app.payment.handler.PayContext pipeline = new app.payment.handler.PayContext(config);
        pipeline.addInterceptor(new LoginCheckAction());
        // The Alipay install check is added up front only on the Google channel or for codes 408
        // and 413. Other branch codes go straight to the order fetch.
        if (PayBaseInfoUtils.isGoogleChannel() || "408".equals(type) || "413".equals(type)) {
            pipeline.addInterceptor(new AliInstallCheckAction(true));
        }
        pipeline.addInterceptor(new GetOrderHandler());
        pipeline.addInterceptor(new DataTypeBranchHandler());
        // 按返回的数据类型分支处理
        pipeline.sendPayEvent("branch_text", new TextPayHandler());
        // "branch_url" gets two handlers, the install check with false registered before
        // UrlPayHandler, while "branch_text" gets only TextPayHandler.
        pipeline.sendPayEvent("branch_url", new AliInstallCheckAction(false));
        pipeline.sendPayEvent("branch_url", new UrlPayHandler());
        return pipeline;
    }

    private Payment buildRetryPipeline() {
        // This PayContext is the handler-package class, not the app.pay5 type of the config field,
        // which is why it is written fully qualified.
        BasePay<OrderInfo, PayResultData> pipeline = new app.payment.handler.PayContext(config);
        pipeline.addInterceptor(new LoginCheckAction());
        pipeline.addInterceptor(new GetOrderHandler());
        pipeline.addInterceptor(new BankCardHandler());
        return pipeline;
    }

    private Payment buildBankPipeline() {
        BasePay<OrderInfo, PayResultData> pipeline = new app.payment.handler.PayContext(config);
        pipeline.addInterceptor(new LoginCheckAction());
        pipeline.addInterceptor(new GetOrderHandler());
        pipeline.addInterceptor(new MiniProgramPayHandler());
        return pipeline;
    }

    private Payment buildBasicPipeline() {
        // Only login and order fetch, with no payer step after them.
        BasePay<OrderInfo, PayResultData> pipeline = new app.payment.handler.PayContext(config);
        pipeline.addInterceptor(new LoginCheckAction());
        pipeline.addInterceptor(new GetOrderHandler());
        return pipeline;
    }

    private Payment buildVoucherPipeline() {
        BasePay<OrderInfo, PayResultData> pipeline = new app.payment.handler.PayContext(config);
        pipeline.addInterceptor(new LoginCheckAction());
        pipeline.addInterceptor(new GetOrderHandler());
        pipeline.addInterceptor(new DecpAccountHandler());
        return pipeline;
    }

    private Payment buildSimplePipeline() {
        // The only chain without GetOrderHandler.
        BasePay<OrderInfo, PayResultData> pipeline = new app.payment.handler.PayContext(config);
        pipeline.addInterceptor(new LoginCheckAction());
        pipeline.addInterceptor(new TelephonePayHandler());
        return pipeline;
    }

    private Payment buildWalletPipeline() {
        BasePay<OrderInfo, PayResultData> pipeline = new app.payment.handler.PayContext(config);
        pipeline.addInterceptor(new LoginCheckAction());
        pipeline.addInterceptor(new WxInstallCheckAction());
        pipeline.addInterceptor(new GetOrderHandler());
        // Uses the WechatPayHandler from app.payment.handler, not the app.payment3 one used by the
        // channel routers.
        pipeline.addInterceptor(new app.payment.handler.WechatPayHandler());
        return pipeline;
    }

    @Override
    public Payment create(String type) {
        if ("49".equals(type) || "84".equals(type)) {
            // 49 and 84 get the same branch pipeline as the larger group further down. The type is
            // passed along so that 408 and 413 can trigger the extra install check.
            return buildBranchPipeline(type);
        } else if ("95".equals(type) || "477".equals(type)) {
            return buildRetryPipeline();
        } else if ("32".equals(type)) {
            return buildBasicPipeline();
        } else if ("458".equals(type) || "459".equals(type)) {
            return buildBankPipeline();
        } else if ("436".equals(type)) {
            return buildVoucherPipeline();
        } else if ("404".equals(type) || "408".equals(type) || "414".equals(type)
                || "412".equals(type) || "413".equals(type) || "474".equals(type)
                || "426".equals(type) || "437".equals(type) || "471".equals(type) || "478".equals(type)) {
            return buildBranchPipeline(type);
        } else if ("64".equals(type) || "65".equals(type) || "380".equals(type) || "427".equals(type)) {
            return buildWalletPipeline();
        } else if ("70".equals(type) || "489".equals(type) || "-1".equals(type)) {
            // The string "-1" is also an accepted code and gets the telephone chain.
            return buildSimplePipeline();
        }
        return null;
    }

}
