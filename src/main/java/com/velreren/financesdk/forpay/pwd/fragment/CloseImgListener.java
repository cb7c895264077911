package com.velreren.financesdk.forpay.pwd.fragment;

import android.view.View;

import android.text.TextUtils;

import com.velreren.financesdk.forpay.pwd.WPwdJumpUtil;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;

/**
 * The security-setting page's pay-password row while no password is set: a click opens the set-password pages (action 1000), or the bind-phone flow first when no phone is bound, as the page's bottom button does.
 */
final class CloseImgListener implements View.OnClickListener {
    private final WSecuritySettingState state;

    CloseImgListener(WSecuritySettingState state) {
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        if (state.getActivity() == null || state.presenter == null) {
            return;
        }
        if (TextUtils.isEmpty(state.presenter.getTel())) {
            PayBaseInfoUtils.bindPhone(state.getActivity());
        } else {
            WPwdJumpUtil.toPayPwdPages(state.getActivity(), 1000, WPwdJumpUtil.pageSecurity);
        }
    }
}
