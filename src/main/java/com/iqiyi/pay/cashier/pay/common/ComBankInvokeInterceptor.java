/*
 * Starts a bank-card payment from the JSON in the order data's data field. If the cards array
 * holds a card whose id matches the order's cardId, it opens the bank-card pay page with that
 * card. Otherwise it opens the card-management pages. The chain is kept in a field so that finish
 * and reportBankError can reach it later.
 */
package com.iqiyi.pay.cashier.pay.common;

import android.app.Activity;
import android.support.annotation.NonNull;

import logging.DbLog;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.iqiyi.pay.commonpayment.models.CashierPayOrderData;
import com.velreren.financesdk.forpay.FinanceExternalControlJumpUtilForPay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComBankInvokeInterceptor
	implements IPayInterceptor
{
	private final String tag = getClass().getSimpleName();
	/**
	 * Assigned only in intercept, so finish and reportBankError depend on intercept having run
	 * first.
	 */
	private IChain chain;

	@Override
	public void intercept(IChain chain) {
		try {
			if (chain instanceof CommonPay) {
				this.chain = chain;
				CommonPay payTask = (CommonPay) chain;
				Activity activity = payTask.getPayContext().getActivity();

				// The JSON is parsed before the activity check, so invalid data throws into the
				// catch below and is reported as "PayException" rather than "ContextNull".
				final JSONObject card = findBankCard(payTask.mCashierPayOrderData);
				if (activity == null) {
					chain.error(PayErrorInfo.invokeApiError(37).reportInfo("ContextNull").build());
				} else if (card != null) {
					FinanceExternalControlJumpUtilForPay.toPayByBankCardPage(activity, payTask.mCashierPayOrderData.data, card.toString(), new ClubRequestCallback(this, payTask, chain));
				} else {
					FinanceExternalControlJumpUtilForPay.toBankCardControllerPages(activity, payTask.mCashierPayOrderData.data, new NegativeClickListener(this, payTask, chain));
				}
			} else {
				// This exception is caught below and turned into the same code-37 "PayException"
				// error.
				throw new IllegalStateException("chain is not a instance of CommonPay");
			}
		} catch (Exception exception) {
			chain.error(PayErrorInfo.invokeApiError(37).reportInfo("PayException").build());
			DbLog.e(exception);
		}
	}

	/**
	 * A resultCode of 1 records nothing. Any other code is stored on the task as an invoke error;
	 * for example, 5 gives errorCode "5" and report info "Bank5".
	 */
	final void reportBankError(int resultCode, String message)
	{
		if (resultCode != 1)
		{
			CommonPay commonPay = (CommonPay)chain;
			PayErrorInfo error = PayErrorInfo.invokeApiError().errorCode(Integer.toString(resultCode)).reportInfo("Bank" + resultCode).build();
			commonPay.setInvokeThirdSdkErrorInfo(error);
		}
	}

	@Override
	public void finish(Object arg) {
		chain.process();
	}

	/**
	 * Returns a new JSON object for the first card whose id equals payOrderData.cardId, with its
	 * keys renamed for the pay page. It returns null when there is no "cards" array or when no
	 * card matches.
	 */
	private JSONObject findBankCard(@NonNull CashierPayOrderData payOrderData)
			throws JSONException
	{
		// A JSONException from malformed data propagates to intercept.
		JSONArray cards = new JSONObject(payOrderData.data).optJSONArray("cards");
		JSONObject card = null;
		if (cards != null) {
			for (int i = 0; i < cards.length(); ++i) {
				JSONObject cardInfo = cards.getJSONObject(i);
				if (cardInfo == null)
					continue;
				try {
					String card_code = cardInfo.optString("bank_code");
					String card_name = cardInfo.optString("bank_name");
					String card_cardId = cardInfo.optString("cardId");

					// The card id is read from "cardId" first and falls back to "card_id" when
					// that is empty.
					if (BaseCoreUtil.isEmpty(card_cardId)) {
						card_cardId = cardInfo.optString("card_id");
					}

					String card_num_last = cardInfo.optString("card_num_last");
					String card_type = cardInfo.optString("card_type");
					cardInfo.optString("pay_type");
					String bank_icon = cardInfo.optString("bank_icon");
					boolean if_sec_identity = cardInfo.optBoolean("second_checkIdentity");
					boolean card_validity_display = cardInfo.optBoolean("card_validity_display");
					boolean card_cvv2_display = cardInfo.optBoolean("card_cvv2_display");
					// optString never gives null, so this never throws. A null cardId on the order
					// simply matches no card.
					if (card_cardId.equals(payOrderData.cardId)) {
						card = new JSONObject();
						card.put("bank_code", card_code);
						card.put("bank_icon", bank_icon);
						card.put("bank_name", card_name);
						card.put("card_id", card_cardId);
						card.put("card_num_last", card_num_last);
						card.put("card_type", card_type);
						card.put("secondCheckIdentity", if_sec_identity);
						card.put("cardValidityDisplay", card_validity_display);
						card.put("cardCvv2Display", card_cvv2_display);
						break;
					}
				}
				catch (Exception ex) {
					// A failure on one card is logged and the loop moves on to the next card.
					DbLog.e(ex);
				}

			}

		}

		return card;
	}
}
