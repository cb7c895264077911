package com.iqiyi.pay.cashier.pay.interceptor;

import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.AbsInterceptorPay;
import com.velreren.financesdk.forpay.listener.IPayResultListener;

/**
 * Result of the wallet balance pages: any result other than 1 is kept on the pay as the third
 * party's error (code and report tag "Wallet"+result); the chain goes on either way, so the
 * result query decides whether the pay went through.
 */
class WalletJumpCallback implements IPayResultListener {
    private final AbsWalletInvokeInterceptor interceptor;
    private final AbsInterceptorPay pay;
    private final IPayInterceptor.IChain chain;

    WalletJumpCallback(AbsWalletInvokeInterceptor interceptor, AbsInterceptorPay pay, IPayInterceptor.IChain chain) {
        this.interceptor = interceptor;
        this.pay = pay;
        this.chain = chain;
    }

    @Override
    public void onResult(int code, String message) {
        if (code != 1) {
            pay.setInvokeThirdSdkErrorInfo(PayErrorInfo.invokeApiError()
                    .errorCode(Integer.toString(code))
                    .reportInfo("Wallet" + code)
                    .build());
        }
        chain.process();
    }
}
