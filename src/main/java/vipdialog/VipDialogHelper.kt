package vipdialog

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.dialog7.VipPurchaseDialog
import com.velreren.video.child.baseview.BaseNewActivity

/**
 * The buy-VIP prompt of the phone decorations page: the app's VIP purchase dialog under the
 * caller's title (with the page's statistics); onClose runs when it is dismissed.
 */
object VipDialogHelper {

    fun showBuyVipDialog(fragmentManager: FragmentManager, context: Context, title: String, onClose: () -> Unit) {
        val dialog = VipPurchaseDialog(context, (context as? BaseNewActivity)?.babelStatics3)
        dialog.setDialogTitle(title).setShowClose(true)
        dialog.setOnDismissListener { onClose() }
        dialog.show()
    }
}
