/*
 * Checks the payment result with the server. intercept builds the query parameters, shows loading
 * mode 4, resets the retry count and sends the check request. The response goes to a
 * CloseImgListener that holds this interceptor and the query. scheduleQuery posts a
 * BackKeyListener to the main thread after delayMillis and counts each such retry. retryCount,
 * retryLimit and the delay are per-instance state shared by these steps.
 */
package com.iqiyi.pay.cashier.pay.common;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.IPayContext;
import com.iqiyi.pay.cashier.pay.IPayView;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.iqiyi.pay.common.request.params.CashierInfoParams;
import com.iqiyi.pay.commonpayment.request.CommonPaymentRequestBuilder;
import com.iqiyi.pay.commonpayment.request.params.CashierResultParams;

public class ComQueryResultInfoInterceptor
	implements IPayInterceptor
{
	/**
	 * Bound to the main looper, so scheduled retries run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Reset to 0 at each intercept and raised by one each time scheduleQuery is called.
	 */
	int retryCount = 0;
	/**
	 * Per-instance, so a limit passed to one constructor applies only to that instance.
	 */
	int retryLimit = 1;
	/**
	 * Default gap between queries. The constructors replace it only with a positive value.
	 */
	private long delayMillis = 1500L;

	public ComQueryResultInfoInterceptor() {
	}

	public ComQueryResultInfoInterceptor(long interval) {
		if (interval > 0L)
			delayMillis = interval;
	}

	/**
	 * Non-positive arguments keep the defaults; for example, (0, 3) keeps 1500 ms and sets the
	 * limit to 3.
	 */
	public ComQueryResultInfoInterceptor(long interval, int pRetryLimit)
	{
		if (interval > 0) {
			delayMillis = interval;
		}
		if (pRetryLimit > 0)
			retryLimit = pRetryLimit;
	}

	@Override
	public void intercept(IChain chain) {
		CommonPay payTask = (CommonPay) chain;
		IPayContext context = payTask.getPayContext();

		CashierResultParams queryReq = getCashierQueryReq(payTask);
		IPayView view = context.getPayView();
		// Null only when the task has no order data; in that case the error is raised without
		// showing loading or sending a request.
		if (queryReq == null) {
			chain.error(PayErrorInfo.checkResultError().errorCode("QueryNull").reportInfo("QueryNull").build());
		} else {
			view.showLoading(4);
			retryCount = 0;
			sendQueryRequest(chain, queryReq);
		}
	}

	final void scheduleQuery(IChain chain, CashierResultParams queryReq)
	{
		// Counted before posting, so while the first retry is pending retryCount is already 1.
		this.retryCount += 1;
		this.handler.postDelayed(new BackKeyListener(this, chain, queryReq), this.delayMillis);
	}

	final void sendQueryRequest(IChain chain, CashierResultParams queryReq)
	{
		CommonPay payTask = (CommonPay)chain;
		IPayContext context = payTask.getPayContext();
		IPayView view = context.getPayView();
		CommonPaymentRequestBuilder.getCheckPaymentRequest(context.getActivity(), queryReq)
				.sendRequest(new CloseImgListener(this, payTask, view, chain, queryReq));
	}

	/**
	 * Protected so that subclasses can build a different query. It returns null when there is no
	 * order data.
	 */
	protected CashierResultParams getCashierQueryReq(CommonPay commonPay) {
		CashierResultParams resultParams;
		if (commonPay.mCashierPayOrderData == null) {
			resultParams = null;
		}
		else {
			resultParams = new CashierResultParams();
			resultParams.content = commonPay.getThirdPluginResult();
			// Uses the first non-empty value of pay_center_order_code, order_code and
			// partner_order_no.
			resultParams.pay_center_order_code = commonPay.getCurOrderCode(commonPay.mCashierPayOrderData);
			resultParams.partner_order_no = commonPay.mCashierPayOrderData.partner_order_no;
			resultParams.partner = commonPay.mCashierPayOrderData.partner;
			resultParams.pay_type = commonPay.mCashierPayOrderData.pay_type;
			resultParams.key = commonPay.mCashierPayOrderData.key;
			CashierInfoParams cashierInfoParams = commonPay.getArg();
			// The platform is left unset when the task has no argument.
			if (cashierInfoParams != null) {
				resultParams.platform = cashierInfoParams.platform;
			}
		}

		return resultParams;
	}

	@Override
	public void finish(Object arg) {
	}
}
