/*
 * Shows one voice task at a time in a swipe-up bar: it fetches a task, binds its image and titles,
 * plays its audio and spoken line, then resets the bar on timers. toggleListening, driven by
 * onEnterPage, onResume and onPause, owns the Handler that every delayed step goes through, and
 * disabling removes all of those posts. A task flows loadTask → showTask → playTask →
 * dispatchPlayback, which ends in scheduleTask, scheduleHide or resetAutoHide. Taps post event
 * 4262 or hand a card to AdClickHandler, and event 4113 restarts listening with a NoOperationGroup
 * task.
 */
package com.velreren.video.child.voice.view

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import app.globals.AppContext
import ad.click.AdClickHandler
import app.voicesearch.CardVoiceHelper
import com.velreren.video.child.R
import com.velreren.video.child.cocos.model.DeerTask
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.pingback.BabelStatics
import deerbar.DeerBarView
import app.swipeview.SwipeUpBarView
import app.deer.InitStateHolder
import app.deer.NoOperationGroup
import app.melroro.DateLimitStore
import app.player.dialog.LoginChecker
import org.greenrobot.eventbus.Subscribe
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B
import app.pingback3.PingbackHelper
import com.velreren.video.child.pingback.PingbackSender
import app.player.presenter.ShareVideoManager
import app.mode.PrefsStore
import app.dialog5.AccountGuard
import app.player.lock.PlayTaskManager
import app.util6.DialogQueue
import app.util6.EventBusUtils
import app.util6.NetworkUtils2
import app.util6.ParamBuilder
import app.util6.ScreenUtils
import app.util6.TextHelper
import app.voice3.GuideTimer
import app.voice3.VoiceSearchController
import app.voice.VoiceEngineManager
import deer.DeerView
import voiceview.DeerViewHolder

