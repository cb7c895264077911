package com.velreren.financesdk.forpay.pwd.contracts;

import com.velreren.financesdk.forpay.base.IBasePresenter;
import com.velreren.financesdk.forpay.oldsmallchange.interfaces.IBalanceBaseView;
import com.velreren.financesdk.forpay.pwd.models.WGetBalanceModel;

/**
 * MVP contract for the real-name and ID number check of the password pages.
 */
public interface IVerifyIdNumberContract {

    interface IView extends IBalanceBaseView<IPresenter> {
        /** Leaves the page, as the back key would. */
        void doback();

        String getUserName();

        String getUserId();

        void clearName();

        void clearId();

        void showCancelDialog();

        void dissmissLoading();

        /** The wallet's account info (real name, phone) as the server knows it. */
        void updateView(WGetBalanceModel model);

        /** Name and ID number were accepted. */
        void onVerifySuccess();
    }

    interface IPresenter extends IBasePresenter {
        void getUserInfo();
    }
}
