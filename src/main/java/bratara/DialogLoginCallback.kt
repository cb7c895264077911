/*
 * Handles the no-points dialog: both actions call the listener, and confirming then opens the
 * score center.
 */
package bratara

import android.content.Context
import app.dialog.NoPointsDialog
import app.util6.CartoonRouterUtils

/**
 * 积分不足弹窗的回调函数
 */
internal class DialogLoginCallback constructor(private val listener: () -> Unit, private val context: Context?) :
    NoPointsDialog.NoPointsListener {
    override fun onConfirm() {
        listener()
        CartoonRouterUtils.openScoreCenter(context)
    }

    override fun close() {
        listener()
    }
}
