/*
 * After a Google purchase, asks the server to grant the matching rights. intercept copies the
 * current purchase and the amount, fc, fv and aid of the dopay arguments into request params,
 * shows loading and sends the request to OpenRightsCallback. The package-level helpers serve that
 * callback path: success text from the returned deadline, success or error dialogs wired to their
 * callbacks, consuming "inapp" purchases and mapping rights data to a PayResultData. A null arg
 * ends the chain with a DoPayNull order-info error before any request is sent.
 */
package com.iqiyi.pay.cashier.pay.vip;

import android.support.annotation.NonNull;

import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.GooglePay;
import com.iqiyi.pay.cashier.pay.IPayContext;
import com.iqiyi.pay.cashier.pay.PayContextUtils;
import com.iqiyi.pay.iab.IabService;
import com.iqiyi.pay.iab.Purchase;
import com.iqiyi.pay.vippayment.models.IabRightsData;
import com.iqiyi.pay.vippayment.models.IabRightsResult;
import com.iqiyi.pay.vippayment.models.PayResultData;
import com.iqiyi.pay.vippayment.request.VipPaymentRequestBuilder;
import com.iqiyi.pay.vippayment.request.params.DoPayParams;
import com.iqiyi.pay.vippayment.request.params.IabGetRightsParams;
import com.velreren.net.adapter.HttpRequest;

import org.velreren.android.video.pay.R;

public class IabOpenRightsInterceptor extends AbsBaseIabInterceptor {

	int retryCount = 0;

	@Override
	protected void intercept(@NonNull GooglePay googlePay, @NonNull IabService iabService,
			@NonNull IPayContext payContext) {

		IabGetRightsParams params = new IabGetRightsParams(googlePay.mCurrentPurchase);

		DoPayParams doPayParams = googlePay.getArg();
		if (doPayParams == null) {
			googlePay.error(PayErrorInfo
					.getOrderInfoError()
					.errorCode("DoPayNull")
					.reportInfo("DoPayNull")
					.build());

			return;
		}

		params.amount = doPayParams.amount;
		params.fc = doPayParams.fc;
		params.fv = doPayParams.fv;
		params.aid = doPayParams.aid;

		HttpRequest<IabRightsResult> request = VipPaymentRequestBuilder.buildOpenIabRightsRequest(params);

		// Uses the counted showLoading, so a dialog already open through this helper is not shown
		// a second time.
		showLoading(PayContextUtils.getStringFromContext(payContext, R.string.p_iab_loading_msg));

		request.sendRequest(new OpenRightsCallback(this, googlePay, doPayParams, payContext));
	}

	final void showOpenRightsSuccess(String successInfo, GooglePay googlePay, IPayContext context) {
		String title = PayContextUtils.getStringFromContext(context, R.string.p_iab_open_rights_success_title);

		// The user's answer to the dialog is handled by RightsSuccessCallback, which holds this
		// interceptor and the chain.
		showMessageDialog(title, successInfo, new RightsSuccessCallback(this, googlePay));
	}

	final void showOpenRightsError(String errorInfo, PayErrorInfo errorCode, GooglePay googlePay, IPayContext context) {
		String title = PayContextUtils.getStringFromContext(context, R.string.p_iab_message_title);
		// The PayErrorInfo is handed to RightsErrorCallback, to be reported once the dialog is
		// answered.
		showMessageDialog(title, errorInfo, new RightsErrorCallback(this, googlePay, errorCode));
	}

	/**
	 * 消耗应用内购买商品
	 */
	final void consumeInappPurchase(Purchase purchase) {
		// Only "inapp" items are consumed; null and subscription purchases are left alone. The
		// consume runs asynchronously with no callback.
		if (purchase != null && "inapp".equals(purchase.getItemType())){
			IabService.getInstance().consumePurchaseAsync(purchase, null);
		}
	}

	/**
	 * 构造开通成功消息内容
	 */
	final String buildSuccessInfo(IPayContext context, IabRightsResult rightsResult) {
		// Needs a result, its data and a non-empty deadline, which is formatted into the success
		// string; if any is missing, null is returned.
		if (rightsResult != null && rightsResult.data != null && !BaseCoreUtil.isEmpty(rightsResult.data.deadline)) {
			return PayContextUtils.getStringFromContext(context, R.string.p_iab_open_rights_success_info, rightsResult.data.deadline);
		}

		return null;
	}

	public PayResultData getPayResultData(DoPayParams arg, IabRightsData iabRightsData) {
		PayResultData ret = null;
		// Returns null for null rights data. Otherwise it copies the rights fields and takes
		// payType from arg, so arg must then be non-null.
		if ((iabRightsData != null) ) {
			ret = new PayResultData();
			ret.deadline = iabRightsData.deadline;
			ret.orderCode = iabRightsData.orderCode;
			ret.orderId = iabRightsData.orderId;
			ret.vipType = iabRightsData.vipType;
			ret.fee = iabRightsData.fee;
			ret.name = iabRightsData.name;

			ret.payType = arg.payType;
		}

		return ret;
	}
}
