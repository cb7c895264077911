/*
 * Presenter for paying with a bound bank card. It handles the page's clicks, fetches offers,
 * requests and verifies SMS codes, and submits the payment with a password from a six-digit custom
 * keyboard. Every network call first builds a parameter map and signs it; most of them sign with
 * the user's auth cookie. showRiskDialog opens an SMS-code dialog and starts a 60-count timer that
 * reports to timerHandler on the main looper. The fields smsKey, msgCodeInput and resendButton are
 * shared between that dialog and the submit path.
 */
package com.velreren.financesdk.forpay.bankcard.presenters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.WBankCardJumpUtil;
import com.velreren.financesdk.forpay.bankcard.contracts.IBankCardPayContract;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardPayModel;
import com.velreren.financesdk.forpay.bankcard.requests.WBankCardRequestBuilder;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import sms.SmsCodeSender;
import org.velreren.android.corejar.utils.Utility;
import com.velreren.financesdk.forpay.pingback.PayPingbackHelper;
import com.velreren.financesdk.forpay.pwd.WPwdJumpUtil;
import com.velreren.financesdk.forpay.util.BaseCoreUtil;
import com.velreren.financesdk.forpay.util.Md5Tools;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;
import com.velreren.financesdk.forpay.util.PayDeviceInfoUtil;
import com.velreren.financesdk.forpay.util.TimerTaskManager;
import com.velreren.financesdk.forpay.util.UserInfoTools;
import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *  快捷卡支付
 */
public class WBankCardPayPresenter implements View.OnClickListener, IBankCardPayContract.IPresenter {

	Activity activity;
	IBankCardPayContract.IView view;
	/**
	 * Starts empty. verifySmsCode and submitPayByBankCard both send whatever value it holds at the
	 * moment they are called.
	 */
	String smsKey = "";
	StringBuilder inputBuffer;
	TextView resendButton;
	/**
	 * Stays null until showRiskDialog inflates the risk dialog. submitPayByBankCard treats null as
	 * "no SMS code required" and sends an empty sms_code.
	 */
	EditText msgCodeInput;
	/**
	 * Only the risk dialog is stored here, and dismissDialog checks it for null before using it.
	 */
	PayDialog dialog;
	boolean fromPlus = false;

	/**
	 * Registers itself with the view straight away, so the view can call into this presenter as
	 * soon as construction returns.
	 */
	public WBankCardPayPresenter(Activity activity, IBankCardPayContract.IView view) {
		this.activity = activity;
		this.view = view;
		view.setPresenter(this);
	}

	@Override
	public View.OnClickListener getClickListen() {
		return this;
	}

	@Override
	public boolean isSupportKeyBack() {
		// Returns false, whereas the list and set-password presenters both return true.
		return false;
	}

	@Override
	public void setOnKeyboardClickLisenter(LinearLayout mPwdlayout, EditText mPwdInputText) {
		// Binds the custom keyboard to the password field with a fixed length of 6. The callback
		// receives both this presenter and the password layout.
		WCustomKeyBoardUtils.setKeyBoradListener(activity, mPwdInputText, false, 6, new ClubRequestCallback(this, mPwdlayout));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// If a static result listener is registered, it gets RESULT_CANCELED with null data before
		// the page closes, so the caller learns the payment did not finish.
		if (id == R.id.phoneTopBack) {// 头部回退按钮
			PayPingbackHelper.sendPingback("20",view.getRpage(),null,"back");
			if (WBankCardJumpUtil.iPayResultListener != null) {
				WBankCardJumpUtil.iPayResultListener.onResult(Activity.RESULT_CANCELED,null);
			}
			view.doback();
		} else if (id == R.id.p_w_pay_by_bank_card_p2) {//更换其他银行卡
			view.toBankCardListPage();
		} else if (id == R.id.p_w_pay_by_bank_card_forget) {//忘记密码
			WPwdJumpUtil.toPayPwdPages(activity, 1002);
			PayPingbackHelper.sendPingback("22","input_paycode_card2nd",null,"forget_paycode");
		} else if (id == R.id.set_pwd_btn) {//设置密码
			WPwdJumpUtil.toPayPwdPages(activity, 1000, 3000);
			// Registered right after navigating; the listener holds this presenter so the
			// set-password result can reach it.
			WPwdJumpUtil.setISetPayPwdResultListener(new GetMsgCodeListener(this));
			PayPingbackHelper.sendPingback("22", "input_paycode_card2nd", null, "set_paycode");
		}
	}

