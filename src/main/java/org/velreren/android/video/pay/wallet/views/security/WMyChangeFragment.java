/*
 * Shows the wallet change screen: it loads the balance, displays it, and sends recharge and
 * withdraw taps either to a setup dialog or to dispatched pay requests. The field payMode picks
 * both the URL that requestPayInfo builds and the parser that handleResult applies, so it has to
 * be set before loadData runs. It moves to 1001 from the dialog's right button and back to 1000
 * once a withdraw order is submitted. The walletPwdSet and bankCardBound flags start as "0" and
 * are raised to "1" only in updateBalance, and they decide which taps open the dialog.
 */
package org.velreren.android.video.pay.wallet.views.security;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.pingback.PingbackSender;
import org.velreren.android.video.pay.request.PayRequestDispatcher;
import com.iqiyi.basepay.util.PriceFormatter;
import org.velreren.android.video.pay.wallet.models.WalletChangeInfo;
import org.velreren.android.video.pay.wallet.models.WithdrawOrderInfo;
import org.velreren.android.video.pay.wallet.utils.DialogHelper;
import org.velreren.android.video.pay.wallet.utils.WalletRequestBuilder;
import app.globals.AppContext;
import org.velreren.android.video.pay.utils.PayChecker;

public class WMyChangeFragment extends WPayBaseFragment implements View.OnClickListener {

	private RelativeLayout rootLayout = null;
	private View backButton = null;
	private ImageView iconImage = null;
	private TextView chargeText = null;

