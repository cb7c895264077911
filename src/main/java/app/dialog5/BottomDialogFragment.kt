/*
 * Shows a bottom-anchored dialog that fills the window, configured through argument-bundle keys
 * and listener setters. onCreateView picks a layout by the content-height argument, and bindViews
 * caches the child views and wires the buttons to listener fields. Because those fields are read
 * at click time, listeners may be set before or after showing. onViewCreated applies the
 * arguments, attaches any content stored by setCustomContent and then fixes the body height;
 * onStart sets up the window and plays the enter animation once per view. dismiss plays an exit
 * animation before the real dismissal, and onDestroyView detaches the listeners and clears every
 * cached view and callback.
 */
package app.dialog5

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import logging.LogHolder
import com.velreren.video.child.R
import app.resources6.DrawableResourceIds
import app.util6.DeviceUtils2
import app.util6.ImmersionHelper
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.view.FontTextView

/**
 * 通用底部弹窗。
 *
 * 负责底部弹层的展示容器与扩展内容挂载。
 */
class BottomDialogFragment : DialogFragment() {

    /**
     * Set by bindViews from the inflated layout, null before onCreateView and again after
     * onDestroyView, so every use goes through a safe call.
     */
    private var outsideView: View? = null
    private var contentView: View? = null
    private var headerView: View? = null
    private var bodyView: View? = null
    private var footerView: View? = null
    private var backButton: ImageView? = null
    private var closeButton: ImageView? = null
    private var titleText: FontTextView? = null
    private var messageText: FontTextView? = null
    private var customContentContainer: FrameLayout? = null
    private var primaryButton: FontTextView? = null
    private var secondaryButton: FontTextView? = null

    /**
     * Read only when a click or dismissal happens, so a listener set after the dialog is shown
     * still takes effect; onDestroyView clears them all, so a recreated view needs them set again.
     */
    private var backListener: SimpleCallback? = null
    private var closeListener: SimpleAction? = null
    private var primaryListener: FragmentCallback? = null
    private var secondaryListener: FragmentListener? = null
    private var dismissListener: DismissListener? = null
    private var layoutChangeListener: View.OnLayoutChangeListener? = null

    /**
     * Keeps the view passed to setCustomContent so onViewCreated can attach it when it was set
     * before the container existed.
     */
    private var customContent: View? = null

    /**
     * Stops a second onStart, for example after returning from the background, from replaying the
     * enter animation; onDestroyView resets it so a new view animates again.
     */
    private var enterAnimationStarted = false

