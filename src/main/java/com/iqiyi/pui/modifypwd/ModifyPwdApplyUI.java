/*
 * Runs the new-password step of the password-change flow. Its inputs are phone, area code, email,
 * hidden phone number, page action and two flags. On first creation they come from the activity's
 * transform data; on recreation they come from the saved state, which onSaveInstanceState writes
 * under the same keys. bindListeners hands the page to its text watchers and click listeners. The
 * SMS, email and login-status requests all report to the shared callback field, while the password
 * reset uses its own callback after request code 2 returns successfully.
 */
package com.iqiyi.pui.modifypwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.account.AccountManager;
import com.iqiyi.passportsdk.account.ResponseCallback;
import com.iqiyi.passportsdk.login.LoginManager;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.ActionCodeUtil;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class ModifyPwdApplyUI extends AbsModifyPwdUI {
	View strengthLayout = null;
	EditText passwordInput;
	EditText passwordConfirmInput;
	TextView submitButton;
	TextView lowLevelTip;
	boolean hasPasswordSet = false;
	boolean isRegistering = false;
	TextView pwdHintText;
	ImageView clearTopButton;
	ImageView clearBottomButton;
	int pendingFlag = 0;
	/**
	 * One instance serves the SMS, email and login-status requests, so it receives all their
	 * results; resetPassword gets a separate NewPwdCallback.
	 */
	ResponseCallback callback = new PwdRequestCallback(this);
	boolean inspectFlag;

	String phoneNumber;
	String areaCode;
	int pageAction;
	private String email;
        private String hiddenPhoneNum;
        private boolean fromMobileVerify;

	@Override
	protected int getContentLayoutId() {
		return R.layout.psdk_modifypwd_apply;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		includeView = v;
		// Saved state takes precedence, so a recreated page keeps the values it first received.
		// The keys must match onSaveInstanceState exactly; renaming one side loses that value.
		if (savedInstanceState == null)
			readTransformData();
		else {
			inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
			phoneNumber = savedInstanceState.getString("phoneNumber");
			areaCode = savedInstanceState.getString("areaCode");
			pageAction = savedInstanceState.getInt("page_action_vcode");
			email = savedInstanceState.getString("email");
			hiddenPhoneNum = savedInstanceState.getString("psdk_hidden_phoneNum");
			fromMobileVerify = savedInstanceState.getBoolean("is_from_mobile_verify");
		}
		bindViews2();
		bindListeners();
		// Runs after bindViews2, which is where passwordInput is looked up.
		PassportHelper.showSoftKeyboard(passwordInput, mActivity);
		onUICreated();
	}

        @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
		outState.putString("phoneNumber", phoneNumber);
		outState.putString("areaCode", areaCode);
		outState.putInt("page_action_vcode", pageAction);
		outState.putString("email", email);
		outState.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
		outState.putBoolean("is_from_mobile_verify", fromMobileVerify);
	}

	/**
	 * 从activity 获取数据
	 */
	private void readTransformData() {
		Object obj = mActivity.getTransformData();
		if (obj instanceof Bundle) {
			Bundle bundle = (Bundle) obj;
			inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
			phoneNumber = bundle.getString("phoneNumber");
			areaCode = bundle.getString("areaCode");
			pageAction = bundle.getInt("page_action_vcode");
			email = bundle.getString("email");
			hiddenPhoneNum = bundle.getString("psdk_hidden_phoneNum");
			fromMobileVerify = bundle.getBoolean("is_from_mobile_verify");
		}
	}

	/**
	 * 初始化控件
	 */
	private void bindViews2() {
		super.bindViews();
		strengthLayout = (View) includeView.findViewById(R.id.registerStrengthLayout);
		passwordInput = (EditText)includeView.findViewById(R.id.et_passwd);
		passwordConfirmInput = (EditText)includeView.findViewById(R.id.et_passwd2);
		submitButton = (TextView)includeView.findViewById(R.id.tv_submit);
		lowLevelTip = (TextView)includeView.findViewById(R.id.tv_pwd_level_low_tip);
		pwdHintText = (TextView)includeView.findViewById(R.id.tv_pwd_hint);
		clearTopButton = (ImageView)includeView.findViewById(R.id.img_delete_t);
		clearBottomButton = (ImageView)includeView.findViewById(R.id.img_delete_b);
	}

	/**
	 * 初始化监听
	 */
	private void bindListeners() {
		passwordInput.addTextChangedListener(new PwdTextWatcher(this));
		passwordConfirmInput.addTextChangedListener(new ConfirmPwdTextWatcher(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
		clearTopButton.setOnClickListener(new ClearTopClickListener(this));
		clearBottomButton.setOnClickListener(new ClearBottomClickListener(this));
	}

	/**
	 * 获取短信验证码请求服务器
	 */
	final void sendSmsVerification(String authCookie) {
		mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        // The SMS target defaults to the phone number; when the account status is 3, the stored
        // email is used instead. The request carries the account manager's auth cookie and the
        // given one as separate arguments, with action code 8.
        String curPhoneNum = phoneNumber;
        int status = AccountManager.getInstance().getAccountInfo().status;
        if (status == 3) {
            curPhoneNum = email;
        }
        AccountManager.getInstance().sendSmsCode(hiddenPhoneNum, curPhoneNum, AccountManager.getInstance().getAuthCookie(), authCookie, ActionCodeUtil.getActionCode(8), callback);
    }

	/**
	 * 向服务器请求发送邮箱验证码
	 */
	final void sendEmailVerification(String authCookie) {
		mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        // Sends the hidden phone number, the given auth cookie and the manager's auth cookie, in
        // that order, with action code 11.
        AccountManager.getInstance().sendEmailCode(hiddenPhoneNum, authCookie, AccountManager.getInstance().getAuthCookie(), ActionCodeUtil.getActionCode(11), callback);
	}

	/**
	 * 向服务器请求登陆状态，验证登陆状态
	 */
	final void sendLoginCheck(String initialPwd) {
		mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
	    AccountManager.getInstance().checkLoginStatus(initialPwd, callback);
	}

	/**
	 * 跳到安全验证页面
	 */
	final void jumpToInspectSafePage() {
		Bundle args = new Bundle();
		args.putString("phoneNumber", phoneNumber);
		args.putString("areaCode", areaCode);
		args.putString("email", email);
                args.putInt("page_action_vcode", pageAction);
                // UI_ACTION is set only for page action 11 (200) or 8 (201); any other value
                // leaves it out of the arguments.
                if (pageAction == 11) {
                    args.putInt("UI_ACTION", 200);
                } else if(pageAction == 8) {
                    args.putInt("UI_ACTION", 201);
                }
                mActivity.replaceUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), true, args);
	}

	/**
	 * 提交新密码到服务器
	 */
	private void submitNewPassword(String authcookie) {
        String password;
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        // Only the first password field is sent; the confirm field is not read here.
        password = passwordInput.getText().toString();
        AccountManager.getInstance().resetPassword(password, authcookie, new NewPwdCallback(this));
	}

	/**
	 * 根据账号状态返回对应页面
	 */
	final void navigateBack() {
		// When logged in, status 4 goes to the under-login page and any other status finishes the
		// activity. When logged out, status 2, 1 and 3 open the re-password, phone and mail login
		// pages, while 6 and any other value finish the activity.
		int status = AccountManager.getInstance().getAccountInfo().status;
		if (PassportConfig.isLogin()) {
			if (status == 4) {
				mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
			} else {
				mActivity.finish();
			}
			return;
		}

		switch (status) {
		case 2:
			mActivity.replaceUIPage(UiId.LOGIN_REPWD.ordinal(), true, null);
			break;
		case 1:
			mActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
			break;
		case 3:
			mActivity.replaceUIPage(UiId.LOGIN_MAIL.ordinal(), true, null);
			break;
		case 6:
			mActivity.finish();
			break;
		default:
			mActivity.finish();
		}
	}

	@Override
	protected String getRpage() {
		// validatePassword in the base class logs its pingbacks under this value too.
		if (LoginManager.getInstance().isMstDevice()) {
			return "al_findpwd_mstdev";
		}
		return "al_findpwd_phoneok";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only request code 2 is handled. On success, the new password is submitted with the token
	    // extra, which is null when no intent came back. Any other result opens the under-login
	    // page and shows a failure toast. Other request codes do nothing here.
	    if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
	    	// password modification
	        String authcookie = null;

	        if (data != null) {
	            authcookie = data.getStringExtra("token");
	        }
	        submitNewPassword(authcookie);
	    } else if(requestCode == 2) {
            mActivity.openUIPage(UiId.UNDERLOGIN.ordinal());
            ToastUtils.show(mActivity, R.string.psdk_modify_pwd_apply_fail);
        }
	}

	@Override
	protected String getPageTag() {
		return "ModifyPwdApplyUI";
	}

}
