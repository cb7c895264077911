/*
 * Pipeline step that gets order data for an SMS VIP payment. If the do-pay arguments already carry
 * a redirect URL, it passes straight to the next step. Otherwise it shows a loading view and sends
 * a do-pay request. The response goes to a callback object built from this interceptor, the view,
 * the pay, the chain and the context. handleOrderResponse turns a missing or failed response into
 * a PayErrorInfo and reports it through the pay's error method.
 */
package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.IPayContext;
import com.iqiyi.pay.cashier.pay.IPayView;
import com.iqiyi.pay.cashier.pay.PayContextUtils;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.iqiyi.pay.vippayment.models.PayDoPayData;
import com.iqiyi.pay.vippayment.request.VipPaymentRequestBuilder;
import com.iqiyi.pay.vippayment.request.params.DoPayParams;
import com.velreren.net.adapter.HttpRequest;

import org.velreren.android.video.pay.R;

public class VipSmsGetOrderInfoInterceptor implements IPayInterceptor {

	@Override
	public void intercept(IChain chain) {
		VipPay vippay = (VipPay) chain;
		IPayContext context = vippay.getPayContext();
		IPayView view = context.getPayView();
		DoPayParams arg = vippay.getArg();
		// With null arguments nothing happens: the chain is neither advanced nor failed.
		if (arg != null){
			// A non-empty redirect URL means no order request is needed here.
			if (!BaseCoreUtil.isEmpty(arg.redirectUrl)) {
                chain.process();
		} else {
			HttpRequest<PayDoPayData> request = VipPaymentRequestBuilder.buildVipDoPayRequest(context.getActivity(), vippay.getArg());
				view.showLoading(2);
				request.sendRequest(new ImmersionCloseClickListener(this, view, vippay, chain, context));
            }
        }
	}

	/**
	 * Both branches end in vippay.error. A null response reports ResponseNull; otherwise the
	 * response code becomes both report info and error code.
	 */
	final void handleOrderResponse(PayDoPayData responseData, VipPay vippay) {
		if (responseData == null) {
			vippay.error(PayErrorInfo.getOrderInfoError().reportInfo("ResponseNull").errorCode("ResponseNull")
					.build());
		} else {
			PayErrorInfo.Builder errorInfoBuilder = PayErrorInfo.getOrderInfoError().reportInfo(responseData.code)
					.errorCode(responseData.code).errorCode(responseData.code);
			// The server message is used when present; otherwise the p_pay_getorder_error string
			// from the pay context is used.
			if (!BaseCoreUtil.isEmpty(responseData.message)) {
				errorInfoBuilder.errorMsg(responseData.message);
			} else {
				String error = PayContextUtils.getStringFromContext(vippay.getPayContext(), R.string.p_pay_getorder_error);
				errorInfoBuilder.errorMsg(error);
			}

			PayErrorInfo errorInfo = errorInfoBuilder.build();
			vippay.error(errorInfo);
		}
	}

	@Override
	public void finish(Object ret) {

	}

}
