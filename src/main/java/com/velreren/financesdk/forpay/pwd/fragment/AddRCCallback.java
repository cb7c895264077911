package com.velreren.financesdk.forpay.pwd.fragment;

import android.view.View;

import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;

/**
 * The security-setting page's phone row while no phone is bound: a click opens the bind-phone flow.
 */
final class AddRCCallback implements View.OnClickListener {
    private final WSecuritySettingState state;

    AddRCCallback(WSecuritySettingState state) {
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        if (state.getActivity() != null) {
            PayBaseInfoUtils.bindPhone(state.getActivity());
        }
    }
}
