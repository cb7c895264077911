package org.velreren.android.video.ui.account.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.IPwdLoginPresenter;
import com.iqiyi.passportsdk.login.IPwdLoginView;
import com.iqiyi.passportsdk.login.PwdLoginPresenter;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

/**
 * Base of the password login pages (phone, e-mail, last account): the password field, its clear
 * button and the login button; login sends area code, account and password through the standing
 * password login presenter.
 */
public abstract class AbsPwdLoginUI extends A_BaseUIPage implements IPwdLoginView, View.OnClickListener {

    protected View includeView;
    protected EditText et_pwd;
    protected ImageView img_delete_b;
    protected TextView tv_login;
    private IPwdLoginPresenter presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;
        presenter = new PwdLoginPresenter(this);
        et_pwd = (EditText) includeView.findViewById(R.id.et_pwd);
        img_delete_b = (ImageView) includeView.findViewById(R.id.img_delete_b);
        tv_login = (TextView) includeView.findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        img_delete_b.setOnClickListener(this);
    }

    /** Applies the page style once the page's views are set up (as the other account pages do). */
    protected void onUICreated() {
        PViewConfig.apply(mActivity);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login) {
            presenter.login(getAreaCode(), getName(), et_pwd.getText().toString());
        } else if (id == R.id.img_delete_b) {
            et_pwd.setText("");
        }
    }

    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    public void onNetworkError() {
        if (!isAdded()) {
            return;
        }
        Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onLoginFailed(String code, String msg) {
        if (!isAdded()) {
            return;
        }
        ConfirmDialog.show(mActivity, msg, code, getRpage());
    }

    /** P00223: the presenter keeps the check result; the safety inspection page goes on with it. */
    @Override
    public void onCheckEnvResult(CheckEnvResult result) {
        if (!isAdded()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", getName());
        bundle.putString("areaCode", getAreaCode());
        mActivity.replaceUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), true, bundle);
    }

    /** A second verification is not a case these pages handle: like any other refusal it fails. */
    @Override
    public void onLoginSecondVerify(String token, String title) {
        onLoginFailed(token, title);
    }

    /** Signed in: an "actionid" of 0 goes to the logged-in page, else the finger guide (as the other login pages end). */
    @Override
    public void onLoginSuccess() {
        if (!isAdded()) {
            return;
        }
        if (mActivity.getIntent().getIntExtra("actionid", 1) == 0) {
            mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            FingerLoginHelper.showFingerGuideDialog(mActivity);
        }
    }

    protected abstract String getAreaCode();

    protected abstract String getAreaName();

    protected abstract String getName();

    protected abstract String getPageTag();

    protected abstract String getRpage();

    protected abstract Fragment getCurrentFragment();
}
