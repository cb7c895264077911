/*
 * Shows a confirmation screen for a pending transfer and turns it into a payment. On create it
 * reads the transfer request from the shared bean request cache under "request_id_transfer", and
 * it finishes at once if the request is absent or fails its validity check. Otherwise it fills the
 * payee, amount and time hint and wires the phone and description inputs. Confirming copies the
 * phone and description into the request and runs an order bean chosen by transfer type, under
 * loading dialog 0. The jump URL from the order response goes to BaiduPay.doPay, which reports
 * back through onPayResult.
 */
package com.baidu.wallet.transfer;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.base.datamodel.TransferRequest;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.base.widget.DivisionEditText;
import com.baidu.wallet.base.widget.LoadingDialog;
import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.CheckUtils;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.transfer.beans.TransferBeanFactory;
import com.baidu.wallet.transfer.datamodel.TransferAccountOrderResponse;
import com.baidu.wallet.transfer.datamodel.TransferBankcardOrderResponse;
import com.baidu.wallet.transfer.ui.widget.UserInfoDisplayView;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the confirm button's click listener and as the PayCallBack for doPay, and receives
 * order bean results through the handleResponse and handleFailure overrides.
 */
public class TransferConfirmActivity extends TransferBaseActivity implements View.OnClickListener, PayCallBack {

	/**
	 * Set only by loadTransferRequest, and every view and submit method dereferences it; onCreate
	 * guarantees it is non-null by finishing before initViews when loading fails.
	 */
	private TransferRequest transferRequest;
	private UserInfoDisplayView userInfoDisplayView;
	private TextView amountView;
	private DivisionEditText payeePhoneInput;
	private EditText descriptionInput;
	private ImageView payeePhoneTipIcon;
	private ImageView descriptionTipIcon;
	private Button confirmButton;
	private TextView costtimeDescView;

	/**
	 * A null or empty URL does nothing. When logged in, doPay gets the login type as a string, the
	 * token and a fixed pay_from tag, with this activity as the callback. When not logged in, it
	 * only shows a toast, so the created order is left unpaid.
	 */
	private void startPay(String jumpUrl) {
		if (!TextUtils.isEmpty(jumpUrl)) {
			if (BaiduWallet.getInstance().isLogin()) {
				Map<String, String> payParams = new HashMap<String, String>();
				payParams.put("userType", "" + BaiduWallet.getInstance().getLoginType());
				payParams.put("tokenValue", BaiduWallet.getInstance().getLoginToken());
				payParams.put("pay_from", "pay_from_zhuanzhang");
				BaiduPay.getInstance().doPay(mAct, jumpUrl, this, payParams);
			} else {
				GlobalUtils.toast(mAct, ResUtils.getString(mAct, "wallet_base_please_login"));
			}
		}
	}

	@Override
	public void onPayResult(int resultCode, String resultDesc) {
		if (resultCode == 2) {
			LogUtil.d("取消转账");
		} else if (resultCode == 0) {
			LogUtil.d("转账成功");
		} else if (resultCode == 1) {
			LogUtil.d("转账处理中。。。");
		} else {
			LogUtil.d("转账statusCode " + resultCode);
		}
	}

