/*
 * Shows a deer task card (image, guide badges and title) in a RelativeLayout, plays its audio, and
 * then falls back to a small icon after a timeout. onResume, onSpeechEnd and the 4113 event call
 * toggleDismissTimer(true), which creates mHandler and runs loadDeerTask, applyTask and
 * loadTaskCard. Those steps bind the card through bindCardView and bindTitle and pass speech to
 * dispatchSpeech. All timing runs on mHandler: scheduleTaskUpdate plays the mp3, waits for it and
 * speaks the TTS, then scheduleDismiss posts delayDismiss, which shows a transition image and then
 * the empty state. mIsPlaying and mIsPause gate these steps, and onPause discards mHandler along
 * with every pending post.
 */
package com.velreren.video.child.voice.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import app.deer.DeerConfig
import app.deer.InitStateHolder
import app.deer.NoOperationGroup
import ad.click.AdClickHandler
import app.dialog5.AccountGuard
import app.mode.PrefsStore
import app.pingback3.PingbackComponents
import app.pingback3.PingbackHelper
import app.player.dialog.LoginChecker
import app.player.lock.PlayTaskManager
import app.player.presenter.ShareVideoManager
import app.util6.DialogQueue
import app.util6.EventBusUtils
import app.util6.NetworkUtils2
import app.util6.ParamBuilder
import app.util6.ScreenUtils
import app.util6.TextHelper
import app.voice.VoiceEngineManager
import app.voice3.GuideTimer
import app.voice3.ScreenLayout
import app.voice3.VoiceSearchController
import app.voicesearch.CardVoiceHelper
import app.melroro.DateLimitStore
import app.webbridge.WebBridge
import app.globals.AppContext
import deer.DeerView
import deerview.DeerViewHolder

import com.iqiyi.video.adview.R
import com.velreren.video.child.cocos.model.DeerTask
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.pingback.BabelStatics

import org.greenrobot.eventbus.Subscribe
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B