	private TextView balanceText = null;
	private TextView payText = null;
	private TextView withdrawText = null;
	Activity activity = null;
	/**
	 * String flag, "0" or "1"; it becomes "1" in updateBalance when the reply reports a bank card,
	 * and nothing in this class sets it back to "0".
	 */
	private String bankCardBound = "0";
	/**
	 * String flag, "0" or "1"; it becomes "1" only when the reply has a non-empty account, hasPwd
	 * is true and pwdFlag is "1", and nothing here resets it.
	 */
	private String walletPwdSet = "0";
	// 1000: load the balance info, 1001: request a withdraw order
	private int payMode = 1000;
	/**
	 * Each balance load parses into this same instance, so fields from an earlier reply persist
	 * unless parse overwrites them.
	 */
	private WalletChangeInfo walletData = new WalletChangeInfo();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The attached activity is kept for pingbacks, toasts, parsing and URL building, all of
		// which run after attach.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_my_change, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The views are found through getActivity(), so the fragment layout must already be in the
		// activity's hierarchy; onResume then binds listeners to these views.
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		setActivityTitle(getActivity(), getString(R.string.my_change_title));
		bindClickListeners();
		setLoadingVisible(false);
		// Every resume reloads in whatever mode payMode holds at that moment.
		loadData();
	}

	private void initViews() {
		PingbackSender.sendEvent(activity, "22", "lq", "", "");
		initContainer();
		balanceText = (TextView) getActivity().findViewById(R.id.balance_text);
		payText = (TextView) getActivity().findViewById(R.id.recharge_text);
		withdrawText = (TextView) getActivity().findViewById(R.id.withdraw_text);
	}

	private void initContainer() {
		// The host must be a WalletPayBaseActivity, because findRootView returns null for any
		// other host and the title-bar lookups below depend on it.
		rootLayout = (RelativeLayout) this.findRootView(activity);
		backButton = rootLayout.findViewById(R.id.title_back);
		backButton.setVisibility(View.VISIBLE);
		iconImage = (ImageView) rootLayout.findViewById(R.id.title_more);
		iconImage.setVisibility(View.GONE);
		chargeText = (TextView) rootLayout.findViewById(R.id.title_right_text);
		// The right-hand title text belongs to the activity's shared title bar, so it is shown
		// here and hidden again in onDestroy.
		chargeText.setOnClickListener(this);
		chargeText.setVisibility(View.VISIBLE);
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		payText.setOnClickListener(this);
		withdrawText.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// A recharge needs only a wallet password; without one the setup dialog opens instead of
		// the recharge screen.
		if (view.getId() == R.id.recharge_text) { // 充值
			PingbackSender.sendEvent(activity, "20", "lq", "lqcz", "pay_lq");
			if (walletPwdSet.equals("0")) {
				showPayDialog();
			} else {
				openRecharge();
			}
		} else if (view.getId() == R.id.withdraw_text) { // 提现
			// A withdrawal needs both flags. For example, with walletPwdSet "1" and bankCardBound
			// "0" the dialog opens with the bind-card texts.
			if (walletPwdSet.equals("0") || bankCardBound.equals("0")) {
				showPayDialog();
			} else {
				requestPayment(80010);
			}
		} else if (view.getId() == R.id.title_back) { // 返回键
			closeActivity();
		} else if (view.getId() == R.id.title_right_text) {
			requestRecharge(80011);
		} else if (view.getId() == R.id.dialog_left) {
			DialogHelper.dismiss();
		} else if (view.getId() == R.id.dialog_right) {
			// With no password, a pay event is dispatched; otherwise payMode switches to 1001, so
			// the reload fetches a withdraw order instead of the balance.
			if (walletPwdSet.equals("0")) {
				requestCharge(80006);
			} else {
				payMode = 1001;
				loadData();
			}
			DialogHelper.dismiss();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The title-bar text outlives this fragment, so it is hidden here to keep it from
		// lingering on the host's title bar.
		chargeText.setVisibility(View.GONE);
	}

	final void loadData() {
		showProgress(getActivity().getString(R.string.loading));
		requestPayInfo();
	}

	private void requestPayInfo() {
		String request;
		// Mode 1000 signs a balance-info URL with the cookie, user id and an empty token; any
		// other mode builds an order URL with the literal "token" as its extra sign.
		if (payMode == 1000) {
			String userCookie = getUserCookie();
			String uid = PayChecker.getUserId();
			String token = "";
			String caller = WalletRequestBuilder.buildSign(userCookie, uid, token, false);
			request = WalletRequestBuilder.buildChangeInfoUrl(activity, userCookie, uid, token, false, caller);
		} else {
			String userCookie = getUserCookie();
			String userId = getUserId2();
			String extSign = "token";
			request = WalletRequestBuilder.buildOrderUrl(activity, userCookie, userId, extSign);
		}
		sendRequest(request);
	}

	private void sendRequest(String request) {
		PayRequestDispatcher.sendRequest(Long.valueOf(System.currentTimeMillis()), request,
				new ChangeCallback(this));
	}

	void handlePayResult(final Object response) {
		// A null or non-String reply shows the request-error tip, an empty string shows the
		// empty-data tip, and only non-empty text reaches handleResult.
		if (response != null && response instanceof String) {
			String result = (String) response;
			if (!TextUtils.isEmpty(result)) {
				handleResult(result);
				return;
			}
			showError(getString(R.string.empty_data_tip));
		} else {
			showError(getString(R.string.request_error_tip));
		}
	}

	private void handleResult(final String response) {
		// The two reply types use different success codes: "SUC00000" for balance info and
		// "A00000" for a withdraw order.
		if (payMode == 1000) {
			walletData.parse(activity, response);
			if (walletData != null && walletData.code.equals("SUC00000")) {
				setLoadingVisible(true);
				updateBalance();
			} else {
				showError(walletData.msg);
			}
		} else {
			WithdrawOrderInfo orderResult = new WithdrawOrderInfo();
			orderResult.parse(activity, response);
			if (orderResult != null && orderResult.code.equals("A00000")) {
				submitOrder(orderResult);
				// payMode returns to 1000 only on success; after a failed order it stays 1001, so
				// the next loadData requests an order again.
				payMode = 1000;
			} else {
				showError(orderResult.msg);
			}
		}
	}
	
	/**
	 * Progress is dismissed and a ChangeRetryListener is installed before the toast; an empty
	 * message skips the toast but still does the reset.
	 */
	private void showError(String error) {
		dismissProgress();
		clearCachedView();
		loadBalance();
		if (!TextUtils.isEmpty(error)) {
			Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void updateBalance() {
		if (walletData != null) {
			// The balance is formatted by PriceFormatter and shown after the balance prefix
			// string.
			String balance = PriceFormatter.priceFormat(walletData.balance, 1);
			balanceText.setText(getString(R.string.balance_prefix) + balance);
			if (!TextUtils.isEmpty(walletData.account)
					&& walletData.hasPwd && walletData.pwdFlag.equals("1")) {
				walletPwdSet = "1";
			}

			if (walletData.hasBankCard) {
				bankCardBound = "1";
			}
			// INVISIBLE, rather than GONE, hides the withdraw button but keeps its space in the
			// layout.
			if (walletData.canWithdraw) {
				withdrawText.setVisibility(View.VISIBLE);
			} else {
				withdrawText.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void loadBalance() {
		bindActionListener(new ChangeRetryListener(this));
	}

	private void showPayDialog() {
		// Both dialog buttons use this fragment as their listener, so their taps come back through
		// the dialog_left and dialog_right branches of onClick.
		DialogHelper.create(activity, R.layout.dialog_wallet_confirm);
		View view = DialogHelper.getView();

		TextView titleText = (TextView) view.findViewById(R.id.dialog_title);

		TextView leftText = (TextView) view.findViewById(R.id.dialog_left);
		leftText.setOnClickListener(this);
		TextView rightText = (TextView) view.findViewById(R.id.dialog_right);
		rightText.setOnClickListener(this);

		// The layout's default texts are kept except when a password exists but no card is bound;
		// then the dialog switches to the bind-card wording.
		if (walletPwdSet.equals("1") && bankCardBound.equals("0")) {
			leftText.setText(getString(R.string.bind_card_dialog_left));
			rightText.setText(getString(R.string.bind_card_dialog_right));
			titleText.setText(getString(R.string.bind_card_dialog_title));
		}
		DialogHelper.show();
	}

	private void requestCharge(final int event) {
		long clientTime = System.currentTimeMillis();
		String open_appid = "";
		String param = "";
		PayRequestDispatcher.dispatch(event, open_appid, param, clientTime,
				new ChangeCallback(this));
	}

	private void submitOrder(WithdrawOrderInfo result) {
		// An empty order code shows the reply message as a toast instead of dispatching anything.
		if (!TextUtils.isEmpty(result.orderCode)) {
			JSONObject object = null;
			try {
				object = new JSONObject();
				// The payload carries the order code, "withdraw" as the source page, the password
				// flag as 1 or 0, and isBindBankCard true, since a withdrawal needs a bound card.
				object.put("order_code", result.orderCode);
				object.put("fromSwitchPage", "withdraw");
				object.put("is_wallet_pwd_set", walletData.hasPwd ? 1 : 0);
				object.put("isBindBankCard", true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			PayRequestDispatcher.dispatch(80009,
					object.toString(), "", Long.valueOf(System.currentTimeMillis()),
					new ChangeCallback(this));
			PingbackSender.commit();
		} else {
			Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
		}
	}

	private void requestPayment(final int event) {
		final long clientTime = System.currentTimeMillis();
		final String param_one = "";
		final String param_two = "";

		PayRequestDispatcher.dispatch(event, param_one, param_two,
				clientTime, new ChangeCallback(this));
	}

	private void openRecharge() {
		Intent intent = new Intent();
		// The recharge screen is started by its fully qualified class name inside this app's own
		// package.
		intent.setComponent(new ComponentName(activity.getPackageName(),
				"org.velreren.android.video.ui.phone.pay.WalletRechargeActivity"));
		getActivity().startActivity(intent);
	}

	private void requestRecharge(final int event) {
		final long clientTime = System.currentTimeMillis();
		final String param_one = "";
		// Compared with the other dispatches, this one differs only in passing "charge" as its
		// second parameter.
		final String param_two = "charge";

		PayRequestDispatcher.dispatch(event, param_one, param_two,
				clientTime, new ChangeCallback(this));
	}

}
