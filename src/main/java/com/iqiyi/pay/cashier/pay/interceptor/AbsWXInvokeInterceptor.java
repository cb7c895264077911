/*
 * Sends a request built by the subclass through the WeChat OpenSDK, and maps the PayResp delivered
 * to finish into error info and third-party data on the pay object. intercept creates an IWXAPI
 * for the activity and the WeChat app id. A null request ends the chain with error, while a failed
 * sendReq records SendFail and continues the chain at once. After a successful send, the chain
 * waits for finish, which always ends with process.
 */
package com.iqiyi.pay.cashier.pay.interceptor;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.AbsInterceptorPay;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 通用微信接口调用类
 * <p>
 * 子类实现getReq方式即可
 */

public abstract class AbsWXInvokeInterceptor implements IPayInterceptor {

    protected abstract BaseReq getReq(IChain chain);

    /**
     * Set by intercept and used by finish, so finish needs intercept to have run first.
     */
    private AbsInterceptorPay pay;

    @Override
    public void intercept(IChain chain) {
        pay = (AbsInterceptorPay) chain;
        IWXAPI api = WXAPIFactory.createWXAPI(pay.getPayContext().getActivity(), PayBaseInfoUtils.getWeiXinAppId(), true);
        BaseReq req = getReq(chain);
        if (req == null) {
            chain.error(PayErrorInfo.invokeApiError(37).reportInfo("WXNull").build());
        } else {
            // When sendReq returns true, intercept returns without continuing the chain; that is
            // left to finish.
            boolean result = api.sendReq(req);
            if (!result) {
                pay.setInvokeThirdSdkErrorInfo(PayErrorInfo.invokeApiError(39).reportInfo("SendFail").build());
                chain.process();
            }
        }
    }

    @Override
    public void finish(Object param) {
        if (param == null) {
            pay.setInvokeThirdSdkErrorInfo(PayErrorInfo.invokeApiError().reportInfo("WXFinishNull").build());

        } else if (param instanceof PayResp) {
            PayResp payResponse = (PayResp) param;
            // errCode 0 sets no error. Codes -1 to -5 map to fixed codes, and any other nonzero
            // value maps to the default error, each with reportInfo such as WX-2.
            if (payResponse.errCode == -1) {
                pay.setInvokeThirdSdkErrorInfo(PayErrorInfo.invokeApiError(32).reportInfo(describeResp(payResponse)).build());
            } else if (payResponse.errCode == -2) {
                pay.setInvokeThirdSdkErrorInfo(PayErrorInfo.invokeApiError(31).reportInfo(describeResp(payResponse)).build());
            } else if (payResponse.errCode == -3) {
                pay.setInvokeThirdSdkErrorInfo(PayErrorInfo.invokeApiError(39).reportInfo(describeResp(payResponse)).build());
            } else if (payResponse.errCode == -4) {
                pay.setInvokeThirdSdkErrorInfo(PayErrorInfo.invokeApiError(36).reportInfo(describeResp(payResponse)).build());
            } else if (payResponse.errCode == -5) {
                pay.setInvokeThirdSdkErrorInfo(PayErrorInfo.invokeApiError(311).reportInfo(describeResp(payResponse)).build());
            } else if (payResponse.errCode != 0) {
                pay.setInvokeThirdSdkErrorInfo(PayErrorInfo.invokeApiError().reportInfo(describeResp(payResponse)).build());

            }
            // extData is stored for every PayResp, failed or not, and a null value becomes an
            // empty string.
            String thirdData = payResponse.extData == null ? "" : payResponse.extData;
            pay.setThirdPluginResult(thirdData);

        } else {
            pay.setInvokeThirdSdkErrorInfo(PayErrorInfo.invokeApiError().reportInfo("WXFinishWrong").build());

        }
        // Runs for a null param, a wrong-type param and a PayResp alike.
        pay.process();
    }

    /**
     * For errCode -3 this returns WX-3.
     */
    private String describeResp(PayResp resp) {
        return "WX" + resp.errCode;
    }
}
