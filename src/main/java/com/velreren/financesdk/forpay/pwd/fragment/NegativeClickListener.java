package com.velreren.financesdk.forpay.pwd.fragment;

import android.view.View;

import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;

/**
 * The security-setting page's phone row while a phone is bound: a click opens the change-phone flow.
 */
final class NegativeClickListener implements View.OnClickListener {
    private final WSecuritySettingState state;

    NegativeClickListener(WSecuritySettingState state) {
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        if (state.getActivity() != null) {
            PayBaseInfoUtils.changePhone(state.getActivity());
        }
    }
}
