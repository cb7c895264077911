package com.iqiyi.pui.modifypwd;

import android.view.View;

/** Submit on the modify-password phone page: opens the safety inspection page for the phone shown. */
class PhoneBindClickListener implements View.OnClickListener {
    private final ModifyPwdPhoneUI page;

    PhoneBindClickListener(ModifyPwdPhoneUI page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.getAction();
    }
}
