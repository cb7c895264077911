/*
 * Lets the user set a password after phone verification. onViewCreated reads authCode, areaCode
 * and phoneNumber from the transform data, binds views, attaches listener objects that each hold
 * this page, and opens the keyboard on the password field. setPassword shows a loading bar and
 * submits through AccountManager, with SetPwdCallback handling the reply. exitPage picks the way
 * out: login action -2 swaps in the UNDERLOGIN page, and anything else finishes the activity. The
 * back key also goes through exitPage.
 */
package com.iqiyi.pui.verification;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.account.AccountManager;
import com.iqiyi.passportsdk.login.LoginManager;
import passport.util.PassportPrefs;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.pui.modifypwd.AbsModifyPwdUI;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class VerificationPhoneSetpwdUI extends AbsModifyPwdUI {
    private String authCode;
    private String areaCode;
    private String phoneNumber;
    private TextView titleText;
    /**
     * These fields are package-visible so the listener and callback classes in this package can
     * reach them.
     */
    String phone;
    EditText passwordInput;
    View strengthLayout;
    TextView submitButton;
    ImageView deleteButton;
    private TextView skipButton;
    private CheckBox showPasswordCheckBox;
    int retryCount = 0;
    boolean pingbackSent = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verification_setpwd;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;
        readArguments();
        initViews();
        initListeners();
        PassportHelper.showSoftKeyboard(passwordInput, mActivity);
        onUICreated();
    }

    private void initViews() {
        super.bindViews();
        titleText = (TextView) includeView.findViewById(R.id.tv_setPwd_text);
        passwordInput = (EditText) includeView.findViewById(R.id.et_passwd);
        submitButton = (TextView) includeView.findViewById(R.id.tv_submit);
        skipButton = (TextView) includeView.findViewById(R.id.tv_skip);
        showPasswordCheckBox = (CheckBox) includeView.findViewById(R.id.cb_show_passwd);
        strengthLayout = includeView.findViewById(R.id.registerStrengthLayout);
        deleteButton = (ImageView) includeView.findViewById(R.id.img_delete_b);
        // The skip button shows only when the client configuration enables skipping the password
        // step.
        if (!com.iqiyi.passportsdk.PassportClient.getClientConfig().isSkipSetPwdEnabled()) {
            skipButton.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        passwordInput.addTextChangedListener(new PasswordWatcher(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
        skipButton.setOnClickListener(new SkipClickListener(this));
        showPasswordCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        // The input type follows the stored preference before the checkbox is set, so the field
        // and checkbox agree. Because the listener is already registered, setChecked(true) also
        // fires PasswordVisibilityListener when the preference is on.
        boolean isShowPwd = PassportPrefs.isShowPassword();
        if (isShowPwd) {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        showPasswordCheckBox.setChecked(isShowPwd);
        deleteButton.setOnClickListener(new DeleteClickListener(this));
    }

    final void exitPage() {
        // Action -2 replaces this page with the UNDERLOGIN page inside the same activity; any
        // other action finishes the activity.
        if (LoginManager.getInstance().getLoginAction() == -2) {
            mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            mActivity.finish();
        }
    }

    final void setPassword() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        // The package-visible phone field is submitted, with the result delivered to
        // SetPwdCallback after the loading bar is shown.
        AccountManager.getInstance().submitPassword(phone, true, new SetPwdCallback(this));
    }

    @Override
    protected String getRpage() {
        if (LoginManager.getInstance().isOlScene()) {
            return "ol_verification_setpwd";
        } else if (LoginManager.getInstance().isAlScene()) {
            return "al_verification_setpwd";
        } else {
            return "verification_phone_setpwd";
        }
    }

    @Override
    protected String getPageTag() {
        return "VerificationPhoneSetpwdUI";
    }

    private void readArguments() {
        Object args = mActivity.getTransformData();
        // The instanceof test already excludes null. A key missing from the Bundle leaves its
        // field null.
        if (args != null && args instanceof Bundle) {
            Bundle bundle = (Bundle)args;
            authCode = bundle.getString("authCode");
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so only exitPage decides where to go. The back
        // pingback is sent only while pingbackSent is false, and other keys return false so
        // default handling goes on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!pingbackSent) {
                PassportPingback.click("psprt_back", getRpage());
            }
            exitPage();
            return true;
        }
        return false;
    }
}
