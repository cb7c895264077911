package com.iqiyi.pui.lite;

import android.content.Intent;
import android.view.View;

import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;

/**
 * The SMS login page's region: opens the area code list, whose choice comes back on request code
 * 0 (see LiteVerifyPhoneUI.onActivityResult).
 */
class SmsLoginRegionClickListener implements View.OnClickListener {
    private final LiteSmsLoginUI ui;

    SmsLoginRegionClickListener(LiteSmsLoginUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ui.mActivity, AreaCodeListActivity.class);
        ui.startActivityForResult(intent, 0);
    }
}
