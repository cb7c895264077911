package com.velreren.financesdk.forpay.pwd.contracts;

import com.velreren.financesdk.forpay.base.IBasePresenter;
import com.velreren.financesdk.forpay.oldsmallchange.interfaces.IBalanceBaseView;

/**
 * MVP contract for the bound-phone check: an SMS code is sent to the phone the user types and
 * checked; its phone token lets the password be set.
 */
public interface IVerifyPhoneContract {

    interface IView extends IBalanceBaseView<IPresenter> {
        /** Leaves the page, as the back key would. */
        void doback();

        String getPhone();

        String getSmsCode();

        void showCancelDialog();

        void dissmissLoading();

        /** The code was sent; the page counts down before another may be asked for. */
        void onSmsCodeSent();

        /** The code was right; the token goes with the password request. */
        void onVerifySuccess(String phoneToken);
    }

    interface IPresenter extends IBasePresenter {
    }
}
