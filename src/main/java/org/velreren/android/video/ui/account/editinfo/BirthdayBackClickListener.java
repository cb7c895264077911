/*
 * Click handler for the birthday screen's back button: it shows the same success toast that a save
 * shows and closes the owner's activity, without sending a date.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.view.View;

import com.iqiyi.passportsdk.Passport;

import org.velreren.android.video.ui.account.R;

class BirthdayBackClickListener implements View.OnClickListener {
    final MultiEditInfoBirthdayUI owner;

    BirthdayBackClickListener(MultiEditInfoBirthdayUI owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Passport.basecore().toast(owner.mActivity, R.string.psdk_phone_my_account_reg_success);
        owner.mActivity.finish();
    }
}
