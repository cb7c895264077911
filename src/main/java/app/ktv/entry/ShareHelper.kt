/*
 * Wraps ShareUtils.showShareDialog with fixed share texts for activity events and dubbing works.
 * Both build the link through getShareUrl and track with a ShareTracker made from the same
 * BabelStatics.
 */
package app.ktv.entry

import app.dialog7.ShareDialog2
import app.share6.ShareUtils
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.pingback.BabelStatics

object ShareHelper {

    fun getShareUrl(coverId: String?): String = ShareUtils.getKtvShareUrl(coverId)

    fun shareActivityEvent(ctx: BaseNewActivity, title: String, coverUrl: String, coverId: String?, babelStatics: BabelStatics) {
        ShareUtils.showShareDialog(ctx,
            String.format("童趣乐园热门活动《%s》", title),
            "邀请你参加热门活动，有机会赢取精美奖品！立即参加>>",
            coverUrl, getShareUrl(coverId),
            ShareDialog2.ShareTracker(babelStatics), null, babelStatics)
    }

    fun shareDubbingWork(ctx: BaseNewActivity, templateTitle: String?, coverUrl: String, coverId: String?, babelStatics: BabelStatics) {
        ShareUtils.showShareDialog(ctx,
            "我分享了配音作品，一起来围观",
            templateTitle ?: "",
            coverUrl, getShareUrl(coverId),
            ShareDialog2.ShareTracker(babelStatics), null, babelStatics)
    }
}
