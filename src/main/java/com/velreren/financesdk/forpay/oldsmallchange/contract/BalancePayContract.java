package com.velreren.financesdk.forpay.oldsmallchange.contract;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.base.WalletBaseFragment;

/**
 * The balance (small change) pay page and its presenter.
 */
public interface BalancePayContract {

    interface BalancePayView {
        void setPresenter(BalancePayPresenter presenter);

        void showDataError(String errMsg);

        void closeView();

        /** The order's pay data as JSON, as the page was given it. */
        String getPayData();

        void dismissLoading();
    }

    /** Its click listener serves the page's title back button, the confirm and forgot buttons. */
    interface BalancePayPresenter extends WalletBaseFragment.BackButtonProvider {
        /** Whether the presenter handled the back press. */
        boolean handleBackPress();

        /** Stops the presenter's work when the page is left. */
        void cancel();

        /** Binds the pay code keyboard to the code input. */
        void bindKeyboard(LinearLayout keyboardArea, EditText payCodeInput);
    }
}
