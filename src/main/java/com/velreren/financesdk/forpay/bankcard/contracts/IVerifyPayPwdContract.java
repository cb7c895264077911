package com.velreren.financesdk.forpay.bankcard.contracts;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.base.IBasePresenter;
import com.velreren.financesdk.forpay.oldsmallchange.interfaces.IBalanceBaseView;

/**
 * Contract for the pay password check of the card flow (before a card is added or unbound).
 */
public interface IVerifyPayPwdContract {

    interface IView extends IBalanceBaseView<IPresenter> {
        void onDoBack();

        void dismissLoad();

        String getFromPage();

        void toVerifyBankCardNumPage();
    }

    interface IPresenter extends IBasePresenter {
        void setOnKeyboardClickLisenter(LinearLayout layout, EditText editText);
    }
}
