/*
 * Hosts the security-settings screen: on each `onCreate` it builds a fresh settings fragment,
 * pairs it with a new presenter, and shows it through the base activity's `replaceFragment`.
 */
package com.velreren.financesdk.forpay.pwd.activity;

import android.os.Bundle;

import com.velreren.financesdk.forpay.base.WBaseActivity;
import com.velreren.financesdk.forpay.pwd.fragment.WSecuritySettingState;
import com.velreren.financesdk.forpay.pwd.presenters.WSecuritySettingPresenter;

public class WSecuritySettingActivity extends WBaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    private void initContent() {
        addSecuritySettingFragment();
    }

    private void addSecuritySettingFragment() {
        WSecuritySettingState securitySettingState = new WSecuritySettingState();
        // the presenter binds itself to the view
        new WSecuritySettingPresenter(this, securitySettingState);
        // Added to the back stack, without the slide animation.
        replaceFragment(securitySettingState, false, true);
    }
}
