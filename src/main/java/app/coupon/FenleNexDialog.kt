/*
 * Shows a non-cancelable two-button confirmation dialog about coupons. Confirm dismisses it,
 * passes fenleNex, sourceId and coupons to the callback, then commits a true boolean preference.
 * Cancel only dismisses.
 */
package app.coupon

import android.app.Activity
import android.content.DialogInterface
import com.velreren.video.child.R
import app.utils.SharedPrefs
import com.iqiyi.video.qyplayersdk.coupons.CouponsData
import org.teldetix.video.mode.FenleNex
import org.velreren.basecore.widget.dialog.AlertDialog2

class FenleNexDialog(
    private var activity: Activity?,
    private val callback: CouponsCallback?,
    private val fenleNex: FenleNex,
    private val sourceId: String?,
    private val coupons: CouponsData?
) {
    private var dialog: AlertDialog2? = null

    private fun onConfirmClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // The callback runs before the preference is written, and it is skipped when callback is
        // null.
        callback?.onCouponsReady(fenleNex, sourceId, coupons)
        SharedPrefs.putDefaultBooleanCommit(activity, "open_loacal_zqyh_dialog", true, true)
    }

    private fun onCancelClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    fun dismissDialog() {
        // Does nothing if showDialog has not run or the dialog is already hidden.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    fun showDialog() {
        // setCancelable(false) means only the two buttons close the dialog, so one of the two
        // handlers always runs.
        dialog = AlertDialog2.AlertDialog2Builder(activity)
            .setCancelable(false)
            .setMessageRes(R.string.rateDialogMessage)
            .setPositiveButtonRes(R.string.rateDialogConfirm, DialogInterface.OnClickListener { dialog, which ->
                onConfirmClick(dialog, which)
            })
            .setNegativeButtonRes(R.string.rateDialogCancel, DialogInterface.OnClickListener { dialog, which ->
                onCancelClick(dialog, which)
            })
            .show()
    }
}
