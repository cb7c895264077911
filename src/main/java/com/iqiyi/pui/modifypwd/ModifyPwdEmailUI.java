/*
 * Asks for the email address that will receive the password-change verification code. If a user is
 * logged in and has a bound email, the input row is hidden, a masked form of that address is
 * shown, and sending is enabled at once. Otherwise the typed address is used. Sending hides the
 * keyboard, shows the loading bar and calls sendVerifyEmail2, whose callback is given the address
 * that was sent.
 */
package com.iqiyi.pui.modifypwd;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.AccountInfo;
import com.iqiyi.passportsdk.PassportConfig;
import passport2.PassportApi;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.pui.base.AccountBaseUIPage;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.util.PassportHelper;

import org.velreren.android.video.ui.account.view.EmailAutoComplete;

public class ModifyPwdEmailUI extends AccountBaseUIPage {
	TextView sendButton;
	boolean inspectFlag;
	private View emailLayout;
	private TextView bindEmailText;
	private String email;
	EmailAutoComplete emailInput;
	ImageView clearButton;

	@Override
	protected int getContentLayoutId() {
		return R.layout.psdk_modifypwd_email;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		includeView = v;
		// Must precede initViews, which reads email to choose between the masked bound address and
		// the input row.
		loadUserEmail();
		initViews();
		// inspectFlag is read after initViews, which does not use it. Saved state replaces
		// transform data when the page is recreated.
		if (savedInstanceState == null)
			readTransformData();
		else
			inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");

		PassportHelper.showSoftKeyboard(emailInput, mActivity);
		onUICreated();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
	}

	private void loadUserEmail() {
		// When logged out, email stays null, so initViews keeps the input row and getInputEmail
		// has no fallback value.
		if (PassportConfig.isLogin())
			email = AccountInfo.getEmail();
	}

	private void readTransformData() {
		Object obj = mActivity.getTransformData();
		if (obj instanceof Bundle) {
			Bundle bundle = (Bundle) obj;
			inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
		}
	}

	public void initViews() {
		emailLayout = includeView.findViewById(R.id.rl_modifypwd_emailaddress);
		bindEmailText = (TextView) includeView.findViewById(R.id.tv_modifypwd_bindemail);
		emailInput = (EmailAutoComplete) includeView.findViewById(R.id.phoneMyAccountEmail);
		sendButton = (TextView) includeView.findViewById(R.id.tv_sendemail);
		emailInput.addTextChangedListener(new EmailTextWatcher(this));
		sendButton.setOnClickListener(new SendEmailClickListener(this));
		if (!TextUtils.isEmpty(email)) {
			emailLayout.setVisibility(View.GONE);
			bindEmailText.setVisibility(View.VISIBLE);
			String prefix = email.split("@")[0];
			int length = prefix.length();
			StringBuilder mailPrefix = new StringBuilder();
			if (length > 0) {
				mailPrefix.append(prefix.charAt(0));
			}
			for (int i = 0; i < length - 2; i++) {
				mailPrefix.append("*");
			}
			if (length > 1) {
				mailPrefix.append(prefix.charAt(length - 1));
			}
			// Only the leading prefix is masked; the domain that follows is kept as is.
			String tipContent = mailPrefix.toString() + email.substring(length);
			String modifyPwdTip = String.format(getString(R.string.psdk_modify_pwd_email_bind), tipContent);
			// The formatted string is parsed as HTML, so markup in the resource is shown styled.
			bindEmailText.setText(Html.fromHtml(modifyPwdTip));
			// Enabled directly because the input row is hidden.
			sendButton.setEnabled(true);
			View dividerImg = includeView.findViewById(R.id.phoneMyAccountDividerImage);
			dividerImg.setVisibility(View.GONE);
		}
		clearButton = (ImageView) includeView.findViewById(R.id.img_delete_t);
		clearButton.setOnClickListener(new ClearEmailClickListener(this));
	}

	final void goToInspectSafePage() {
		Bundle args = new Bundle();
		args.putString("email", getInputEmail());
		// The typed or bound address goes to the safety check page together with page action 8.
		args.putInt("page_action_vcode", 8);
		mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), args);
	}

	final void sendEmailCode() {
		PassportPingback.click("get_mil", getRpage());
		PassportHelper.hideSoftkeyboard(mActivity);
		mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
		String email = getInputEmail();
		// The address is read once and handed to the callback, so it sees the value that was
		// actually sent even if the field changes later.
		PassportApi.sendVerifyEmail2(email, new EmailRequestCallback(this, email));
	}

	final String getInputEmail() {
		// An empty field falls back to the bound email, which is null when nobody is logged in.
		String inputEmail = emailInput.getText().toString();
		if (TextUtils.isEmpty(inputEmail))
			inputEmail = this.email;
		return inputEmail;
	}

	@Override
	protected String getPageTag() {
		return "ModifyPwdEmailUI";
	}

	@Override
	protected String getRpage() {
		return "al_findpwd_mil";
	}
}