	@Override
	public void getOfferAndGiftData() {
		// Signs card, user, order, platform and auth cookie. It then passes those values and the
		// signature as separate arguments, so the map itself is not sent.
		Map<String, String> params = new HashMap<>();

		String cardId = view.getCardId();
		params.put("card_id", cardId);

		String userId = UserInfoTools.getUID();
		params.put("user_id", userId);

		String orderCode = view.getOrderCode();
		params.put("order_code", orderCode);

		String platform = Utility.getPlatformCode(activity);
		params.put("platform", platform);

		String authcookie = UserInfoTools.getUserAuthCookie();
		params.put("authcookie", authcookie);

		String sign = Md5Tools.md5Signature(params, authcookie);
		WBankCardRequestBuilder.getOfferAndGiftReq(cardId,userId,orderCode,platform,authcookie,sign)
				.sendRequest(new OfferAndGiftCallback(this));
	}

	/**
	 *  重发短信
	 * @param textView
	 */
	@Override
	public void getSmsCode(TextView textView) {

		// With no network, only an error is shown and no request is built.
		if (!BaseCoreUtil.isNetAvailable(activity)) {
			view.showDataError(activity.getString(R.string.p_network_error));
		} else {
			Map<String, String> params = new HashMap<>();

			String cardId = view.getCardId();
			params.put("card_id", cardId);
			//用户ID
			String userId = UserInfoTools.getUID();
			params.put("user_id", userId);
			//定单号
			String orderCode = view.getOrderCode();
			params.put("order_code", orderCode);
			//用户的信用卡的有效期
			String cardValidity = view.getValidity();
			params.put("card_validity", cardValidity);
			//用户的信用卡的安全码
			String cardCvv2 = view.getCvv2();
			params.put("card_cvv2", cardCvv2);
			//平台
			String platform = Utility.getPlatformCode(activity);
			params.put("platform", platform);
			//版本号
			String clientVersion = PayBaseInfoUtils.getClientVersion();
			params.put("client_version", clientVersion);
			//cookie
			String authcookie = UserInfoTools.getUserAuthCookie();
			params.put("authcookie", authcookie);

			// The signature is computed before sign is added, so it covers the eight fields above
			// but not itself. The whole map, sign included, is then handed to the request builder.
			String sign = Md5Tools.md5Signature(params, authcookie);
			params.put("sign", sign);

			// The TextView that triggered the resend is passed to SmsCodeCallback together with
			// this presenter.
			WBankCardRequestBuilder.getSmsReq(params).sendRequest(new SmsCodeCallback(this, textView));
		}
	}

	/**
	 *  确认短信验证码
	 */
	@Override
	public void verifySmsCode() {

		// Same network guard as getSmsCode: without a connection, nothing is sent.
		if (!BaseCoreUtil.isNetAvailable(activity)) {
			view.showDataError(activity.getString(R.string.p_network_error));
		} else {
			Map<String, String> params = new HashMap<>();
			//用户的信用卡的有效期
			String cardValidity = view.getValidity();
			params.put("card_validity", cardValidity);
			//用户的信用卡的安全码
			String cardCvv2 = view.getCvv2();
			params.put("card_cvv2", cardCvv2);
			//定单号
			String orderCode = view.getOrderCode();
			params.put("order_code", orderCode);
			//用户ID
			String userId = UserInfoTools.getUID();
			params.put("user_id", userId);
			//cookie
			String authcookie = UserInfoTools.getUserAuthCookie();
			params.put("authcookie", authcookie);
			//银行卡ID
			String cardId = view.getCardId();
			params.put("card_id", cardId);
			//短信ID
			params.put("sms_key", smsKey);
			//短信验证码
			String smsCode = view.getSmsCode();
			params.put("sms_code", smsCode);
			//平台
			String platform = Utility.getPlatformCode(activity);
			params.put("platform", platform);
			//版本号
			String clientVersion = PayBaseInfoUtils.getClientVersion();
			params.put("client_version", clientVersion);

			// Covers all ten fields, including smsKey and the view's SMS code as they stand at
			// this moment.
			String sign = Md5Tools.md5Signature(params, authcookie);
			params.put("sign", sign);

			WBankCardRequestBuilder.getVerifySmsReq(params).sendRequest(new WebViewDownloadListener(this));
		}
	}

