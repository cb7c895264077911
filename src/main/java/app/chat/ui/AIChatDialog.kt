/*
 * Hosts the voice chat screen as a dialog pinned to the right edge. initView sizes the window,
 * gives the chat container its statistics, permission handler, close callback and context, and
 * then sets the voice engine environment to 1. show plays an entry animation and sends a "chat"
 * pingback block before the window appears. Every dismiss first releases the container, resets the
 * environment to 0, releases voice callbacks and stops audio playback; this includes a dismiss
 * from the container's close callback.
 */
package app.chat.ui

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import app.globals.AppContext
import audio.AudioPlayerManager
import app.ui.binding.ChatContainerBinding
import com.velreren.video.child.pingback.BabelStatics
import app.player.dialog.DefaultLayoutDialog
import app.player.dialog.LoginChecker
import fileutil.getScreenHeight
import app.pingback3.PingbackHelper
import app.playback2.ProgressListener
import app.util6.PermissionHelper2
import app.util6.ScreenUtils
import app.voice.VoiceEngineManager
import app.voice2.VoiceCallbackRegistry

/**
 * AI聊天对话框
 */
class AIChatDialog(
    activity: Activity,
    babelStatics: BabelStatics,
) : DefaultLayoutDialog(activity, babelStatics, R.style.VoiceDialogTheme) {

    /**
     * Assigned in createBinding. initView reads it from the init block, so createBinding must have
     * run by then, or the lateinit access throws.
     */
    private lateinit var viewBinding: ChatContainerBinding

    /**
     * 权限访问处理实现
     */
    private val presenter by lazy { ChatPermissionHandler(this) }

    /**
     * Serves as the container's ProgressListener. getProgress reports the RECORD_AUDIO permission
     * state from PermissionHelper2, and setProgress acts on a state value. Each cast of mContext
     * to Activity throws if the context is not an Activity.
     */
    class ChatPermissionHandler(private val dialog: AIChatDialog) :
        ProgressListener {
        // 当前权限状态
        override fun getProgress(): Int {
            return PermissionHelper2.checkPermissionState(
                dialog.mContext as Activity,
                "android.permission.RECORD_AUDIO"
            )
        }

        override fun setProgress(state: Int) {
            // Only states 0 and 2 trigger an action; any other value does nothing.
            when (state) {
                // 展示权限说明弹窗
                0 -> {
                    val callback: LoginChecker.PopupCallback = EmptyPermissionListener()
                    LoginChecker.showAuthorityDialogWithCallback(
                        dialog.mContext as Activity,
                        dialog.mContext.getString(R.string.permission_record_audio_reason_msg),
                        dialog.babelStatics,
                        "android.permission.RECORD_AUDIO",
                        callback
                    )
                }

                // 申请录音权限
                2 -> {
                    // The permission result comes back with request code 100.
                    PermissionHelper2.requestPermission(
                        dialog.mContext as Activity,
                        "android.permission.RECORD_AUDIO", 100
                    )
                }
            }
        }

        /**
         * Both buttons of this callback are empty, so closing the explanation dialog starts
         * nothing further here.
         */
        class EmptyPermissionListener : LoginChecker.PopupCallback {
            override fun exitBtnClick() {}
            override fun positiveBtnClick() {}
        }
    }

    init {
        initView()
    }

    override fun createBinding(): ViewBinding {
        viewBinding = ChatContainerBinding.inflate(LayoutInflater.from(mContext))
        return viewBinding
    }

    /**
     * Cleanup runs before super.dismiss, so it happens on every dismiss path.
     */
    override fun dismiss() {
        onChatClosed()
        super.dismiss()
    }

    protected fun initView() {
        val window = window
        if (window != null) {
            val windowLayoutParams = window.attributes
            if (windowLayoutParams != null) {
                // The width comes from wa0.com2.f, given the minimum width dimension and half the
                // landscape screen width. The height is the full screen height.
                windowLayoutParams.width = wa0.com2.f(
                    context.resources.getDimensionPixelOffset(R.dimen.ai_char_window_width_min),
                    ScreenUtils.getInstance().landWidth / 2
                )
                windowLayoutParams.height = getScreenHeight(AppContext.getAppContext())
            }
        }
        // Touches outside the window do not dismiss the dialog.
        setCanceledOnTouchOutside(false)
        viewBinding.chatContainer.setStatistics(babelStatics)
        viewBinding.chatContainer.setAsrHandler(presenter)
        // Closing from inside the container goes through the overridden dismiss, so onChatClosed
        // still runs.
        viewBinding.chatContainer.setCloseCallback {
            dismiss()
        }
        viewBinding.chatContainer.setContext(mContext)
        // initialize is called after all the setters, so the container already holds its
        // statistics, handler, callback and context when it starts.
        viewBinding.chatContainer.initialize()
        onChatOpened()
    }

    // 进入聊天界面处理
    private fun onChatOpened() {
        VoiceEngineManager.getInstance().setEnvironment(1)
    }


    // 离开聊天界面（退出）处理
    private fun onChatClosed() {
        viewBinding.chatContainer.release()
        // Undoes the environment 1 that onChatOpened set.
        VoiceEngineManager.getInstance().setEnvironment(0)
        VoiceCallbackRegistry.release()
        AudioPlayerManager.getInstance().stop()
    }

    override fun show() {
        val dialogWindow = window
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.RIGHT)
            val context: Context = mContext
            // The entry animation runs only when the window exists. The pingback and super.show
            // run either way, once per show call.
            context.startViewAnimation(R.anim.ai_chat_dialog_show, viewBinding.chatContainer)
        }
        PingbackHelper.sendBlock(babelStatics, "chat")
        super.show()
    }
}
