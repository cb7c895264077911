/*
 * Closes the lite login page first, then tells the shared login callback, if one is registered,
 * that login succeeded, passing a null result.
 */
package account.lite;

import app.login2.AccountInfoHolder;

import com.iqiyi.passportsdk.login.LoginCallback;
import com.iqiyi.passportsdk.login.LoginManager;

public abstract class BaseLiteLoginFragment extends LiteBaseFragment {
    public void finishLoginWithCallback() {
        finishPage();
        LoginCallback loginCallback = AccountInfoHolder.getInstance().getLoginCallback();
        if (loginCallback != null) {
            loginCallback.onSuccess(null);
        }
    }
}
