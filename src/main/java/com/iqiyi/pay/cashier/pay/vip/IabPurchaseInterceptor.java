/*
 * Launches the purchase flow for the product id given at construction. If the chain flags that the
 * launch should be skipped, it clears the flag and moves straight to the next step instead. Before
 * launching, it shows loading and passes request code 10001, the dopay app id and a
 * PurchaseFlowCallback holding this interceptor, the chain and the context.
 */
package com.iqiyi.pay.cashier.pay.vip;

import android.support.annotation.NonNull;

import com.iqiyi.pay.cashier.pay.GooglePay;
import com.iqiyi.pay.cashier.pay.IPayContext;
import com.iqiyi.pay.cashier.pay.PayContextUtils;
import com.iqiyi.pay.iab.IabService;
import com.iqiyi.pay.vippayment.request.params.DoPayParams;

import org.velreren.android.video.pay.R;

public class IabPurchaseInterceptor extends AbsBaseIabInterceptor {

	private String productId;

	public IabPurchaseInterceptor(String productId){
		this.productId = productId;
	}

	@Override
	protected void intercept(@NonNull GooglePay googlePay,
			@NonNull IabService iabService, @NonNull IPayContext payContext) {
		
		if (googlePay.isSkipLaunchFlow()) {
			// Cleared before process, so the skip applies to one pass only.
			googlePay.resetSkipLaunchFlowStat();
			googlePay.process();
			return;
		}
		
		DoPayParams arg = googlePay.getArg();
		String appId = arg.appId;
		
		// Calls the view directly rather than showLoading, so the loadingDepth counter is not
		// raised.
		getIabExtraView().showLoadingDialog(PayContextUtils.getStringFromContext(payContext, R.string.p_iab_loading_msg));
		
		iabService.launchPurchaseFlow(payContext.getActivity(),
				10001, productId, appId, new PurchaseFlowCallback(this, googlePay, payContext));
	}
	
	@Override
	public void finish(Object obj) {
	}

}