    /**
     * Without a host activity, showsDialog is turned off and the base dialog is returned;
     * otherwise a plain Dialog with the bottom dialog theme is built.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val currentActivity = activity
        if (currentActivity == null) {
            showsDialog = false
            return super.onCreateDialog(savedInstanceState)
        }
        return Dialog(currentActivity, R.style.bottomDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A positive height picks the fixed-height layout. For example, 600 selects
        // fixedHeightLayout, while 0, a negative value or a missing key selects defaultLayout;
        // applyContentHeight later reads the same key.
        val shouldClampContentHeight = (arguments?.getInt("arg_content_height_px", 0) ?: 0) > 0
        val layoutResId = if (shouldClampContentHeight) {
            R.layout.fixedHeightLayout
        } else {
            R.layout.defaultLayout
        }
        val view = inflater.inflate(layoutResId, container, false)
        bindViews(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments no arguments or height are applied, but content passed to
        // setCustomContent before the view existed is still attached.
        val bundleArgs = arguments
        if (bundleArgs != null) applyArguments(bundleArgs)
        // The order matters: applyArguments may have shown messageText, and setCustomContent hides
        // it again when content is present. Height is applied last so header and footer are
        // already bound.
        val preset = customContent
        if (preset != null) {
            setCustomContent(preset)
        }
        if (bundleArgs != null) applyContentHeight(bundleArgs)
    }

    override fun onStart() {
        super.onStart()
        // A transparent, undimmed window leaves any backdrop colour to the outside area inside the
        // layout.
        dialog?.window?.apply {
            ImmersionHelper.hideStatusBar(this)
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0f)
        }
        dialog?.apply {
            val attributes = window?.attributes?.apply {
                // The window takes the full screen, so the layout places the panel itself and
                // outside taps land on outsideView rather than outside the window.
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            window?.attributes = attributes
            val window = this.window
            // Only with the phone_rebuild flag, on a screen that is not large and in portrait,
            // does the window draw its own system bar background behind a transparent status bar.
            if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
                val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                if (isPortrait) {
                    window?.apply {
                        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        @Suppress("DEPRECATION")
                        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                        @Suppress("DEPRECATION")
                        statusBarColor = Color.TRANSPARENT
                    }
                }
            }
            window?.let {
                ImmersionHelper.applyImmersive(it)
                // Copies the host activity's light-status-bar flag so the status bar icons keep
                // the contrast of the screen underneath. It is false before API 23 or when the
                // activity has no window.
                val isLightStatusBar = if (
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    activity?.window != null
                ) {
                    val decorView = activity?.window?.decorView
                    val vis = decorView?.systemUiVisibility ?: 0
                    // Infix and binds tighter than ==, so this tests the masked bits. For example,
                    // a visibility of 0x2000 gives 0x2000 and yields true.
                    vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    false
                }
                ImmersionHelper.setLightStatusBar(it, isLightStatusBar)
                ImmersionHelper.showStatusBar(it)
            }
        }
        // Waiting for the first global layout means the panel has its size when the animation
        // starts, and the listener removes itself so it runs only once.
        contentView?.takeIf { !enterAnimationStarted }?.let { animatedView ->
            enterAnimationStarted = true
            animatedView.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // 只触发一次，避免重复播放入场动画
                        animatedView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        animatedView.startAnimation(
                            AnimationUtils.loadAnimation(context, R.anim.enter)
                        )
                    }
                }
            )
        }
    }

    override fun onDestroyView() {
        // applyContentHeight registered this one listener on three views, so it is removed from
        // each of them before the reference is dropped.
        layoutChangeListener?.let { listener ->
            contentView?.removeOnLayoutChangeListener(listener)
            headerView?.removeOnLayoutChangeListener(listener)
            footerView?.removeOnLayoutChangeListener(listener)
        }
        layoutChangeListener = null
        enterAnimationStarted = false
        contentView?.clearAnimation()
        outsideView?.setOnClickListener(null)
        contentView?.setOnClickListener(null)
        backButton?.setOnClickListener(null)
        closeButton?.setOnClickListener(null)
        primaryButton?.setOnClickListener(null)
        secondaryButton?.setOnClickListener(null)
        // Detaches the custom content from the container being destroyed.
        customContentContainer?.removeAllViews()
        super.onDestroyView()
        // The cached views are released only after super.onDestroyView, since the clean-up above
        // still uses them.
        outsideView = null
        contentView = null
        headerView = null
        bodyView = null
        footerView = null
        backButton = null
        closeButton = null
        titleText = null
        messageText = null
        customContentContainer = null
        primaryButton = null
        secondaryButton = null
        backListener = null
        closeListener = null
        primaryListener = null
        secondaryListener = null
        dismissListener = null
        customContent = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }

    private fun bindViews(view : View) {
        outsideView = view.findViewById(R.id.outsideArea)
        contentView = view.findViewById(R.id.contentPanel)
        headerView = view.findViewById(R.id.headerBar)
        bodyView = view.findViewById(R.id.bodyArea)
        footerView = view.findViewById(R.id.footerBar)
        backButton = view.findViewById(R.id.backButton)
        closeButton = view.findViewById(R.id.closeButton)
        titleText = view.findViewById(R.id.titleText)
        messageText = view.findViewById(R.id.messageText)
        customContentContainer = view.findViewById(R.id.customContentContainer)
        primaryButton = view.findViewById(R.id.primaryButton)
        secondaryButton = view.findViewById(R.id.secondaryButton)

        // A click calls whatever backListener holds at that moment and does nothing when none is
        // set.
        backButton?.setOnClickListener {
            backListener?.onCallback()
        }
        // A close listener replaces the default behaviour completely; when none is set, the close
        // button runs the animated dismiss.
        closeButton?.setOnClickListener {
            val listener = closeListener
            if (listener != null) {
                listener.perform()
            } else {
                dismiss()
            }
        }
        primaryButton?.setOnClickListener {
            // The fragment itself is passed so the handler can dismiss it or read from it.
            primaryListener?.call(this)
        }
        secondaryButton?.setOnClickListener {
            secondaryListener?.onFragment(this)
        }
        // 避免内容区域点击穿透导致误触关闭
        contentView?.setOnClickListener {}
    }

    private fun applyArguments(bundle: Bundle) {
        // The title and message change only for non-empty strings; otherwise they keep the
        // visibility from the layout.
        bundle.getString("arg_title")?.takeIf { it.isNotEmpty() }?.let { title ->
            titleText?.text = title
            titleText?.visibility = View.VISIBLE
        }
        bundle.getString("arg_message")?.takeIf { it.isNotEmpty() }?.let { message ->
            messageText?.text = message
            messageText?.visibility = View.VISIBLE
        }
        // The back and close buttons are hidden unless their flags are true.
        val showBack = bundle.getBoolean("arg_show_back_button", false)
        backButton?.visibility = if (showBack) View.VISIBLE else View.GONE
        val showClose = bundle.getBoolean("arg_show_close_button", false)
        closeButton?.visibility = if (showClose) View.VISIBLE else View.GONE
        val primaryText = bundle.getString("arg_primary_button_text")
        val primaryColorRes = bundle.getInt(
            "arg_primary_button_color",
            0
        )
        if (!primaryText.isNullOrEmpty()) {
            primaryButton?.text = primaryText
            // A colour resource of 0 means no override. An unknown id makes getColor throw, which
            // is caught and logged, so the button keeps its layout background.
            if (primaryColorRes != 0) {
                try {
                    val color = ContextCompat.getColor(
                        requireContext(),
                        primaryColorRes
                    )
                    primaryButton?.setBackgroundColor(color)
                } catch (e: Exception) {
                    LogHolder.w(TAG, "Failed to set primary button color: ${e.message}")
                }
            }
            primaryButton?.visibility = View.VISIBLE
        }
        val secondaryText = bundle.getString("arg_secondary_button_text")
        val secondaryColorRes = bundle.getInt(
            "arg_secondary_button_color",
            0
        )
        if (!secondaryText.isNullOrEmpty()) {
            secondaryButton?.text = secondaryText
            if (secondaryColorRes != 0) {
                try {
                    val color = ContextCompat.getColor(
                        requireContext(),
                        secondaryColorRes
                    )
                    secondaryButton?.setBackgroundColor(color)
                } catch (e: Exception) {
                    LogHolder.w(TAG, "Failed to set secondary button color: ${e.message}")
                }
            }
            secondaryButton?.visibility = View.VISIBLE
            // Spacing goes before the primary button only when both buttons have text; with a
            // primary but no secondary, its start margin is reset to 0.
            if (primaryText?.isNotEmpty() == true) {
                (primaryButton?.layoutParams as? LinearLayout.LayoutParams)?.marginStart =
                    resources.getDimensionPixelSize(
                        R.dimen.button_spacing
                    )
            }
        } else {
            if (primaryText?.isNotEmpty() == true) {
                (primaryButton?.layoutParams as? LinearLayout.LayoutParams)?.marginStart = 0
            }
        }
        // Both default to true, so a bundle without these keys gives a dialog that back and
        // outside taps can cancel.
        isCancelable = bundle.getBoolean(
            "arg_cancelable",
            true
        )
        dialog?.setCanceledOnTouchOutside(
            bundle.getBoolean(
                "arg_cancelable_on_touch_outside",
                true
            )
        )
        val outsideClickable = bundle.getBoolean(
            "arg_outside_clickable",
            true
        )
        val dismissOnOutsideClick = bundle.getBoolean(
            "arg_dismiss_on_outside_click",
            true
        )
        // Three outcomes: clickable with dismiss dismisses on tap with the exit animation;
        // clickable without dismiss consumes the tap and does nothing; not clickable removes the
        // handler entirely.
        outsideView?.isClickable = outsideClickable
        outsideView?.isFocusable = outsideClickable
        if (outsideClickable) {
            outsideView?.setOnClickListener {
                if (dismissOnOutsideClick) {
                    dismiss()
                }
            }
        } else {
            outsideView?.setOnClickListener(null)
        }
        val outsideBgColorRes = bundle.getInt(
            "arg_outside_background_color",
            0
        )
        // Same pattern as the button colours: 0 leaves the layout's background, and an unknown id
        // is logged and ignored.
        if (outsideBgColorRes != 0) {
            try {
                val color = ContextCompat.getColor(requireContext(), outsideBgColorRes)
                outsideView?.setBackgroundColor(color)
            } catch (e: Exception) {
                LogHolder.w(TAG, "Failed to set outside background color: ${e.message}")
            }
        }
        val customContentMarginEnabled = bundle.getBoolean(
            "arg_custom_content_margin_enabled",
            true
        )
        // Only the left and right margins are zeroed, and only when the flag is explicitly false;
        // top and bottom margins stay as laid out.
        if (!customContentMarginEnabled) {
            customContentContainer?.let { container ->
                val lp = container.layoutParams as? ViewGroup.MarginLayoutParams
                lp?.let {
                    it.leftMargin = 0
                    it.rightMargin = 0
                    container.layoutParams = it
                    LogHolder.info(TAG, "customContentContainer margin disabled")
                }
            }
        }
    }

    /**
     * The five setters only store the callback; a null argument clears the previous one.
     */
    fun setBackListener(listener: SimpleCallback?) {
        this.backListener = listener
    }

