/*
 * Opens the share dialog for a hot activity, wrapping the title in a fixed Chinese headline and
 * adding a fixed description, a cover image and a link built from the share id. Both public entry
 * points pass the same arguments to ShareUtils.showShareDialog, with a fresh
 * ShareDialog2.ShareTracker around the given statics. They differ only in whether the title may be
 * null. For the title and the cover, a non-blank value held in SyteVoRepo takes priority over the
 * caller's argument.
 */
package app.sytevo.text

import app.syrovel.SyteVoRepo
import app.dialog7.ShareDialog2
import app.share6.ShareUtils
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.pingback.BabelStatics

object ActivityShareHelper {

    fun shareHotActivity(
        ctx: BaseNewActivity,
        title: String,
        coverUrl: String,
        shareId: String?,
        babelStatics: BabelStatics
    ) {
        ShareUtils.showShareDialog(
            ctx,
            "童乐园热门活动《${resolveShareTitle(title)}》",
            "小朋友都在参加的热门活动！去看看>>",
            resolveCoverUrl(coverUrl),
            buildShareUrl(shareId),
            ShareDialog2.ShareTracker(babelStatics),
            null,
            babelStatics
        )
    }

    /**
     * Works like shareHotActivity, except that it accepts a null title, which resolveShareTitle
     * replaces with the repo title or an empty string.
     */
    fun shareHotActivityUrl(
        ctx: BaseNewActivity,
        title: String?,
        coverUrl: String,
        shareId: String?,
        babelStatics: BabelStatics
    ) {
        ShareUtils.showShareDialog(
            ctx,
            "童乐园热门活动《${resolveShareTitle(title)}》",
            "小朋友都在参加的热门活动！去看看>>",
            resolveCoverUrl(coverUrl),
            buildShareUrl(shareId),
            ShareDialog2.ShareTracker(babelStatics),
            null,
            babelStatics
        )
    }

    /**
     * The link depends only on shareId, which may be null and is passed through unchanged.
     */
    fun buildShareUrl(shareId: String?): String {
        return ShareUtils.getDubShareUrl(shareId)
    }

    /**
     * The order is the repo title if it is not blank, then the argument if it is not blank, then
     * "". For example, a repo title of "  " with the argument "Spring" gives "Spring".
     */
    private fun resolveShareTitle(title: String?): String {
        return SyteVoRepo.title?.takeIf { it.isNotBlank() }
            ?: title?.takeIf { it.isNotBlank() }.orEmpty()
    }

    /**
     * Uses the same fallback order as resolveShareTitle, with SyteVoRepo.shareCover taking
     * priority over the caller's cover URL.
     */
    private fun resolveCoverUrl(coverUrl: String?): String {
        return SyteVoRepo.shareCover?.takeIf { it.isNotBlank() }
            ?: coverUrl?.takeIf { it.isNotBlank() }.orEmpty()
    }
}
