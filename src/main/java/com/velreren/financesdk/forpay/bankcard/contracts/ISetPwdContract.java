/*
 * Pairs the payment password set-or-reset page with its presenter. The view gives the entry page
 * and order code, hides loading and shows the outcome through updateView, while the presenter sets
 * the keyboard listener and shows a retain dialog.
 */
package com.velreren.financesdk.forpay.bankcard.contracts;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.base.IBasePresenter;
import com.velreren.financesdk.forpay.oldsmallchange.interfaces.IBalanceBaseView;

public interface ISetPwdContract {

    interface IView extends IBalanceBaseView<IPresenter> {
        /** Leaves the page, as the back key would. */
        void doback();

        String getFromPage();

        void dissmissLoading();

        void updateView(boolean resetSuccess);

        String getOrderCode();
    }

    interface IPresenter extends IBasePresenter {
        void setOnKeyboardClickLisenter(LinearLayout llSecureKeyBoard, EditText etPassword);

        void showRetainDialog();
    }
}
