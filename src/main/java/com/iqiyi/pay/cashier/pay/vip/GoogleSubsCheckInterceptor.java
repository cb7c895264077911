/*
 * Checks existing Google purchases before a new one. intercept shows loading type 1 and
 * asynchronously queries "inapp" purchases, handing InappQueryCallback and PurchaseQueryCallback
 * this interceptor, the context, the chain and the service. Further steps query "subs" purchases
 * into SubsQueryCallback and send a validate-subscription request into ValidateSubsCallback.
 * intercept itself calls neither process nor error, so the chain moves only through those
 * callbacks.
 */
package com.iqiyi.pay.cashier.pay.vip;

import android.support.annotation.NonNull;

import com.iqiyi.pay.cashier.pay.GooglePay;
import com.iqiyi.pay.cashier.pay.IPayContext;
import com.iqiyi.pay.cashier.pay.IPayView;
import com.iqiyi.pay.iab.IabService;
import com.iqiyi.pay.vippayment.models.ValidateSubsResult;
import com.iqiyi.pay.vippayment.request.VipPaymentRequestBuilder;
import com.iqiyi.pay.vippayment.request.params.DoPayParams;
import com.iqiyi.pay.vippayment.request.params.ValidateSubsParams;
import com.velreren.net.adapter.HttpRequest;

public class GoogleSubsCheckInterceptor extends AbsBaseIabInterceptor {

	public GoogleSubsCheckInterceptor() {
	}

	@Override
	protected void intercept(@NonNull GooglePay googlePay,
			@NonNull IabService iabService, @NonNull IPayContext payContext) {

		IPayView payView = payContext.getPayView();

		payView.showLoading(1);

		iabService.queryPurchaseAsync("inapp", new InappQueryCallback(this), new PurchaseQueryCallback(this, payContext, googlePay, iabService));
	}

	private void queryPurchasedSubs(final IabService iabService, final GooglePay googlePay, final IPayContext payContext) {
		// The second argument is null here, while the inapp query passes an InappQueryCallback.
		iabService.queryPurchaseAsync("subs", null, new SubsQueryCallback(this, payContext, googlePay));
	}

	private void validateSubscription(boolean autoRenewing, final GooglePay googlePay, IPayContext payContext){
		// googlePay.getArg must not be null, because buildValidateSubsParams reads appId from it.
		HttpRequest<ValidateSubsResult> request = VipPaymentRequestBuilder.buildValidateSubsRequest(buildValidateSubsParams(googlePay.getArg(), autoRenewing));
		
		IPayView payView = payContext.getPayView();

		payView.showLoading(1);
		request.sendRequest(new ValidateSubsCallback(this, payContext, googlePay));
	}

	@Override
	public void finish(Object obj) {
	}

	private ValidateSubsParams buildValidateSubsParams(DoPayParams doPayParams, boolean autoRenewing) {
		// The flag is sent as a string; for example, autoRenewing true gives subscribed "YES", and
		// false gives "NO".
		String recurring = autoRenewing ? "YES" : "NO";
		ValidateSubsParams params = new ValidateSubsParams();
		params.appId = doPayParams.appId;
		params.subscribed = recurring;
		return params;
	}

}
