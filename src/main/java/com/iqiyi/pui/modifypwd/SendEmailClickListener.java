package com.iqiyi.pui.modifypwd;

import android.view.View;

import com.iqiyi.passportsdk.PassportConfig;

/** Send: a signed-in user in the inspection flow goes to the safety page first, else the mail is sent. */
class SendEmailClickListener implements View.OnClickListener {
    private final ModifyPwdEmailUI page;

    SendEmailClickListener(ModifyPwdEmailUI page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (PassportConfig.isLogin() && page.inspectFlag) {
            page.goToInspectSafePage();
        } else {
            page.sendEmailCode();
        }
    }
}
