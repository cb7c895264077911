/*
 * Builds the RemoteViews for a media control and keeps the playback state that decides its icons
 * and click targets. Subclasses supply the layout, view ids, icons and a request code base, and
 * the icon getters in the subclasses shown read the state flags, so an icon reflects whatever was
 * stored last. Callers get an Updater from getNotifyInfo, whose RemoteViews is created on first
 * use. They chain its setters, which store state first and then write the matching icon or
 * PendingIntent. setPlayingState and bindPlayClick both set the play button's click, so the later
 * call wins.
 */
package app.notify

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat.Action
import app.res2.DrawableIdsSetA
import app.theme6.DarkModeUtil
import app.player11.WidgetPingback

abstract class AbstractWidgetBuilder (mContext: Context, config: Marker2?) : NotificationActions {
    companion object {

        /**
         * Returns a new RemoteViews for getLayoutRes in this app's package on every call.
         */
        fun buildViews(builder: AbstractWidgetBuilder) = builder.createRemoteViews()

        fun getConfig(builder: AbstractWidgetBuilder): Marker2? = null

        fun applyBindings(builder: AbstractWidgetBuilder, views: RemoteViews) = builder.bindClicks(views)
    }

    /**
     * The subclass icon getters read these flags. visible starts true and the others false, while
     * compact is set once from DarkModeUtil.isDarkMode.
     */
    private var visible: Boolean
    private var nextEnabled: Boolean
    private var prevEnabled: Boolean
    private var collectEnabled: Boolean

    private var compact: Boolean
    private var playing: Boolean
    private var title: String? = null
    private var subtitle: String? = null
    private val context: Context = mContext

    init {
        visible = true
        nextEnabled = false
        prevEnabled = false
        collectEnabled = false
        compact = DarkModeUtil.isDarkMode(mContext)
        playing = false
    }

    private fun createRemoteViews() = RemoteViews(context.packageName, getLayoutRes())

