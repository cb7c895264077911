package com.iqiyi.pui.modifypwd;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;

/**
 * Answer of the reset-password mail (as the in-build email page handles it): sent -> the address is
 * remembered and the "mail sent" page replaces this one; a server message is shown in a dialog,
 * any other failure is a timeout toast. Answers after the page is gone are dropped.
 */
class EmailRequestCallback implements ICallback<Void> {
    private final ModifyPwdEmailUI page;
    private final String email;

    EmailRequestCallback(ModifyPwdEmailUI page, String email) {
        this.page = page;
        this.email = email;
    }

    @Override
    public void onSuccess(Void obj) {
        if (page.isAdded()) {
            page.mActivity.dismissLoadingBar();
            MdeviceCache.get().setSendSuccessEmail(email);
            page.mActivity.replaceUIPage(UiId.MODIFY_PWD_SENT.ordinal(), true, null);
        }
    }

    @Override
    public void onFailed(Object obj) {
        if (page.isAdded()) {
            page.mActivity.dismissLoadingBar();
            if (obj instanceof String) {
                ConfirmDialog.show(page.mActivity, (String) obj, null, "");
            } else {
                PassportPingback.click("psprt_timeout", page.getRpage());
                Passport.basecore().toast(page.mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        }
    }
}
