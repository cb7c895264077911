package com.iqiyi.pui.register;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.thirdparty.BindPhoneWebView;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;

/**
 * The web bind page's result: a success pingback and a toast either way (as the in-build
 * account BindPhoneH5UI reports it).
 */
class BindPhoneResultListener implements BindPhoneWebView.BindResultListener {
    private final BindPhoneH5UI page;

    BindPhoneResultListener(BindPhoneH5UI page) {
        this.page = page;
    }

    @Override
    public void onBindResult(boolean result) {
        if (result) {
            // the pingback id is spelled with three trailing "s", kept as the in-build page sends it
            PassportPingback.show("bind_successs");
            Passport.basecore().toast(page.mActivity, page.getString(R.string.psdk_phone_my_account_bind_success));
        } else {
            Passport.basecore().toast(page.mActivity, page.getString(R.string.psdk_phone_my_account_bind_fail));
        }
    }
}
