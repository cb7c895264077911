package com.velreren.financesdk.forpay.pwd.contracts;

import com.velreren.financesdk.forpay.base.IBasePresenter;
import com.velreren.financesdk.forpay.oldsmallchange.interfaces.IBalanceBaseView;
import com.velreren.financesdk.forpay.pwd.models.WVerifyBankCardModel;

/**
 * MVP contract for the forgot-password check by a bound bank card: card data, the owner's name
 * and phone, then an SMS code sent to that phone.
 */
public interface IVerifyBankCardContract {

    interface IView extends IBalanceBaseView<IPresenter> {
        String getUserCardId();

        String getCardNum();

        String getCardId();

        String getRealName();

        String getUserMobile();

        String getCardValidity();

        String getCardCvv2();

        String getSmsCode();

        void showCancelDialog();

        void toBankCardListPage();

        void dissmissLoading();

        /** Which fields of the bound card the user has to fill, as the server tells. */
        void updateView(WVerifyBankCardModel model);

        /** The code was right; the token goes with the password request. */
        void onVerifySuccess(String phoneToken);
    }

    interface IPresenter extends IBasePresenter {
        void getData();
    }
}
