/*
 * Receives the result of key validation at the end of an account switch: every outcome hides
 * loading, success also sends a pingback, failure passes its code to the view, and a network error
 * shows a toast.
 */
package switchaccount

import app.passport.finger.SimpleCallback
import java.lang.ref.WeakReference
import org.velreren.android.video.ui.account.R
import passport.util.PingbackSender

class ValidateCallback(private val reference : WeakReference<SwitchAccountView?>) : SimpleCallback {

    override fun onSuccess() {
        PingbackSender.sendPingbackNoExtra("switchlgsc")
        reference.get()?.hideLoading()
    }

    override fun onFailed(code: String, msg: String) {
        reference.get()?.hideLoading()
        reference.get()?.onLoginClicked(code)
    }

    override fun onNetworkError() {
        reference.get()?.hideLoading()
        reference.get()?.showToast(R.string.psdk_net_err)
    }

}
