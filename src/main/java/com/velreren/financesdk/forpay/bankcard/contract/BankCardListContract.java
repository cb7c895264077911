package com.velreren.financesdk.forpay.bankcard.contract;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardListModel;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;

/**
 * The pop-up list of the user's bound cards (a payment, a recharge, a withdrawal or a password
 * reset picks its card there) and its presenter.
 */
public interface BankCardListContract {

    interface View {
        /** Takes the page's presenter; null makes the page build its own. */
        void setupBackAction(Presenter presenter);

        /** The list could not be loaded (an empty message shows the default text). */
        void showError(String errorMsg);

        /** Leaves the page. */
        void onRetry();

        void showBankCardList(WBankCardListModel cardList);

        /** The partner the card list is asked for. */
        String getPartner();
    }

    /** Its click listener serves the page's title back button. */
    interface Presenter extends WalletBaseFragment.BackButtonProvider {
        /** Loads (again) the card list, each time the page shows. */
        void onResume();
    }
}
