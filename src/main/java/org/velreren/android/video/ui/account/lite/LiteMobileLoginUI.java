/*
 * One-tap mobile login dialog that shows the stored security phone number and asks the user to
 * confirm it. Building the dialog starts mobile authorization and the fingerprint check. The
 * submit button calls the presenter's mobileAuthorize, while the close icon, back key and
 * switch-account link all move to SMS login and dismiss this dialog.
 */
package org.velreren.android.video.ui.account.lite;

import com.iqiyi.pbui.lite.LiteSmsLoginUI;
import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class LiteMobileLoginUI extends LiteBaseFragment implements View.OnClickListener {


    public static final String TAG = "LiteMobileLoginUI";
    private TextView tv_relogin_name;
    private TextView tv_submit;
    private View mContentView;
    private TextView tv_protocol;


    public static void show(FragmentActivity activity) {
        new LiteMobileLoginUI().show(activity.getSupportFragmentManager(), TAG);
    }

    protected View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_lite_login_mobile, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Order matters: the view is inflated first, initUI looks up the text views before
        // initData fills them, and createDialog wraps the finished view last.
        mContentView = getContentView();
        //close view
        mContentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKeyEvent();
            }
        });

        PViewConfig.apply(mContentView);
        initTopLeftTex(mContentView, getRpage());
        TextView tvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        // A non-empty title extra on the host activity's intent replaces the layout's default
        // title.
        String titleName = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(titleName)) {
            tvTitle.setText(titleName);
        }

        initUI();

        initData();

        LoginFlow.get().setMobileLoginOrigin(2);

        PassportPingback.showL(getRpage());
        // Mobile authorization begins as soon as the dialog is built, before any tap, with 0 and
        // two null arguments.
        Passport.client().sdkLogin().mobileAuthorize(mActivity, 0, null, null);
        // Passes true as alreadyConfirm to the base checkFingerLogin, which forwards it to
        // FingerLoginHelper.
        checkFingerLogin(mActivity, true);
        return createDialog(mContentView);
    }

    private void initUI() {

        tv_relogin_name = (TextView) mContentView.findViewById(R.id.tv_relogin_name);
        tv_submit = (TextView) mContentView.findViewById(R.id.tv_submit);
        tv_protocol = (TextView) mContentView.findViewById(R.id.psdk_tv_protocol);

        tv_submit.setOnClickListener(this);
        tv_submit.setEnabled(true);

    }

    @Override
    protected void changeAccout() {
        PassportPingback.click("psprt_other", getRpage());
        LiteSmsLoginUI.show2(mActivity);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            PassportPingback.mobileSdkPingback(0);
            // mPresenter comes from onAttach and is only set when the host is a
            // LiteAccountActivity.
            mPresenter.mobileAuthorize(mActivity);
        }
    }

    protected String getRpage() {
        return "quick_login3";
    }

    protected void initData() {
        String relogName = LoginFlow.get().getSecurityPhone();
        tv_relogin_name.setText(relogName);
        ensureProtocolText();
    }

    private void ensureProtocolText() {
        PassportHelper.buildMobileLinkedProtocolText(mActivity, tv_protocol);
    }

    @Override
    protected int getPageAction() {
        // Page action 4, which getRequestType maps through RequestTypeMapper.
        return 4;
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
    protected void onBackKeyEvent() {
        PassportPingback.clickL("psprt_close", getRpage());
        PassportPingback.mobileSdkPingback(1);
        LiteSmsLoginUI.show2(mActivity);
        dismiss();
    }

}
