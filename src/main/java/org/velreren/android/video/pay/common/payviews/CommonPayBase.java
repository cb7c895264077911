/*
 * Abstract base for cashier payment fragments. parseCashierData turns a cashier JSON response into
 * CashierData, keeping only channels whose pay_type the cashier type supports. startOrderPay
 * builds a PayOrder from the URI in the fragment's arguments and runs PayOrderTask with the
 * Handler that the subclass returns from showToastError. The failure helpers show a toast with the
 * result's message or a default string, and finishPay hands the result code and data back to the
 * calling activity, finishes it and logs with getUri(), which buildPayOrder sets when it builds an
 * order.
 */
package org.velreren.android.video.pay.common.payviews;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.common.requests.PayOrderTask;
import org.velreren.android.video.pay.common.requests.PayResultLogger;
import org.velreren.android.video.pay.common.models.AmountItem;
import org.velreren.android.video.pay.common.models.CashierData;
import org.velreren.android.video.pay.common.models.ChannelItem;
import org.velreren.android.video.pay.common.models.PayOrder;
import org.velreren.android.video.pay.common.models.PayResponse;
import org.velreren.android.video.pay.common.models.CashierPayResult;
import org.velreren.android.video.pay.utils.PayChecker;
import org.velreren.android.video.pay.payviews.PayBaseFragment;
import org.velreren.android.video.pay.wallet.constants.BalanceChannelKeys;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.pay.common.constants.SupportCommonPayTypes;
import org.velreren.android.video.pay.activitys.QYCommonPayActivity;
import org.velreren.net.callback.IHttpCallback;
import webview.util.PassportUtils;

public abstract class CommonPayBase extends PayBaseFragment {

