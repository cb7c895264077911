/*
 * Pairs the bank card payment page with its presenter. The view supplies the card id, SMS code,
 * order code, validity, CVV2 and rpage. The presenter requests and checks the SMS code, loads
 * offer and gift data that the view shows through updateOfferAndGiftView, and sets a keyboard
 * click listener on the given layout and field.
 */
package com.velreren.financesdk.forpay.bankcard.contracts;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardOfferAndGiftModel;
import com.velreren.financesdk.forpay.base.IBasePresenter;
import com.velreren.financesdk.forpay.oldsmallchange.interfaces.IBalanceBaseView;

public interface IBankCardPayContract {

    interface IView extends IBalanceBaseView<IPresenter> {
        /** Leaves the page, as the back key would. */
        void doback();

        String getCardId();

        String getSmsCode();

        String getOrderCode();

        String getValidity();

        String getCvv2();

        String getRpage();

        void dismissLoad();

        void updateOfferAndGiftView(WBankCardOfferAndGiftModel offerAndGiftModel);

        void toBankCardListPage();
    }

    interface IPresenter extends IBasePresenter {
        void getSmsCode(TextView textView);

        void verifySmsCode();

        void getOfferAndGiftData();

        void setOnKeyboardClickLisenter(LinearLayout llsecurekeyboard, EditText vpassword);

        void setFromPlus(boolean plus);
    }
}
