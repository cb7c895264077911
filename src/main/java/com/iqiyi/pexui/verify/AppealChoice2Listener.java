package com.iqiyi.pexui.verify;

import android.view.View;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;

/**
 * Second choice of the verify-device appeal dialog: only shows the informational confirm text
 * (as the account module's verify page does).
 */
class AppealChoice2Listener implements View.OnClickListener {

    private final PhoneVerifyPhoneNum page;

    AppealChoice2Listener(PhoneVerifyPhoneNum page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialog.show(page.mActivity, page.mActivity.getString(R.string.psdk_phone_my_account_verify_device_dialog_confirm), null, "");
    }
}