    fun setCloseListener(listener: SimpleAction?) {
        this.closeListener = listener
    }

    fun setPrimaryListener(listener: FragmentCallback?) {
        this.primaryListener = listener
    }

    fun setSecondaryListener(listener: FragmentListener?) {
        this.secondaryListener = listener
    }

    fun setDismissListener(listener: DismissListener?) {
        dismissListener = listener
    }

    /**
     * Can be called before the view exists, when the view is only stored and later attached by
     * onViewCreated, or afterwards, when the container's content is replaced at once. Passing null
     * hides the container but does not bring back the message text.
     */
    fun setCustomContent(contentView : View?) {
        customContent = contentView
        customContentContainer?.apply {
            removeAllViews()
            if (contentView != null) {
                addView(contentView)
                visibility = View.VISIBLE
                messageText?.visibility = View.GONE
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * Returns the last value given to setCustomContent, which is null after onDestroyView.
     */
    fun getCustomContent(): View? {
        return customContent
    }

    /**
     * Plays the exit animation, then posts the state-loss-tolerant dismissal to run after the
     * animation callback returns. Without a panel view, it dismisses at once.
     */
    override fun dismiss() {
        contentView?.run {
            val animation = AnimationUtils.loadAnimation(this@BottomDialogFragment.context, R.anim.exit)
            this.startAnimation(
                animation.apply {
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {}

                        override fun onAnimationEnd(animation: Animation?) {
                            post {
                                dismissAllowingStateLoss()
                            }
                        }

                        override fun onAnimationRepeat(animation: Animation?) {}
                    })
                }
            )
        } ?: dismissAllowingStateLoss()
    }

    /**
     * Applies only for a positive height and a bound panel with layout params. For example, 800 px
     * with a 120 px header and a 160 px footer gives the body 520 px.
     */
    private fun applyContentHeight(bundle : Bundle) {
        val heightPx = bundle.getInt("arg_content_height_px", 0)
        if (heightPx <= 0) {
            return
        }
        val target = contentView ?: return
        val params = target.layoutParams ?: return
        if (params.height != heightPx) {
            params.height = heightPx
            target.layoutParams = params
        }
        updateBodyHeight(heightPx)

        // Any earlier listener is removed first so repeated calls don't stack several height
        // updates.
        layoutChangeListener?.let { listener ->
            target.removeOnLayoutChangeListener(listener)
            headerView?.removeOnLayoutChangeListener(listener)
            footerView?.removeOnLayoutChangeListener(listener)
        }
        val newListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateBodyHeight(heightPx)
        }
        layoutChangeListener = newListener
        target.addOnLayoutChangeListener(newListener)
        headerView?.addOnLayoutChangeListener(newListener)
        footerView?.addOnLayoutChangeListener(newListener)
        // The posted pass runs after the first layout, catching header and footer heights that
        // were still 0 when this method ran.
        target.post { updateBodyHeight(heightPx) }
    }

    // 主体区域高度 = 总高度 - 头部高度 - 底部高度，最小为 0
    private fun updateBodyHeight(totalHeight: Int) {
        val headerHeight = measureHeight(headerView)
        val footerHeight = measureHeight(footerView)
        // Clamping keeps the body from getting a negative height when the header and footer are
        // taller than the total; for example, 300 - 200 - 150 gives 0.
        val bodyHeight = (totalHeight - headerHeight - footerHeight).coerceAtLeast(0)
        val params = bodyView?.layoutParams ?: return
        if (params.height != bodyHeight) {
            params.height = bodyHeight
            bodyView?.layoutParams = params
        }
    }

    /**
     * A missing view counts as 0, for example a layout without a footer. A laid-out height is
     * preferred; otherwise the measured height is used, which is also 0 before the first measure.
     */
    private fun measureHeight(view: View?): Int {
        if (view == null) {
            return 0
        }
        if (view.height > 0) {
            return view.height
        }
        return view.measuredHeight
    }

    companion object {
        private const val TAG = "BottomDialogFragment"
    }
}
