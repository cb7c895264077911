/*
 * Opens the share dialog with a tracker and a result listener built around the same BabelStatics.
 * After a successful share, a logged-in user who passes the club-share dialog check triggers a
 * shareForScore request. Otherwise the success tip text goes to runWhenLoggedIn.
 */
package app.share6

import android.content.Context
import com.velreren.video.child.R
import app.dialog7.ShareDialog2
import app.resources7.ResourceIdTable
import app.util6.LimitDialogManager
import app.util6.ResourceUtils
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics

object ShareHelper {

    fun share(
        mContext: Context,
        title: String,
        icon: String,
        content: String,
        url: String,
        babelStatics: BabelStatics
    ) {
        // Content is passed before icon here, the reverse of share's own parameter order.
        ShareUtils.showShareDialog(
            mContext,
            title,
            content,
            icon,
            url,
            ShareDialog2.ShareTracker(babelStatics),
            ShareSucceedListener(),
            babelStatics
        )
    }

    class ShareSucceedListener : ShareDialog2.ShareResultListener {

        override fun onShareSucceed(type: Int) {
            if (CartoonPassportUtils.isLoggedIn() && LimitDialogManager
                    .shouldShowClubShareDialogScore()
            ) {
                // The listener's hashCode is the first argument, and both outcome callbacks are
                // empty.
                ShareUtils.shareForScore(
                    hashCode(),
                    object : ShareUtils.ShareCallback {
                        override fun onSuccess() {}

                        override fun onFail() {}
                    })
            } else {
                ShareUtils.runWhenLoggedIn(ResourceUtils.getString(R.string.share_success_tip))
            }
        }

        override fun onShareFailed() {}
    }
}
