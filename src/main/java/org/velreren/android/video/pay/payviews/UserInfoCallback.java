package org.velreren.android.video.pay.payviews;

import com.iqiyi.passportsdk.model.UserBindInfo;

import org.velreren.video.module.icommunication.Callback;

/**
 * The passport's answer with the user's bind information for the pay result page: the page keeps
 * it, and the wait for it ends (message 232) whether it came or not.
 */
class UserInfoCallback extends Callback<Object> {

    private final PayResultFragment page;

    UserInfoCallback(PayResultFragment page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof UserBindInfo) {
            page.userBindInfo = (UserBindInfo) data;
        }
        page.handler.sendEmptyMessage(232);
    }

    @Override
    public void onFail(Object data) {
        page.handler.sendEmptyMessage(232);
    }
}