@SuppressLint("ResourceType")
class DeerSearchLayout(
    context: Context,
    private val babelStatics: BabelStatics = BabelStatics(),
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener,
    DeerView {

    constructor(context: Context) : this(context, BabelStatics(), null, 0)

    private var mHandler: Handler? = null
    /**
     * True between a start and a stop in toggleDismissTimer. It keeps repeated starts or stops
     * from running twice and lets the delayed speech step skip TTS once playback has stopped.
     */
    private var mIsPlaying = false
    /**
     * Set by a stop and cleared by restartDismissTimer and the delayed speech step; while it is
     * set, scheduleDismiss does nothing.
     */
    private var mIsPause = false
    /**
     * Only the first task load is applied without the 300 ms transition image.
     */
    private var mIsFirst = true
    /**
     * Posted both on mHandler and on the View's own handler, which are separate Handlers, so
     * removing it from one leaves it queued on the other.
     */
    private val delayDismiss = Runnable { showFirst() }

    /**
     * Inflates one of two layouts depending on pad_test and attaches it to this view. The holder
     * returns smallIcon and guideView as nullable.
     */
    private val viewHolder: DeerViewHolder = DeerViewHolder(
        LayoutInflater.from(context).inflate(
            if (CartoonConstants.pad_test) 2131559739 else
                2131559709,
            this
        )
    )

    init {
        // initLayout registers this view on EventBus, so release has to run to unregister it.
        initLayout()
        setListener()
        refreshTask()
    }

    private fun bindCardView(cardItem: _B?, deerImg: String, deerConfig: DeerConfig?) {
        val imageView = viewHolder.deerImage()
        // Image priority is the card's deer_img, then the task's deerImg, then the fixed default
        // image.
        val deerImgRes = cardItem?.getStrOtherInfo("deer_img")
        //小圆卡片为空，则用deer接口返回的图
        //都为空, 则默认图片
        if (deerImgRes.isNullOrEmpty()) {
            if (deerImg.isNotEmpty()) {
                imageView.setImageUrl(deerImg)
            } else imageView.setImageUrl("https://images.example/deer/default_deer.webp")
        } else
            imageView.setImageUrl(deerImgRes)
        //是否显示小鹿引导
        if (cardItem?.getIntOtherInfo("resource_deer_guide") == 1 ||
            ((cardItem == null || cardItem.getIntOtherInfo("resource_deer_guide") == -1) &&
                    deerConfig != null && deerConfig.getNeedShowGuide() == true)
        ) {
            viewHolder.deerGuideImage().visibility = VISIBLE
            viewHolder.deerGuideImage().loadImageResource(2131231755)
        } else {
            viewHolder.deerGuideImage().visibility = GONE
        }
        //是否显示任务引导
        if (cardItem?.getIntOtherInfo("resource_task_guide") == 1 ||
            (cardItem?.getIntOtherInfo("resource_task_guide") == -1 &&
                    deerConfig?.getNeedTaskShowGuide() == true)
        ) {
            viewHolder.taskGuideImage().visibility = VISIBLE
            viewHolder.taskGuideImage().loadImageResource(2131232483)
        } else {
            viewHolder.taskGuideImage().visibility = GONE
        }

        // The card is stored as the image tag for onCardClick.
        imageView.setTag(cardItem)
        PingbackHelper.sendBlock(babelStatics, PingbackComponents.getEventRseat(cardItem))
    }

    private fun loadTaskCard(deerImg: String, taskId: String, deerTaskMp3: String?, delayTime: Long, deerConfig: DeerConfig?) {
        val card = CardVoiceHelper.findCard(taskId)
        if (card != null) {
            // 为卡片设置埋点id
            val cardNew = Card()
            cardNew.id = PingbackComponents.getEventRseat(card)
            card.card = cardNew
        }

        bindCardView(card, deerImg, deerConfig)

        val lastTTS: String = CardVoiceHelper.getRandomTTS(card)
        // A flag of 1 keeps the card on screen, because scheduleDismiss then posts no dismissal.
        val isStay =
            card?.getIntOtherInfo("resource_is_task_keep_show") == 1
        dispatchSpeech(deerTaskMp3, delayTime, lastTTS, isStay)
        //标题
        bindTitle(taskId, card)
        DateLimitStore.recordShow(context, taskId)
        DateLimitStore.increment(taskId)
    }

    private fun bindTitle(cid: String, card: _B?) {
        val rText: RelativeLayout = viewHolder.titleLayout()
        // Set even when card is null; show() reads this tag to decide whether to show the empty
        // state.
        rText.tag = card
        if (card == null) {
            rText.visibility = GONE
            return
        }
        val title = CardVoiceHelper.getTitle(cid, card)

        val titleStr = CardVoiceHelper.getTitleIconUrl(cid, card)
        // Hidden when both title and icon URL are empty. The layout is enabled on this path too,
        // which undoes the disable from showTextOnly.
        if (title.isEmpty() && titleStr.isEmpty()) {
            rText.visibility = GONE
            rText.isEnabled = true
            return
        }
        rText.visibility = VISIBLE

        viewHolder.titleText().text = title

        // The title's max width comes from one of four dimensions, chosen by pad_test and by
        // whether an icon URL exists.
        if (CartoonConstants.pad_test) {
            if (titleStr.isNotEmpty()) {
                viewHolder.titleIcon().setImageUrl(titleStr)
                viewHolder.titleIcon().visibility = VISIBLE
                viewHolder.titleText().maxWidth = AppContext.getContext().resources.getDimension(2131165746)
                    .toInt()
            } else {
                viewHolder.titleIcon().visibility = GONE
                viewHolder.titleText().maxWidth = AppContext.getContext().resources.getDimension(2131165434)
                    .toInt()
            }
        } else {
            if (titleStr.isNotEmpty()) {
                viewHolder.titleIcon().setImageUrl(titleStr)
                viewHolder.titleIcon().visibility = VISIBLE
                viewHolder.titleText().maxWidth = AppContext.getContext().resources.getDimension(2131165442)
                    .toInt()
            } else {
                viewHolder.titleIcon().visibility = GONE
                viewHolder.titleText().maxWidth = AppContext.getContext().resources.getDimension(2131165503)
                    .toInt()
            }
        }
        rText.isEnabled = true
    }

    private fun toggleDismissTimer(toShow: Boolean, requestNewTask: Boolean = false) {
        // Does nothing until InitStateHolder is initialized, or while a DialogQueue dialog is
        // showing; the flag flips are skipped as well.
        if (!InitStateHolder.INSTANCE.isInitialized()) return
        if (DialogQueue.getInstance().isShowing()) return
        if (toShow) {
            // A start creates a new mHandler and loads a task; a second start while playing does
            // nothing.
            if (!mIsPlaying) {
                mIsPlaying = true
                mIsPause = false
                initHandler()
                loadDeerTask(requestNewTask)
            }
        } else {
            // A stop ends all sound and discards mHandler with its pending posts, so queued TTS or
            // dismissal never runs.
            if (mIsPlaying) {
                mIsPlaying = false
                // mIsPause blocks scheduleDismiss until playing starts again or a later speech
                // step clears it.
                mIsPause = true
                AccountGuard.getInstance().stopAll()
                clearHandler()
            }
        }
    }

    private fun showEmpty() {
        viewHolder.deerImage().visibility = GONE
        viewHolder.titleLayout().visibility = GONE
        viewHolder.smallIcon()?.visibility = VISIBLE
    }

    private fun showTimeoutHint() {//显示在标题上
        // The same string goes to the disabled title and to WebBridge.evaluateJs. The 5000 ms
        // dismissal is posted on the View's handler, which is null while the view is detached, and
        // then nothing is posted.
        val text = context.getString(2131821181)
        showTextOnly(text)
        WebBridge.evaluateJs(context.getString(2131821181))

        viewHolder.deerGuideImage().visibility = VISIBLE
        viewHolder.deerGuideImage().loadImageResource(2131231755)
        handler?.postDelayed(delayDismiss, 5000)

        GuideTimer.scheduleGuide()
    }

    private fun showContent() {
        viewHolder.deerImage().visibility = VISIBLE
        viewHolder.smallIcon()?.visibility = GONE
    }

    // 核心处理, 包括TTS、音乐的播放、界面的显隐
    private fun applyTask(task: DeerTask?) {
        // Delay 0 lets scheduleTaskUpdate take its wait from the mp3 duration. refreshTask
        // preloads both task sources right after a bind, and a completed-task limit clears the
        // completed star task id.
        if (task != null) {
            //下面会更新标题与tag
            showContent()
            val deerImg = task.getDeer_img()
            val taskId = task.getTaskId()
            val deerTaskMp3 = task.getDeer_task_mp3()
            loadTaskCard(deerImg, taskId, deerTaskMp3, 0L, task.getDeerConfig())
            refreshTask()
            val limitModel = task.getLimitModel()
            if (limitModel != null && limitModel.hasCompleteTaskLimit()) {
                PlayTaskManager.clearCompletedStarTaskId()
            }
        } else {
            showEmpty()
        }
    }

    private fun showFirst() {
        viewHolder.deerGuideImage().visibility = GONE
        viewHolder.taskGuideImage().visibility = GONE
        viewHolder.deerImage().setImageUrl("https://images.example/deer/deer_first.webp")
        // Posted on the View's handler, so a stop does not cancel this 300 ms switch to the empty
        // state.
        handler?.postDelayed({ showEmpty() }, 300)
    }

    private fun dispatchSpeech(
        deerTaskMp3: String?, delayTime: Long, lastTTS: String, isStay: Boolean
    ) {
        // Empty TTS goes straight to scheduleDismiss, and the sound switch on with no mini player
        // showing goes to scheduleTaskUpdate. Every other case uses restartDismissTimer, which
        // ignores isStay: after 3000 ms scheduleDismiss runs with isStay false and posts
        // delayDismiss 3000 ms later, so the card leaves about 6000 ms after binding.
        if (TextUtils.isEmpty(lastTTS)) {
            scheduleDismiss(isStay)
            return
        }
        if (PrefsStore.isCocosSoundSwitchOn()) {
            if (!ShareVideoManager.getInstance().isMiniShow()) {
                scheduleTaskUpdate(deerTaskMp3, delayTime, lastTTS, isStay)
                return
            }
        }
        restartDismissTimer()
    }

    private fun refreshTask() {
        InitStateHolder.INSTANCE.preloadTaskResources()
        NoOperationGroup.INSTANCE.preloadTaskResources()
    }

    /**
     * 加载小鹿任务
     */
    private fun loadDeerTask(requestNewTask: Boolean) {
        // Returns early when the network is off, so tasks load only with a network.
        if (NetworkUtils2.isOffline()) return
        viewHolder.deerGuideImage().visibility = GONE
        viewHolder.taskGuideImage().visibility = GONE
        // requestNewTask takes the task from NoOperationGroup; otherwise it comes from
        // InitStateHolder.
        val deerTask: DeerTask? = if (requestNewTask) {
            NoOperationGroup.INSTANCE.fetchTask()
        } else {
            InitStateHolder.INSTANCE.fetchTask()
        }
        // The first load applies at once, and a null task then shows the empty state.
        if (mIsFirst) {
            mIsFirst = false
            applyTask(deerTask)
            return
        }

        // A new-task request that returns null keeps the current card. Every other case shows the
        // transition image and applies 300 ms later on mHandler, so a null from InitStateHolder
        // ends in the empty state and a stop before then cancels it.
        if (deerTask != null || !requestNewTask) {
            viewHolder.deerImage().setImageUrl("https://images.example/deer/deer_first.webp")

            mHandler?.postDelayed({ applyTask(deerTask) }, 300L)
        }
    }

    private fun setListener() {
        viewHolder.titleLayout().setOnClickListener(this)
        viewHolder.deerImage().setOnClickListener(this)
        viewHolder.smallIcon()?.setOnClickListener(this)
        viewHolder.guideView()?.setOnClickListener(this)
    }

    private fun showTextOnly(text: String) {
        viewHolder.titleText().text = text
        // Uses the no-icon width and disables the title, so taps on it do not reach onClick until
        // bindTitle enables it again.
        viewHolder.titleText().maxWidth = AppContext.getContext().resources.getDimension(2131165503).toInt()

        viewHolder.titleIcon().visibility = GONE
        viewHolder.titleLayout().isEnabled = false
    }

    private fun updateLeftMargin() {
        val params = viewHolder.contentLayout().getLayoutParams() as LayoutParams
        // The margin is the ScreenLayout value plus a quarter of the screen width, e.g. 60 + 2400
        // / 4 = 660 px, and pad_test replaces it with a fixed dimension. The cast requires an
        // Activity context.
        params.leftMargin = ScreenLayout.updateScreenHeight(context as Activity).toInt() +
                ScreenUtils.getInstance().getScreenWidth() / 4

        if (CartoonConstants.pad_test) {
            params.leftMargin =
                AppContext.getContext().resources.getDimensionPixelSize(2131165773)
        }

        viewHolder.contentLayout().setLayoutParams(params)
    }

    private fun initLayout() {
        viewHolder.smallIcon()?.loadImageResource(2131231758)
        updateLeftMargin()
        PingbackHelper.sendBlock(babelStatics, "deer")
        EventBusUtils.register(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // With a network, a tap on the deer or the small icon hides the guides, cancels a
            // delayDismiss queued on the View's handler, and posts a ParamBuilder with limit 4262.
            // EventBus also delivers that event to handleEventMessage here, which ignores it.
            R.id.comment_icon_right,
            R.id.cl_deer_small -> {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        babelStatics,
                        "deer",
                        "click"
                    )
                )
                if (NetworkUtils2.isOffline()) {
                    LoginChecker.showNetworkDialog(context, babelStatics, false)
                } else {
                    val view = viewHolder.guideView()
                    view?.visibility = GONE
                    viewHolder.deerGuideImage().visibility = GONE
                    handler?.removeCallbacks(delayDismiss)
                    val param = ParamBuilder<Boolean>()
                    param.setLimit(4262)
                    EventBusUtils.post(param)
                }
            }

            R.id.cancel -> {//关闭引导
                val view = viewHolder.guideView()
                view?.visibility = GONE
                // Closing the guide shows the timeout hint, which is dismissed 5000 ms later.
                showTimeoutHint()
            }
            R.id.rl_tts -> {
                if (NetworkUtils2.isOffline()) {
                    LoginChecker.showNetworkDialog(context, babelStatics, false)
                } else {
                    viewHolder.taskGuideImage().visibility = GONE
                    // The title layout carries the card as its tag from bindTitle.
                    onCardClick(v)
                }
            }

        }
    }

    private fun onCardClick(view: View) {
        // Only a _B tag with a click_event is handled; a null or other tag does nothing.
        if (view.tag != null && view.tag is _B) {
            val cardItem = view.tag as _B
            if (cardItem.click_event != null) {
                AdClickHandler.getInstance().handleClick(
                    view.context,
                    cardItem,
                    babelStatics
                )
            }
        }
    }

    private fun scheduleDismiss(isStay: Boolean = false) {
        // 暂停后不执行后续
        if (mIsPause) return

        // Clears every pending post on mHandler, including queued speech steps, then posts
        // delayDismiss 3000 ms later unless isStay. Without mHandler it does nothing.
        mHandler?.let {
            it.removeCallbacksAndMessages(null)
            if (!isStay) {
                it.postDelayed(delayDismiss, 3000)
            }
        }
    }

    private fun restartDismissTimer() {
        // Without mHandler nothing happens. Otherwise it unpauses, clears all posts and calls
        // scheduleDismiss after 3000 ms.
        val handler = mHandler ?: return
        mIsPause = false
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ this.scheduleDismiss() }, 3000)
    }

    private fun scheduleTaskUpdate(
        deerTaskMp3: String?, delayTime: Long, lastTTS: String, isStay: Boolean,
    ) {
        if (mHandler == null) return
        var milli = delayTime
        // With an mp3 and delay 0, the wait is the file's duration: a 2500 ms mp3 starts now and
        // TTS follows 2500 ms later. Without an mp3 the wait stays delayTime, which applyTask sets
        // to 0.
        if (!TextHelper.isNullString(deerTaskMp3)) {
            if (milli == 0L) {
                milli = AccountGuard.getInstance().getFileDuration(deerTaskMp3).toLong()
            }
            AccountGuard.getInstance().playUrlAsync(deerTaskMp3)
        }

        val handler = mHandler ?: return
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            try {
                mIsPause = false
                // If playback stopped in the meantime, TTS is skipped and only the dismissal is
                // scheduled. Otherwise the dismissal is scheduled from the TTS completion
                // callback, and exceptions here are printed and dropped.
                if (mIsPlaying) {
                    VoiceEngineManager.getInstance().playTtsDefault(lastTTS) {
                        scheduleDismiss(isStay)
                    }
                } else scheduleDismiss(isStay)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, milli)
    }

    private fun initHandler() {
        // Handler() binds to the calling thread's looper, and a new one is made on each start.
        mHandler = Handler()
    }

    private fun clearHandler() {
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }

    /**
     * 是否为引导状态
     */
    override fun isGuideShowing(): Boolean {
        // Without a guide view this is always false.
        val imageView = viewHolder.guideView() ?: return false
        return imageView.visibility == VISIBLE
    }

    override fun show() {
        this.visibility = VISIBLE
        // No title tag means no task has been bound yet.
        if (viewHolder.titleLayout().getTag() == null) showEmpty()
    }

    override fun hide() {
        this.visibility = GONE
    }

    override fun onSpeechEnd() {
        GuideTimer.scheduleGuide()
        // Has no effect if already playing, since toggleDismissTimer ignores a second start.
        toggleDismissTimer(true)
    }

    override fun release() {
        EventBusUtils.unregister(this)
        VoiceSearchController.recordingActive = false
        CartoonConstants.deer_ab_test = -1
    }

    @Subscribe
    fun handleEventMessage(message: ParamBuilder<Boolean>) {
        // Only limit 4113 is handled, and only when NoOperationGroup has tasks. A stop followed by
        // a start with requestNewTask forces a fresh load from that group, even while already
        // playing.
        if (4113 == message.getLimit()) {
            if (!NoOperationGroup.INSTANCE.isEmpty) {
                toggleDismissTimer(false)
                toggleDismissTimer(true, true)
            }
        }
    }

    override fun onPause() {
        // Stops playback, discards pending posts and cancels the guide timer; onResume restarts
        // both.
        toggleDismissTimer(false)
        GuideTimer.cancelGuide()
    }

    override fun onResume() {
        toggleDismissTimer(true)
        GuideTimer.scheduleGuide()
    }

}
