/*
 * Contract for a set-pay-password page. The view exposes values the presenter reads (card ID, old
 * password, real name, phone token) and offers loading, cancel-dialog and back actions. The
 * presenter attaches a keyboard click listener to a given layout and text field.
 */
package com.velreren.financesdk.forpay.pwd.contracts;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.base.IBasePresenter;
import com.velreren.financesdk.forpay.oldsmallchange.interfaces.IBalanceBaseView;

public interface ISetPayPwdContract {

    interface IView extends IBalanceBaseView<IPresenter> {
        /** Leaves the page, as the back key would. */
        void doback();

        void dissmissLoading();

        void updateView(boolean isSmallChange);

        String getCardId();

        String getOldPwd();

        String getRealName();

        void showCancelDialog();

        String getPhonetoken();

        void showTimePingback();
    }


    interface IPresenter extends IBasePresenter {
        void setOnKeyboardClickLisenter(LinearLayout layout, EditText text);
    }

}
