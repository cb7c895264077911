/*
 * Decides from a stored sign_info record whether the current user signed today and copies that
 * state into an ad item. checkSign returns 0 when there is no usable record, -1 for another user
 * or another day, and 1 otherwise. applySign writes a changed result back through the update
 * callback only when both the check and the ad hold nonzero values.
 */
package sign

import app.globals.AppContext
import com.velreren.video.child.passport.CartoonPassportUtils
import app.util9.DateUtil
import org.velreren.basecore.card.model.item._AD
import app.mode.PrefsStore
import app.deer.SignInfo
import app.deer.SignInfoParser

object SignManager {
    fun checkSign(): Int {
        val signInfo = PrefsStore.getString(
            AppContext.getContext(),
            "sign_info",
            ""
        )
        if (signInfo.isEmpty()) {
            return 0
        }

        val info: SignInfo = SignInfoParser.parseSignInfo(signInfo) ?: return 0
        val userId: String? = if (CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.getUserId()
        } else {
            "0"
        }
        // When logged in, this gives -1 if the user id differs from the record's uid. When logged
        // out, it gives -1 only if the record's uid is neither empty nor "0".
        if ((!CartoonPassportUtils.isLoggedIn() || userId != info.uid) && (CartoonPassportUtils.isLoggedIn() || (info.uid != "" && info.uid != "0"))) {
            return -1
        }
        val now = System.currentTimeMillis()
        val days = DateUtil.daysBetween(DateUtil.getDayStart(now), DateUtil.getDayStart(info.signTime))
        if (days != 0L) {
            return -1
        }
        return 1
    }

    fun applySign(ad: _AD, update: (_AD) -> Unit) {
        val sign = checkSign()
        if (sign == 0) return

        if (ad.data.sign == 0) {
            return
        }

        if (ad.data.sign == sign) {
            return
        }

        ad.data.sign = sign
        update(ad)
    }

    fun clearSign() {
        PrefsStore.put(
            AppContext.getContext(),
            "sign_info",
            ""
        )
    }
}
