package com.velreren.financesdk.forpay.pwd.contracts;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.base.IBasePresenter;
import com.velreren.financesdk.forpay.oldsmallchange.interfaces.IBalanceBaseView;

/**
 * MVP contract for the screen that checks the current payment password before a new one is set,
 * and offers the forgot-password way (by bank card or by phone).
 */
public interface IResetPwdContract {

    interface IView extends IBalanceBaseView<IPresenter> {
        /** Leaves the page, as the back key would. */
        void doback();

        void dissmissLoading();

        void showCancelDialog();

        /** The user has bound cards: the forgot-password way goes through a bank card check. */
        void toNewForgetPwdPage();

        /** No bound card: the forgot-password way goes through the phone check. */
        void toVerifyPhonePage(String phone, int fromPage);

        /** The current password was accepted; the new one is set next (the old one goes along). */
        void toSetPwdPage(String oldPwd);
    }

    interface IPresenter extends IBasePresenter {
        void setOnKeyboardClickLisenter(LinearLayout keyboardLayout, EditText pwdEditText);
    }
}