	/**
	 * 设置是否是从付费跳转过来的
	 * @param fromPlus
	 */
	@Override
	public void setFromPlus(boolean fromPlus) {
		this.fromPlus = fromPlus;
	}

	/**
	 * Takes the password as given and gathers the order, SMS and device parameters. It signs them,
	 * and sends the request only when no SMS code is pending or one has been typed.
	 */
	void submitPayByBankCard(String pwd){
		if (!BaseCoreUtil.isNetAvailable(activity)) {
			view.showDataError(activity.getString(R.string.p_network_error));
		} else {
			Map<String, String> params = new HashMap<>();

			String cardId = view.getCardId();
			params.put("card_id", cardId);

			String userId = UserInfoTools.getUID();
			params.put("uid", userId);

			params.put("password", pwd);

			String orderCode = view.getOrderCode();
			params.put("order_code", orderCode);

			String smsKey = this.smsKey;
			params.put("sms_key", smsKey);

			// Remains empty unless the risk dialog exists; in that case the typed code is used.
			String smsCode = "";
			if (msgCodeInput != null) {
				smsCode = msgCodeInput.getText().toString();
			}
			params.put("sms_code", smsCode);

			String platform = Utility.getPlatformCode(activity);
			params.put("platform", platform);

			String authcookie = UserInfoTools.getUserAuthCookie();
			params.put("authcookie", authcookie);

			String dfp = PayBaseInfoUtils.getDfp();
			params.put("dfp", dfp);

			String appId = PayBaseInfoUtils.getAppId();
			params.put("appid", appId);

			String qiyiId = PayBaseInfoUtils.getQiyiId();
			params.put("qiyi_id", qiyiId);

			String deviceId = PayBaseInfoUtils.getQiyiId();
			params.put("device_id", deviceId);

			String clientVersion = PayBaseInfoUtils.getClientVersion();
			params.put("client_version", clientVersion);

			String clientCode = PayBaseInfoUtils.getClientCode();
			params.put("client_code", clientCode);

			String pluginVersion = "unknown";
			params.put("plugin_version", pluginVersion);

			String clientOsVersion = PayDeviceInfoUtil.getOperators(activity);
			params.put("client_os_version", clientOsVersion);

			String androidId = PayDeviceInfoUtil.getAndroidId(activity);
			params.put("android_id", androidId);

			String androidImei = PayDeviceInfoUtil.getIMEI(activity);
			params.put("android_imei", androidImei);

			// Uses the signature overload with an extra true flag, unlike the other requests in
			// this class.
			String sign = Md5Tools.md5Signature(params, authcookie, true);

			// Example: after showRiskDialog, msgCodeInput is non-null, so an empty field gives
			// smsCode "" and a toast asks for the code instead of sending. Before any risk dialog,
			// msgCodeInput is null and the request goes out with an empty sms_code.
			if (msgCodeInput != null && TextUtils.isEmpty(smsCode)) {
				PayToast.showCustomToast(activity, activity.getString(R.string.p_input_msg_code));
			} else {
				// Loading is shown only on the branch that actually sends the request.
				view.showLoading();
				WBankCardRequestBuilder.getPayByBankCardReq(
						cardId,userId,pwd,orderCode,smsKey,
						smsCode,platform,authcookie,dfp,appId,
						qiyiId,deviceId,clientVersion,clientCode,pluginVersion,
						clientOsVersion,androidId,androidImei,sign)
						.sendRequest(new FaviconCallback(this));
			}
		}
	}

