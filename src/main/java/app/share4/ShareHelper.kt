/*
 * Opens the full share dialog for a work and handles what follows a successful share. shareWork
 * chooses the title and description text by whether the work was just published. It builds the
 * share URL from the work id, work type, share id and shareType, and passes a ShareStatusListener
 * that carries the score and the work's identity. On success, that listener either starts a score
 * share, whose callback reports the share, or shows a tip and reports the share directly.
 */
package app.share4

import android.content.Context
import com.velreren.video.child.R
import app.dialog7.ShareDialog2
import app.resources7.ResourceIdTable
import app.share6.ShareUtils
import app.util6.LimitDialogManager
import app.util6.ResourceUtils
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics

object ShareHelper {
    fun shareWork(
        mContext: Context,
        isPublished: Boolean,
        mShareTitle: String,
        mShareImg: String,
        mShareWorkId: String,
        mShareId: String,
        shareType: Int,
        mWorkType: String,
        mBabelStatics: BabelStatics,
        score: Int,
        onSwitchPageRunnable: Runnable?,
        shareInterceptor: ShareDialog2.ShareInterceptor?
    ) {
        ShareUtils.showShareDialogFull(
            mContext,
            if (isPublished) String.format(
                "我发布了一个作品：%s",
                mShareTitle
            ) else String.format("%s", mShareTitle),
            if (isPublished) "快来为我点赞吧~" else "这个作品好棒呀，快来看看吧！",
            mShareImg,
            ShareUtils.buildWorksShareUrl(mShareWorkId, mWorkType, mShareId, shareType.toString()),
            ShareDialog2.ShareTracker(mBabelStatics),
            ShareStatusListener(score, mWorkType, mShareWorkId),
            mBabelStatics, null, false, onSwitchPageRunnable, shareInterceptor
        )
    }

    class ShareStatusListener : ShareDialog2.ShareResultListener {
        private val score: Int
        private val workType: String
        private val shareWorkId: String

        constructor(
            score: Int, workType: String,
            shareWorkId: String
        ) {
            this.score = score
            this.workType = workType
            this.shareWorkId = shareWorkId
        }

        override fun onShareSucceed(resultType: Int) {
            // Logged-in users who may still see the club share score dialog go through
            // shareForScore. The return then skips the tip and the direct reportWorkShare call.
            if (CartoonPassportUtils.isLoggedIn()
                && LimitDialogManager.shouldShowClubShareDialogScore()
            ) {
                ShareUtils.shareForScore(
                    score, ShareResultCallback(workType, shareWorkId)
                )
                return
            }
            ShareUtils.runWhenLoggedIn(ResourceUtils.getString(R.string.share_success_tip))
            ShareUtils.reportWorkShare(score, workType, shareWorkId)
        }

        override fun onShareFailed() {
        }

        /**
         * The callback holds only workType and shareWorkId, and reports the share from onSuccess.
         */
        private class ShareResultCallback : ShareUtils.ShareCallback {
            private val workType: String
            private val shareWorkId: String

            constructor(workType: String, shareWorkId: String) {
                this.workType = workType
                this.shareWorkId = shareWorkId
            }

            override fun onSuccess() {
                ShareUtils.reportWorkShare(hashCode(), workType, shareWorkId)
            }

            override fun onFail() {
            }
        }
    }
}
