package com.iqiyi.pui.modifypwd;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;

/**
 * Answer of a resent reset-password mail (as the in-build "mail sent" page handles it): the loading
 * bar goes; on failure the resend countdown starts again and a server message is shown in a dialog,
 * any other failure is a timeout toast. Answers after the page is gone are dropped.
 */
class EmailSendCallback implements ICallback<Void> {
    private final ModifyPwdSentUI page;

    EmailSendCallback(ModifyPwdSentUI page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Void obj) {
        if (page.isAdded()) {
            page.mActivity.dismissLoadingBar();
        }
    }

    @Override
    public void onFailed(Object obj) {
        if (page.isAdded()) {
            page.mActivity.dismissLoadingBar();
            page.startCountdown();
            if (obj instanceof String) {
                ConfirmDialog.show(page.mActivity, (String) obj, null, "");
            } else {
                PassportPingback.click("psprt_timeout", page.getRpage());
                Passport.basecore().toast(page.mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        }
    }
}
