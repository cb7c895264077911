/*
 * Click handler for the gender screen's back button: it shows the save success toast and closes
 * the owner's activity without sending a gender, so the birthday step is never shown.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.view.View;

import com.iqiyi.passportsdk.Passport;

import org.velreren.android.video.ui.account.R;

class GenderBackClickListener implements View.OnClickListener {
    final MultiEditInfoGenderUI owner;

    GenderBackClickListener(MultiEditInfoGenderUI owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Passport.basecore().toast(owner.mActivity, R.string.psdk_phone_my_account_reg_success);
        owner.mActivity.finish();
    }
}
