/*
 * Hosts the chat message list, the record panel and a close button, and serves as the record
 * panel's AudioPanelView so recording events flow back into the list and the presenter.
 * Statistics, the close callback, the ASR handler and an Activity context must be set before
 * initialize(). initialize() copies statistics and the handler into the record view only once, and
 * it casts the context field to Activity. Initialization posts a status message and schedules the
 * intro 30 seconds later, right away when logged in or after login succeeds. Pressing record or
 * closing marks the intro handled, and release() cancels it, reports the message count and
 * releases the recorder and presenter.
 */
package com.velreren.video.child.cocos.aichat.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.ui.AudioPanelView
import app.chat.ui.ChatMessageAdapter
import app.chat.ui.NetworkUtils2
import app.playback2.ProgressListener
import app.playback2.TrackItem
import app.passport.LoginModuleCallback
import app.ui.binding.RecordViewBinding
import app.util6.ImmersionHelper
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import download2.DownloadCallback2
import download2.DownloadCallbackAdapter
import app.pingback3.PingbackHelper
import app.globals.AppContext

class AIChatContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs), AudioPanelView {

    private val binding = RecordViewBinding.inflate(
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
        this
    )

    /**
     * Once true, maybeSendIntro does nothing. It is set by cancelIntroTimeout, by the close button
     * and by the intro itself.
     */
    private var introSent = false
    private var statistics: BabelStatics? = null
    private var closeCallback: (() -> Unit)? = null
    private var asrHandler: ProgressListener? = null


    /**
     * Created on first use with this view as its callback target; the adapter below is built from
     * the same presenter, so both share one instance.
     */
    private val presenterLazy = lazy { DownloadCallbackAdapter(this) }
    private val presenter: DownloadCallback2 get() = presenterLazy.value

    private val adapterLazy = lazy { ChatMessageAdapter(presenter) }

    private val adapter: ChatMessageAdapter get() = adapterLazy.value
    /**
     * This field is separate from View.getContext(). It is filled only by setContext and is what
     * applyStatusBarMargin casts to Activity, while getContext() still returns the constructor's
     * context.
     */
    private var context: Context? = null

    private val timeoutRunnable = Runnable { maybeSendIntro() }

    /**
     * 初始化视图：设置间距、RecyclerView、按钮回调
     */
    fun initialize() {
        // 1. 状态栏适配
        applyStatusBarMargin()

        // 2. RecyclerView 配置
        setupRecyclerView()

        // 3. 依赖注入
        wireDependencies()

        // 4. 关闭按钮
        setupCloseButton()

        // ---------- 数据逻辑 ----------
        // 初始化状态消息
        presenter.onStatus(AppContext.get().getString(2131820606), false)

        // 根据登录状态延迟发送开场白
        if (CartoonPassportUtils.isLoggedIn()) {
            // The delay is in milliseconds and is posted on this view's queue; release() and
            // cancelIntroTimeout remove it.
            postDelayed(timeoutRunnable, 30_000L)
        } else {
            // The intro is scheduled only from onSuccess, so if login does not succeed, no intro
            // timer is posted.
            CartoonPassportUtils.launchLoginWithCallback(
                getContext(),
                PingbackHelper.cloneWithPage(statistics, "deer"),
                object : LoginModuleCallback() {
                    override fun onSuccess(obj: Any?) {
                        postDelayed(timeoutRunnable, 30_000L)
                    }
                }
            )
        }
    }

    override fun cancelIntroTimeout() {
        // removeCallbacks drops a pending timer, and the flag also blocks any later call to
        // maybeSendIntro.
        introSent = true
        removeCallbacks(timeoutRunnable)
    }

    override fun sendUserMessage(chatMessage: TrackItem) {
        // History is built before the new message is added, so the presenter receives the prior
        // conversation and the new message separately.
        val historyJson = adapter.buildHistoryJson()
        adapter.addMessage(chatMessage)
        presenter.onParsed(chatMessage, historyJson)
    }

    override fun showMessage(chatMessage: TrackItem) {
        adapter.addMessage(chatMessage)
        binding.chatLayout.scrollToPosition(adapter.indexOfMessage(chatMessage))
    }

    override fun onMessageReceived(message: TrackItem) {
        // The update is deferred to this view's message queue rather than applied inside the
        // callback.
        post { adapter.updateMessage(message) }
    }

    override fun isRecording(): Boolean = binding.recordView.isRecording()

    override fun onMessageAdded(message: TrackItem) {
        post { adapter.updateMessage(message) }
    }

    fun release() {
        removeCallbacks(timeoutRunnable)
        statistics?.apply {
            // Reports the adapter count minus one; for example, 5 items send "4".
            putExtra("aixl_num", (adapter.itemCount - 1).toString())
        }
        PingbackHelper.sendBlock(statistics, "chat_ai")

        binding.recordView.release()
        presenter.release()
    }

    fun setStatistics(statistics: BabelStatics?) {
        this.statistics = statistics
    }

    fun setCloseCallback(callback: (() -> Unit)?) {
        closeCallback = callback
    }

    fun setContext(context: Context?) {
        this.context = context
        // This first use of adapter creates it, and the presenter with it, if initialize() has not
        // run yet.
        adapter.setContext(context)
    }

    fun setAsrHandler(asrHandler: ProgressListener?) {
        this.asrHandler = asrHandler
    }

    // ==================== 私有方法 ====================

    private fun applyStatusBarMargin() {
        val notchMargin = ImmersionHelper.getNotchHeight(context as Activity)
        // A zero or negative height leaves both margins unchanged.
        if (notchMargin > 0) {
            // 右侧留出刘海高度的间距
            setRightMargin(binding.chatLayout, notchMargin)

            setRightMargin(binding.closeBtn, notchMargin)
        }
    }

    private fun setupRecyclerView() {
        binding.chatLayout.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        binding.chatLayout.adapter = adapter
    }

    /**
     * 将共享的依赖（监听器、统计、ASR）注入到录音视图
     */
    private fun wireDependencies() {
        // Makes this container receive cancelIntroTimeout, sendUserMessage and the other panel
        // callbacks from the record view.
        binding.recordView.setListener(this)
        binding.recordView.setStatistics(statistics)
        binding.recordView.setAsrHandler(asrHandler)
    }

    private fun setupCloseButton() {
        binding.closeBtn.setOnClickListener {
            // Marking the intro as sent means the pending timer, if it fires after closing, sends
            // nothing.
            introSent = true
            closeCallback?.invoke()
        }
    }

    /**
     * 发送开场白消息（仅发送一次）
     */
    private fun maybeSendIntro() {
        if (!introSent) {
            presenter.onStatus(NetworkUtils2.getInstance().getIntroText(), true)
            introSent = true
        }
    }

    private fun setRightMargin(view: View, rightMargin: Int) {
        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            this.rightMargin = rightMargin
            view.layoutParams = this
        }
    }
}