	/**
	 * 解析收银台数据
	 */
	public static CashierData parseCashierData(JSONObject jsonObject,
			String pay_Cashier_Type) {

		// The object is returned even when parsing stops on an exception: fields read before the
		// failure keep their values and later ones stay unset. With no "data" object, for example,
		// only code and msg get filled.
		CashierData data = new CashierData();
		try {
			data.code = jsonObject.optString("code");
			data.msg = jsonObject.optString("msg");
			JSONObject data_json = jsonObject.optJSONObject("data");
			data.cashierType= data_json.optString("cashier_type");
			data.restBalance = data_json.optString("rest_balance");
			data.banner = data_json.optString("banner");
			// A missing amount_list or channel_list gives null here, and calling length() on it
			// throws into the catch, so that list and every later field stay unset; only
			// product_description has a null check in its loop.
			JSONArray amount_json = data_json.optJSONArray("amount_list");

			data.amountList = new ArrayList<AmountItem>();
			for (int i = 0; i < amount_json.length(); i++) {
				JSONObject item = amount_json.getJSONObject(i);
				AmountItem amount = new AmountItem();
				amount.amount = item.optString("amount");
				amount.checked = item.optString("checked");
				amount.sort = item.optInt("by_sort");
				// Positions are 1-based in response order: the first amount gets 1, the second 2.
				amount.position = data.amountList.size()+1;
				data.amountList.add(amount);
			}

			JSONArray channel_json = data_json.optJSONArray("channel_list");
			data.channelList = new ArrayList<ChannelItem>();
			for (int i = 0; i < channel_json.length(); i++) {
				JSONObject item = channel_json.getJSONObject(i);
				ChannelItem channel = new ChannelItem();
				channel.dutType = item.optString("dutType");
				channel.name = item.optString("channel_name");
				channel.channelType = item.optString("channel_type");
				channel.payType = item.optString("pay_type");
				channel.defaultFlag = item.optString("checked");
				channel.sort = item.optInt("by_sort");
				// A missing key yields -1, which is kept as it is and not mapped like 0.
				channel.rechargeLimit = item.optInt("recharge_limit", -1);
				// 0 表示不限额
				if (channel.rechargeLimit == 0) {
					channel.rechargeLimit = Integer.MAX_VALUE;
				}

				// 余额支付与三方支付区别过滤
				if (isChannelAvailable(channel, pay_Cashier_Type)) {
					data.channelList.add(channel);
				}
			}

			JSONArray product_json = data_json
					.optJSONArray("product_description");

			data.productDescriptions = new ArrayList<String>();

			for (int i = 0; product_json != null && i < product_json.length(); i++) {
				data.productDescriptions.add(product_json.getString(i));
			}
			
			data.showMobileRecharge=data_json.optInt("show_mobile_recharge");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * 区分 余额支付与三方支付
	 * 
	 * @return 渠道的支付类型是否属于该收银台类型所支持的支付类型
	 */
	private static boolean isChannelAvailable(ChannelItem item,
			String cashier_type) {

		// Comparing from the literal lets a null cashier type fall through to the common
		// pay-method list.
		if ("balance".equals(cashier_type)) {

			return containsValue(item.payType, BalanceChannelKeys.channelKeys);
		} else {

			return containsValue(item.payType, SupportCommonPayTypes.QD_PAYMETHODS);
		}
	}

	/**
	 * value 是否在 values 中
	 */
	private static boolean containsValue(String value, String[] values) {
		boolean result = false;
		// A null or empty value, or a null or empty array, gives false; the loop keeps scanning
		// after a match.
		if (!StringUtils.isEmpty(value) && values != null && values.length != 0) {
			for (String s : values) {
				if (s.equals(value))
					result = true;
			}
		}
		return result;
	}

	/**
	 * 创建订单
	 * 
	 * @param pay_type
	 *            支付类型
	 * @param cashier_type
	 *            收银台类型
	 */
	protected void startOrderPay(final String pay_type,
			final String cashier_type) {

		if (PayChecker.isAvailable()) {
			PayOrder order = buildPayOrder(cashier_type);
			if (order != null) {
				this.showProgress(getActivity().getString(
						R.string.loading));
				// The pay type is set here because buildPayOrder only receives the cashier type.
				order.payType=pay_type;
				new PayOrderTask(getActivity(), showToastError()).execute(order);
			} else {
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.order_params_error),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(),getString(R.string.pay_unavailable),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 创建订单数据
	 */
	private PayOrder buildPayOrder(String cashier_type) {
		Uri uri = parseUriFromBundle(this.getArguments());
		PayOrder order = null;
		// Only an arguments URI with the "iqiyi" scheme builds an order; any other URI, or none,
		// returns null and startOrderPay shows the order-parameters error. Query parameters
		// missing from the URI leave the matching order fields null.
		if (uri != null && "iqiyi".equals(uri.getScheme())) {
			this.setUri(uri);
			order = new PayOrder();

			order.partnerOrderNo = uri.getQueryParameter("partner_order_no");

			order.partner = uri.getQueryParameter("partner");

			order.platform = uri.getQueryParameter("platform");

			order.version = uri.getQueryParameter("version");

			order.sign = uri.getQueryParameter("sign");

			order.cashierType=cashier_type;
			order.clientInfo = PassportUtils.getClientInfo();
		}

		return order;
	}

	/**
	 * 处理支付返回结果
	 */
	private void handlePayResult(Object result) {

		if (result != null && result instanceof PayResponse) {
			PayResponse p = (PayResponse) result;
			if (!TextUtils.isEmpty(p.msg)) {
				Toast.makeText(getActivity(), p.msg, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.pay_response_error),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.pay_response_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	abstract protected Handler showToastError();

	/** Asks the host cashier again for this page's data (the cashier address it was opened with). */
	protected void requestCashier(IHttpCallback callback) {
		// When hosted by any other activity nothing is requested and the callback is never
		// invoked.
		if (getActivity() instanceof QYCommonPayActivity) {
			((QYCommonPayActivity) getActivity()).requestOrder(callback, parseUriFromBundle(getArguments()), this);
		}
	}

	/**
	 * Only shows a toast; unlike finishWithError it leaves the page open.
	 */
	final void handlePayFailure(Object result) {
		if (result != null && result instanceof CashierPayResult) {
			CashierPayResult pay_order_result = (CashierPayResult) result;
			if (!TextUtils.isEmpty(pay_order_result.getMessage())) {
				Toast.makeText(getActivity(), pay_order_result.getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), getActivity().getString(R.string.pay_failure_default), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), getActivity().getString(R.string.pay_failure_default), Toast.LENGTH_SHORT).show();
		}

	}

	final void finishWithError(Object result) {
		if (result != null && result instanceof CashierPayResult) {
			CashierPayResult r = (CashierPayResult) result;
			if (!TextUtils.isEmpty(r.getMessage())) {
				Toast.makeText(getActivity(), r.getMessage(),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.pay_error_default),
						Toast.LENGTH_SHORT).show();
			}

			this.finishPay(r, 610001);
		} else {

			// With no usable result, finishPay stores null as PAY_RESULT_DATA.
			this.finishPay((CashierPayResult) null, 610001);
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.pay_error_default),
					Toast.LENGTH_SHORT).show();
		}
	}

	protected void finishPay(CashierPayResult result, int result_code) {
		// When the fragment is detached or its activity is already finishing, nothing is returned
		// or logged, so only the first call delivers a result.
		if (getActivity() != null && !getActivity().isFinishing()) {

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("PAY_RESULT_STATE", result_code);
			bundle.putSerializable("PAY_RESULT_DATA", result);
			intent.putExtras(bundle);
			// The activity result is always RESULT_OK, error codes included; callers tell the
			// outcome from PAY_RESULT_STATE.
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
			PayResultLogger.logResult(this.getUri().toString(), result_code, result);
		}
	}
}
