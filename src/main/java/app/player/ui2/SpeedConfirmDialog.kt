/*
 * Wraps an AlertDialog2 that asks the user to confirm a choice and reports pingbacks for it. show
 * first dismisses any dialog this instance is showing, then builds one with the message and
 * cancelable flag and sends a show pingback for rpage and block. Confirm dismisses the dialog,
 * calls the ConfirmListener and sends a click with rseat, and cancel sends a click with "cancel".
 * Every dismissal notifies the PlayerController when one was given.
 */
package app.player.ui2

import android.app.Activity
import android.content.DialogInterface
import app.player9.PlayerController
import playback.stats.PingbackSender
import app.res2.R
import org.velreren.basecore.widget.dialog.AlertDialog2

class SpeedConfirmDialog {
    private var dialog: AlertDialog2? = null
    private var activity: Activity?
    private var message: String
    private val confirmListener: ConfirmListener
    private val rpage: String
    private val block: String
    private val rseat: String
    private val presenter: PlayerController?
    private val cancelable: Boolean

    /**
     * presenter defaults to null and cancelable to true. RightPanelSpeedSubView passes its page, a
     * fixed block and a confirm seat built from the speed.
     */
    constructor(activity: Activity?, message: String, mPositiveButtonClickListener: ConfirmListener,
                rpage: String, block: String, rseat: String, presenter: PlayerController? = null, cancelable: Boolean = true) {
        this.activity = activity
        this.message = message
        this.confirmListener = mPositiveButtonClickListener
        this.rpage = rpage
        this.block = block
        this.rseat = rseat
        this.presenter = presenter
        this.cancelable = cancelable
    }

    fun show() {
        this.dismissDialog()
        dialog = AlertDialog2.Builder(activity).setCancelable(cancelable)
            .setMessage(message)
            .setPositiveButton(
                R.string.speed_dialog_confirm
            ) { dialog, i ->
                dialog.dismiss()
                confirmListener.onConfirm()
                PingbackSender.sendClickPingback(rpage, block, rseat)
            }
            .setNegativeButton(
                R.string.speed_dialog_cancel
            ) { dialog, i ->
                dialog.dismiss()
                PingbackSender.sendClickPingback(rpage, block, "cancel")
            }.setOnDismissListener(object : DialogInterface.OnDismissListener {
                // Fires on each dismissal: by either button, by dismissDialog, or by back or
                // outside touch when cancelable.
                override fun onDismiss(dialog: DialogInterface?) {
                    if (presenter != null) {
                        presenter!!.onDialogDismiss()
                    }
                }
            })
            .show() as AlertDialog2
        PingbackSender.sendShowPingback(rpage, this.block)
    }

    /**
     * Only a dialog that is showing is dismissed and cleared. One already closed by its buttons
     * keeps its reference until the next show replaces it.
     */
    fun dismissDialog() {
        if (this.dialog != null && dialog?.isShowing() == true) {
            dialog!!.dismiss()
            this.dialog = null
        }
    }

    interface ConfirmListener {
        fun onConfirm()
    }
}
