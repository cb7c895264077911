/*
 * Claims a coupon gift for an entered phone number. Input that is not 11 digits, or that equals
 * the signed-in user's phone, gets a toast and goes no further. When there is no network, the user
 * also gets a toast. Otherwise the presenter shows loading and sends the gift request with a
 * GetCouponCallback built on this presenter.
 */
package com.iqiyi.pay.coupon.presenters;

import android.text.TextUtils;

import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.user.UserInfoTools;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.coupon.contracts.IGetCouponContract;
import com.iqiyi.pay.coupon.models.GiftInfo;
import com.iqiyi.pay.coupon.request.CouponRequestBuilder;
import com.velreren.net.adapter.HttpRequest;

import java.util.regex.Pattern;

import org.velreren.android.video.pay.R;

public class GetCouponPresenter implements IGetCouponContract.IPresenter {
    IGetCouponContract.IView view;

    /**
     * Registers itself on the view at construction, so the view can call back into it.
     */
    public GetCouponPresenter(IGetCouponContract.IView view) {
        this.view = view;
        view.setPresenter(this);
    }


    @Override
    public void getCoupon(final String phoneNum) {

        if (validatePhoneInput(phoneNum)) {
            if (!BaseCoreUtil.isNetAvailable(view.getContext())) {
                PayToast.showCustomToast(view.getContext(), view.getContext().getString(R.string.p_loading_data_not_network));
            } else {
                view.showLoading();

                // Passes null for the cookie and account arguments, so only the fixed interface
                // code and the entered phone number come from here.
                HttpRequest<GiftInfo> request = CouponRequestBuilder.getCouponGift("8d9d49947a650f35", null, null, phoneNum);
                request.sendRequest(new GetCouponCallback(this));
            }

        }
    }

    final void showErrorToast(String msg) {

        // A null or empty message falls back to the generic coupon-claim error string.
        if (BaseCoreUtil.isEmpty(msg)) {
            msg = view.getContext().getString(R.string.p_vip_coupon_get_error);
        }
        PayToast.showCustomToast(view.getContext(), msg);
    }

    private boolean isValidPhone(String phoneNum) {
        // Pattern.matches must match the whole string, so 13800000000 passes, while 10 or 12
        // digits, spaces or a leading plus sign fail.
        return !BaseCoreUtil.isEmpty(phoneNum) && Pattern.matches("\\d{11}", phoneNum);
    }

    private boolean validatePhoneInput(String phoneNum) {
        boolean result = false;
        if (!isValidPhone(phoneNum)) {
            PayToast.showCustomToast(view.getContext(), view.getContext().getString(R.string.p_vip_coupon_input_success_phone_num));
        } else if (TextUtils.equals(phoneNum, UserInfoTools.getUserPhone())) {
            PayToast.showCustomToast(view.getContext(), view.getContext().getString(R.string.p_vip_coupon_input_new_phone_num));
        } else {
            result = true;
        }
        return result;
    }
}
