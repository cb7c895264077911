/*
 * Resumes unlocking once the login dialog reports a login, repeating startUnlock's logged-in
 * branch. A flip unlock shows the points confirmation dialog, and any other unlock deducts at
 * once. Closing the dialog calls the listener instead.
 */
package bratara

import android.content.Context
import com.velreren.video.child.pingback.BabelStatics
import app.dialog.LoginDialog

/**
 * 登录弹窗的回调函数
 */
internal  class UnlockLoginCallback constructor(
    private val listener: () -> Unit,
    private val isFlip: Boolean,
    private val context: Context?,
    private val babelStatics: BabelStatics?,
    private val score: Int,
    private val playTimes: Int,
    private val gameName: String?
) : LoginDialog.LoginListener {
    override fun onLogin() {
        if (isFlip) {
            BrataRaHelper.forwardCountDialog(
                context, babelStatics,  score, playTimes,
                gameName, listener
            )
        } else {
            BrataRaHelper.forwardStartGameFlow(
                context,
                babelStatics, score, gameName,
                listener
            )
        }
    }

    override fun close() {
        listener()
    }
}
