/*
 * Contract for a password-setting page. The view exposes the order code and source page and can
 * refresh or drop its loading state. The presenter can show a retain dialog and wire a keyboard to
 * a layout and text field.
 */
package com.velreren.financesdk.forpay.pwd.contracts;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.base.IBasePresenter;
import com.velreren.financesdk.forpay.oldsmallchange.interfaces.IBalanceBaseView;

public interface ISetPwdContract {

    interface IView extends IBalanceBaseView<IPresenter> {
        void dissmissLoading();

        String getOrderCode();

        void updateView(boolean isSmallChange);

        String getFromPage();
    }


    interface IPresenter extends IBasePresenter {
        void showRetainDialog();

        void setOnKeyboardClickLisenter(LinearLayout layout, EditText text);
    }

}
