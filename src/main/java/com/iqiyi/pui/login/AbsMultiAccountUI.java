/*
 * Runs the linked-account check that follows a login. isSatisfyMultiAccount either ends login at
 * once or creates a presenter that queries for linked accounts, and the presenter answers through
 * popSelectBox. When linked accounts exist, a selection dialog is shown that shares the same
 * presenter, and a pick in it comes back through onSwitchLogin. That method switches login with an
 * auth code, or sends errors to phone verification, an error dialog or a toast. Successful and
 * cancelled paths finish through endLogin, which subclasses define.
 */
package com.iqiyi.pui.login;

import android.os.Bundle;

import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.account.AccountManager;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.multiaccount.MultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.utils.PassportPingback;
import app.util6.ToastUtils;
import com.iqiyi.pui.base.AccountBaseUIPage;
import com.iqiyi.pui.dialog.DialogHelper;
import com.iqiyi.pui.dialog.MultiAccountDialog;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

/**
 * 关联账号弹窗基类
 */
public abstract class AbsMultiAccountUI extends AccountBaseUIPage implements MultiAccountContract.MultiAccountView {
    /**
     * Created only in isSatisfyMultiAccount; popSelectBox and onSwitchLogin both use it, so that
     * method has to run first.
     */
    private MultiAccountContract.MultiAccountPresenter mPresenter;
    /**
     * Assigned only when popSelectBox shows the dialog; onSwitchLogin dismisses it, so it expects
     * the dialog to be showing.
     */
    private MultiAccountDialog mMultiAccountDialog;

    @Override
    public void popSelectBox(MultiAccountResult response) {
        // Hides the loading bar that isSatisfyMultiAccount showed before starting the query.
        mActivity.dismissLoadingBar();
        // A null result, or one without linked accounts, skips the dialog and ends login directly.
        if (response != null && response.hasMultiAccount) {
            mMultiAccountDialog = new MultiAccountDialog();
            mMultiAccountDialog.setCallback(new MultiAccountDialog.Callback() {
                @Override
                public void onCancel() {
                    endLogin();
                }
            });
            // The dialog gets this page's presenter, so a choice made in it is reported back to
            // onSwitchLogin here.
            mMultiAccountDialog.setData(mPresenter, response, mActivity);
            mMultiAccountDialog.show(mActivity.getSupportFragmentManager(), "multiAccount");
        } else {
            endLogin();
        }
    }

    @Override
    public void onSwitchLogin(String code, String msg, String authCode) {
        mMultiAccountDialog.dismiss();
        // A non-null auth code wins over code and msg. The presenter switches to the chosen
        // account, ending login on success; on failure the user stays on this page with a network
        // toast.
        if (authCode != null) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            mPresenter.switchLogin(authCode, new MultiAccountContract.SwitchCallback() {
                @Override
                public void onSuccess() {
                    mActivity.dismissLoadingBar();
                    endLogin();
                }

                @Override
                public void onFailed() {
                    mActivity.dismissLoadingBar();
                    ToastUtils.showToast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            });
        } else if ("P00606".equals(code)) {
            // For code P00606, call type 4 is stored before this page is replaced by phone
            // verification. The bundle carries the stored verify phone number, or an empty string
            // when none is stored.
            AccountManager.getInstance().setCallType(4);
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", LoginManager.getInstance().getVerifyPhoneInfo() == null ? "" : LoginManager.getInstance().getVerifyPhoneInfo().phoneNumber);
            mActivity.replaceUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), true, bundle);
        } else if (msg != null) {
            // Without an auth code or P00606, a non-null msg is shown in the error dialog; with no
            // msg either, a timeout pingback and a network toast follow.
            DialogHelper.showLoginErrorDialog(mActivity, msg, code, getRpage());
        } else {
            PassportPingback.click("psprt_timeout", getRpage());
            ToastUtils.showToast(mActivity, mActivity.getString(R.string.psdk_tips_network_fail_and_try));
        }
    }

    public void isSatisfyMultiAccount() {
        // 开启关联账号时先查询关联账号，否则直接结束登录
        if (PassportConfig.getClient().isMultiAccountEnabled() && !PassportConfig.getClient().isMultiAccountHidden()) {
            // The loading bar stays up until popSelectBox dismisses it.
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            mPresenter = new MultiAccountPresenter(this);
            mPresenter.checkMultiAccount();
        } else {
            endLogin();
        }
    }

    /**
     * Called on every path that completes or abandons the linked-account step; each subclass
     * decides where the user lands.
     */
    protected abstract void endLogin();
}
