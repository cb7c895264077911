/*
 * Drives setting a six-digit payment password in two stages. The first entry is validated and
 * stored, the view switches to a confirm screen, and the second entry must match before the
 * set-password request is sent. confirmStage and firstPassword carry state between the stages, and
 * pwdBuffer holds the digits currently entered. Back during confirmation, or any error, returns to
 * the first stage. On success, the dialog shown (pay or bind success) depends on the view's source
 * page.
 */
package com.velreren.financesdk.forpay.bankcard.presenters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.contracts.ISetPwdContract;
import com.velreren.financesdk.forpay.bankcard.models.WSetPwdModel;
import com.velreren.financesdk.forpay.bankcard.requests.WBankCardRequestBuilder;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import org.velreren.android.corejar.utils.Utility;
import com.velreren.financesdk.forpay.pingback.PayPingbackHelper;
import com.velreren.financesdk.forpay.util.BaseCoreUtil;
import com.velreren.financesdk.forpay.util.Md5Tools;
import com.velreren.financesdk.forpay.util.UserInfoTools;
import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class WSetPwdPresenter implements View.OnClickListener, ISetPwdContract.IPresenter {

	/**
	 * Never assigned in this class, yet validateFirstInput and submitSetPwd read it directly, so
	 * it must be non-null before onConfirmClick runs.
	 */
	StringBuilder pwdBuffer;
	Activity activity;
	ISetPwdContract.IView view;
	private boolean confirmStage;//是否进入密码二次输入确认阶段
	private String firstPassword;
	private PayDialog dialog;
	private EditText pwdEditText;
	private LinearLayout keyboardLayout;

	public WSetPwdPresenter(Activity activity, ISetPwdContract.IView view) {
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
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.phoneRightTxt) {
			showRetainDialog();
		} else if (id == R.id.phoneTopBack) {
			goBack();
		}
	}

	//设置密码页面,密码输入中，点击后退按钮的处理：
	//如果是输入密码确认阶段，则回到首次输入页面
	//如果是首次输入密码阶段，点击后退按钮，则结束当页面
	private void goBack(){
		// Leaving the confirm stage keeps firstPassword; it is simply replaced on the next valid
		// first entry.
		if(confirmStage){
			confirmStage = false;
			view.updateView(true);
		}else{
			view.doback();
		}
	}

	@Override
	public void setOnKeyboardClickLisenter(LinearLayout layout, EditText editText) {
		keyboardLayout = layout;
		pwdEditText = editText;
		// Length is fixed at 6 to match the checks below. The layout is stored so the password
		// display can be refreshed once the buffer is cleared.
		WCustomKeyBoardUtils.setKeyBoradListener(activity, editText, false, 6, new ImmersionCloseClickListener(this, layout));
		editText.requestFocus();
	}

	@Override
	public void showRetainDialog() {
		// Closes any earlier dialog first, so dialog only ever refers to the one now shown.
		dismissDialog();
		String title = activity.getString(R.string.p_w_cancel_pay_pwd);
		dialog = PayDialog.newInstance(activity, null);
		dialog.setMessageText(title)
				.setNegativeBtnText(activity.getString(R.string.p_w_continue_set), new ShareClickListener(this))
				.setPositiveBtnText(activity.getString(R.string.p_w_cancel_set_pay_pwd), new ProgressAnimationListener(this))
				.show();
	}

	/**
	 * 确认阶段则提交设置密码
	 * 否则校验首次输入，通过后显示确认密码的页面
	 */
	final void onConfirmClick(){
		if(confirmStage){
			submitSetPwd();
		}else{
			if(validateFirstInput()){
				view.updateView(false);
			}
		}
	}

	//密码首次输入成功逻辑：
	//输入符合要求，则返回true
	private boolean validateFirstInput(){
		// Example: "123456" passes, is stored as firstPassword and is cleared from the buffer;
		// "1234" returns false and changes nothing.
		if (!TextUtils.isEmpty(pwdBuffer.toString()) && pwdBuffer.length() == 6) {
			confirmStage = true;
			firstPassword = pwdBuffer.toString();
			pwdBuffer.delete(0, pwdBuffer.length());
			// Refreshes the password display from the now-empty buffer, so the confirm screen
			// starts blank.
			WCustomKeyBoardUtils.upDatePwdInputs(keyboardLayout, pwdBuffer);
			return true;
		}
		return false;
	}


	/**
	 * 1、检测密码位数及前后两次输入是否一致
	 * 2、校验通过之后,调用设置支付密码接口
	 */
	private void submitSetPwd(){
		if(!BaseCoreUtil.isNetAvailable(activity)){
			PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
			return;
		}
		String secondPwd = pwdBuffer.toString();
		// Length is checked before equality, so a short second entry reports "not enough" rather
		// than "not the same".
		if(secondPwd.length() != 6){
			onSetPwdError(activity.getString(R.string.p_w_pwd_not_enough));
			return;
		}
		// Both failures go through onSetPwdError, which returns to the first stage.
		if(!secondPwd.equals(firstPassword)){
			onSetPwdError(activity.getString(R.string.p_w_pwd_not_same));
			return;
		}

		Map<String, String> params = new HashMap<>();

		String authcookie = UserInfoTools.getUserAuthCookie();
		params.put("authcookie", authcookie);

		String orderCode = view.getOrderCode();
		params.put("order_code", orderCode);

		String password = pwdBuffer.toString();
		params.put("password", password);

		String platform = Utility.getPlatformCode(activity);
		params.put("platform", platform);

		// Signs auth cookie, order, password and platform with the auth cookie; the values are
		// then passed one by one, not as the map.
		String sign = Md5Tools.md5Signature(params, authcookie);
		HttpRequest<WSetPwdModel> api = WBankCardRequestBuilder.getSetPayPwdReq(authcookie,orderCode,password,platform,sign);
		view.showLoading();
		api.sendRequest(new MoreMenuClickListener(this));
	}

	//设置成功后，根据来源页面显示支付成功或绑卡成功弹窗
	void onSetPwdSuccess(WSetPwdModel info){
		// An empty or null source page selects the pay-success dialog; any other value selects
		// bind success.
		if (TextUtils.isEmpty(view.getFromPage())) {
			showPaySuccessDialog(info);
		} else {
			showBindSuccessDialog();
		}
	}

	private void showPaySuccessDialog(WSetPwdModel info){
		dismissDialog();
		dialog = PayDialog.newInstance(activity, null);
		dialog.setMessageText(activity.getString(R.string.p_pay_success))
				.setPositiveBtnText(activity.getString(R.string.p_ok), new DebugMenuClickListener(this, info))
				.show();
		PayPingbackHelper.sendPingback("21", null, "pay_success", null);
	}

	private void showBindSuccessDialog(){
		dismissDialog();
		dialog = PayDialog.newInstance(activity, null);
		dialog.setMessageText(activity.getString(R.string.p_w_bind_success))
				.setPositiveBtnText(activity.getString(R.string.p_ok), new PostUrlRunnable(this))
				.show();
		PayPingbackHelper.sendPingback("21", null, "bind_success", null);
	}

	void onSetPwdError(String errorStr){
		// Resets to the first stage before showing the error, so both entries must be made again.
		confirmStage = false;
		view.updateView(true);
		view.showDataError(errorStr);
	}

	void dismissDialog() {
		// Unlike the pay presenter's version, this dismisses without checking isShowing.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
