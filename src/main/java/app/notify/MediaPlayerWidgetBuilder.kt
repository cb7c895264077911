/*
 * Builds the notification controls, choosing icons from a mutable style number and the compact
 * flag, and builds notification actions with those same icons. Styles 1 to 3 use the standard play
 * and pause icons, and any other style uses the Alt ones. Compact picks the Dark variant of each.
 * cancel replaces the style, so icons chosen afterwards follow the new value.
 */
package app.notify

import android.content.Context
import androidx.core.app.NotificationCompat.Action
import app.res2.DrawableIdsSetA
import app.res2.DrawableIdsSetB
import com.velreren.video.child.R

open class MediaPlayerWidgetBuilder(context: Context, private var style: Int, config: Marker2?) : AbstractWidgetBuilder(context, config) {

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

    /**
     * The active icon appears only when prev is enabled and style is 1. Style 2 with prev enabled
     * still gets the disabled icon.
     */
    override fun getPrevIconRes(): Int {
        return if (isPrevEnabled() && style == 1) {
            if (isCompact()) DrawableIdsSetA.prevIconDark else DrawableIdsSetA.prevIcon
        } else {
            if (isCompact()) DrawableIdsSetA.prevIconDisabledDark else DrawableIdsSetA.prevIconDisabled
        }
    }

    /**
     * Negative, so Updater.setProgress never writes a progress bar for this builder.
     */
    override fun getProgressId(): Int = -1

    override fun getRootId(): Int = R.id.root

    override fun getTitleId(): Int = R.id.title

    override fun getSubtitleId(): Int = R.id.subtitle

    override fun getSourceName(): String = "notification"

    override fun getLayoutRes(): Int = DrawableIdsSetB.notificationLayout

    /**
     * Base 0 leaves the raw codes: broadcasts use 200 to 209 and the launch intent uses 100.
     */
    override fun getRequestCodeBase(): Int = 0

    override fun getCoverId(): Int = R.id.cover

    override fun getDefaultCoverRes(): Int = DrawableIdsSetA.defaultCover

    /**
     * Used as init_subtype when the launch intent gets an empty subtype.
     */
    override fun getSubtypeName(): String = "media_player_ms"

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
     * Shows the collected icon while isCollectEnabled is true, and the plain collect icon
     * otherwise.
     */
    override fun getCollectIconRes(): Int {
        return if (isCollectEnabled()) {
            if (isCompact()) DrawableIdsSetA.collectedIconDark else DrawableIdsSetA.collectedIcon
        } else {
            if (isCompact()) DrawableIdsSetA.collectIconDark else DrawableIdsSetA.collectIcon
        }
    }

    override fun cancel(style: Int) {
        this.style = style
    }

    /**
     * Unlike the base version, this also handles collect and takes its icons from the style-aware
     * getters, so a play_ms action under style 4 uses the Alt icons. Request codes match the base:
     * collect 205, play 206, pause 207, next 208 and previous 209. An unknown type returns null.
     */
    override fun createAction(playing: Boolean, type: String): Action? {
        var action: Action? = null
        when (type) {
            "collect" -> {
                action = Action.Builder(
                    getCollectIconRes(),
                    "collect",
                    createBroadcast("collect", 205)
                ).build()
            }
            "next_ms" -> {
                action = Action.Builder(
                    getNextIconRes(),
                    "next",
                    createBroadcast("next_ms", 208)
                ).build()
            }
            "previous_ms" -> {
                action = Action.Builder(
                    getPrevIconRes(),
                    "previous",
                    createBroadcast("previous_ms", 209)
                ).build()
            }
            "play_ms" -> {
                action = if (playing) {
                    Action.Builder(
                        getPauseIconRes(),
                        "pause",
                        createBroadcast("pause_ms", 207)
                    ).build()
                } else {
                    Action.Builder(
                        getPlayIconRes(),
                        "play",
                        createBroadcast("play_ms", 206)
                    ).build()
                }
            }
        }
        return action
    }
}
