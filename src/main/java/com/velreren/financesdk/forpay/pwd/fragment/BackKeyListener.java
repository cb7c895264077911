package com.velreren.financesdk.forpay.pwd.fragment;

import android.view.View;

import com.velreren.financesdk.forpay.pwd.WPwdJumpUtil;

/**
 * The security-setting page's pay-password row while a password is set: a click opens the change-password pages (action 1001, which sends the old password with the new one).
 */
final class BackKeyListener implements View.OnClickListener {
    private final WSecuritySettingState state;

    BackKeyListener(WSecuritySettingState state) {
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        if (state.getActivity() != null) {
            WPwdJumpUtil.toPayPwdPages(state.getActivity(), 1001, WPwdJumpUtil.pageSecurity);
        }
    }
}
