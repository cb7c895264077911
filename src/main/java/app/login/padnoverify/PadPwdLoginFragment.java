package app.login.padnoverify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.IPwdLoginPresenter;
import com.iqiyi.passportsdk.login.IPwdLoginView;
import com.iqiyi.passportsdk.login.PwdLoginPresenter;
import com.iqiyi.pui.util.PBUIHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.pad.DialogLoginActivity;

import account.dialog.ConfirmDialog;
import app.util6.ToastUtils;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PingbackSender;
import psdk.view.PCheckBox;

/**
 * The pad login dialog's password page: account (phone number or e-mail) and password, signed in
 * through PwdLoginPresenter. An environment check answer goes through the slide inspection and
 * the login is sent again with its token.
 */
public class PadPwdLoginFragment extends BaseLoginFragment implements IPwdLoginView {

    private static final int REQUEST_SLIDE_INSPECTION = 1502;

    private View rootView;
    private EditText accountInput;
    private EditText pwdInput;
    private TextView loginButton;
    private IPwdLoginPresenter presenter;

    public static void launch(DialogLoginActivity activity, int containerId) {
        new PadPwdLoginFragment().showInContainer(activity, "PadPwdLoginFragment", containerId);
    }

    protected String getRpage() {
        return "login_page";
    }

    private String getAreaCode() {
        String code = LoginTypeProvider.getLastRegionCode();
        return PBUtils.isEmpty(code) ? "86" : code;
    }

    private String getAccount() {
        return accountInput.getText().toString().trim();
    }

    @Override
    public View createContentView(Bundle savedInstanceState) {
        rootView = View.inflate(hostActivity, R.layout.pad_dialog_pwd_layout, null);
        presenter = new PwdLoginPresenter(this);
        accountInput = rootView.findViewById(R.id.pad_et_phone);
        pwdInput = rootView.findViewById(R.id.et_pwd);
        loginButton = rootView.findViewById(R.id.pad_tv_submit);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        };
        accountInput.addTextChangedListener(watcher);
        pwdInput.addTextChangedListener(watcher);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClick();
            }
        });
        updateLoginButton();
        if (PBUtils.shouldShowKeyboard()) {
            showKeyboardFor(accountInput);
        }
        return rootView;
    }

    private void updateLoginButton() {
        loginButton.setEnabled(!PBUtils.isEmpty(getAccount()) && pwdInput.getText().length() > 0);
    }

    private void onLoginClick() {
        PCheckBox protocol = getPassportCheckBox();
        if (protocol != null && !protocol.isChecked()) {
            ToastUtils.showToastMessage(hostActivity, R.string.psdk_default_protocol);
            return;
        }
        PingbackSender.sendPassportPingback("login_btn", getRpage());
        PBUIHelper.hideSoftkeyboard(hostActivity);
        presenter.login(getAreaCode(), getAccount(), pwdInput.getText().toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SLIDE_INSPECTION && resultCode == Activity.RESULT_OK) {
            String token = data == null ? null : data.getStringExtra("token");
            presenter.loginWithToken(getAreaCode(), getAccount(), pwdInput.getText().toString(), token);
        }
    }

    @Override
    public void showLoading() {
        if (!isAdded()) return;
        loginButton.setEnabled(false);
        showLoadingBar();
    }

    @Override
    public void dismissLoading() {
        if (!isAdded()) return;
        hideLoadingBar();
        updateLoginButton();
    }

    @Override
    public void onNetworkError() {
        if (!isAdded()) return;
        PingbackSender.sendPassportPingback("psprt_timeout", getRpage());
        ToastUtils.showToastMessage(hostActivity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onLoginFailed(String code, String msg) {
        if (!isAdded()) return;
        PingbackSender.sendPsprtPingback(getRpage(), true, code);
        ConfirmDialog.showMessageDialog(hostActivity, msg, code, getRpage());
    }

    @Override
    public void onCheckEnvResult(CheckEnvResult result) {
        if (!isAdded() || result == null) return;
        PBUIHelper.toSlideInspection(hostActivity, this, REQUEST_SLIDE_INSPECTION, result.getToken(), 0, getAccount());
    }

    @Override
    public void onLoginSecondVerify(String token, String title) {
        onLoginFailed(null, title);
    }

    @Override
    public void onLoginSuccess() {
        if (!isAdded()) return;
        ToastUtils.showToast(hostActivity, R.string.psdk_login_success);
        PingbackSender.sendPingbackNoExtra("pssdkhf-psphscs");
        onAfterLoginSuccess();
    }
}
