/*
 * Contract between the security-settings fragment and its presenter. The presenter loads data
 * through `getData`, the view then reacts with `updateView`, `showReloadView` or `showDataError`,
 * and reads the phone, ID, password flag and button visibility back from the presenter.
 */
package com.velreren.financesdk.forpay.pwd.contracts;

import com.velreren.financesdk.forpay.base.IBasePresenter;
import com.velreren.financesdk.forpay.oldsmallchange.interfaces.IBalanceBaseView;

public interface ISecuritySettingContract {

    interface IView extends IBalanceBaseView<IPresenter> {
        void showReloadView();

        void updateView();

        @Override
        void showDataError(String msg);
    }

    interface IPresenter extends IBasePresenter {
        void getData();

        boolean isPwdSet();

        String getId();

        String getTel();

        boolean isShowBtn();
    }

}