class DeerSearchLayoutPhone @JvmOverloads constructor(
    context: Context,
    private val babelStatics: BabelStatics = BabelStatics(),
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), View.OnClickListener, DeerView {
    /**
     * Set when listening stops so that a pending scheduleHide does nothing. It is cleared when
     * listening starts, and by resetAutoHide and checkVoiceResult.
     */
    private var suppressed: Boolean = false
    /**
     * Non-null only while listening; a post through a null Handler is skipped.
     */
    private var handler: Handler? = null
    private var listening = false
    /**
     * The first online loadTask shows its task at once; later ones go through a 300 ms
     * default-image pause.
     */
    private var initialLoad = true
    // Swaps in the next deer task once the display delay has passed
    private val autoHideRunnable: Runnable
    private val deerView: DeerBarView

    init {
        // Runs restartDeerView: the default image first, then 300 ms later the bar is hidden and
        // reset.
        autoHideRunnable = Runnable { restartDeerView() }
        deerView = SwipeUpBarView(context, this)
        initialize()
        attachView()
        stopTasks()
    }

    /**
     * Asks both task sources to preload their resources; runs at construction and again after each
     * shown task.
     */
    private fun stopTasks() {
        InitStateHolder.INSTANCE.preloadTaskResources()
        NoOperationGroup.INSTANCE.preloadTaskResources()
    }

    /**
     * The card's "deer_img" wins over the task image; an empty task image gives null.
     */
    private fun bindCard(b: _B?, image: String) {
        var imageUrl: String? = if (b != null) b.getStrOtherInfo("deer_img") else null
        if (imageUrl.isNullOrEmpty()) {
            imageUrl = if (image.length > 0) image else null
        }
        deerView.setImage(imageUrl)
        deerView.setImageTag(b)
        PingbackHelper.sendBlock(babelStatics, PingbackSender.getEventRseat(b))
    }

    /**
     * The task id is both the card lookup key and the DateLimitStore key; a found card gets a stub
     * Card whose id is its rseat.
     */
    private fun playTask(image: String, tts: String, audioUrl: String, delayMs: Long) {
        val card: _B? = CardVoiceHelper.findCard(tts)
        if (card != null) {
            val stub = Card()
            stub.id = PingbackSender.getEventRseat(card)
            card.card = stub
        }
        bindCard(card, image)
        val output: String = CardVoiceHelper.getRandomTTS(card)
        // Keep-show cards make scheduleHide post nothing, so the task stays up.
        val resourceKeep = card != null && card.getIntOtherInfo("resource_is_task_keep_show") == 1
        dispatchPlayback(audioUrl, delayMs, output, resourceKeep)
        updateTaskTexts(tts, card)
        val context = getContext()
        DateLimitStore.recordShow(context, tts)
        DateLimitStore.increment(tts)
    }

    /**
     * Without a card, or with both texts empty, the button is hidden.
     */
    private fun updateTaskTexts(query: String, card: _B?) {
        deerView.setTag2(card)
        if (card == null) {
            deerView.setButtonVisible(false)
            return
        }
        val title: String = CardVoiceHelper.getTitle(query, card)
        val subtitle: String = CardVoiceHelper.getSubtitle(query, card)
        if (!title.isEmpty() || !subtitle.isEmpty()) {
            deerView.setButtonVisible(true)
            val safeSubtitle: String? = if (subtitle.isEmpty()) null else subtitle
            deerView.setTitles(title, safeSubtitle)
            val screenWidth: Int = ScreenUtils.getInstance().getScreenWidth()
            // E.g. a 1080 px screen with offsets of 30, 200 and 150 px leaves 700 px for the
            // titles, or 600 px if the subtitle allowance is 100 px.
            var maxWidth: Int =
                screenWidth - AppContext.get().resources.getDimensionPixelOffset(R.dimen.phone_action_bar_icon_vertical_padding) - AppContext.get().resources.getDimensionPixelOffset(
                    R.dimen.phone_card_v_thirty_image_width
                ) - AppContext.get().resources.getDimensionPixelOffset(R.dimen.phone_deer_search_img_height)
            if (subtitle.length > 0) {
                maxWidth -= AppContext.get().resources.getDimension(R.dimen.phone_hot_search_list_item_image_width).toInt()
            }
            deerView.setMaxTitleWidth(maxWidth)
            deerView.setButtonEnabled(true)
            return
        }
        deerView.setButtonVisible(false)
        deerView.setButtonEnabled(true)
    }

    /**
     * Ignored before InitStateHolder is initialized or while DialogQueue reports a dialog showing;
     * repeated enables or disables return early. Enabling makes the Handler before loadTask so its
     * posts land; force becomes loadTask's silent flag.
     */
    private fun toggleListening(enable: Boolean, force: Boolean) {
        if (!InitStateHolder.INSTANCE.isInitialized() || DialogQueue.getInstance().isShowing()) {
            return
        }
        if (enable) {
            if (!listening) {
                listening = true
                suppressed = false
                // The no-argument Handler binds to the calling thread's Looper.
                handler = Handler()
            } else {
                return
            }
        } else {
            if (!listening) {
                return
            }
            listening = false
            suppressed = true
            AccountGuard.getInstance().stopAll()
            handler?.removeCallbacksAndMessages(null)
            handler = null
        }
        if (enable) {
            loadTask(force)
        }
    }

    private fun showDeerView() {
        deerView.hide { deerView.reset() }
    }

    private fun stopAnimation() {
        deerView.hide()
    }

    /**
     * A null task hides and resets the bar; a task with a complete-task limit also asks
     * PlayTaskManager for its status.
     */
    private fun showTask(task: DeerTask?) {
        if (task != null) {
            stopAnimation()
            playTask(task.deer_img, task.taskId, task.deer_task_mp3, 0)
            stopTasks()
            if (task.limitModel != null && task.limitModel.hasCompleteTaskLimit()) {
                PlayTaskManager.requestTaskStatus()
            }
        } else {
            showDeerView()
        }
    }

    private fun restartDeerView() {
        deerView.showDefaultImage()
        val curHandler = handler
        curHandler?.postDelayed({ showDeerView() }, 300L)
    }

    /**
     * delay true clears every pending post and posts nothing, keeping the task shown; false resets
     * the bar 3 s later.
     */
    private fun scheduleHide(delay: Boolean) {
        if (suppressed) {
            return
        }
        val currentHandler = handler ?: return
        currentHandler.removeCallbacksAndMessages(null)
        if (!delay) {
            handler?.postDelayed(autoHideRunnable, 3000L)
        }
    }

    /**
     * Waits 3 s, then scheduleHide(false) waits 3 s more, so the reset comes about 6 s after the
     * task, even for keep-show cards.
     */
    private fun resetAutoHide() {
        if (handler == null) {
            return
        }
        suppressed = false
        handler?.removeCallbacksAndMessages(null)
        handler?.postDelayed({ scheduleHide(false) }, 3000L)
    }

    /**
     * Only a _B tag with a click_event whose type is not -1 goes to AdClickHandler; anything else
     * cancels the auto-hide and posts event 4262.
     */
    private fun onCardClick(v: View) {
        if (v.tag == null || v.tag !is _B) {
            handler?.removeCallbacks(autoHideRunnable)
            val searchEvent = ParamBuilder<Boolean>()
            searchEvent.setLimit(4262)
            EventBusUtils.post(searchEvent)
            return
        }
        val b = v.tag as _B
        val event = b.click_event
        if (event != null && event.type != -1) {
            AdClickHandler.getInstance().handleClick(v.context, b, babelStatics)
        } else {
            handler?.removeCallbacks(autoHideRunnable)
            val searchEvent = ParamBuilder<Boolean>()
            searchEvent.setLimit(4262)
            EventBusUtils.post(searchEvent)
        }
    }

    /**
     * Offline does nothing. After the first load, a null task from the silent source is dropped,
     * while a null from InitStateHolder still hides and resets the bar via showTask.
     */
    private fun loadTask(silent: Boolean) {
        if (!NetworkUtils2.isOffline()) {
            val task = if (silent) NoOperationGroup.INSTANCE.fetchTask() else InitStateHolder.INSTANCE.fetchTask()
            if (initialLoad) {
                initialLoad = false
                showTask(task)
            } else if (task != null || !silent) {
                deerView.showDefaultImage()
                handler?.postDelayed({ showTask(task) }, 300L)
            }
        }
    }

    private fun attachView() {
        deerView.setOnClickListener2(this)
    }

    private fun initialize() {
        deerView.reset()
        deerView.enableSwipeUp { startAnimation(this) }
        PingbackHelper.sendBlock(babelStatics, "deer")
        EventBusUtils.register(this)
    }

    private fun startAnimation(v: DeerSearchLayoutPhone) {
        v.deerView.show()
    }

    /**
     * query is the task audio URL; with delay 0, which playTask always passes, the wait is that
     * audio's duration from AccountGuard, so the spoken line follows the audio. An empty URL plays
     * nothing and waits 0 ms.
     */
    private fun scheduleTask(query: String, delay: Long, tts: String, immediate: Boolean) {
        var retryTime = delay
        if (handler == null) {
            return
        }
        if (!TextHelper.isStringEmpty(query)) {
            if (retryTime == 0L) {
                retryTime = AccountGuard.getInstance().getDuration(query).toLong()
            }
            AccountGuard.getInstance().play(query)
        }
        handler?.removeCallbacksAndMessages(null)
        handler?.postDelayed({ checkVoiceResult(tts, immediate) }, retryTime)
    }

    /**
     * Speaks only while listening; both branches end in scheduleHide, and an exception is printed
     * with no hide scheduled.
     */
    private fun checkVoiceResult(tts: String, immediate: Boolean) {
        try {
            suppressed = false
            if (listening) {
                VoiceEngineManager.getInstance().speak(tts) {
                    scheduleHide(immediate)
                }
            } else {
                scheduleHide(immediate)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * text is the audio URL and tts the chosen spoken line. Empty tts goes straight to
     * scheduleHide; with sound on and no mini player both play via scheduleTask; otherwise
     * resetAutoHide runs.
     */
    private fun dispatchPlayback(text: String, delay: Long, tts: String, keepVisible: Boolean) {
        if (TextUtils.isEmpty(tts)) {
            scheduleHide(keepVisible)
        } else if (PrefsStore.isCocosSoundSwitchOn() && !ShareVideoManager.getInstance().isMiniShow()) {
            scheduleTask(text, delay, tts, keepVisible)
        } else {
            resetAutoHide()
        }
    }

    override fun show() {
        visibility = VISIBLE
        val handler = DeerViewHolder(deerView.root)
        // DeerViewHolder only reaches the bar's image view; with no tag on it the bar is hidden
        // and reset.
        if (handler.deerImageView().tag == null) {
            showDeerView()
        }
    }

    override fun isOverlayOpaque(): Boolean {
        return false
    }

    override fun hide() {
        visibility = GONE
    }

    override fun onEnterPage() {
        GuideTimer.scheduleGuide()
        toggleListening(true, false)
    }

    /**
     * Disabling first clears the Handler and audio, so the forced enable is not skipped as already
     * listening and loads from NoOperationGroup; an empty group changes nothing.
     */
    @Subscribe
    fun handleEventMessage(message: ParamBuilder<Boolean>) {
        if (4113 == message.getLimit()) {
            if (NoOperationGroup.INSTANCE.isEmpty) {
                return
            }
            toggleListening(false, false)
            toggleListening(true, true)
        }
    }

    /**
     * Offline taps show the network dialog; otherwise voiceContainer and tips post event 4262, and
     * deerImg and deerContainer go through onCardClick.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.voiceContainer, R.id.tips -> {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics, "deer", "click"))
                if (NetworkUtils2.isOffline()) {
                    LoginChecker.showNetworkDialog(context, babelStatics, false)
                } else {
                    handler?.removeCallbacks(autoHideRunnable)
                    val searchEvent = ParamBuilder<Boolean>()
                    searchEvent.setLimit(4262)
                    EventBusUtils.post(searchEvent)
                }
            }
            R.id.deerImg, R.id.deerContainer -> {
                if (NetworkUtils2.isOffline()) {
                    LoginChecker.showNetworkDialog(context, babelStatics, false)
                } else {
                    onCardClick(v)
                }
            }
        }
    }

    override fun onPause() {
        toggleListening(false, false)
        GuideTimer.cancelGuide()
    }

    override fun onResume() {
        toggleListening(true, false)
        GuideTimer.scheduleGuide()
    }

    /**
     * Undoes initialize's event bus registration and resets two shared flags.
     */
    override fun release() {
        EventBusUtils.unregister(this)
        VoiceSearchController.recordingActive = false
        CartoonConstants.deer_ab_test = -1
    }
}
