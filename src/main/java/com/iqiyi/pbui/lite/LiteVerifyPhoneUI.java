/*
 * Provides the base phone-entry dialog. It holds the chosen region code and the typed phone
 * number, checks the number's length for that region, and requests an SMS code through
 * LoginRequestManager. onCreateDialog inflates the view from createView and lets a PhoneUiHelper
 * from PBUIManager wrap it, handle submit and supply the title, while subclasses replace
 * createView and the other hooks. onLoginSuccess and initView switch between a loading state and
 * the action button. Region choices are saved through LoginTypeProvider so restoreInput can reuse
 * them.
 */
package com.iqiyi.pbui.lite;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.pbui.PBUIManager;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.psdk.base.login.LoginRequestManager;
import com.iqiyi.psdk.base.utils.EditTextUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;
import passport.util.LoginTypeProvider;
import org.velreren.android.video.ui.account.util.FormatStringUtils;
import com.iqiyi.psdk.res.R;

import org.velreren.basecore.widget.CircleLoadingView;

public class LiteVerifyPhoneUI extends com.iqiyi.pui.lite.LiteBaseFragment {

    public TextView regionText;
    public EditText phoneInput;
    public String areaCode;
    /**
     * Every use of loadingView, loadingText and submitButton checks for null, while actionButton
     * is dereferenced directly and must be set before those methods run.
     */
    public CircleLoadingView loadingView;
    public TextView loadingText;
    public TextView actionButton;
    public View submitButton;
    public String phoneNumber;
    public String areaName;
    protected View contentView;
    public boolean inspectFlag;
    private com.iqiyi.pbui.helper.PhoneUiHelper phoneUiHelper;
    private String token;
    /**
     * Created at field initialisation, so initView can attach it to submitButton whenever it runs.
     */
    public View.OnClickListener submitListener = new SubmitClickListener(this);
    private com.iqiyi.passportsdk.callback.RequestCallback loginCallback = new LoginListener(this);