    /**
     * Each button has its own request code, offset by getRequestCodeBase. Extras are not part of a
     * PendingIntent's identity, so two broadcasts that differ only in actionType would otherwise
     * match. With base 0, previous is 204 and next is 202.
     */
    protected fun createBroadcast(actionType: String, requestCode: Int): PendingIntent {
        val intent = Intent("audio.mode.receiver").apply {
            putExtra("actionType", actionType)
            putExtra("sourceName", getSourceName())
        }
        return PendingIntent.getBroadcast(
            context,
            requestCode + getRequestCodeBase(),
            intent,
            WidgetPingback.addWindowFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Called after the clicks are set but before bindImages, so any image it puts on the prev,
     * next, collect or play button is overwritten.
     */
    protected open fun onBindViews(rv: RemoteViews) {}

    /**
     * Prev and next are always wired, while close and collect are wired only when their id is
     * positive. The root launches the player with an empty subtype, which falls back to
     * getSubtypeName. The play button's click is left to setPlayingState or bindPlayClick.
     */
    private fun bindClicks(views: RemoteViews) {
        views.setOnClickPendingIntent(getPrevButtonId(), createBroadcast("previous", 204))
        views.setOnClickPendingIntent(getNextButtonId(), createBroadcast("next", 202))

        var closeId = getCloseButtonId()
        if (closeId > 0) {
            views.setOnClickPendingIntent(closeId, createBroadcast("close", 203))
        }

        closeId = getCollectButtonId()
        if (closeId > 0) {
            views.setOnClickPendingIntent(closeId, createBroadcast("collect", 205))
        }

        views.setOnClickPendingIntent(getRootId(), createPendingIntent(""))
        onBindViews(views)
        bindImages(views)
    }

    /**
     * The collect icon is set only when both its id and its resource are positive. The play button
     * shows the pause icon while playing.
     */
    private fun bindImages(views: RemoteViews) {
        views.setImageViewResource(getPrevButtonId(), getPrevIconRes())
        views.setImageViewResource(getNextButtonId(), getNextIconRes())

        if (getCollectButtonId() > 0) {
            val iconRes = getCollectIconRes()
            if (iconRes > 0) {
                views.setImageViewResource(getCollectButtonId(), iconRes)
            }
        }

        if (playing) {
            views.setImageViewResource(getPlayButtonId(), getPauseIconRes())
        } else {
            views.setImageViewResource(getPlayButtonId(), getPlayIconRes())
        }
    }

    protected fun setVisible(value: Boolean) {
        visible = value
    }

    protected fun setNextEnabled(value: Boolean) {
        nextEnabled = value
    }

    protected fun setPrevEnabled(value: Boolean) {
        prevEnabled = value
    }

    protected fun setCollectEnabled(value: Boolean) {
        collectEnabled = value
    }

    protected fun setPlaying(value: Boolean) {
        playing = value
    }

    protected fun setTitle(value: String?) {
        title = value
    }

    protected fun setSubtitle(value: String?) {
        subtitle = value
    }

    protected fun isVisible() = visible

    protected fun isNextEnabled() = nextEnabled

    protected fun isPrevEnabled() = prevEnabled

    protected fun isCollectEnabled() = collectEnabled

    protected fun isCompact() = compact

    protected fun isPlaying() = playing

    protected fun getTitle() = title

    protected fun getSubtitle() = subtitle

    protected abstract fun getLayoutRes(): Int

    protected abstract fun getSourceName(): String

    protected abstract fun getSubtypeName(): String

    protected abstract fun getRequestCodeBase(): Int

    protected abstract fun getRootId(): Int

    protected abstract fun getCoverId(): Int

    protected abstract fun getDefaultCoverRes(): Int

    protected abstract fun getTitleId(): Int

    protected abstract fun getSubtitleId(): Int

    /**
     * A non-positive id, as for title, close and collect, makes this class skip that view.
     */
    protected abstract fun getProgressId(): Int

    protected abstract fun getPlayButtonId(): Int

    protected abstract fun getPauseIconRes(): Int

    protected abstract fun getPlayIconRes(): Int

    protected abstract fun getPrevButtonId(): Int

    protected abstract fun getPrevIconRes(): Int

    protected abstract fun getNextButtonId(): Int

    protected abstract fun getNextIconRes(): Int

    protected abstract fun getCollectButtonId(): Int

    protected abstract fun getCollectIconRes(): Int

    protected abstract fun getCloseButtonId(): Int

    /**
     * Returns a new Updater on each call, each with its own lazily created RemoteViews, so changes
     * made through one are not seen by another.
     */
    override fun getNotifyInfo(): Updater = Updater()

    /**
     * Every launch shares request code base plus 100, which is 100 with base 0. The subtype extra
     * is initSubType, or getSubtypeName when initSubType is empty.
     */
    override fun createPendingIntent(initSubType: String): PendingIntent {
        val intent = Intent("iqiyi.video.player.appwidget.WidgetAction").apply {
            `package` = context.packageName
            // The widget source clears activities above the target; other sources start a new task
            // and add FLAG_ACTIVITY_PREVIOUS_IS_TOP.
            if (getSourceName() == "AudioPlayAppWidget") {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            } else {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP)
            }
            putExtra("timestamp=", System.currentTimeMillis())
            putExtra("extra.action_type", "launch_player_from_audio_control")
            putExtra("sourceName", getSourceName())
            if (TextUtils.isEmpty(initSubType)) {
                putExtra("init_subtype", getSubtypeName())
            } else {
                putExtra("init_subtype", initSubType)
            }
        }
        return PendingIntent.getActivity(
            context, getRequestCodeBase() + 100, intent,
            WidgetPingback.addWindowFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Icons are fixed from DrawableIdsSetA, and codes 206 to 209 keep these apart from the button
     * codes 200 to 205. play_ms gives a pause action while playing and a play action otherwise.
     * Any other type returns null.
     */
    override fun createAction(playing: Boolean, type: String): Action? {
        return when (type) {
            "play_ms" -> if (playing) {
                Action.Builder(
                    DrawableIdsSetA.pauseIcon,
                    "pause",
                    createBroadcast("pause_ms", 207)
                ).build()
            } else {
                Action.Builder(
                    DrawableIdsSetA.playIcon,
                    "play",
                    createBroadcast("play_ms", 206)
                ).build()
            }
            "next_ms" -> Action.Builder(
                DrawableIdsSetA.nextIcon,
                "next",
                createBroadcast("next_ms", 208)
            ).build()
            "previous_ms" -> Action.Builder(
                DrawableIdsSetA.prevIcon,
                "previous",
                createBroadcast("previous_ms", 209)
            ).build()
            else -> null
        }
    }

    inner class Updater {
        /**
         * When true, the enabled setters write their views even if the stored flag already
         * matches, as on a new Updater whose views have never received it.
         */
        private var forced: Boolean = false
        private val lazyViews = lazy { createViews(this@AbstractWidgetBuilder) }

        private fun getViews(): RemoteViews = lazyViews.value

        private fun createViews(builder: AbstractWidgetBuilder): RemoteViews {
            return AbstractWidgetBuilder.buildViews(builder)
        }

        fun update() {
            flush()
        }

        // Only acts once the views have been created.
        fun commit(ids: IntArray? = null) {
            if (lazyViews.isInitialized()) {
                AbstractWidgetBuilder.getConfig(this@AbstractWidgetBuilder)
            }
        }

        // Only acts once the views have been created.
        fun flush(ids: IntArray? = null) {
            if (lazyViews.isInitialized()) {
                AbstractWidgetBuilder.getConfig(this@AbstractWidgetBuilder)
            }
        }

        fun setPlaying(value: Boolean): Updater {
            return setPlayingState(value)
        }

        fun getRemoteViews() = getViews()

        fun setForced(value: Boolean) = apply { forced = value }

        /**
         * Stores the flag before calling getNextIconRes, because that getter reads isNextEnabled;
         * in the reverse order the icon would show the old state. Example: with style 1 and stored
         * false, setNextEnabled(true) stores true, then writes the enabled next icon and enables
         * the view.
         */
        fun setNextEnabled(value: Boolean): Updater {
            if (forced || value != isNextEnabled()) {
                this@AbstractWidgetBuilder.setNextEnabled(value)
                getViews().setImageViewResource(getNextButtonId(), getNextIconRes())
                getViews().setBoolean(getNextButtonId(), "setEnabled", value)
            }
            return this
        }

        /**
         * Same rule as setNextEnabled, for the previous button.
         */
        fun setPrevEnabled(value: Boolean): Updater {
            if (forced || value != isPrevEnabled()) {
                this@AbstractWidgetBuilder.setPrevEnabled(value)
                getViews().setImageViewResource(getPrevButtonId(), getPrevIconRes())
                getViews().setBoolean(getPrevButtonId(), "setEnabled", value)
            }
            return this
        }

        /**
         * Stores the flag first so getCollectIconRes picks the icon for the new state. The icon is
         * written only when id and resource are both positive.
         */
        fun setCollectEnabled(value: Boolean): Updater {
            if (forced || value != isCollectEnabled()) {
                this@AbstractWidgetBuilder.setCollectEnabled(value)
                val collectId = getCollectButtonId()
                val iconRes = getCollectIconRes()
                if (collectId > 0 && iconRes > 0) {
                    getViews().setImageViewResource(collectId, iconRes)
                }
            }
            return this
        }

        /**
         * visible defaults to its current value. While playing, the button shows pause and sends
         * pause with code 201; otherwise it shows play and sends play with code 200.
         */
        fun setPlayingState(playing: Boolean, visible: Boolean = isVisible()): Updater {
            this@AbstractWidgetBuilder.setPlaying(playing)
            setVisible(visible)

            if (isPlaying()) {
                getViews().setImageViewResource(getPlayButtonId(), getPauseIconRes())
                val intent = createBroadcast("pause", 201)
                getViews().setOnClickPendingIntent(getPlayButtonId(), intent)
            } else {
                getViews().setImageViewResource(getPlayButtonId(), getPlayIconRes())
                val intent = createBroadcast("play", 200)
                getViews().setOnClickPendingIntent(getPlayButtonId(), intent)
            }
            return this
        }

        /**
         * Points the play button at the launch intent instead of a play or pause broadcast.
         */
        fun bindPlayClick(): Updater {
            getViews().setOnClickPendingIntent(getPlayButtonId(), createPendingIntent(""))
            return this
        }

        /**
         * Skipped when the subclass gives a non-positive progress id.
         */
        fun setProgress(progress: Int, max: Int): Updater {
            val progressId = getProgressId()
            if (progressId > 0) {
                getViews().setProgressBar(progressId, progress, max, false)
            }
            return this
        }

        /**
         * Stores the title even when the layout has no title view.
         */
        fun setTitle(value: String?): Updater {
            this@AbstractWidgetBuilder.setTitle(value)
            val titleId = getTitleId()
            if (titleId > 0) {
                getViews().setTextViewText(titleId, getTitle())
            }
            return this
        }

        fun setSubtitle(value: String?): Updater {
            this@AbstractWidgetBuilder.setSubtitle(value)
            val subtitleId = getSubtitleId()
            getViews().setTextViewText(subtitleId, getSubtitle())
            return this
        }

        /** The idle look: no title or subtitle, default cover. */
        fun reset(): Updater = setTitle(null).setSubtitle(null).setCover(null)

        /** While locked the play button takes no taps. */
        fun setLocked(value: Boolean): Updater {
            getViews().setBoolean(getPlayButtonId(), "setEnabled", !value)
            return this
        }

        /**
         * Runs the outer bindClicks on these views: clicks first, then onBindViews, then icons.
         */
        fun bindClicks(): Updater {
            applyBindings(this@AbstractWidgetBuilder, getViews())
            return this
        }

        /**
         * A null bitmap shows the subclass default cover.
         */
        fun setCover(bitmap: Bitmap?): Updater {
            if (bitmap != null) {
                getViews().setImageViewBitmap(getCoverId(), bitmap)
            } else {
                getViews().setImageViewResource(getCoverId(), getDefaultCoverRes())
            }
            return this
        }
    }
}
