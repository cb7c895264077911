/*
 * Starts the bank card payment from the dopay content. The content is parsed as JSON: a non-empty
 * "cards" array opens the bank card pay page, and otherwise the card controller pages open. The
 * chain is kept in a field because the result arrives later; onThirdSdkResult records an error for
 * any result other than 1, and finish continues with process. Any exception here, including a
 * non-VipPay chain or content that will not parse, ends the chain with API error 37
 * "PayException".
 */
package com.iqiyi.pay.cashier.pay.vip;

import android.app.Activity;

import logging.DbLog;
import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.IPayContext;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.velreren.financesdk.forpay.FinanceExternalControlJumpUtilForPay;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipBankInvokeInterceptor implements IPayInterceptor {

	/**
	 * Set in intercept and dereferenced by finish and onThirdSdkResult, so both need intercept to
	 * have run first.
	 */
	private IChain chain;
	
	public VipBankInvokeInterceptor() {
	}
	
	@Override
	public void intercept(IChain chain) {
		try {
			if (!(chain instanceof VipPay)) {
				throw new IllegalStateException("chain is not a instance of VipPay");
			}

			this.chain = chain;
			VipPay vip = (VipPay) chain;
			IPayContext context = vip.getPayContext();

			/**
			 * 从DoPay内容获取启动银行卡相关活动参数
			 */
			Activity activity = context.getActivity();
			String content = vip.mPayDoPayData.content;
			// Parsed before the activity check, so bad JSON reports PayException rather than
			// ActivityNull.
			JSONArray cardsJsonArray = new JSONObject(content).optJSONArray("cards");

			if (activity == null) {
				chain.error(PayErrorInfo
						.invokeApiError(37)
						.reportInfo("ActivityNull").build());
			} else if (cardsJsonArray != null && cardsJsonArray.length() > 0) {
				FinanceExternalControlJumpUtilForPay.toPayByBankCardPage(activity,
						content,
						null,
						new BankCardPayCallback(this, chain));
			} else {
				FinanceExternalControlJumpUtilForPay.toBankCardControllerPages(activity,
						content,
						new BankCardControllerCallback(this, vip, chain));
			}
		} catch (Exception e) {
			chain.error(PayErrorInfo
					.invokeApiError(37)
					.reportInfo("PayException").build());

			DbLog.e(e);
		}
	}

	final void onThirdSdkResult(int result, String message) {
		// The error is only stored on the VipPay; for example, result 3 gives error code "3" and
		// report "Bank3", and the chain still proceeds when finish is called.
		if (result != 1) {
			((VipPay) chain).setInvokeThirdSdkErrorInfo(
					PayErrorInfo.invokeApiError()
							.errorCode(Integer.toString(result))
							.reportInfo("Bank" + result)
							.build());
		}
	}

	@Override
	public void finish(Object obj) {
		chain.process();
	}
}
