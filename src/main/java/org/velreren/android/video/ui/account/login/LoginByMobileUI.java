/*
 * Runs the one-tap login page that signs in with the phone number supplied by the mobile network.
 * When the view is created it shows that number and, if it matches the current user's formatted
 * account, the user's last avatar; it also starts the SDK's mobile authorization and requests
 * fingerprint login. Tapping submit asks ThirdLoginPresenter to authorize, and the presenter
 * reports back through the ThirdLoginContract.View callbacks at the end (loading, success,
 * failure, device checks, dialogs). The back key, the change-login link and most failures all
 * replace this page with the SMS or phone-password page, depending on
 * PassportHelper.isSmsLoginDefault().
 */
package org.velreren.android.video.ui.account.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.ThirdLoginPresenter;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PDraweeView;

/**
 * 移动网络一键登录
 */
public class LoginByMobileUI extends AbsMultiAccountUI implements View.OnClickListener, ThirdLoginContract.View {
    public static final String PAGE_TAG = "LoginByMobileUI";
    private OtherWayView other_way_view;
    private TextView tv_relogin_name;

    private PDraweeView avatar;

    private ThirdLoginPresenter mPresenter;
    private TextView mProtocolTv;

    @Override
    protected int getContentLayoutId() {
        // The page tag is recorded in LoginFlow when the layout is requested, so it is already set
        // before any view of this page exists.
        LoginFlow.get().setPageTag(PAGE_TAG);
        return R.layout.psdk_login_mobile;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // includeView must be assigned before initView(), which looks up every child view through
        // it.
        includeView = view;
        // The presenter holds this fragment as its view and answers through the callback methods
        // below.
        mPresenter = new ThirdLoginPresenter(this);
        initView();
        initViewData();
        Passport.client().listener().onLoginUiCreated(mActivity.getIntent(), LoginFlow.get().getQrloginRpage());
        onUICreated();

        // Starts the SDK's mobile authorization as soon as the page is built, separately from the
        // presenter call made when submit is tapped.
        Passport.client().sdkLogin().mobileAuthorize(mActivity, 0, null, null);

        // Requires the host activity to be a PhoneAccountActivity.
        checkFingerLogin((PhoneAccountActivity) getActivity());

    }

    private void checkFingerLogin(PhoneAccountActivity activity) {
        FingerLoginHelper.requestFingerLogin(activity, true);
    }

    private void initViewData() {
        UserInfo mUserInfo = Passport.getCurrentUser();
        // The account is formatted with its area code so it can be compared with the security
        // phone string from LoginFlow; only on an exact match is the last icon shown, and
        // otherwise, or when no icon is stored, the default image is used.
        String lastAccount = FormatStringUtils.getFormatNumber(mUserInfo.getAreaCode(), mUserInfo.getUserAccount());
        String secPhone = LoginFlow.get().getSecurityPhone();
        if (lastAccount.equals(secPhone)) {
            if (!PsdkUtils.isEmpty(mUserInfo.getLastIcon())) {
                avatar.setImageURI(Uri.parse(mUserInfo.getLastIcon()));
            } else {
                avatar.setImageResource(R.drawable.psdk_my_main_login_img);
            }
        } else {
            avatar.setImageResource(R.drawable.psdk_my_main_login_img);
        }

        tv_relogin_name.setText(secPhone);
        PassportHelper.buildMobileLinkedProtocolText(mActivity, mProtocolTv);
    }

    public void initView() {
        avatar = (PDraweeView) includeView.findViewById(R.id.phone_avatar_icon);
        tv_relogin_name = (TextView) includeView.findViewById(R.id.tv_relogin_name);
        TextView mSubmitTv = (TextView) includeView.findViewById(R.id.tv_submit);
        TextView mChgLoginTv = (TextView) includeView.findViewById(R.id.tv_chg_login);
        mProtocolTv = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);

        mSubmitTv.setOnClickListener(this);
        // Submit needs no user input on this page, so it is enabled from the start.
        mSubmitTv.setEnabled(true);
        mChgLoginTv.setOnClickListener(this);

