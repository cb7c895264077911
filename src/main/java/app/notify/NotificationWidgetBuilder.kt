/*
 * Makes the same icon and id choices as MediaPlayerWidgetBuilder, with init subtype media_player
 * and no createAction override. Its notification actions therefore use the base class's fixed
 * icons whatever the style or compact flag.
 */
package app.notify

import android.content.Context
import app.res2.DrawableIdsSetA
import app.res2.DrawableIdsSetB
import com.velreren.video.child.R

open class NotificationWidgetBuilder(context: Context, private var style: Int, config: Marker2?) : AbstractWidgetBuilder(context, config) {

    override fun getPlayButtonId(): Int = R.id.playButton

    override fun getPlayIconRes(): Int {
        return if (style == 1 || style == 2 || style == 3) {
            if (isCompact()) DrawableIdsSetA.playIconDark else DrawableIdsSetA.playIcon
        } else {
            if (isCompact()) DrawableIdsSetA.playIconAltDark else DrawableIdsSetA.playIconAlt
        }
    }

    override fun getPauseIconRes(): Int {
        return if (style == 1 || style == 2 || style == 3) {
            if (isCompact()) DrawableIdsSetA.pauseIconDark else DrawableIdsSetA.pauseIcon
        } else {
            if (isCompact()) DrawableIdsSetA.pauseIconAltDark else DrawableIdsSetA.pauseIconAlt
        }
    }

    override fun getPrevButtonId(): Int = R.id.prevButton

    override fun getPrevIconRes(): Int {
        // Shows the active previous icon only when it is enabled and style is 1, and the disabled
        // icon otherwise, in its Dark variant when compact.
        return if (isPrevEnabled() && style == 1) {
            if (isCompact()) DrawableIdsSetA.prevIconDark else DrawableIdsSetA.prevIcon
        } else {
            if (isCompact()) DrawableIdsSetA.prevIconDisabledDark else DrawableIdsSetA.prevIconDisabled
        }
    }

    /**
     * Negative, so setProgress does nothing here.
     */
    override fun getProgressId(): Int = -1

    override fun getRootId(): Int = R.id.root

    override fun getTitleId(): Int = R.id.title

    override fun getSubtitleId(): Int = R.id.subtitle

    override fun getSourceName(): String = "notification"

    override fun getLayoutRes(): Int = DrawableIdsSetB.notificationLayout

    /**
     * Shares base 0 and the source name notification with MediaPlayerWidgetBuilder, so both
     * produce the same request codes.
     */
    override fun getRequestCodeBase(): Int = 0

    override fun getCoverId(): Int = R.id.cover

    override fun getDefaultCoverRes(): Int = DrawableIdsSetA.defaultCover

    /**
     * Fallback init_subtype for launches with an empty subtype.
     */
    override fun getSubtypeName(): String = "media_player"

    override fun getNextButtonId(): Int = R.id.nextButton

    override fun getNextIconRes(): Int {
        return if (isNextEnabled() && style == 1) {
            if (isCompact()) DrawableIdsSetA.nextIconDark else DrawableIdsSetA.nextIcon
        } else {
            if (isCompact()) DrawableIdsSetA.nextIconDisabledDark else DrawableIdsSetA.nextIconDisabled
        }
    }

    override fun getCloseButtonId(): Int = R.id.closeButton

    override fun getCollectButtonId(): Int = R.id.collectButton

    /**
     * Shows the collected icon while collect is enabled, in its Dark variant when compact.
     */
    override fun getCollectIconRes(): Int {
        return if (isCollectEnabled()) {
            if (isCompact()) DrawableIdsSetA.collectedIconDark else DrawableIdsSetA.collectedIcon
        } else {
            if (isCompact()) DrawableIdsSetA.collectIconDark else DrawableIdsSetA.collectIcon
        }
    }

    /**
     * Replaces the style; only icons chosen after this call reflect it.
     */
    override fun cancel(style: Int) {
        this.style = style
    }
}
