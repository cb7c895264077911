package com.velreren.financesdk.forpay.pwd.contract;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.base.WalletBaseFragment;

/**
 * The pay password set page (a new password typed twice; set, reset after the old one, or set
 * after forgetting it) and its presenter.
 */
public interface SetPwdContract {

    interface SetPwdView {
        /** Takes the page's presenter; null makes the page build its own. */
        void setPresenter(SetPwdPresenter presenter);

        /** true: the first entry of the new password; false: its repetition. */
        void updateStep(boolean firstStep);

        /** The phone check's token the password change is made with. */
        String getToken();

        void showDataError(String errMsg);

        /** The current password, when it is being reset. */
        String getOldPassword();

        /** The checked bank card and its holder's name, when the password was forgotten. */
        String getCardId();

        String getRealName();

        void closeView();

        void hideLoading();

        /** Reports the time spent on the current step. */
        void sendStayStatistics();

        /** The title back button: hides the keyboard, or goes back a step, or asks to leave. */
        void onBackClick();

        /** Asks whether to leave the page. */
        void showCancelBindDialog();
    }

    /** Its click listener serves the title back button and the title's right text. */
    interface SetPwdPresenter extends WalletBaseFragment.BackButtonProvider {
        /** Binds the pay keyboard to the six code boxes and the hidden code input. */
        void bindKeyboard(LinearLayout keyboardArea, EditText payCodeInput);

        /** Leaves the repetition step: the password is typed from the start again. */
        void cancel();

        /** Whether the page handles the back key itself. */
        boolean handleBackPress();
    }
}