        other_way_view = (OtherWayView) includeView.findViewById(R.id.other_way_view);
        other_way_view.setFragment(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends pingback 1 (submit sends 0), then swaps to the default login page; returning
        // true consumes the key, and any other key returns false to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportPingback.mobileSdkPingback(1);
            if (PassportHelper.isSmsLoginDefault()) {
                if (mActivity != null) {
                    mActivity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
                }
            } else {
                if (mActivity != null) {
                    mActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
                }
            }
            return true;
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            PassportPingback.mobileSdkPingback(0);
            mPresenter.mobileAuthorize(mActivity);

        } else if (id == R.id.tv_chg_login) {
            PassportPingback.click("psprt_other", getRpage());
            if (PassportHelper.isSmsLoginDefault()) {
                mActivity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
            } else {
                mActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
            }
        }
    }

    /**
     * The "actionid" extra defaults to 1, so only an explicit 0 goes to the UNDERLOGIN page; every
     * other value shows the fingerprint guide dialog.
     */
    @Override
    protected void endLogin() {
        if (mActivity.getIntent().getIntExtra("actionid", 1) == 0) {
            mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);

        } else {
            FingerLoginHelper.showFingerGuideDialog(mActivity);
        }
    }

    @Override
    public String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    public String getRpage() {
        // Maps the mobile-login origin to a pingback page name: 1 gives "quick_login2", 2
        // "quick_login3", 3 "quick_login4", and any other value "quick_login1".
        return LoginFlow.get().getMobileLoginOrigin() == 1 ? "quick_login2" :
                LoginFlow.get().getMobileLoginOrigin() == 2 ? "quick_login3" :
                        LoginFlow.get().getMobileLoginOrigin() == 3 ? "quick_login4" : "quick_login1";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // other_way_view is assigned only in initView(), hence the null check before forwarding
        // the result.
        if (other_way_view != null) {
            other_way_view.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (other_way_view != null) {
            other_way_view.release();
        }
    }

    //------------------------------------interface for presenter------------------------------------
    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_login));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    public void onThirdLoginFailed(int loginType) {
        PassportLog.d(PAGE_TAG, "onThirdLoginFailed");
        Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_mobile_login_failed));
        // Origin 3 is the same value that getRpage() reports as "quick_login4"; only that origin
        // falls back to registration after the failure toast.
        if (LoginFlow.get().getMobileLoginOrigin() == 3) {
            mActivity.replaceUIPage(UiId.REGISTER.ordinal(), true, null);
        } else {
            if (PassportHelper.isSmsLoginDefault()) {
                mActivity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
            } else {
                mActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
            }
        }
    }

    @Override
    public void onThirdLoginSuccess(int loginType) {
        // The login type is stored both in PassportUtil and, as its decimal string, as the last
        // login way.
        PassportUtil.setLoginType(loginType);
        UserBehavior.setLastLoginWay(String.valueOf(loginType));
        Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_login_success));
        FingerLoginHelper.showFingerGuideDialog(mActivity);
    }

    @Override
    public void onLoginNewDevice() {
        Bundle bundle = new Bundle();
        // The device-verification page is told this is not a primary-device setup.
        bundle.putBoolean("isSetPrimaryDevice", false);
        mActivity.openUIPage(UiId.VERIFY_DEVICE.ordinal(), bundle);
    }

    @Override
    public void onLoginNewDeviceH5() {
        mActivity.openUIPage(UiId.VERIFY_DEVICE_H5.ordinal());
    }

    @Override
    public void onLoginProtect(String tips) {
        ConfirmDialog.showLoginProtectTipsDialog(mActivity, tips, getRpage());
    }

    @Override
    public void onLoginMustVerifyPhone() {
        // Marks the flow as third-party and not password login before opening phone verification.
        LoginFlow.get().setThirdpartyLogin(true);
        LoginFlow.get().setPwdLogin(false);
        mActivity.openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    @Override
    public void onShowDialogWhenRemoteSwiterOff(String title, String description) {
        // The title argument is not used; only the description reaches the dialog.
        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, description, null);
    }

    @Override
    public void onShowReigsterProtocol(String title, String message) {
        ConfirmDialog.showRegisterProtocolDialog(mActivity);
    }
}
