package com.velreren.financesdk.forpay.pwd.fragment;

import android.view.View;

/**
 * The security-setting page's reload tip: a click hides the tip and loads the page's data again.
 */
final class ClubRequestCallback implements View.OnClickListener {
    private final WSecuritySettingState state;

    ClubRequestCallback(WSecuritySettingState state) {
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        state.hideTipView();
        if (state.presenter != null) {
            state.presenter.getData();
        }
    }
}
