package com.iqiyi.pui.base;

import android.view.View;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.util.PassportHelper;

/**
 * The account page's top-right "register" button: hides the soft keyboard and replaces the
 * current page with the register page.
 */
class TopRightClickListener implements View.OnClickListener {
    private final AccountBaseUIPage page;
    private final PhoneAccountActivity activity;

    TopRightClickListener(AccountBaseUIPage page, PhoneAccountActivity activity) {
        this.page = page;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PassportHelper.hideSoftkeyboard(activity);
        activity.replaceUIPage(UiId.REGISTER.ordinal(), null);
    }
}
