package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.GooglePay;
import com.iqiyi.pay.cashier.pay.IPayContext;
import com.iqiyi.pay.iab.IabErrorInfo;
import com.iqiyi.pay.iab.IabService;
import com.iqiyi.pay.iab.Purchase;

/**
 * End of the Google Play purchase flow: closes the loading the purchase step opened; a purchase
 * is kept on the pay (its SKU refreshes the pay's args) and the chain goes on to open the rights;
 * a failure ends the pay with the store's code, report text and message.
 */
class PurchaseFlowCallback implements IabService.IPurchaseCallback {
    private final IabPurchaseInterceptor interceptor;
    private final GooglePay googlePay;
    private final IPayContext payContext;

    PurchaseFlowCallback(IabPurchaseInterceptor interceptor, GooglePay googlePay, IPayContext payContext) {
        this.interceptor = interceptor;
        this.googlePay = googlePay;
        this.payContext = payContext;
    }

    @Override
    public void onActionSuccess(Purchase purchase) {
        interceptor.getIabExtraView().dismissLoadingDialog();
        googlePay.mCurrentPurchase = purchase;
        googlePay.refreshPayParams(purchase);
        googlePay.process();
    }

    @Override
    public void onActionError(IabErrorInfo error) {
        interceptor.getIabExtraView().dismissLoadingDialog();
        PayErrorInfo.Builder builder = PayErrorInfo.invokeApiError();
        if (error != null) {
            builder.errorCode(String.valueOf(error.getResponseCode()))
                    .reportInfo(error.getReportInfo())
                    .errorMsg(error.getErrorMsg());
        }
        googlePay.error(builder.build());
    }
}
