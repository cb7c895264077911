/*
 * Base for the in-app billing steps of the pay chain. The public intercept only goes on when the
 * chain is a GooglePay whose pay context provides an IIabExtraView. It then passes the typed
 * chain, the IabService singleton and the context to the subclass hook. A failed check ends the
 * step with API error 37 and a report tag, and the hook is not called. The extra view is cached in
 * a field, so the dialog and loading helpers only work after intercept has stored it.
 */
package com.iqiyi.pay.cashier.pay.vip;

import android.support.annotation.NonNull;

import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.GooglePay;
import com.iqiyi.pay.cashier.pay.IIabExtraView;
import com.iqiyi.pay.cashier.pay.IPayContext;
import com.iqiyi.pay.cashier.pay.IPayView;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.iqiyi.pay.iab.IabService;

public abstract class AbsBaseIabInterceptor implements IPayInterceptor{

	private IIabExtraView extraView;

	/**
	 * Raised only from 0 to 1 by showLoading, so a second showLoading while the dialog is up is
	 * ignored.
	 */
	private int loadingDepth = 0;

	@Override
	public void intercept(IChain chain) {

		GooglePay googlePay = null;
		IPayContext payContext = null;
		if (chain instanceof GooglePay) {
			googlePay = (GooglePay) chain;
			payContext = googlePay.getPayContext();
		}

		if (googlePay == null) {
			chain.error(PayErrorInfo
					.invokeApiError(37)
					.reportInfo("GoogleNull").build());
			return;
		}

		if (payContext == null) {
			chain.error(PayErrorInfo
					.invokeApiError(37)
					.reportInfo("ContextNull").build());
			return;
		}

		// Stored before the hook runs, so subclass helpers and later callbacks can reach the
		// dialogs.
		extraView = payContext.getExtraService(IIabExtraView.class);

		if (extraView == null) {
			chain.error(PayErrorInfo
					.invokeApiError(37)
					.reportInfo("ViewNull").build());
			return;
		}

		intercept(googlePay, IabService.getInstance(), payContext);

	}

	@Override
	public void finish(Object obj) {
	}

	protected IIabExtraView getIabExtraView(){
		return extraView;
	}

	protected void showRetryDialog(String msg, IChain chain, IPayView payView){
		// The answer to the retry dialog goes to a RetryCallback bound to this interceptor and the
		// chain.
		extraView.showRetryDialog(msg, new RetryCallback(this, chain));
	}

	protected void showMessageDialog(String title, String message, IIabExtraView.IMessageCallback callback) {
		extraView.showMessageDialog(title, message, callback);
	}

	protected void showMessageDialog(String message, IIabExtraView.IMessageCallback callback) {
		// Calls the three-argument form with the text as the title and a null message.
		showMessageDialog(message, null, callback);
	}
	
	protected void showLoading(String msg) {
		if (loadingDepth == 0) {
			loadingDepth++;
			extraView.showLoadingDialog(msg);
		}
	}
	
	protected void dismissLoading() {
		// A dismiss with no matching show takes the counter to -1, which still closes the dialog,
		// and forceDismissLoading resets the counter to 0.
		loadingDepth--;
		if (loadingDepth <= 0) {
			forceDismissLoading();
		}
	}
	
	protected void forceDismissLoading(){
		loadingDepth = 0;
		getIabExtraView().dismissLoadingDialog();
	}

	abstract protected void intercept(@NonNull GooglePay googlePay, @NonNull IabService iabService, @NonNull IPayContext payContext);

}