    protected View createView() {
        return View.inflate(activity, R.layout.lite_verify_phone, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Region picked
        if (requestCode == 0) {
            if (resultCode == -1) {
                // On request 0 with RESULT_OK, areaCode takes the region's b value and areaName
                // its a value.
                Region areaData = (Region) data.getParcelableExtra("region");
                if (areaData != null) {
                    this.areaCode = areaData.b;
                    this.areaName = areaData.a;
                    this.regionText.setText("+" + this.areaCode);
                    // A new region changes the length rule, so both buttons are re-validated
                    // against the current text.
                    this.actionButton.setEnabled(isInputValid());
                    if (this.submitButton != null) {
                        this.submitButton.setEnabled(isInputValid());
                    }
                    // Saved so restoreInput can use this region later when no areaCode is set.
                    LoginTypeProvider.setLastRegionCode(this.areaCode);
                    LoginTypeProvider.setLastRegionName(areaData.a);
                    showSoftInput(this.phoneInput);
                    return;
                }
                return;
            }
            return;
        } else if (requestCode == 1501 && resultCode == -1) {
            // Returned with a verification token
            this.token = data != null ? data.getStringExtra("token") : null;
            requestLogin(true, true);
            return;
        } else if (data != null && resultCode == -1) {
            this.phoneUiHelper.onActivityResult(data, requestCode);
            return;
        } else {
            return;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.contentView = createView();
        this.phoneUiHelper = PBUIManager.getInstance().createPhoneUiHelper(this.liteActivity, this);
        logPageShow();
        return createDialog(this.phoneUiHelper.wrapContent(this.contentView));
    }

    public String getInputPhoneNumber() {
        String content = this.phoneInput.getText().toString();
        String phone = PassportUtil.getUserPhoneWhenLogout();
        // A masked number matching the user's own phone stands for that phone
        if (EditTextUtils.isEmpty(content) || !content.contains("*") || !FormatStringUtils.getFormatNumber("", phone).equals(content)) {
            // The typed text is returned unless it is non-empty, contains '*', and equals exactly
            // the formatted form of the stored phone; only then is the stored phone returned.
            return content;
        }
        return phone;
    }

    public void restoreInput() {
        String savedRegionCode = LoginTypeProvider.getLastRegionCode();
        String savedRegionName = LoginTypeProvider.getLastRegionName();
        // Priority: an areaCode already set, such as one from arguments, then the last saved
        // region, then 886 in Taiwan mode or 86 otherwise.
        if (!TextUtils.isEmpty(this.areaCode)) {
            this.regionText.setText("+" + this.areaCode);
        } else if (!TextUtils.isEmpty(savedRegionCode)) {
            this.areaCode = savedRegionCode;
            this.areaName = savedRegionName;
            this.regionText.setText("+" + this.areaCode);
        } else {
            boolean isOverseas = Passport.client().isTaiwanMode();
            this.areaCode = isOverseas ? "886" : "86";
            this.areaName = this.activity.getString(isOverseas ? R.string.area_taiwan : R.string.area_china);
            this.regionText.setText("+" + this.areaCode);
        }
        // A blank number is reset to an empty string and the field is left as it is.
        if (EditTextUtils.isBlank(this.phoneNumber)) {
            this.phoneNumber = "";
            return;
        }
        this.phoneInput.setText(this.phoneNumber);
        // Places the cursor after the last character.
        this.phoneInput.setSelection(this.phoneNumber.length());
    }

    public boolean isInputValid() {
        // Mainland numbers have 11 digits, Taiwan numbers 10
        if ("86".equals(this.areaCode)) {
            if (this.phoneInput.length() != 11) {
                return false;
            }
            return true;
        } else if ("886".equals(this.areaCode)) {
            if (this.phoneInput.length() != 10) {
                return false;
            }
            return true;
        } else if (this.phoneInput.length() == 0) {
            // Other regions only need a non-empty field; for example, area code 1 accepts any
            // length from 1 up.
            return false;
        } else {
            return true;
        }
    }

    protected void onSubmit() {
        this.phoneUiHelper.submit();
    }

    protected void logPageShow() {
        PassportPingback.show(getRpage());
    }

    @Override
    protected int getTitleResId() {
        return this.phoneUiHelper.getTitleResId();
    }

    public void requestLogin(boolean needLoading, boolean needToken) {
        if (needLoading) {
            // onLoginSuccess only switches the UI to its loading state, hiding the action button
            // and showing the loader; it does not log in.
            onLoginSuccess();
        }
        // The relogin pingback needs both the SMS login page as last login page and an rpage of
        // sms_login_embed; the base getRpage never returns that, so only a subclass override can
        // reach it.
        if ("LoginBySMSUI".equals(LoginTypeProvider.getLastLoginPage()) && getRpage().equals("sms_login_embed")) {
            PassportPingback.click("sl_relogin", getRpage());
        } else {
            PassportPingback.click("sl_login", getRpage());
        }
        this.phoneNumber = getInputPhoneNumber();
        if (needToken) {
            // The token variant is used after request 1501 returns one.
            LoginRequestManager.getInstance().sendSmsCode(getTitleBgColor(), this.phoneNumber, this.areaCode, this.token, this.loginCallback);
        } else {
            LoginRequestManager.getInstance().sendSmsCode(getTitleBgColor(), this.phoneNumber, this.areaCode, this.loginCallback);
        }
    }

    @Override
    protected void onLoginSuccess() {
        if (this.submitButton != null) {
            this.submitButton.setClickable(false);
        }
        if (this.loadingText != null) {
            this.loadingText.setVisibility(View.VISIBLE);
        }
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.VISIBLE);
        }
        this.actionButton.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        if (this.submitButton != null) {
            // setOnClickListener also makes the view clickable again, undoing the
            // setClickable(false) from onLoginSuccess.
            this.submitButton.setOnClickListener(this.submitListener);
        }
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
        if (this.loadingText != null) {
            this.loadingText.setVisibility(View.GONE);
        }
        this.actionButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        finishActivity();
    }

    public void setLoadingHint(CircleLoadingView clv) {
        int loadingColor = Passport.uiconfig().getLoadingCircleColor();
        // A color of 0 (none configured) keeps the view's default loading color.
        if (loadingColor != 0) {
            clv.setColor(loadingColor);
        }
    }

    protected boolean usesSmsCode() {
        // Overridden to return true by LiteSmsLoginUI.
        return false;
    }

    protected void onInputReady() {
    }

    public String getRpage() {
        return "ol_verification_phone";
    }

    protected Fragment getHostFragment() {
        return this;
    }

}
