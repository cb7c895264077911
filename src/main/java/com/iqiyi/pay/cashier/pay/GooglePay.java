/*
 * Vip pay variant that carries an in-app Purchase and a flag that other code can set, reset and
 * query to skip the launch flow.
 */
package com.iqiyi.pay.cashier.pay;

import android.text.TextUtils;

import com.iqiyi.pay.cashier.pay.vip.VipPay;
import com.iqiyi.pay.iab.Purchase;
import com.iqiyi.pay.vippayment.request.params.DoPayParams;

public class GooglePay extends VipPay {
    private boolean skipLaunchFlow = false;
    public Purchase mCurrentPurchase;

    public GooglePay(IPayContext payContext, String payType) {
        super(payContext, payType);
    }

    public void skipLaunchFlow() {
        this.skipLaunchFlow = true;
    }

    public void resetSkipLaunchFlowStat() {
        this.skipLaunchFlow = false;
    }

    public boolean isSkipLaunchFlow() {
        return skipLaunchFlow;
    }

    /**
     * Requires the pay argument to be a DoPayParams. When the purchase SKU differs from its appId,
     * the SKU replaces appId and amount is set to 0; a null purchase or a matching SKU leaves the
     * argument unchanged.
     */
    public void refreshPayParams(Purchase purchase) {
        if(purchase != null && !TextUtils.equals(purchase.getSku(), ((DoPayParams) getArg()).appId)){
            ((DoPayParams) getArg()).appId = purchase.getSku();
            ((DoPayParams) getArg()).amount = 0;
        }
    }
}
