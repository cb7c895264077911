/*
 * Bridges the points confirmation dialog: confirming starts the loading dialog and the deduction
 * with the stored score and game, and closing calls the listener.
 */
package bratara

import android.content.Context
import com.velreren.video.child.pingback.BabelStatics
import app.dialog.UsePointsDialog

/**
 * 使用积分弹窗的回调函数
 */
internal class CountDialogCallback constructor(private val listener: () -> Unit, private val context: Context?, private val babelStatics: BabelStatics?, private val score: Int, private val gameName: String?) :
    UsePointsDialog.UsePointsListener {
    override fun onConfirm() {
        BrataRaHelper.forwardStartGameFlow(
            context, babelStatics, score,
            gameName, listener
        )
    }

    override fun close() {
        listener()
    }
}