	/**
	 * Shows the server message and phone number from the model, an SMS-code field, and resend and
	 * next buttons, then starts the countdown. Because it assigns msgCodeInput, every later submit
	 * needs a typed code.
	 */
	void showRiskDialog(WBankCardPayModel model) {
		PayPingbackHelper.add("t","21").add("rpage","pay_risk").send();

		final View riskView = LayoutInflater.from(activity).inflate(R.layout.p_w_risk_pop, null);
		dialog = PayDialog.newInstance(activity, riskView);
		dialog.show();
		ImageView warning = (ImageView) riskView.findViewById(R.id.p_w_warning_icon);
		warning.setOnClickListener(new WarningIconClickListener(this));
		TextView content = (TextView) riskView.findViewById(R.id.p_w_warning_content);
		content.setText(model.msg);

		TextView telView = (TextView) riskView.findViewById(R.id.p_w_tel_tv);
		telView.setText(model.mobile);

		msgCodeInput = (EditText) riskView.findViewById(R.id.p_w_msg_code);
		msgCodeInput.setOnFocusChangeListener(new DownloadCancelClickListener(this));
		// Posts a listener to run on the field 500 ms later, after the dialog has been shown.
		msgCodeInput.postDelayed(new DownloadConfirmClickListener(this), 500);

		resendButton = (TextView) riskView.findViewById(R.id.p_w_msg_action);
		// The resend listener keeps the model, whose template, mobile and code length are the
		// fields requestSmsCode reads.
		resendButton.setOnClickListener(new NegativeClickListener(this, model));

		TextView nextButton = (TextView) riskView.findViewById(R.id.p_w_msg_next);
		nextButton.setOnClickListener(new AddRCCallback(this));

		// Starts a timer with a 1000 ms delay, a 1000 ms period and a count of 60, reporting to
		// timerHandler.
		TimerTaskManager.startTimer(1000, 1000, 60, timerHandler);
	}

	/**
	 * Signs uid, template, mobile and code length from the model using a constant string as the
	 * key instead of the auth cookie, then sends through SmsCodeSender.
	 */
	final void requestSmsCode(WBankCardPayModel model) {
		Map<String, String> params = new HashMap<>();

		String userId = UserInfoTools.getUID();
		params.put("uid", userId);

		String smsTemplate = model.sms_template;
		params.put("sms_template", smsTemplate);

		String mobile = model.mobile;
		params.put("mobile", mobile);

		String smsCodeLength = model.sms_code_length;
		params.put("sms_code_length", smsCodeLength);

		String sign = Md5Tools.md5Signature(params, "YOUR_SMS_SIGN_KEY");
		SmsCodeSender.sendSmsCode(userId,smsTemplate,mobile,smsCodeLength,sign)
				.sendRequest(new BackKeyListener(this));
	}

	/**
	 * Bound to the main looper, so its messages are handled on the thread where views may be
	 * changed.
	 */
	Handler timerHandler = new CloseImgListener(this,  Looper.getMainLooper());

	/**
	 * For c > 0, shows c followed by the re-get text and keeps the button disabled; at 0, stops
	 * the timer, enables the button and shows the retry text. Example: c = 42 shows "42" plus the
	 * label, while c = 0 ends the countdown. It uses resendButton, which is only set by
	 * showRiskDialog.
	 */
	void updateCountdown(int c) {
		if (c != 0) {
			String text = c + activity.getString(R.string.p_w_re_get);
			resendButton.setText(text);
			// Disables the button on the first tick only; later ticks skip the call.
			if (resendButton.isEnabled()) {
				resendButton.setEnabled(false);
			}
		} else {
			// Stops the periodic timer at zero so no further counts arrive.
			TimerTaskManager.stopPeriodTimer();
			resendButton.setEnabled(true);
			String text = activity.getString(R.string.p_w_re_try);
			resendButton.setText(text);
		}
	}

	final void dismissDialog() {
		// Dismisses only a dialog that is currently showing; the field keeps its reference
		// afterwards.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
