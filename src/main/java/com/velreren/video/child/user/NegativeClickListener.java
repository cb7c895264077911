package com.velreren.video.child.user;

import android.content.Context;

import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.velreren.video.child.R;

/**
 * Answer of {@link AccountUtil#getPhoneVcode}: hands the SMS code request's result to the
 * caller's {@link AccountUtil.ResultBack} (sent, refused with the server's message, a network
 * error as the app's network error text, or a picture code asked for first).
 */
class NegativeClickListener implements GetSmsCodeCallback {

    private final AccountUtil accountUtil;
    private final AccountUtil.ResultBack resultBack;
    private final Context context;

    NegativeClickListener(AccountUtil accountUtil, AccountUtil.ResultBack resultBack, Context context) {
        this.accountUtil = accountUtil;
        this.resultBack = resultBack;
        this.context = context;
    }

    @Override
    public void onSuccess() {
        if (resultBack != null) {
            resultBack.succBack(null);
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        if (resultBack != null) {
            resultBack.failBack(msg);
        }
    }

    @Override
    public void onNetworkError() {
        if (resultBack != null) {
            resultBack.failBack(context.getString(R.string.net_error));
        }
    }

    @Override
    public void onNeedVcode(String msg) {
        if (resultBack != null) {
            resultBack.onNeedVcode(msg);
        }
    }
}
