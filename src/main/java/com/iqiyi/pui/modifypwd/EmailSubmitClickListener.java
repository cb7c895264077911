package com.iqiyi.pui.modifypwd;

import android.view.View;

import com.iqiyi.passportsdk.account.AccountManager;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.util.PassportHelper;

/** "Go to the mailbox": opens the webmail of the address the mail went to in the system browser. */
class EmailSubmitClickListener implements View.OnClickListener {
    private final ModifyPwdSentUI page;

    EmailSubmitClickListener(ModifyPwdSentUI page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        PassportPingback.click("go2mil", page.getRpage());
        PassportHelper.jump2SysWebview(page.getEmailDomainUrl(AccountManager.getInstance().getEmail()));
    }
}
