/*
 * Decides, after a login, whether to offer a multi-account switch, and carries out the user's
 * choice. isSatisfyMultiAccount either ends the login at once or shows a loading bar and asks a
 * MultiAccountPresenter. popSelectBox and onSwitchLogin are the IView callbacks: the first shows a
 * MultiAccountDialog or ends the login, and the second logs in with a token, routes to phone
 * verification, or reports an error. Both callbacks rely on fields set earlier, so
 * isSatisfyMultiAccount must run first, then popSelectBox.
 */
package org.velreren.android.video.ui.account.login;

import android.os.Bundle;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.MultiAccountDialog;

public abstract class AbsMultiAccountUI extends AccountBaseUIPage implements IMultiAccountContract.IView{
    private MultiAccountDialog mMultiAccountDialog;
    /**
     * Created only in isSatisfyMultiAccount and used by both callbacks and the dialog.
     */
    private IMultiAccountContract.IPresenter mPresenter;

    //判断是否满足多账户show 条件
    public void isSatisfyMultiAccount(){
        // Only clients on a mainland IP that are not in Taiwan mode get the multi-account check.
        // All others go straight to endLogin.
        if (Passport.client().isMainlandIP() && !Passport.client().isTaiwanMode()) {
            // This loading bar stays up until popSelectBox dismisses it.
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            mPresenter = new MultiAccountPresenter(this);
            mPresenter.isMultiAccount();
        }else{
            endLogin();
        }
    }

    @Override
    public void popSelectBox(MultiAccountResult multiAccountResult) {
        mActivity.dismissLoadingBar();
        // A null result is handled like one that does not recommend: the login ends with no
        // dialog.
        if(multiAccountResult != null && multiAccountResult.isRecommend){
            mMultiAccountDialog = new MultiAccountDialog();
            // Cancelling the dialog ends the login the same way as the path with no dialog.
            mMultiAccountDialog.setOnCanclClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    endLogin();
                }
            });
            mMultiAccountDialog.setData(mPresenter, multiAccountResult, mActivity);
            mMultiAccountDialog.show(mActivity.getSupportFragmentManager(), "multiAccount");
        }else {
            endLogin();
        }
    }

    @Override
    public void onSwitchLogin(String code, String description, String token) {
        // Uses the dialog created in popSelectBox, so that dialog must already exist.
        mMultiAccountDialog.dismiss();
        // A non-null token takes priority. The code and description are only checked when there is
        // no token.
        if (token != null) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            mPresenter.loginbyAuth(token, new RequestCallback() {
                @Override
                public void onSuccess() {
                    mActivity.dismissLoadingBar();
                    String toast = "";
                    // The toast names the chosen account, or uses an empty name if LoginFlow holds
                    // none.
                    MultiAccountResult.MultiAccount account = LoginFlow.get().getMultiAccount();
                    if (account != null) {
                        toast = String.format(mActivity.getString(R.string.psdk_use_account_login), account.name);
                    } else {
                        toast = String.format(mActivity.getString(R.string.psdk_use_account_login), "");
                    }
                    Passport.basecore().toast(mActivity, toast);
                    mActivity.finish();
                }

                @Override
                public void onFailed(String s, String s1) {
                    mActivity.dismissLoadingBar();
                    ConfirmDialog.show(mActivity, s1, s, getRpage());
                }

                @Override
                public void onNetworkError() {
                    mActivity.dismissLoadingBar();
                    PassportPingback.click("psprt_timeout", getRpage());
                    Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_tips_network_fail_and_try));
                }
            });
        } else if ("P00606".equals(code)) {
            // Code P00606 opens phone verification, prefilled with the stored multi-account phone,
            // or an empty string if there is none.
            MdeviceCache.get().setVerifyPhone(4);
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", LoginFlow.get().getMultiAccount() != null ? LoginFlow.get().getMultiAccount().phone : "");
            mActivity.replaceUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), true, bundle);
        } else if (description != null) {
            // With no token but a description, the description is shown in a confirm dialog along
            // with the code.
            ConfirmDialog.show(mActivity, description, code, getRpage());
        } else {
            // With neither a token nor a description, this is handled like onNetworkError: a
            // timeout pingback and a retry toast.
            PassportPingback.click("psprt_timeout", getRpage());
            Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_tips_network_fail_and_try));
        }

    }

    /**
     * Subclasses finish their normal login here. It runs whenever the multi-account path is
     * skipped or cancelled.
     */
    protected abstract void endLogin();
}
