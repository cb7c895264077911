/*
 * Forwards a successful login to the dialog's listener, then dismisses the dialog; failures keep
 * the base handling.
 */
package app.dialog

import app.passport.LoginModuleCallback

class LoginCallback(private val dialog: LoginDialog) : LoginModuleCallback() {
    override fun onFail(o: Any?) {
        super.onFail(o)
    }

    override fun onSuccess(o: Any?) {
        dialog.listener.onLogin()
        dialog.dismiss()
    }
}
