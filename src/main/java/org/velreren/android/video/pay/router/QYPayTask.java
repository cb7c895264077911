/*
 * Holds static entry points that pass a context and a PayConfiguration on to the matching
 * QYCashierJumpUtils screen: the VIP, common, single-item and auto-renew cashiers, and the wallet
 * pages. It also defines string keys and integer codes for pay results. There is no state, so
 * calls may come in any order.
 */
package org.velreren.android.video.pay.router;

import android.content.Context;

import com.iqiyi.pay.router.QYCashierJumpUtils;

import config.PayConfiguration;

public class QYPayTask {

	/**
	 * Each key's value is the same as its constant's name.
	 */
	public static final String PAY_RESULT_STATE = "PAY_RESULT_STATE";
	public static final String PAY_RESULT_SUB_STATE = "PAY_RESULT_SUB_STATE";
	public static final String PAY_RESULT_DATA = "PAY_RESULT_DATA";

	// 支付成功
	public static final int PAY_RESULT_STATE_SUCCESS = 610001;
	// 支付错误
	public static final int PAY_RESULT_STATE_ERROR = 620002;
	// 支付取消
	public static final int PAY_RESULT_STATE_CANCEL = 630003;
	// 订单失效
	public static final int PAY_RESULT_STATE_ORDERTIMEOUT = 640004;
	// 收银台打开失败
	public static final int PAY_RESULT_STATE_OPEN_FAIL = 650005;

	// 支付成功，但是对接方出现错误
	public static final int SUB_STATE_PAY_SUCCESS_BUT_ERROR = 1;

	/**
	 * Only the static members can be used; the class cannot be instantiated.
	 */
	private QYPayTask() {
	}

	/**
	 * 调起VIP收银台
	 * 
	 * @param activity
	 * @param mConfiguration
	 */
	public final static void toPelteTro(Context activity,
			PayConfiguration mConfiguration) {
            QYCashierJumpUtils.toPelteTro(activity, mConfiguration);
	}

	/**
	 * 调起普通收银台
	 * 
	 * @param activity
	 * @param mConfiguration
	 */
	public final static void toCommonCashier(Context activity,
			PayConfiguration mConfiguration) {
        QYCashierJumpUtils.toCommonCashier(activity, mConfiguration);
	}

	/**
	 * 调起单片收银台
	 * 
	 * @param activity
	 * @param mConfiguration
	 */
	public final static void toSingleCashier(Context activity,
			PayConfiguration mConfiguration) {
			QYCashierJumpUtils.toSingleCashier(activity,mConfiguration);
	}

	/**
	 * 调起自动续费
	 * 
	 * @param activity
	 * @param mConfiguration
	 */
	public final static void toAutoRenew(Context activity,
			PayConfiguration mConfiguration) {
			QYCashierJumpUtils.toAutoRenew(activity, mConfiguration);
	}


	/**
	 * Opens the wallet page selected by the configuration's wallet type.
	 */
	public static void toMyWallet(Context activity, PayConfiguration config) {
		String walletType = config.getMyWalletType();
		// A null wallet type throws NullPointerException at a String switch. Any value other than
		// the three cases opens nothing.
		switch (walletType) {
			case "my_balance":
				QYCashierJumpUtils.toMyBalance(activity, config);
				break;
			case "my_balance_plus":
				QYCashierJumpUtils.toMyBalancePlus(activity, config);
				break;
			case "my_bank_card":
				QYCashierJumpUtils.toMyBankCard(activity, config);
				break;
		}
	}
}
