package com.velreren.financesdk.forpay.bankcard.contracts;

import com.velreren.financesdk.forpay.bankcard.models.WVerifyUserInfoModel;
import com.velreren.financesdk.forpay.base.IBasePresenter;
import com.velreren.financesdk.forpay.oldsmallchange.interfaces.IBalanceBaseView;

/**
 * Contract for the page where the user enters the card owner's data (name, ID, phone, card
 * validity and CVV2) before a card is bound or paid with.
 */
public interface IVerifyUserInfoContract {

    interface IView extends IBalanceBaseView<IPresenter> {
        void onDoBack();

        String getProtocolName();

        String getProtocolUrl();

        String getAdditionProtocolName();

        String getAdditionProtocolUrl();

        String getOrderCode();

        String getUid();

        String getUserName();

        String getBankCardNum();

        String getCardType();

        String getTelNum();

        String getIdCard();

        String getValidity();

        String getSecurityCode();

        void dismissLoad();

        /** The data was accepted; the answer carries what the SMS code page needs. */
        void onInfoVerified(WVerifyUserInfoModel model);
    }

    interface IPresenter extends IBasePresenter {
    }
}
