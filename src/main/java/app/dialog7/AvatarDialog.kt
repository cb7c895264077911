/*
 * Shows a full-screen transparent dialog with two avatars, a message, a close button and a confirm
 * button, all filled from the arguments that newInstance sets. onViewCreated binds the views and
 * keeps the content container, which onStart animates in after the first layout. Both buttons end
 * in the overridden dismiss, which animates the container out before the fragment is removed. The
 * confirm button first runs the stored callback.
 */
package app.dialog7

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.velreren.video.child.R
import app.resources6.DrawableResourceIds
import app.resources7.ResourceIds
import app.util6.ImmersionHelper

import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.view.FontTextView

/**
 * 头像弹窗，展示自己头像、伙伴头像和一条描述文字。
 */
class AvatarDialog : DialogFragment() {
    /** 点击确认按钮后执行的回调 */
    private var confirmAction: Runnable? = null

    /** 弹入和弹出动画作用的视图 */
    private var container: View? = null

    /** 当前视图的弹入动画是否已经执行过 */
    private var enterAnimated = false

    /**
     * Without an attached activity, the fragment is switched to not show a dialog and the default
     * dialog is returned; otherwise the dialog uses R.style.dialogTheme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = activity ?: run {
            setShowsDialog(false)
            return super.onCreateDialog(savedInstanceState)
        }
        return Dialog(ctx, R.style.dialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.avatar_dialog, container, false)
    }

    /**
     * This runs on every start, so the window is restyled each time: no background, no dim,
     * centred and matching the parent in both sizes, with the layout drawn under a transparent
     * status bar.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            ImmersionHelper.hideStatusBar(window)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setDimAmount(0f)
            window.attributes = window.attributes.apply {
                gravity = Gravity.CENTER
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            ImmersionHelper.applyImmersive(window)
            ImmersionHelper.showStatusBar(window)
        }
        
        // 在布局完成后触发弹入动画
        if (!enterAnimated) container?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first so it fires only once, and enterAnimated keeps
                // later onStart calls from replaying the animation until onDestroyView resets it.
                container?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                enterAnimated = true
                val animIn = AnimationUtils.loadAnimation(context, R.anim.dialogEnter)
                container?.startAnimation(animIn)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The container is stored before the arguments check, so the enter and exit animations
        // still work when no arguments were set; in that case the texts, images and click
        // listeners are all left unset.
        container = view.findViewById(R.id.contentContainer)
        val arguments = arguments ?: return

        // 自己头像
        view.findViewById<FrescoImageView>(R.id.myAvatar)?.apply {
            // A missing key falls back to an empty string here and for the other two values.
            setImageUrl(arguments.getString(ARG_MY_AVATAR, ""))
        }

        // 伙伴头像
        view.findViewById<FrescoImageView>(R.id.friendAvatar)?.apply {
            setImageUrl(arguments.getString(ARG_FRIEND_AVATAR, ""))
        }

        // 描述文字
        view.findViewById<FontTextView>(R.id.messageText)?.apply {
            text = arguments.getString(ARG_MESSAGE, "")
        }

        // 关闭按钮，点击退出弹窗
        view.findViewById<ImageView>(R.id.closeButton)?.apply {
            setOnClickListener { onCancelClick(it) }
        }

        // 确认按钮，绿色圆角背景
        view.findViewById<FontTextView>(R.id.confirmButton)?.apply {
            // The rounded background is built in code, and the corner radius comes from a
            // dimension resource in pixels.
            val radius = this@AvatarDialog.resources.getDimensionPixelSize(R.dimen.button_corner_radius).toFloat()
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(Color.parseColor("#01D059"))
                cornerRadius = radius
            }
            background = drawable
            setOnClickListener { onConfirmClick(it) }
        }

        // 该视图的点击不做处理
        view.findViewById<View>(R.id.extraView)?.apply {
            setOnClickListener { onExtraClick(it) }
        }

        // The root itself takes neither clicks nor focus; only the child views set up above react
        // to taps.
        view.isClickable = false
        view.isFocusable = false
    }

    /**
     * 确认按钮点击事件，执行确认逻辑 [confirmAction] 后关闭当前弹窗。
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onConfirmClick(unused: View) {
        // The button is disabled first because the view stays on screen during the exit animation,
        // and a second tap in that time would otherwise run confirmAction again.
        unused.isEnabled = false
        confirmAction?.run()
        dismiss()
    }

    /**
     * 直接退出，不触发确认逻辑。
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onCancelClick(unused: View) {
        dismiss()
    }

    /**
     * 点击不做任何处理。
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onExtraClick(unused: View) {
    }

    // ---- Dismiss 退场动画 ----

    override fun dismiss() {
        // Instead of removing the fragment at once, the exit animation runs on the container and
        // dismissAllowingStateLoss is called from its end callback. With no container, as before
        // onViewCreated or after onDestroyView, the fragment is dismissed immediately.
        val root = container
        if (root != null) {
            val animOut = AnimationUtils.loadAnimation(context, R.anim.dialogExit).apply {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        dismissAllowingStateLoss()
                    }
                    override fun onAnimationRepeat(animation: Animation) {}
                    override fun onAnimationStart(animation: Animation) {}
                })
            }
            root.startAnimation(animOut)
        } else {
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // confirmAction is kept only in this field and not in the arguments bundle, so once it is
        // cleared here, or after the fragment is recreated, the confirm button runs nothing.
        container = null
        enterAnimated = false
        confirmAction = null
    }

    companion object {
        private const val ARG_MESSAGE = "arg_message"
        private const val ARG_MY_AVATAR = "arg_my_avatar"
        private const val ARG_FRIEND_AVATAR = "arg_friend_avatar"

        /**
         * 创建头像弹窗实例。
         *
         * @param message         描述文字
         * @param myAvatarUrl     自己头像 URL
         * @param friendAvatarUrl 伙伴头像 URL
         * @param confirmAction   点击"确认"后的回调
         * @return 新实例
         */
        fun newInstance(message: String, myAvatarUrl: String, friendAvatarUrl: String, confirmAction: Runnable?): AvatarDialog {
            // The three strings go into the arguments so that onViewCreated can read them back
            // under the same keys, while the callback is set directly on the instance.
            return AvatarDialog().apply {
                this.confirmAction = confirmAction
                arguments = Bundle().apply {
                    putString(ARG_MESSAGE, message)
                    putString(ARG_MY_AVATAR, myAvatarUrl)
                    putString(ARG_FRIEND_AVATAR, friendAvatarUrl)
                }
            }
        }
    }
}
