/*
 * Sends a QQ wallet request built by the subclass through the Tencent open API, and turns the
 * response passed to finish into error info on the pay object. intercept creates the API from the
 * app-wide context and the QQ app id. It executes the request only when the request exists and
 * passes checkParams; otherwise the chain ends with error. finish always calls process, whether
 * the response succeeded, failed or was missing.
 */
package com.iqiyi.pay.cashier.pay.interceptor;

import com.iqiyi.basepay.api.QYPayManager;
import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.AbsInterceptorPay;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * 通用QQ钱包接口调用类
 * <p>
 * 子类实现getApi方式获取BaseApi即可
 */

public abstract class AbsQQInvokeInterceptor implements IPayInterceptor {

    protected abstract BaseApi getApi(IChain chain);

    /**
     * Saved by intercept for later use by finish and setErrorInfo.
     */
    private IChain chain;

    @Override
    public void intercept(IChain chain) {
        this.chain = chain;

        // The API object is created before the request is checked, including when the request is
        // then rejected.
        IOpenApi iOpenApi = OpenApiFactory.getInstance(QYPayManager.getInstance().mContext, PayBaseInfoUtils.getQQAppId());


        BaseApi api = getApi(chain);
        if (api != null && api.checkParams()) {
            iOpenApi.execApi(api);
        } else {
            chain.error(PayErrorInfo.invokeApiError(37).reportInfo("QQNull").build());
        }
    }

    @Override
    public void finish(Object param) {
        if (param != null && param instanceof PayResponse) {
            PayResponse payResponse=(PayResponse) param;
            // Only failed responses are mapped. Each retCode group goes to a fixed invokeApiError
            // code; for example, -4 gives 36 and an unlisted code gives the default error, with
            // reportInfo such as QQ-4.
            if (!payResponse.isSuccess()){
                 if(payResponse.retCode==-1){
                     setErrorInfo(PayErrorInfo.invokeApiError(31).reportInfo(describeResponse((payResponse))).build());
                 }else if(payResponse.retCode==-3){
                     setErrorInfo(PayErrorInfo.invokeApiError(34).reportInfo(describeResponse((payResponse))).build());
                 }else if (payResponse.retCode==-100){
                     setErrorInfo(PayErrorInfo.invokeApiError(35).reportInfo(describeResponse((payResponse))).build());
                 }else if (payResponse.retCode==-2 || payResponse.retCode==-4 ||payResponse.retCode==-5){
                     setErrorInfo(PayErrorInfo.invokeApiError(36).reportInfo(describeResponse((payResponse))).build());
                 }else{
                     setErrorInfo(PayErrorInfo.invokeApiError().reportInfo(describeResponse((payResponse))).build());
                 }
            }
            chain.process();
        } else {
            // A null param or one that is not a PayResponse is recorded as QQFail.
            setErrorInfo(PayErrorInfo.invokeApiError().reportInfo("QQFail").build());
            chain.process();
        }
    }

    /**
     * Error info is dropped without notice when the chain is not an AbsInterceptorPay.
     */
    private  void setErrorInfo(PayErrorInfo info){
        if(chain instanceof AbsInterceptorPay){
            ((AbsInterceptorPay) chain).setInvokeThirdSdkErrorInfo(info);
        }
    }

    /**
     * For retCode -100 this returns QQ-100.
     */
    private String describeResponse( PayResponse resp){
        return "QQ"+resp.retCode;
    }
}
