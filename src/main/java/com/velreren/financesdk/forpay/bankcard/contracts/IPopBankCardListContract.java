package com.velreren.financesdk.forpay.bankcard.contracts;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardListModel;
import com.velreren.financesdk.forpay.base.IBasePresenter;
import com.velreren.financesdk.forpay.oldsmallchange.interfaces.IBalanceBaseView;

/**
 * Contract for the pop-up list of the user's bound cards that a payment picks from.
 */
public interface IPopBankCardListContract {

    interface IView extends IBalanceBaseView<IPresenter> {
        /** Leaves the page, as the back key would. */
        void doback();

        String getPartner();

        void dismissLoad();

        void showBankCardList(WBankCardListModel cardList);
    }

    interface IPresenter extends IBasePresenter {
        void getData();
    }
}
