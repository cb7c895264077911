/*
 * Runs a phone-verification page that offers either one-key verification of the device's own
 * mobile number or manual phone entry followed by an SMS code. On view creation it clears the
 * security tokens, binds and hides the three panels, and pre-fills any passed phone number. If the
 * device cache's verify-phone flag is 0, it tries to fetch the SIM number; otherwise, or on
 * failure, it shows the manual panel. A "G00000" failure code from either path goes to
 * handleSecondVerify, which reads the secondary environment-check level from LoginFlow and then
 * retries, shows the one-key or forbidden panel, or hands off to the security handler.
 */
package org.velreren.android.video.ui.account.verification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UMCTelephonyManagement;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.register.AbsGetSmsCodeUI;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class VerificationPhoneEntranceUI extends AbsGetSmsCodeUI implements View.OnClickListener{
	private LinearLayout mNormalVerifyPhoneLayout;
	private RelativeLayout mSecureVerifyPhoneLayout;
	private RelativeLayout mForbidenLayout;
	/**
	 * Performs the number lookups, token exchange and verify requests; every asynchronous step of
	 * both paths reports through an IVerifyCallback.
	 */
	PhoneVerifyHandler mVerifyHandler;
	private TextView mSecurePhoneNumTv;
	private TextView mProtoclTv;
	/**
	 * Holds the raw number at first and is then overwritten with the number returned by
	 * onMobileNumVerify; the one-key path and the level-2 secure panel both read it.
	 */
	String mSecurePhoneNum;
	public static final String PAGE_TAG = "VerificationPhoneEntranceUI";
	/**
	 * Refreshed from transform data each time the page becomes visible again.
	 */
	private boolean isFromSecondVerify = false;
	private PsdkSecurityCommonHanlder mSecureHandler;
	private TextView mForbiddenTv;

	@Override
	protected int getContentLayoutId() {
		return R.layout.psdk_verification_phone_entrance;
	}

	@Override
	public void onViewCreated(View contentView, Bundle savedInstanceState)
	{
		super.onViewCreated(contentView, savedInstanceState);
		includeView = contentView;
		mSecureHandler = new PsdkSecurityCommonHanlder(mActivity, this);
		// Runs on every view creation, before any verification request is sent.
		mSecureHandler.clearAllTokens();
		mVerifyHandler = new PhoneVerifyHandler();
		// Must come before getTransformData, which writes into et_phone.
		findViews();
		setRegion();
		getTransformData();
		onUICreated();
		// A flag of 0 selects the mobile-verify route, both here and in onClickNormalVerify.
		if(checkNeedMobileVerify()){
			tryToObtainPhoneNum();
		}else{
			showNormalVerifyLayout();
		}
	}

	private boolean checkNeedMobileVerify(){
		return  (MdeviceCache.get().getVerifyPhone() == 0);
	}
	private void tryToObtainPhoneNum() {
		// An operator result of 1 skips the one-key lookup entirely.
		if(UMCTelephonyManagement.getSimOperator(mActivity)==1) {
			showNormalVerifyLayout();
			return;
		}
		if (!Passport.client().sdkLogin().isMobileSdkEnable(mActivity)) {
			showNormalVerifyLayout();
			return;
		}
		// The loading bar stays up through the whole lookup chain; each failure branch dismisses
		// it before falling back.
		mActivity.showLoginLoadingBar(null);
		mVerifyHandler.tryToObtainPhoneNum(mActivity, new IVerifyCallback() {
			@Override
			public void onSuccess(final String phoneNum) {
				mSecurePhoneNum = phoneNum;
				Passport.basecore().asyncPost(new Runnable() {
					@Override
					public void run() {
						onObtainPhoneNumSuccess(phoneNum);
					}
				});
			}

			@Override
			public void onFailed(final String code, final String message) {
				mActivity.dismissLoadingBar();
				showNormalVerifyLayout();
			}
		});

	}

	final void onObtainPhoneNumSuccess(String phoneNum) {
		mVerifyHandler.onMobileNumVerify(phoneNum, new IVerifyCallback() {
			@Override
			public void onSuccess(final String securePhoneNum) {
				mSecurePhoneNum = securePhoneNum;
				mVerifyHandler.handleMobileVerifyResult(mActivity, mSecurePhoneNum);
			}

			@Override
			public void onFailed(final String code, final String message) {
					// Retries with isMobileVerify true, so level 1 re-runs onMobilePhoneVerify
					// with the stored number.
					if ("G00000".equals(code)) {
							handleSecondVerify(true);
						} else {
							mActivity.dismissLoadingBar();
							showNormalVerifyLayout();
						}
					}
		});
	}

	final void showNormalVerifyLayout() {
		// Opens the keyboard on et_phone; showSecureVerifyLayout hides it again.
		PassportHelper.showSoftKeyboard(et_phone, mActivity);
		mNormalVerifyPhoneLayout.setVisibility(View.VISIBLE);
		mSecureVerifyPhoneLayout.setVisibility(View.GONE);
		mForbidenLayout.setVisibility(View.GONE);
	}

	private void showSecureVerifyLayout(String secureNum) {
		PassportHelper.hideSoftkeyboard(mActivity);
		mNormalVerifyPhoneLayout.setVisibility(View.GONE);
		mSecureVerifyPhoneLayout.setVisibility(View.VISIBLE);
		mForbidenLayout.setVisibility(View.GONE);
		// The fetched number is always shown with a fixed "+86 " prefix.
		mSecurePhoneNumTv.setText("+86 " + secureNum);
		mVerifyHandler.showProtocol(mActivity, mProtoclTv);
	}

	final void showForbiddenLayout() {
		mNormalVerifyPhoneLayout.setVisibility(View.GONE);
		mSecureVerifyPhoneLayout.setVisibility(View.GONE);
		mForbidenLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public String getPageTag() {
		return PAGE_TAG;
	}

	@Override
	public String getRpage() {
		// Third-party login takes precedence over password login; if neither applies, the plain
		// "verification_phone" page name is used.
		return LoginFlow.get().isThirdpartyLogin() ? "ol_verification_phone"
				: LoginFlow.get().isPwdLogin() ? "al_verification_phone" : "verification_phone";
	}

	private void findViews() {
		// Runs before tv_submit is touched on the next lines.
		super.initView();
		mNormalVerifyPhoneLayout= (LinearLayout)includeView.findViewById(R.id.psdk_normal_verify_layout);
		tv_submit.setOnClickListener(this);

		mSecureVerifyPhoneLayout = (RelativeLayout)includeView.findViewById(R.id.psdk_inspect_verify_layout);
		mSecurePhoneNumTv = (TextView)includeView.findViewById(R.id.psdk_tv_secure_phonenum);

		mForbidenLayout = (RelativeLayout)includeView.findViewById(R.id.psdk_rv_forbid);
		includeView.findViewById(R.id.psdk_forbid_btn).setOnClickListener(this);

		((TextView)includeView.findViewById(R.id.psdk_on_key_verify)).setOnClickListener(this);
		((TextView)includeView.findViewById(R.id.psdk_tv_change_accout)).setOnClickListener(this);
		mProtoclTv = (TextView)includeView.findViewById(R.id.psdk_tv_protocol);

		// All panels start hidden until the verification decision picks one.
		mNormalVerifyPhoneLayout.setVisibility(View.GONE);
		mSecureVerifyPhoneLayout.setVisibility(View.GONE);
		mForbidenLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_submit) {
			PassportPingback.click("get_sms", getRpage());
			onClickNormalVerify();
		} else if (id ==  R.id.psdk_on_key_verify) {
			onClickOnKeyVerify();
		} else if (id == R.id.psdk_tv_change_accout) {
			// Only swaps the two verify panels; the keyboard is not reopened here.
			mSecureVerifyPhoneLayout.setVisibility(View.GONE);
			mNormalVerifyPhoneLayout.setVisibility(View.VISIBLE);
		} else if (id == R.id.psdk_forbid_btn) {
			mActivity.finish();
		}
	}

	private void onClickNormalVerify() {
		if(!checkNeedMobileVerify()){
			// When mobile verification is not needed, this goes straight to requesting the SMS
			// code without a pre-check.
			getVerifyCodeNew();
		}else{
			mActivity.showLoginLoadingBar(null);
			mVerifyHandler.onNormalVerify(area_code, getPhoneNumber(), new IVerifyCallback() {
				@Override
				public void onSuccess(String securePhoneNum) {
					mVerifyHandler.handleNormalVerifyResult(mActivity, area_code, getPhoneNumber());
				}

				@Override
				public void onFailed(String code, String message) {
					// A non-empty code other than "G00000" shows the server message in a dialog;
					// an empty code is treated as a network failure.
					if ("G00000".equals(code)) {
						// On level 1, handleLevel1 calls this method again, which re-sends the
						// pre-check with the current phone field.
						handleSecondVerify(false);
					} else if (!TextUtils.isEmpty(code)) {
						mActivity.dismissLoadingBar();
						ConfirmDialog.show(mActivity, message, null);
					} else {
						mActivity.dismissLoadingBar();
						Passport.basecore().toast(mActivity,R.string.psdk_tips_network_fail_and_try);
					}
				}
			});
		}
	}

	/**
	 * The one-key chain runs in order: access code to access token, refreshToken, then
	 * onMobileNumVerify; any failure shows a toast and returns to the manual panel.
	 */
	private void onClickOnKeyVerify() {
		mActivity.showLoginLoadingBar(null);
		mVerifyHandler.obtainAccessTokenByAccessCode(mActivity, new IVerifyCallback() {
			@Override
			public void onSuccess(final String accessToken) {
				Passport.basecore().asyncPost(new Runnable() {
					@Override
					public void run() {
						onObtainAccessTokenSuccess(accessToken);
					}
				});
			}

			@Override
			public void onFailed(String code, String message) {
				mActivity.dismissLoadingBar();
				Passport.basecore().toast(mActivity,R.string.psdk_mobile_verify_failed);
				showNormalVerifyLayout();
			}
		});
	}

	final void onObtainAccessTokenSuccess(String accessToken) {
		mVerifyHandler.refreshToken(accessToken, new IVerifyCallback() {
			@Override
			public void onSuccess(String securePhoneNum) {
				onMobilePhoneVerify();
			}

			@Override
			public void onFailed(String code, String message) {
				mActivity.dismissLoadingBar();
				Passport.basecore().toast(mActivity,R.string.psdk_mobile_verify_failed);
				showNormalVerifyLayout();
			}
		});
	}

	final void onMobilePhoneVerify() {
		mVerifyHandler.onMobileNumVerify(mSecurePhoneNum, new IVerifyCallback() {
			@Override
			public void onSuccess(final String securePhoneNum) {
				// Passes the field, which was already set when the number was first fetched, not
				// this callback's argument.
				mVerifyHandler.handleMobileVerifyResult(mActivity, mSecurePhoneNum);
			}

			@Override
			public void onFailed(String code, String message) {
				mActivity.dismissLoadingBar();
				Passport.basecore().toast(mActivity,R.string.psdk_mobile_verify_failed);
				showNormalVerifyLayout();
			}
		});
	}

	final void handleSecondVerify(boolean isMobileVerify) {
		CheckEnvResult checkEnvInfoResult = LoginFlow.get().getSecondaryCheckEnvResult();
		// Levels 1 to 3 are handled; any other level matches no case and leaves the page and the
		// loading bar unchanged.
		switch (checkEnvInfoResult.getLevel()) {
			case 1:
				handleLevel1(isMobileVerify);
				break;
			case 2:
				handleAuthTypeWhenLevel2(checkEnvInfoResult.getAuth_type());
				break;
			case 3:
				mActivity.dismissLoadingBar();
				showForbiddenLayout();
				break;
		}
	}

	private void handleLevel1(boolean isMobileVerify) {
		if (isMobileVerify) {
			onMobilePhoneVerify();
		} else {
			onClickNormalVerify();
		}
	}

	private void handleAuthTypeWhenLevel2(int authType) {
		// Auth type 10 shows the one-key panel with the stored number and type 8 shows the
		// forbidden panel; any other type goes to the security handler.
		if (authType == 10) {
			mActivity.dismissLoadingBar();
			showSecureVerifyLayout(mSecurePhoneNum);
		} else if (authType == 8) {
			mActivity.dismissLoadingBar();
			showForbiddenLayout();
		} else {
			// Page action 9, from getPageAction, and an empty third argument are sent together
			// with the typed number.
			mSecureHandler.handleSecondVerify(area_code,
					getPhoneNumber(), "", getPageAction(),
					// The handler shows refusals and network failures itself; a forbidden result
					// shows this page's forbidden view.
					() -> showForbiddenLayout());
		}
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		// On becoming visible, the second-verify flag is reread, and if it is set the manual-path
		// second verification runs again.
		if (!hidden) {
			getDataForSecondVerify();
			if (isFromSecondVerify) {
				handleSecondVerify(false);
			}
		}
	}

	@Override
	protected int getPageAction() {
		// Identifies this page to the security handler in handleAuthTypeWhenLevel2.
		return 9;
	}

	private void getTransformData(){
		Object object = mActivity.getTransformData();
		if(object instanceof Bundle){
			String caAccount=((Bundle)object).getString("phoneNumber", "");
			if(!TextUtils.isEmpty(caAccount)){
				et_phone.setText(caAccount);
				// Places the cursor after the last character; an 11-character number gets
				// selection index 11.
				et_phone.setSelection(caAccount.length());
			}
		}
	}

	private void getDataForSecondVerify(){
		Object object = mActivity.getTransformData();
		if(object instanceof Bundle){
			// If the transform data is not a Bundle, the flag keeps its previous value.
			isFromSecondVerify = ((Bundle)object).getBoolean("from_second_inspect", false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are forwarded; if the handler reports a forbidden outcome, the
		// forbidden panel is shown.
		if (resultCode == Activity.RESULT_OK) {
			mSecureHandler.onHandleActivityResult(data, requestCode, () -> showForbiddenLayout());
		}
	}
}
