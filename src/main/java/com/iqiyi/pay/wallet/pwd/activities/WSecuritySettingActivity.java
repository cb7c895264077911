/*
 * On creation, after the base activity sets its layout and finish receiver, shows the security
 * setting fragment with a presenter built for it.
 */
package com.iqiyi.pay.wallet.pwd.activities;

import android.os.Bundle;

import com.iqiyi.pay.wallet.base.WBaseActivity;
import com.iqiyi.pay.wallet.pwd.presenters.WSecuritySettingPresenter;
import com.iqiyi.pay.wallet.pwd.states.WSecuritySettingState;

public class WSecuritySettingActivity extends WBaseActivity {
    private void init() {
        showSecuritySetting();
    }

    private void showSecuritySetting() {
        WSecuritySettingState state = new WSecuritySettingState();
        new WSecuritySettingPresenter(this, state);
        // The presenter is created for the state and is not kept by this activity.
        switchFragment(state, true, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

}
