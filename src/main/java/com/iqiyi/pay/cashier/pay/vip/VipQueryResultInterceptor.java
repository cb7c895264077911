/*
 * Pipeline step that asks the VIP payment server to confirm a payment result. intercept shows a
 * loading view, then either sends the confirm request at once or first waits on a main-thread
 * Handler. sendConfirmRequest builds its parameters through getPayResultParams, which subclasses
 * override per payment channel. It hands the response to a callback object holding this
 * interceptor, the chain and the view. scheduleQuery counts each delayed attempt in the
 * package-visible retryCount.
 */
package com.iqiyi.pay.cashier.pay.vip;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.pay.cashier.pay.IPayView;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.iqiyi.pay.vippayment.models.PayDoPayData;
import com.iqiyi.pay.vippayment.models.PayResultData;
import com.iqiyi.pay.vippayment.request.VipPaymentRequestBuilder;
import com.iqiyi.pay.vippayment.request.params.PayResultParams;
import com.velreren.net.adapter.HttpRequest;

public class VipQueryResultInterceptor implements IPayInterceptor {

	/**
	 * Bound to the main looper, so the delayed query runs on the UI thread whichever thread
	 * scheduled it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Wait before a scheduled query, in milliseconds; the two shorter constructors leave it at
	 * 3000.
	 */
	private long delayMillis = 3000;

	int retryCount = 0;

	private boolean delayedQuery = false;
	/**
	 * Set only through the constructors; the no-argument constructor passes 1 and no delay.
	 */
	int queryType;

	public VipQueryResultInterceptor(int queryType, boolean delayQuery, long delayMillis) {
		this.queryType = queryType;
		this.delayedQuery = delayQuery;
		this.delayMillis = delayMillis;
	}

	public VipQueryResultInterceptor(int queryType, boolean delayQuery) {
		this(queryType, delayQuery, 3000);
	}

	public VipQueryResultInterceptor() {
		this(1, false);
	}

	@Override
	public void intercept(IChain chain) {
		VipPay vippay = (VipPay) chain;
		vippay.getPayContext().getPayView().showLoading(4);
		// 延迟后再查询的情况
		if (delayedQuery) {
			scheduleQuery(chain);
		} else {
			sendConfirmRequest(chain);
		}
	}

	final void scheduleQuery(IChain chain) {
		// Counted before posting, so after the first scheduled query retryCount is 1.
		retryCount++;
		handler.postDelayed(new DownloadConfirmClickListener(this, chain), delayMillis);
	}

	final void sendConfirmRequest(IChain chain) {
		VipPay vippay = (VipPay) chain;
		IPayView view = vippay.getPayContext().getPayView();
		// Called before the null check below, and this base version reads mPayDoPayData directly,
		// so the do-pay response must already be set; the check only guards peopleId.
		final PayResultParams params = getPayResultParams(vippay);
		if (vippay.mPayDoPayData != null) {
			params.peopleId = vippay.mPayDoPayData.peopleId;
		}
		HttpRequest<PayResultData> request = VipPaymentRequestBuilder.getVipPayConfirmRequest(params);
		request.sendRequest(new DialogKeyListener(this, chain, view));

	}

	/**
	 * Default parameters are the order code, pay type and service code from the do-pay response,
	 * plus the pay's stype.
	 */
	public PayResultParams getPayResultParams(VipPay vippay) {
		PayDoPayData payData = vippay.mPayDoPayData;
		PayResultParams params = new PayResultParams();
		params.orderCode = payData.orderCode;
		params.payType = payData.payType;
		params.stype = vippay.stype;
		params.serviceCode = payData.serviceCode;
		return params;
	}

	@Override
	public void finish(Object ret) {

	}
}
