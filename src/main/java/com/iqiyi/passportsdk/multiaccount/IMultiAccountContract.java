package com.iqiyi.passportsdk.multiaccount;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.RequestCallback;

/**
 * The multi-account login: the page (IView) and MultiAccountPresenter (IPresenter), and the
 * callback through which LoginManager answers the presenter.
 */
public interface IMultiAccountContract {

    interface IView {
        /**
         * Offers the accounts of the result to choose from.
         */
        void popSelectBox(MultiAccountResult multiAccountResult);

        /**
         * The switch to another account answered: code and msg are the server's, token the
         * account's login token.
         */
        void onSwitchLogin(String code, String msg, String token);
    }

    interface IPresenter {
        /**
         * Asks whether the logged-in phone has several accounts; the view gets popSelectBox.
         */
        void isMultiAccount();

        /**
         * Stops offering the account choice.
         */
        void disableTip();

        void switchAccount(String uid);

        void verifyLogin(String logintoken, String areaCode, String phone, String smsCode, ICallback callback);

        void loginbyAuth(String authCookie, RequestCallback callback);
    }

    interface MultiAccountCallback {
        void onSatisfyMultiAccount(MultiAccountResult multiAccountResult);

        void onSwitchLogin(String code, String msg, String token);
    }
}