	/**
	 * Returns true only for a cached request that passes checkRequestValidity; on failure the
	 * field is cleared so no invalid request stays reachable.
	 */
	private boolean loadTransferRequest() {
		transferRequest = (TransferRequest) BeanRequestCache.getInstance().getBeanRequestFromCache("request_id_transfer");
		if (transferRequest == null || !transferRequest.checkRequestValidity()) {
			transferRequest = null;
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Views must be looked up before the three calls below, which all dereference them.
	 * initPhoneHint runs before updateConfirmButton because it may prefill the phone field whose
	 * text the button state depends on.
	 */
	private void initViews() {
		setContentView(ResUtils.layout(mAct, "wallet_transfer_confirm"));
		initActionBar("wallet_transfer_confirm_title");
		userInfoDisplayView = (UserInfoDisplayView) findViewById(ResUtils.id(mAct, "user_info_display_v"));
		amountView = (TextView) findViewById(ResUtils.id(mAct, "transfer_amount"));
		costtimeDescView = (TextView) findViewById(ResUtils.id(mAct, "costtime_desc"));
		payeePhoneInput = (DivisionEditText) findViewById(ResUtils.id(mAct, "wallet_payee_phone"));
		payeePhoneTipIcon = (ImageView) findViewById(ResUtils.id(mAct, "wallet_payee_phone_tip_im"));
		descriptionInput = (EditText) findViewById(ResUtils.id(mAct, "transfer_description"));
		descriptionTipIcon = (ImageView) findViewById(ResUtils.id(mAct, "wallet_trans_detail_tip_im"));
		confirmButton = (Button) findViewById(ResUtils.id(mAct, "gotoPay_btn"));

		bindListeners();
		initPhoneHint();
		updateConfirmButton();
	}

	private void bindListeners() {
		userInfoDisplayView.showInfo(transferRequest);

		amountView.setText("¥" + transferRequest.mPayAmount);

		costtimeDescView.setText(transferRequest.mCosttimeDesp);
		// An empty time description hides the view instead of leaving a blank line.
		costtimeDescView.setVisibility(TextUtils.isEmpty(transferRequest.mCosttimeDesp) ? View.GONE : View.VISIBLE);

		payeePhoneInput.setViewType(13);
		payeePhoneInput.setShowInputMethod(true);
		payeePhoneInput.setShowSystemKeyBoard(true);
		payeePhoneInput.addTextChangedListener(new PhoneTextWatcher(this, payeePhoneInput, payeePhoneTipIcon, "wallet_base_contacts_icon"));
		payeePhoneInput.setOnFocusChangeListener(new FocusChangeListener(this, payeePhoneInput, payeePhoneTipIcon, "wallet_base_contacts_icon"));
		payeePhoneTipIcon.setOnClickListener(new ContactsIconClickListener(this, payeePhoneInput, payeePhoneTipIcon));

		// The description field gets the same watcher and focus pattern as the phone field, but
		// with an empty icon resource name.
		descriptionInput.addTextChangedListener(new BaseNameTextWatcher(this, descriptionInput, descriptionTipIcon, ""));
		descriptionInput.setOnFocusChangeListener(new FocusChangeListener(this, descriptionInput, descriptionTipIcon, ""));
		descriptionTipIcon.setOnClickListener(new DescriptionIconClickListener(this, descriptionInput, descriptionTipIcon));

		confirmButton.setOnClickListener(this);
	}

	/**
	 * The hint text differs by transfer type, in line with updateConfirmButton, which requires
	 * phone text only for types other than 1.
	 */
	private void initPhoneHint() {
		if (isTransferTypeOne()) {
			payeePhoneInput.setHint(ResUtils.getString(mAct, "wallet_transfer_notify_hint_maybe"));
		} else {
			payeePhoneInput.setHint(ResUtils.getString(mAct, "wallet_transfer_notify_hint_must"));
		}

		// A prefilled account that is a valid mobile number fills the phone field, and focus then
		// skips to the description. The selection is set to the field text length so the cursor lands
		// at the end.
		if (CheckUtils.isMobileAvailable(transferRequest.mAccount)) {
			payeePhoneInput.setText(transferRequest.mAccount);
			payeePhoneInput.setSelection(payeePhoneInput.getText().length());
			descriptionInput.requestFocus();
		} else {
			payeePhoneInput.requestFocus();
		}
	}

	/**
	 * Type 1 always enables confirm; any other type enables it only while the phone field has
	 * text, e.g. type 7 with an empty field leaves the button disabled.
	 */
	final void updateConfirmButton() {
		if (isTransferTypeOne()) {
			confirmButton.setEnabled(true);
		} else {
			confirmButton.setEnabled(!TextUtils.isEmpty(payeePhoneInput.getText()));
		}
	}

	private boolean isTransferTypeOne() {
		return transferRequest.mTransferType == 1;
	}

	/**
	 * The fast double-click guard returns before anything is read, so a quick second tap cannot
	 * create a second order.
	 */
	private void submitTransfer() {
		if (CheckUtils.isFastDoubleClick()) {
			return;
		}
		String payeePhone = "";
		String description = "";
		if (!TextUtils.isEmpty(payeePhoneInput.getRealText())) {
			payeePhone = payeePhoneInput.getRealText().toString().trim();
		}
		if (!TextUtils.isEmpty(descriptionInput.getText())) {
			description = descriptionInput.getText().toString().trim();
		}

		// An empty phone passes this check; requiring one for other types rests only on the
		// disabled button. A non-empty number that fails checkPhonenumLegally abandons the submit
		// and leaves the request unchanged.
		if (!TextUtils.isEmpty(payeePhone) && !checkPhonenumLegally(payeePhone)) {
			return;
		}

		// Both values are written into the shared request object before the order bean is built
		// and executed.
		transferRequest.mPayeeMobile = payeePhone;
		transferRequest.mPayeeReason = description;

		// bean type 1: bank card order, 7: account order
		BaseBean bean;
		// Transfer type 1 selects bean 1 and every other type selects bean 7; handleResponse and
		// handleFailure branch on the same two codes.
		if (transferRequest.mTransferType == 1) {
			bean = TransferBeanFactory.getInstance().getBean(mAct, 1, getTag());
		} else {
			bean = TransferBeanFactory.getInstance().getBean(mAct, 7, getTag());
		}
		bean.setResponseCallback(this);
		bean.execBean();
		// Dialog 0 gets its loading text in onPrepareDialog and is dismissed in handleFailure and
		// handleResponse.
		GlobalUtils.safeShowDialog(mAct, 0, "");
	}

	@Override
	protected String getTag() {
		return TransferConfirmActivity.class.getSimpleName();
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		if (id == 0) {
			mDialogMsg = ResUtils.getString(mAct, "wallet_base_loading_new");
			LoadingDialog tmpdialog = (LoadingDialog) dialog;
			tmpdialog.setMessage(mDialogMsg);
		} else {
			super.onPrepareDialog(id, dialog);
		}
	}

	@Override
	public boolean isHideLoadingDialog() {
		return true;
	}

	@Override
	public void handleFailure(int dataModelType, int errCode, String errMsg) {

		GlobalUtils.safeDismissDialog(mAct, 0);
		if (dataModelType == 1
				|| dataModelType == 7) {
			GlobalUtils.toast(mAct, errMsg);
		} else {
			super.handleFailure(dataModelType, errCode, errMsg);
		}
	}

	@Override
	public void handleResponse(int dataModelType, Object data, String temView) {
		if (dataModelType == 1) {
			GlobalUtils.safeDismissDialog(mAct, 0);
			TransferBankcardOrderResponse orderResponse = (TransferBankcardOrderResponse) data;
			startPay(orderResponse.jump_url);
		} else if (dataModelType == 7) {
			GlobalUtils.safeDismissDialog(mAct, 0);
			TransferAccountOrderResponse orderResponse = (TransferAccountOrderResponse) data;
			startPay(orderResponse.jump_url);
		}
	}

	@Override
	public void onClick(View v) {
		// The statistics event is recorded on every tap, even when submitTransfer returned early.
		if (v == confirmButton) {
			submitTransfer();
			PayStatisticsUtil.onEvent(mAct.getActivity(), "transfer_confirm_click_confirm_button");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!loadTransferRequest()) {
			finish();
		} else {
			initViews();
		}
	}

	@Override
	protected void onGetPhoneFromContact(String name, String phoneNum) {
		if (!TextUtils.isEmpty(phoneNum)) {
			payeePhoneInput.setText(phoneNum);
			payeePhoneInput.setSelection(payeePhoneInput.getText().length());
			descriptionInput.requestFocus();
		}
	}

}
