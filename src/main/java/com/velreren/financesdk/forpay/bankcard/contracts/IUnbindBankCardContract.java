package com.velreren.financesdk.forpay.bankcard.contracts;

import com.velreren.financesdk.forpay.base.IBasePresenter;
import com.velreren.financesdk.forpay.oldsmallchange.interfaces.IBalanceBaseView;

/**
 * Contract for the bound card page, whose title menu unbinds the card after the pay password is
 * checked.
 */
public interface IUnbindBankCardContract {

    interface IView extends IBalanceBaseView<IPresenter> {
        String getCardId();

        void dismissLoad();

        /** The card may be unbound: the pay password is checked first (then unbindBankCard). */
        void openVerifyPwd();
    }

    interface IPresenter extends IBasePresenter {
        /** Sends the unbind request for the view's card. */
        void unbindBankCard();
    }
}
