/*
 * Finishes an account switch after second verification: a non-empty key goes to the presenter for
 * validation, while failures and token errors hide the loading state and hand a code to the view
 * if it still exists.
 */
package switchaccount

import app.login.verify.AuthInfo2
import java.lang.ref.WeakReference
import org.velreren.android.video.ui.account.R
import passport.util.LoginTypeProvider

class ReloginCallback(
        private val presenter: SwitchAccountPresenterImpl,
        private val reference: WeakReference<SwitchAccountView?>) : AuthInfo2.Callback {

    override fun onSuccess(key: String?) {
        LoginTypeProvider.setLastLoginWay("LiteNoValidateLoginUI")
        if (key.isNullOrEmpty()) {
            onFail("", "")
            return
        }
        presenter.run { reLoginWithKey(key) }
        reference.get()?.showToast(R.string.psdk_change_account_success)
    }

    override fun onFail(code: String, msg: String) {
        reference.get()?.hideLoading()
        reference.get()?.onLoginClicked(code)
    }

    override fun onToken(errMsg: String?) {
        reference.get()?.hideLoading()
        // errMsg is not shown; the view always gets the fixed code P00807.
        reference.get()?.onLoginClicked("P00807")
    }

}
