/*
 * Supplies the view ids, drawables and layout that AbstractWidgetBuilder asks for, in one of two
 * styles chosen by kind. Kind 1 gets the media_player subtype, a collect button and the media
 * drawables, while any other kind gets the plain set. For kind 1, level is a second input, and
 * only cancel changes it, so the icons follow the status last passed there. Each icon lookup takes
 * the compact variant when isCompact() is true, and -1 marks a view this style lacks.
 */
package app.notify

import android.content.Context

import com.velreren.baselib.utils.device.DeviceUtil

import app.res2.DrawableIdsSetA
import app.res2.DrawableIdsSetB
import com.velreren.video.child.R

/**
 * kind never changes after construction, while level is reassigned only by cancel; context and
 * builder go straight to the base class.
 */
class NotificationStyle(
    private var kind: Int,
    private var level: Int,
    context: Context,
    builder: Marker2?
) : AbstractWidgetBuilder(context, builder) {

    override fun getRequestCodeBase(): Int = 0

    override fun getSourceName(): String = "notification"

    override fun getSubtypeName(): String = if (kind == 1) "media_player" else ""

    override fun getRootId(): Int = R.id.root

    override fun getProgressId(): Int = -1

    override fun getTitleId(): Int = -1

    override fun getSubtitleId(): Int = R.id.subtitle

    override fun getCoverId(): Int = R.id.cover

    override fun getDefaultCoverRes(): Int = DrawableIdsSetA.defaultCover

    override fun getPrevButtonId(): Int = R.id.prevButton

    override fun getPrevIconRes(): Int {
        if (kind == 1) {
            // For kind 1, prev is drawn enabled only when isPrevEnabled() is true and level is
            // exactly 1; level 2, for example, shows the disabled icon even when prev is enabled.
            return if (!isPrevEnabled() || level != 1) {
                if (isCompact()) DrawableIdsSetA.mediaPrevDisabledCompact else DrawableIdsSetA.mediaPrevDisabled
            } else {
                if (isCompact()) DrawableIdsSetA.mediaPrevCompact else DrawableIdsSetA.mediaPrev
            }
        } else {
            return if (isPrevEnabled()) {
                if (isCompact()) DrawableIdsSetA.prevCompact else DrawableIdsSetA.prev
            } else {
                if (isCompact()) DrawableIdsSetA.prevDisabledCompact else DrawableIdsSetA.prevDisabled
            }
        }
    }

    override fun getPlayButtonId(): Int = R.id.playButton

    override fun getPlayIconRes(): Int {
        if (kind == 1) {
            return when (level) {
                // Levels 1, 2 and 3 select the active play drawable; any other level, such as 0,
                // selects the normal one.
                1, 2, 3 -> if (isCompact()) DrawableIdsSetA.mediaPlayActiveCompact else DrawableIdsSetA.mediaPlayActive
                else -> if (isCompact()) DrawableIdsSetA.mediaPlayCompact else DrawableIdsSetA.mediaPlay
            }
        } else {
            return if (isCompact()) DrawableIdsSetA.playCompact else DrawableIdsSetA.play
        }
    }

    override fun getPauseIconRes(): Int {
        if (kind == 1) {
            return when (level) {
                1, 2, 3 -> if (isCompact()) DrawableIdsSetA.mediaPauseActiveCompact else DrawableIdsSetA.mediaPauseActive
                else -> if (isCompact()) DrawableIdsSetA.mediaPauseCompact else DrawableIdsSetA.mediaPause
            }
        } else {
            return if (isCompact()) DrawableIdsSetA.pauseCompact else DrawableIdsSetA.pause
        }
    }

    override fun getNextButtonId(): Int = R.id.nextButton

    override fun getNextIconRes(): Int {
        if (kind == 1) {
            // Same rule as prev: the enabled next icon needs both isNextEnabled() and level 1.
            return if (!isNextEnabled() || level != 1) {
                if (isCompact()) DrawableIdsSetA.mediaNextDisabledCompact else DrawableIdsSetA.mediaNextDisabled
            } else {
                if (isCompact()) DrawableIdsSetA.mediaNextCompact else DrawableIdsSetA.mediaNext
            }
        } else {
            return if (isNextEnabled()) {
                if (isCompact()) DrawableIdsSetA.nextCompact else DrawableIdsSetA.next
            } else {
                if (isCompact()) DrawableIdsSetA.nextDisabledCompact else DrawableIdsSetA.nextDisabled
            }
        }
    }

    override fun getCloseButtonId(): Int = R.id.closeButton

    override fun getCollectButtonId(): Int = if (kind == 1) R.id.collectButton else -1

    override fun getCollectIconRes(): Int {
        // Without a collect button there is no collect icon either, so -1 is returned.
        if (kind != 1) return -1
        return if (isCollectEnabled()) {
            if (isCompact()) DrawableIdsSetA.mediaCollectCompact else DrawableIdsSetA.mediaCollect
        } else {
            if (isCompact()) DrawableIdsSetA.mediaCollectDisabledCompact else DrawableIdsSetA.mediaCollectDisabled
        }
    }

    override fun getLayoutRes(): Int {
        return if (kind == 1) {
            DrawableIdsSetB.mediaNotification
        } else {
            // The value from the OS release is compared as a string, so only exactly "12" or "13"
            // selects the alternate layout.
            if ("12" == DeviceUtil.getOsRelease() || "13" == DeviceUtil.getOsRelease()) DrawableIdsSetB.notificationV12
            else DrawableIdsSetB.notification
        }
    }

    /**
     * Only stores the status as level; later icon lookups for kind 1 read it.
     */
    override fun cancel(playStatus: Int) {
        level = playStatus
    }
}
