/*
 * Draws an animated deer beside a task prompt and a card box, and voices the current deer task.
 * Construction inflates and sizes the children, binds their clicks and requests a task load. While
 * the view is attached, the "deer task init finish" local broadcast calls setDeerActive(true),
 * which runs handleDeerTap, then refreshDeerTask, loadDeerCard and bindTaskData, and bindTaskData
 * starts the audio and speech steps and fills in the prompt. The fields active, isDismissed,
 * handler and firstShow are shared across these steps, and a null handler stops the audio and
 * speech chain. Clicks on the four child views go through onClick to a login prompt, the card
 * dispatcher or the deer page.
 */
package com.velreren.video.child.widget

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import butterknife.ButterKnife

import com.iqiyi.video.upload.R
import com.velreren.video.child.R as ChildR
import com.velreren.video.child.card.CardClickDispatcher
import com.velreren.video.child.cocos.DeerGate
import com.velreren.video.child.cocos.DeerTaskUtils
import com.velreren.video.child.cocos.model.DeerTaskManager
import com.velreren.video.child.common.NetworkChecker
import app.globals.AppContext
import com.velreren.video.child.audio.CacheManager
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.pingback.PingbackSender
import com.velreren.video.child.utils.ClickGuard
import com.velreren.video.child.utils.LoginGuard
import com.velreren.video.child.utils.PlaybackStateUtils
import com.velreren.video.child.utils.ActivityLauncher
import com.velreren.video.child.utils.ScreenAdapter
import com.velreren.video.child.utils.StringUtils
import com.velreren.video.child.helper.AppStartHelper
import com.velreren.video.child.view.FontTextView
import com.velreren.video.child.view.WebPAnimImageView

import app.voice.VoiceEngineManager
import app.voice.AsrState

import org.teldetix.video.cartoon.common.PermissionDialogHelper
import org.teldetix.video.cartoon.state.CartoonPlayerState
import org.teldetix.video.player.PlayerManager
import org.teldetix.video.utils.stats.PlayerStatsReporter
import logging.DebugLog
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B

class NewDeerLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    // --- Companion Object ---
    companion object {
        /**
         * Delay before scheduleDelayedReset runs cancelPendingActions; it is converted to Long
         * when posted.
         */
        private const val DEER_ANIMATION_DELAY_MS = 3000
        /**
         * Delay between the third-frame animation and refreshDeerTask when the deer is activated
         * again after the first time.
         */
        private const val CARD_BOX_ANIMATION_DELAY_MS = 300
    }

    // --- Member Variables ---
    private var active: Boolean = false
    /**
     * Set on deactivation and cleared when a reset is scheduled or the delayed speech step runs;
     * while it is true, cancelPendingActions does nothing.
     */
    private var isDismissed: Boolean = false
    /**
     * Created on each activation and nulled on deactivation; manageTtsPlayback returns early and
     * scheduleDelayedReset does nothing while it is null.
     */
    private var handler: Handler? = null
    /**
     * Only found views are stored, so an id with no view is looked up again on every call.
     */
    private val cachedViews = mutableMapOf<Int, View>()

    /**
     * The first activation refreshes the task at once; later activations play the third-frame
     * animation first.
     */
    private var firstShow: Boolean = true
    private val defaultAnimResId = R.raw.cloud_deer_icon_lastframe

    /**
     * Passed to the card dispatcher, the permission dialog and the pingbacks; replaced through
     * setBabelStatics.
     */
    private var babelStatics = BabelStatics()

    // Activates the deer once the deer tasks have finished loading
    val localDeerTaskLoadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Repeated broadcasts are harmless because setDeerActive(true) returns while the deer
            // is already active.
            setDeerActive(true)
        }
    }

    // --- Initialization ---
    init {
        // initLayout must run first, because the other steps cast the looked-up children to
        // non-null types and fail if the layout is not inflated yet.
        initLayout()
        bindClickListeners()
        loadDeerTask()
    }

    // --- Lifecycle Callbacks ---
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered on attach and unregistered on detach, so task-load broadcasts are only
        // handled while the view is in a window.
        LocalBroadcastManager.getInstance(AppContext.getContext())
            .registerReceiver(localDeerTaskLoadReceiver, IntentFilter("deer task init finish"))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(localDeerTaskLoadReceiver)
    }

    // --- Public API ---
    fun setBabelStatics(babelStatics: BabelStatics?) {
        // The parameter is nullable, but passing null throws a NullPointerException here.
        this.babelStatics = babelStatics!!
    }

    /**
     * Starts or stops the deer's task prompt.
     */
    fun setDeerActive(isActive: Boolean) {
        // Both activation and deactivation do nothing until DeerTaskManager reports it is ready.
        if (!DeerTaskManager.isReady()) return
        if (isActive) {
            // A second activation is ignored, as is one that DeerGate refuses; the no-argument
            // Handler binds to the calling thread's Looper.
            if (active || !DeerGate.canShow()) return
            active = true
            handler = Handler()
            handleDeerTap()
        } else {
            if (!active) return
            active = false
            // From here, every pending callback is cleared and the handler is dropped, so no
            // queued refresh, audio or speech step runs after deactivation.
            isDismissed = true
            // The voice engine is stopped only when cartoon player state 1 is not playing.
            if (!isAudioPlaying()) {
                VoiceEngineManager.getInstance().stop()
            }
            CacheManager.getInstance().stop()
            handler?.removeCallbacksAndMessages(null)
            handler = null
            // The deer animation is left running while playback is active.
            if (findCachedView<View>(ChildR.id.deer) != null && !PlaybackStateUtils.isPlaybackActive()) {
                (findCachedView<View>(ChildR.id.deer) as WebPAnimImageView).stopAnim()
            }
        }
    }

    // --- Event Handling (onClick, Guard) ---
    override fun onClick(v: View) {
        // The task row, the card box and the fill image share one path: a login prompt if login is
        // needed, otherwise the tagged item is dispatched.
        when (v.id) {
            ChildR.id.deer_task -> {
                if (LoginGuard.needsLogin()) {
                    PermissionDialogHelper.show(context, this.babelStatics, false)
                    return
                }
                handleCardClick(v)
            }

            ChildR.id.iv_card_box -> {
                if (LoginGuard.needsLogin()) {
                    PermissionDialogHelper.show(context, this.babelStatics, false)
                    return
                }
                handleCardClick(v)
            }

            ChildR.id.deer_task_fill_img -> {
                if (LoginGuard.needsLogin()) {
                    PermissionDialogHelper.show(context, this.babelStatics, false)
                    return
                }
                handleCardClick(v)
            }

            ChildR.id.deer -> {
                // Only the deer goes through the fast-click guard.
                if (ClickGuard.isFastClick()) return

                if (LoginGuard.needsLogin()) {
                    PermissionDialogHelper.show(context, this.babelStatics, false)
                    return
                }

                // With AsrState enabled, the deer opens its page; otherwise it dispatches its
                // card, unless playback is active.
                if (AsrState.enabled) {
                    openDeerPage()
                } else {
                    if (PlaybackStateUtils.isPlaybackActive()) return
                    handleCardClick(v)
                }
            }
        }
    }

    private fun openDeerPage() {
        AppStartHelper.prepare()
        // AppStartHelper.prepare always runs, but pausing, launching and pingbacks happen only
        // when the context is an Activity.
        if (context is Activity) {
            PlayerManager.getInstance().pause()

            ActivityLauncher.launch(context, 256)

            // Sends two click pingbacks: a plain one, and one built by PingbackSender.copyWith
            // from this view's statistics with type set to 1.
            PingbackSender.sendClick("dhw_home", "dhw_home_deer", "dhw_home_deer")

            val babelStatics = PingbackSender.copyWith(
                this.babelStatics,
                "dhw_home_deer",
                "dhw_home_deer"
            )
            babelStatics.setType(1)
            PingbackSender.sendClick(babelStatics)
        }
    }

    private fun handleDeerTap() {
        // When login is needed, nothing changes, not even the card box.
        if (LoginGuard.needsLogin()) return
        // The box is hidden before each refresh, and loadDeerCard shows it again only for a task
        // that has one.
        hideCardBox()
        if (firstShow) {
            firstShow = false
            refreshDeerTask()
        } else {
            (findCachedView<View>(ChildR.id.deer) as WebPAnimImageView).setAnimResId(R.raw.cloud_deer_icon_thirdframe)
            (findCachedView<View>(ChildR.id.deer) as WebPAnimImageView).startAnim()
            // If the deer is deactivated within these 300 ms, the handler is cleared and the
            // refresh never runs.
            handler?.postDelayed({ refreshDeerTask() }, CARD_BOX_ANIMATION_DELAY_MS.toLong())
        }
    }

    private fun handleCardClick(v: View) {
        // Tags are set by bindTaskData and showCardBox; a view with no _B tag, or an item with no
        // click_event, does nothing on click.
        if (v.tag != null && v.tag is _B) {
            val `_b` = v.tag as _B
            if (`_b`.click_event == null) return
            CardClickDispatcher.getInstance().dispatch(v.context, `_b`, babelStatics)
        }
    }

    // --- State Management & Logic ---
    private fun refreshDeerTask() {
        // A textDuration of 0 tells manageTtsPlayback to take the delay from the cached audio's
        // duration; with no current task, the no-task animation plays instead.
        val b = DeerTaskManager.currentTask()
        if (b != null) {
            loadDeerCard(
                b.deer_img, b.taskId, b.deer_task_mp3,
                0, b.deer_has_left_img
            )
            loadDeerTask()
        } else {
            (findCachedView<View>(ChildR.id.deer) as WebPAnimImageView).setAnimResId(R.raw.cloud_deer_notask)
            (findCachedView<View>(ChildR.id.deer) as WebPAnimImageView).startAnim()
        }
    }

    /**
     * Does nothing while the handler is null; otherwise it replaces every pending callback with a
     * single cancelPendingActions call 3000 ms later.
     */
    private fun scheduleDelayedReset() {
        handler?.let {
            isDismissed = false
            it.removeCallbacksAndMessages(null)
            it.postDelayed({ cancelPendingActions() }, DEER_ANIMATION_DELAY_MS.toLong())
        }
    }

    private fun cancelPendingActions() {
        // It clears the handler's callbacks but keeps the handler itself, so the deer stays
        // active.
        if (isDismissed) return
        val localHandler = handler ?: return
        localHandler.removeCallbacksAndMessages(null)
    }

    private fun startTtsSequence(audioPath: String, cardTextDuration: Long, tts: String) {
        // Empty speech text exits before the animation starts; after that, active playback exits
        // without scheduling anything.
        if (TextUtils.isEmpty(tts)) return
        (findCachedView<View>(ChildR.id.deer) as WebPAnimImageView).startAnim()
        if (PlaybackStateUtils.isPlaybackActive()) return
        // Speech runs only when online, the player is idle and cartoon audio is silent; otherwise
        // only the delayed reset is scheduled.
        if (NetworkChecker.isConnected() && !PlayerManager.getInstance().isPlaying() && !isAudioPlaying()) {
            manageTtsPlayback(audioPath, cardTextDuration, tts)
        } else {
            scheduleDelayedReset()
        }
    }

    private fun isAudioPlaying(): Boolean {
        return CartoonPlayerState.get(1).isPlaying()
    }

    // Plays the task audio first, then speaks the tts text once it is over
    private fun manageTtsPlayback(audioPath: String, cardTextDuration: Long, tts: String) {
        // Shadowed as a var so that a zero duration can be replaced.
        var cardTextDuration = cardTextDuration
        if (handler == null) return
        if (!StringUtils.isEmpty(audioPath)) {
            // For example, a 4000 ms clip posts the speech step 4000 ms later; with an empty
            // audioPath nothing plays, and a zero duration posts the step for the next loop turn.
            if (cardTextDuration == 0L) {
                cardTextDuration = CacheManager.getInstance().getDuration(audioPath)
            }
            CacheManager.getInstance().play(audioPath)
        }
        // Clears earlier callbacks so that only one speech step is pending.
        handler?.removeCallbacksAndMessages(null)
        handler?.postDelayed({
            try {
                this.isDismissed = false
                // If cartoon audio started during the delay, speaking is skipped; the speak
                // callback cancels pending actions whatever Boolean it gets.
                if (!isAudioPlaying()) {
                    VoiceEngineManager.getInstance().speak(tts, { aBoolean: Boolean ->
                        this.cancelPendingActions()
                    })
                } else {
                    this.cancelPendingActions()
                }
            } catch (e: Exception) {
                // Exceptions in the delayed step are printed and swallowed.
                e.printStackTrace()
            }
        }, cardTextDuration)
    }

    // --- UI Setup & Helpers ---
    private fun initLayout() {
        val view = LayoutInflater.from(context).inflate(R.layout.view_deer_layout, this)
        ButterKnife.bind(this, view)
        (findCachedView<View>(ChildR.id.deer) as WebPAnimImageView).setAnimResId(defaultAnimResId)
        // Worked example: a unit height of 100 gives heightPx 200, width 200*430/753 = 114 and a
        // deer_layout height of 180.
        val heightPx = ScreenAdapter.getInstance().getUnitHeight() * 2
        val width = (heightPx * 430 / 753.0f).toInt()
        var layoutParams = (findCachedView<View>(ChildR.id.deer_layout) as RelativeLayout)
            .layoutParams as LayoutParams
        layoutParams.height = (heightPx * 0.9f).toInt()
        layoutParams.width = width
        (findCachedView<View>(ChildR.id.deer_layout) as RelativeLayout).layoutParams = layoutParams
        layoutParams = (findCachedView<View>(ChildR.id.deer_task) as RelativeLayout)
            .layoutParams as LayoutParams
        // With width 114, the left margin is 13 px.
        layoutParams.leftMargin = (width * 0.12f).toInt()
        layoutParams.topMargin = this.resources.getDimensionPixelOffset(R.dimen.dimen_15dp)
        (findCachedView<View>(ChildR.id.deer_task) as RelativeLayout).layoutParams = layoutParams
        layoutParams = (findCachedView<View>(ChildR.id.deer) as WebPAnimImageView)
            .layoutParams as LayoutParams
        // Makes the deer square, using the height from the layout.
        layoutParams.width = layoutParams.height
        (findCachedView<View>(ChildR.id.deer) as WebPAnimImageView).layoutParams = layoutParams
        layoutParams = (findCachedView<View>(ChildR.id.deer_task_fill_img) as FrescoImageView)
            .layoutParams as LayoutParams
        layoutParams.width = width
        // With width 114, this height is 45.
        layoutParams.height = (width * 0.4).toInt()
    }

    private fun bindTaskData(
        b: _B?,
        deerImg: String?,
        taskId: String?,
        ttsUrl: String,
        textDuration: Long
    ) {
        if (b != null) {
            // A found item gets a new Card whose id comes from PingbackSender.getBlockId.
            b.card = Card()
            b.card.id = PingbackSender.getBlockId(b)
            DebugLog.d("NewDeerLayoutView", "b != null")
        } else {
            DebugLog.d("NewDeerLayoutView", "b == null")
        }

        (findCachedView<View>(ChildR.id.deer) as WebPAnimImageView)
            .loadAnim(deerImg, defaultAnimResId, R.raw.cloud_deer_notask)
        (findCachedView<View>(ChildR.id.deer) as WebPAnimImageView).tag = b
        (findCachedView<View>(ChildR.id.deer_task) as RelativeLayout).tag = b
        (findCachedView<View>(ChildR.id.deer_task_fill_img) as FrescoImageView).tag = b
        // The same item, or null, becomes the tag of the deer, the task row and the fill image, so
        // onClick dispatches this task; speech, the prompt text and the show pingback follow in
        // that order.
        val tts = DeerTaskUtils.getTts(b)
        startTtsSequence(ttsUrl, textDuration, tts)
        updateTaskText(taskId, b)
        PingbackSender.sendShow(babelStatics, PingbackSender.getBlockId(b))
    }

    private fun loadDeerTask() {
        DeerTaskManager.loadTasks()
    }

    private fun loadDeerCard(
        deerImg: String,
        taskId: String,
        ttsUrl: String,
        textDuration: Long,
        deerHasLeftImg: Boolean
    ) {
        // The box is shown only when deer_has_left_img is true and an item exists for the task id.
        val b = DeerTaskUtils.findCardItem(taskId)
        if (deerHasLeftImg && b != null) {
            // Takes the deer's current height, which is 0 before layout and then gives a
            // zero-sized box.
            showCardBox((findCachedView<View>(ChildR.id.deer) as WebPAnimImageView).height, b)
        }
        bindTaskData(b, deerImg, taskId, ttsUrl, textDuration)
        PlayerStatsReporter.reportTask(context, taskId)
        PlayerStatsReporter.recordTask(taskId)
    }

    private fun showCardBox(height: Int, `_b`: _B?) {
        val lp = (findCachedView<View>(ChildR.id.iv_card_box) as FrescoImageView)
            .layoutParams as LayoutParams
        // The box is a square at 40% of the deer height, so a height of 250 gives 100 px.
        lp.width = (height * 0.4).toInt()
        lp.height = lp.width
        (findCachedView<View>(ChildR.id.iv_card_box) as FrescoImageView).layoutParams = lp
        (findCachedView<View>(ChildR.id.iv_card_box) as FrescoImageView).tag = `_b`
        (findCachedView<View>(ChildR.id.iv_card_box) as FrescoImageView).alpha = 0f
        (findCachedView<View>(ChildR.id.iv_card_box) as FrescoImageView).visibility = VISIBLE
        (findCachedView<View>(ChildR.id.iv_card_box) as FrescoImageView).animate().alpha(1f)
        PingbackSender.sendShow(babelStatics, "dhw_home_box")
    }

    private fun hideCardBox() {
        (findCachedView<View>(ChildR.id.iv_card_box) as FrescoImageView).visibility = GONE
    }

    private fun updateTaskText(taskId: String?, `_b`: _B?) {
        // With no item, the prompt shows the empty text, hides the right icon and disables the
        // task row.
        if (`_b` == null) {
            (findCachedView<View>(ChildR.id.task_text) as FontTextView)
                .text = this.context.getString(R.string.new_cartoon_main_empty_text)
            (findCachedView<View>(ChildR.id.task_icon_right) as FrescoImageView).visibility = INVISIBLE
            (findCachedView<View>(ChildR.id.deer_task) as RelativeLayout).isEnabled = false
            return
        }
        // During playback the text and the row's enabled state stay as they were.
        if (PlaybackStateUtils.isPlaybackActive()) return
        val title = DeerTaskUtils.getTitle(taskId, `_b`)
        // An empty title swaps the text row for the fill image, which loads the task icon.
        if (title.isEmpty()) {
            (findCachedView<View>(ChildR.id.deer_task) as RelativeLayout).visibility = INVISIBLE
            (findCachedView<View>(ChildR.id.deer_task_fill_img) as FrescoImageView).visibility = VISIBLE
            (findCachedView<View>(ChildR.id.deer_task_fill_img) as FrescoImageView)
                .loadImage(DeerTaskUtils.getIconUrl(taskId, `_b`))
        } else {
            (findCachedView<View>(ChildR.id.deer_task) as RelativeLayout).visibility = VISIBLE
            (findCachedView<View>(ChildR.id.deer_task_fill_img) as FrescoImageView).visibility = GONE
            (findCachedView<View>(ChildR.id.task_text) as FontTextView).text = DeerTaskUtils.getTitle(taskId, `_b`)
            (findCachedView<View>(ChildR.id.task_icon_right) as FrescoImageView)
                .loadImage(DeerTaskUtils.getIconUrl(taskId, `_b`))
        }
        (findCachedView<View>(ChildR.id.deer_task) as RelativeLayout).isEnabled = true
    }

    private fun bindClickListeners() {
        (findCachedView<View>(ChildR.id.iv_card_box) as FrescoImageView).setOnClickListener(this)
        (findCachedView<View>(ChildR.id.deer_task) as RelativeLayout).setOnClickListener(this)
        (findCachedView<View>(ChildR.id.deer) as WebPAnimImageView).setOnClickListener(this)
        (findCachedView<View>(ChildR.id.deer_task_fill_img) as FrescoImageView).setOnClickListener(this)
    }

    // Looks up a child view by id, caching hits
    fun <T : View?> findCachedView(id: Int): T? {
        // The cast to T is unchecked, so a wrong T only fails where the result is used.
        var view = cachedViews[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                cachedViews[id] = view
            }
        }
        return view as T?
    }
}
