package com.velreren.financesdk.forpay.bankcard.contracts;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardInfoModel;
import com.velreren.financesdk.forpay.bankcard.models.WPromotionalInfoModel;
import com.velreren.financesdk.forpay.bankcard.models.WVerifyBankCardNumModel;
import com.velreren.financesdk.forpay.base.IBasePresenter;
import com.velreren.financesdk.forpay.oldsmallchange.interfaces.IBalanceBaseView;

/**
 * Contract for the page where the user types (or scans) the number of the card to bind or pay
 * with.
 */
public interface IVerifyBankCardNumContract {

    interface IView extends IBalanceBaseView<IPresenter> {
        void onDoBack();

        void clearNum();

        String getOrderCode();

        String getBankCardNum();

        /** Whether the card is bound under a contract ("1") or not ("0"). */
        String getContract();

        void dismissLoad();

        /** The order's offers for paying with a new card. */
        void showPromotionalInfo(WPromotionalInfoModel model);

        /** The bank of the card number typed so far. */
        void showBankCardInfo(WBankCardInfoModel model);

        /** The card number was accepted; the owner's data is asked next. */
        void toVerifyUserInfoPage(WVerifyBankCardNumModel model);
    }

    interface IPresenter extends IBasePresenter {
        void getProInfoData();

        void showBindTelDialog();

        void showNotSupportCreditDialog();

        IView getIview();

        void checkBankCardNum(String bankCardNum);
    }
}
