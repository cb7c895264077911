/*
 * Shows a centered card dialog whose title, message, buttons, sizes and paddings all come from
 * keys in its arguments Bundle. onCreateDialog builds the themed Dialog, and onCreateView inflates
 * the layout, with bindViews caching the views and wiring clicks. onViewCreated then applies text
 * and visibility, large-screen sizing, padding overrides and any custom view, in that order.
 * onStart turns the window into a transparent full-screen surface and plays the enter animation
 * after the first layout. dismiss() plays an exit animation before the real dismissal, and
 * onDestroyView drops all view references and listeners.
 */
package app.dialog5

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import logging.Logger2
import app.math.MathUtils2
import com.velreren.video.child.R
import app.resources6.DrawableResourceIds
import app.util6.DeviceUtils2
import app.util6.ImmersionHelper
import com.velreren.video.child.customdialog.ButtonStyle
import com.velreren.video.child.view.FontTextView

class CenterDialogFragment : DialogFragment() {

    // region - Views
    private var maskView: View? = null
    /**
     * The card itself. It is the target of the enter and exit animations and of the large-screen
     * margins, and when it is null dismiss() closes at once without animating.
     */
    private var dialogView: View? = null
    private var closeButton: ImageView? = null
    private var titleView: FontTextView? = null
    /**
     * Made visible when a message or a custom view is shown, and hidden when arg_show_content_area
     * is false.
     */
    private var contentArea: FrameLayout? = null
    private var scrollView: ScrollView? = null
    private var messageView: FontTextView? = null
    private var customContainer: FrameLayout? = null
    private var buttonContainer: LinearLayout? = null
    private var primaryButton: FontTextView? = null
    private var secondaryButton: FontTextView? = null
    // endregion

    // region - Listeners
    private var cancelListener: SimpleAction? = null
    /**
     * Click listeners receive this fragment and never dismiss it themselves, so a callback that
     * wants the dialog closed must call dismiss() on the fragment it is given.
     */
    private var positiveListener: FragmentCallback? = null
    private var negativeListener: FragmentListener? = null
    private var dismissListener: DismissListener? = null
    /**
     * Kept so that a view passed before the layout exists can still be attached in onViewCreated.
     */
    private var customView: View? = null
    // endregion

    private var enterAnimationStarted = false

    // region - Dismiss Animation
    class DismissAnimationListener(
        private val view: View,
        private val fragment: CenterDialogFragment
    ) : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            // The dismissal is posted to the view's queue, so it runs on a later pass rather than
            // inside the animation callback.
            view.post { dismissAfterAnimation(fragment) }
        }

        override fun onAnimationRepeat(animation: Animation?) {}

        private fun dismissAfterAnimation(fragment: CenterDialogFragment) {
            // This calls dismissAllowingStateLoss rather than dismiss, so the overridden dismiss()
            // is not re-entered and the exit animation does not restart; the state-loss variant
            // also does not throw if state was already saved.
            fragment.dismissAllowingStateLoss()
        }
    }
    // endregion

    // region - Show Animation
    class ShowLayoutListener(
        private val view: View,
        private val fragment: CenterDialogFragment
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // The listener removes itself first, so only the first layout pass starts the
            // animation; later passes, such as the one after limitScrollHeight changes params, do
            // not replay it.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val anim = AnimationUtils.loadAnimation(fragment.context, R.anim.dialogEnter)
            view.startAnimation(anim)
        }
    }
    // endregion

    companion object {
        /**
         * Tag passed to Logger2 for color and style parsing failures.
         */
        private const val TAG = "CenterDialogFragment"
    }

    // region - Public API
    fun setCancelListener(l: SimpleAction?) { cancelListener = l }
    /**
     * These setters only store the listener, and the click handlers read it at click time, so a
     * listener can be replaced while the dialog is showing.
     */
    fun setPositiveListener(l: FragmentCallback?) { positiveListener = l }
    fun setNegativeListener(l: FragmentListener?) { negativeListener = l }
    fun setDismissListener(l: DismissListener?) { dismissListener = l }
    /**
     * This only stores the view. It is attached in onViewCreated, or by showCustomView once the
     * layout exists.
     */
    fun setCustomView(view: View?) { customView = view }

    /**
     * Replaces any earlier custom child. Before bindViews runs, customContainer is null, so only
     * the field changes and onViewCreated attaches the view later. A view that already has a
     * parent makes addView throw, so the view passed here must be detached. Passing null hides the
     * container but leaves the message scroll area as it was.
     */
    fun showCustomView(view: View?) {
        customView = view
        customContainer?.apply {
            removeAllViews()
            if (view != null) {
                addView(view)
                visibility = View.VISIBLE
                scrollView?.visibility = View.GONE
                // The message scroll area is hidden so that the custom view takes its place inside
                // the content area.
                contentArea?.visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }
    // endregion

    // region - Lifecycle
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no host activity, showsDialog is turned off so the fragment acts as a plain
        // embedded fragment, and the base dialog is returned.
        val activity = activity ?: run {
            showsDialog = false
            return super.onCreateDialog(savedInstanceState)
        }
        return Dialog(activity, R.style.dialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated without attaching it, because the DialogFragment places it in the
        // dialog window itself.
        val view = inflater.inflate(R.layout.centerDialog, container, false)
        bindViews(view)
        return view
    }

    /**
     * The window is set up on every start, so these settings are applied again each time the
     * dialog comes back to the foreground.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                ImmersionHelper.hideStatusBar(window)
                // The window draws no background and no dim, so everything seen around the card
                // comes from the inflated layout.
                window.setBackgroundDrawableResource(android.R.color.transparent)
                window.setDimAmount(0f)
                
                val params = window.attributes
                params.gravity = Gravity.CENTER
                // The window fills the screen, so the layout's own positioning (or applyDimensions
                // on large screens) is what centers the card.
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT
                window.attributes = params
                
                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
                // These layout flags, together with the transparent status bar color, let the
                // layout extend under the status bar.
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                ImmersionHelper.applyImmersive(window)
                ImmersionHelper.showStatusBar(window)
            }
        }
        // Registered once per view, so a restart while the view is still present does not play
        // the enter animation again.
        dialogView?.takeIf { !enterAnimationStarted }?.let { view ->
            enterAnimationStarted = true
            // The listener is added before the first layout pass, so the animation begins once the
            // card has real bounds.
            view.viewTreeObserver.addOnGlobalLayoutListener(ShowLayoutListener(view, this))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters. applyDimensions reads secondaryButton visibility, which setupButtons
        // sets inside applyArguments. applyContentPadding runs after applyDimensions so that
        // explicit padding keys override the large-screen button padding.
        arguments?.let { args ->
            applyArguments(args)
            applyDimensions(args)
            applyContentPadding(args)
        }
        // This runs last, so a custom view hides the message scroll area even when arg_message was
        // also given.
        customView?.let { showCustomView(it) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The dismiss listener fires for every dismissal that reaches the fragment, including the
        // animated path, because dismissAllowingStateLoss ends here too.
        dismissListener?.onDismiss()
    }

    /**
     * With a card present, the exit animation plays and DismissAnimationListener completes the
     * dismissal; without one, the dialog closes at once. Callers see the dialog stay on screen for
     * the length of the exit animation.
     */
    override fun dismiss() {
        dialogView?.let { view ->
            val anim = AnimationUtils.loadAnimation(context, R.anim.dialogExit)
            anim.setAnimationListener(DismissAnimationListener(view, this))
            view.startAnimation(anim)
        } ?: dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The flag is reset so that the next view created for this fragment gets its enter
        // animation.
        enterAnimationStarted = false
        maskView = null
        dialogView = null
        closeButton = null
        titleView = null
        contentArea = null
        scrollView = null
        messageView = null
        customContainer = null
        buttonContainer = null
        primaryButton = null
        secondaryButton = null
        // Listeners are cleared together with the views, so after a view is recreated they must be
        // set again.
        cancelListener = null
        positiveListener = null
        negativeListener = null
        dismissListener = null
        customView = null
    }
    // endregion

    // region - Arguments & Setup
    private fun applyArguments(args: Bundle) {
        val showClose = args.getBoolean("arg_show_close_button", false)
        closeButton?.visibility = if (showClose) View.VISIBLE else View.GONE

        // Example: a close button on a large screen gives large_edge_margin, a close button on a
        // normal screen gives title_top_margin_with_close, and no close button gives
        // large_title_top_margin or title_top_margin.
        val topMargin = when {
            showClose -> resources.getDimensionPixelSize(
                if (DeviceUtils2.isLargeScreen()) R.dimen.large_edge_margin else R.dimen.title_top_margin_with_close
            )
            DeviceUtils2.isLargeScreen() -> resources.getDimensionPixelSize(R.dimen.large_title_top_margin)
            else -> resources.getDimensionPixelSize(R.dimen.title_top_margin)
        }
        (titleView?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topMargin

        // An empty or missing title leaves the title view with its layout visibility. A max lines
        // value of 0 or below keeps the layout's own limit.
        args.getString("arg_title")?.takeIf { !TextUtils.isEmpty(it) }?.let {
            titleView?.text = it
            titleView?.visibility = View.VISIBLE
            val maxLines = args.getInt("arg_title_max_lines", 0)
            if (maxLines > 0) {
                titleView?.maxLines = maxLines
            }
            val titleColor = args.getString("arg_title_color")
            if (!TextUtils.isEmpty(titleColor)) {
                // Color.parseColor throws on strings it cannot parse. The error is only logged,
                // and the title keeps its existing color.
                try {
                    titleView?.setTextColor(Color.parseColor(titleColor))
                } catch (e: Exception) {
                    Logger2.error(TAG, "Failed to parse title color: ${e.message}")
                }
            }
        }

        // 设置内容区域的可见性（支持默认隐藏）
        val showContentArea = args.getBoolean("arg_show_content_area", true)
        
        // getCharSequence keeps any spans, such as clickable links, that a plain String would
        // lose.
        val message = args.getCharSequence("arg_message")
        // If the area is enabled but the message is empty, nothing here changes, and the layout's
        // own visibility stays in place.
        if (showContentArea && !TextUtils.isEmpty(message)) {
            contentArea?.visibility = View.VISIBLE
            scrollView?.visibility = View.VISIBLE
            messageView?.text = message
            messageView?.visibility = View.VISIBLE
            // Link movement is enabled only when clickable spans exist, so plain messages keep
            // their normal touch handling.
            if (message is Spanned && !message.getSpans(0, message.length, ClickableSpan::class.java).isNullOrEmpty()) {
                messageView?.movementMethod = LinkMovementMethod.getInstance()
            }

            // Example: with the key absent and a density of 2.0, the cap is 299 × 2 = 598 px, and
            // a large screen halves that to 299 px. An explicit 800 on a large screen becomes 400.
            var defaultMaxHeight = args.getInt("arg_max_scroll_height", 0)
            if (defaultMaxHeight <= 0) {
                val density = resources.displayMetrics.density
                defaultMaxHeight = (299 * density).toInt()
            }

            if (DeviceUtils2.isLargeScreen()) {
                defaultMaxHeight = defaultMaxHeight / 2
            }
            val heightPx = defaultMaxHeight
            // The call is posted so that it runs after layout, when the scroll child's
            // measuredHeight is known.
            scrollView?.post { limitScrollHeight(heightPx) }
        } else if (!showContentArea) {
            
            contentArea?.visibility = View.GONE
        }

        setupButtons(args)

        val maxWidth = args.getInt("arg_max_width", 0)

        // Example: a screen width of 1080 and a max width of 900 give margins of (1080 − 900) / 2
        // = 90 on each side. Large screens skip this step because applyDimensions sizes the card
        // there.
        if (maxWidth > 0 && !DeviceUtils2.isLargeScreen()) {
            val screenWidth = resources.displayMetrics.widthPixels
            if (screenWidth > maxWidth) {
                val horizontalMargin = (screenWidth - maxWidth) / 2
                (dialogView?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    marginStart = horizontalMargin
                    marginEnd = horizontalMargin
                    dialogView?.layoutParams = this
                }
            }
        }
    }

    /**
     * This only ever shrinks the scroll view. Content shorter than the cap keeps its layout
     * height, so short messages do not leave empty space.
     */
    private fun limitScrollHeight(maxHeightPx: Int) {
        val params = scrollView?.layoutParams
        val contentHeight = scrollView?.getChildAt(0)?.measuredHeight ?: 0
        if (contentHeight > maxHeightPx) {
            params?.height = maxHeightPx
            scrollView?.layoutParams = params
        }
    }

    private fun setupButtons(args: Bundle) {
        val primaryText = args.getString("arg_primary_button_text")
        val secondaryText = args.getString("arg_secondary_button_text")
        val hasPrimary = !TextUtils.isEmpty(primaryText)
        val hasSecondary = !TextUtils.isEmpty(secondaryText)

        // With no button text, the button row is hidden. A secondary text without a primary text
        // shows only the secondary button.
        if (!hasPrimary && !hasSecondary) {
            buttonContainer?.visibility = View.GONE
            return
        }

        buttonContainer?.visibility = View.VISIBLE
        when {
            // The !! operators rely on TextUtils.isEmpty returning true for null, so hasPrimary
            // and hasSecondary imply the text is non-null.
            hasPrimary && hasSecondary -> showTwoButtons(args, primaryText!!, secondaryText!!)
            hasPrimary -> showSinglePrimaryButton(args, primaryText!!)
            else -> {
                primaryButton?.visibility = View.GONE
                secondaryButton?.visibility = View.VISIBLE
                secondaryButton?.text = secondaryText
                applyButtonArgs(secondaryButton, args, isPrimary = false)
            }
        }
    }

    /**
     * A lone primary button gets a fixed width with weight 0 and no start margin, so it does not
     * stretch across the row.
     */
    private fun showSinglePrimaryButton(args: Bundle, primaryText: String) {
        secondaryButton?.visibility = View.GONE
        primaryButton?.visibility = View.VISIBLE

        val params = primaryButton?.layoutParams as? LinearLayout.LayoutParams
        params?.apply {
            width = resources.getDimensionPixelSize(R.dimen.single_button_width)
            weight = 0f
            marginStart = 0
        }
        primaryButton?.layoutParams = params

        primaryButton?.text = primaryText
        applyButtonArgs(primaryButton, args, isPrimary = true)
    }

    /**
     * Width 0 with weights splits the row between the two buttons. Example: weights of 2 and 1
     * give the primary button two thirds of the space left after content_margin. A weight of 0 or
     * below falls back to 1.
     */
    private fun showTwoButtons(args: Bundle, primaryText: String, secondaryText: String) {
        secondaryButton?.visibility = View.VISIBLE
        primaryButton?.visibility = View.VISIBLE

        val primaryWeight = args.getFloat("arg_primary_button_weight", 1.0f)
        val secondaryWeight = args.getFloat("arg_secondary_button_weight", 1.0f)

        val secondaryParams = secondaryButton?.layoutParams as? LinearLayout.LayoutParams
        secondaryParams?.apply {
            width = 0
            weight = if (secondaryWeight > 0f) secondaryWeight else 1.0f
        }
        secondaryButton?.layoutParams = secondaryParams

        val primaryParams = primaryButton?.layoutParams as? LinearLayout.LayoutParams
        primaryParams?.apply {
            width = 0
            weight = if (primaryWeight > 0f) primaryWeight else 1.0f
            marginStart = resources.getDimensionPixelSize(R.dimen.content_margin)
        }
        primaryButton?.layoutParams = primaryParams

        secondaryButton?.text = secondaryText
        primaryButton?.text = primaryText

        applyButtonArgs(secondaryButton, args, isPrimary = false)
        applyButtonArgs(primaryButton, args, isPrimary = true)
    }

    /**
     * Precedence is a drawable resource first, then a background color string, then a style index,
     * then the default style for the button's role. An index outside ButtonStyle.values(),
     * including the default of −1, falls through to that default.
     */
    private fun applyButtonArgs(button: FontTextView?, args: Bundle, isPrimary: Boolean) {
        val bgDrawableRes: Int
        val bgColor: String?
        val textColor: String?
        val buttonStyle: Int

        if (isPrimary) {
            bgDrawableRes = args.getInt("arg_primary_button_bg_drawable", 0)
            bgColor = args.getString("arg_primary_button_bg_color")
            textColor = args.getString("arg_primary_button_text_color")
            buttonStyle = args.getInt("arg_primary_button_style", -1)
        } else {
            bgDrawableRes = args.getInt("arg_secondary_button_bg_drawable", 0)
            bgColor = args.getString("arg_secondary_button_bg_color")
            textColor = args.getString("arg_secondary_button_text_color")
            buttonStyle = args.getInt("arg_secondary_button_style", -1)
        }

        when {
            bgDrawableRes != 0 -> applyDrawableStyle(button, bgDrawableRes, textColor)
            !TextUtils.isEmpty(bgColor) -> {
                // These default text colors apply only when a background color is given without a
                // text color.
                val textColorDefault = if (isPrimary) "#FFFFFF" else "#666666"
                applyColorStyle(button, bgColor!!, textColor ?: textColorDefault)
            }
            buttonStyle in 0 until ButtonStyle.values().size -> {
                applyButtonStyle(button, ButtonStyle.values()[buttonStyle])
            }
            else -> applyButtonStyle(button, if (isPrimary) ButtonStyle.PRIMARY else ButtonStyle.SECONDARY)
        }
    }

    /**
     * Each style is turned into a concrete background and text color. The PRIMARY and SECONDARY
     * colors are the same defaults applyButtonArgs uses for the color-only path.
     */
    private fun applyButtonStyle(button: FontTextView?, style: ButtonStyle) {
        when (style) {
            ButtonStyle.PRIMARY -> applyColorStyle(button, "#01D059", "#FFFFFF")
            ButtonStyle.SECONDARY -> applyColorStyle(button, "#F8F8F8", "#666666")
            ButtonStyle.VIP -> try {
                // The corner radius is changed only when the resource loads as a GradientDrawable;
                // other drawable types keep their own shape.
                val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.defaultButtonBackground)
                val cornerResId = if (DeviceUtils2.isLargeScreen()) R.dimen.large_button_corner else R.dimen.button_corner
                val defaultCorner = resources.getDimensionPixelSize(cornerResId).toFloat()
                if (drawable is GradientDrawable) {
                    drawable.cornerRadius = defaultCorner
                }
                button?.background = drawable
                button?.setTextColor(Color.parseColor("#67251B"))
            } catch (e: Exception) {
                Logger2.error(TAG, "Failed to apply VIP button style: ${e.message}")
                // If VIP setup fails, the button falls back to the PRIMARY colors so it is never
                // left unstyled.
                applyColorStyle(button, "#01D059", "#FFFFFF")
            }
        }
    }

    /**
     * A new GradientDrawable is built on every call, so the two buttons never share drawable
     * state. If the background color fails to parse, the old background stays. If only the text
     * color fails, the new background is already set.
     */
    private fun applyColorStyle(button: FontTextView?, bgColor: String, textColor: String) {
        try {
            val cornerResId = if (DeviceUtils2.isLargeScreen()) R.dimen.large_button_corner else R.dimen.button_corner
            val defaultCorner = resources.getDimensionPixelSize(cornerResId).toFloat()
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(Color.parseColor(bgColor))
                cornerRadius = defaultCorner
            }
            button?.background = drawable
            button?.setTextColor(Color.parseColor(textColor))
        } catch (e: Exception) {
            Logger2.error(TAG, "Failed to apply button color style: ${e.message}")
        }
    }

    private fun applyDrawableStyle(button: FontTextView?, drawableRes: Int, textColor: String?) {
        try {
            // mutate() gives this button its own drawable state, so the corner change does not
            // reach other users of the same resource.
            val drawable = ContextCompat.getDrawable(requireContext(), drawableRes)?.mutate()
            val cornerResId = if (DeviceUtils2.isLargeScreen()) R.dimen.large_button_corner else R.dimen.button_corner
            val defaultCorner = resources.getDimensionPixelSize(cornerResId).toFloat()
            if (drawable is GradientDrawable) {
                drawable.cornerRadius = defaultCorner
            }
            button?.background = drawable
            // An empty text color keeps the button's current text color.
            if (!TextUtils.isEmpty(textColor)) {
                button?.setTextColor(Color.parseColor(textColor))
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "Failed to apply button drawable style: ${e.message}")
        }
    }

    /**
     * This only acts on large screens. Example: on a 2400×1600 screen the base width is 800. With
     * arg_max_width at 1200, the width becomes min(600, 800) = 600, the side margins become
     * max((2400 − 600) / 2, large_edge_margin) = 900, and the top and bottom margins become (1600
     * − 800) / 2 = 400.
     */
    private fun applyDimensions(args: Bundle) {
        if (!DeviceUtils2.isLargeScreen()) {
            return
        }

        val screenWidth = resources.displayMetrics.widthPixels
        val screenHeight = resources.displayMetrics.heightPixels
        val dialogWidth = screenWidth / 3
        val dialogHeight = screenHeight / 2

        dialogView?.let { view ->
            val params = view.layoutParams as RelativeLayout.LayoutParams
            val maxWidthDp = args.getInt("arg_max_width", 0)
            val finalWidth = if (maxWidthDp > 0) MathUtils2.coerceAtMost(maxWidthDp / 2, dialogWidth) else dialogWidth
            val horizontalMargin = MathUtils2.coerceAtLeast(
                (screenWidth - finalWidth) / 2,
                resources.getDimensionPixelSize(R.dimen.large_edge_margin)
            )
            val verticalMargin = (screenHeight - dialogHeight) / 2

            params.apply {
                // The card wraps its content, so its size comes from its children, limited by the
                // margins set here.
                width = RelativeLayout.LayoutParams.WRAP_CONTENT
                height = RelativeLayout.LayoutParams.WRAP_CONTENT
                marginStart = horizontalMargin
                marginEnd = horizontalMargin
                topMargin = verticalMargin
                bottomMargin = verticalMargin
            }
            view.layoutParams = params
            applyBackgroundCorner(view)
        }

        closeButton?.let { btn ->
            val params = btn.layoutParams as RelativeLayout.LayoutParams
            params.width = resources.getDimensionPixelSize(R.dimen.large_icon_size)
            params.height = resources.getDimensionPixelSize(R.dimen.large_icon_size)
            params.topMargin = resources.getDimensionPixelSize(R.dimen.large_close_margin)
            params.marginEnd = resources.getDimensionPixelSize(R.dimen.large_close_margin)
            btn.layoutParams = params
        }

        titleView?.let { title ->
            val params = title.layoutParams as RelativeLayout.LayoutParams
            val margin = resources.getDimensionPixelSize(R.dimen.large_title_margin)
            params.marginStart = margin
            params.marginEnd = margin
            params.bottomMargin = resources.getDimensionPixelSize(R.dimen.large_title_bottom_margin)
            title.layoutParams = params
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.large_icon_size))
        }

        contentArea?.let { content ->
            val params = content.layoutParams as RelativeLayout.LayoutParams
            val margin = resources.getDimensionPixelSize(R.dimen.content_margin)
            params.marginStart = margin
            params.marginEnd = margin
            params.bottomMargin = margin
            content.layoutParams = params
        }

        // This only sets the text size of the message view on large screens.
        messageView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.large_close_margin))

        buttonContainer?.let { container ->
            val padding = resources.getDimensionPixelSize(R.dimen.content_margin)
            val paddingTop = resources.getDimensionPixelSize(R.dimen.large_button_corner)
            // These paddings can be overridden later by applyContentPadding, which runs after this
            // method.
            container.setPadding(padding, paddingTop, padding, padding)
        }

        val buttonHeight = resources.getDimensionPixelSize(R.dimen.large_button_height)
        val buttonPadding = resources.getDimensionPixelSize(R.dimen.large_button_corner)
        val buttonTextSize = resources.getDimension(R.dimen.large_icon_size)

        primaryButton?.let { btn ->
            val params = btn.layoutParams as LinearLayout.LayoutParams
            params.height = buttonHeight
            
            // This step depends on setupButtons having already hidden or shown the secondary
            // button.
            if (secondaryButton?.visibility == View.VISIBLE) {
                // 双按钮：保留 weight，只更新 marginStart
                params.marginStart = resources.getDimensionPixelSize(R.dimen.large_title_bottom_margin)
            } else {
                // 单按钮：移除 weight，设置固定宽度
                params.width = resources.getDimensionPixelSize(R.dimen.large_single_button_width)
                params.weight = 0f
                params.marginStart = 0
            }

            btn.layoutParams = params
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize)
            btn.setTextPadding(buttonPadding)
        }

        // A hidden secondary button is left unsized.
        secondaryButton?.takeIf { it.visibility == View.VISIBLE }?.let { btn ->
            val params = btn.layoutParams as LinearLayout.LayoutParams
            params.height = buttonHeight
            btn.layoutParams = params
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize)
            btn.setTextPadding(buttonPadding)
        }
    }

    private fun applyContentPadding(args: Bundle) {
        // containsKey separates an absent key from an explicit 0. A negative value is clamped to
        // 0, so −8 becomes 0.
        if (args.containsKey("arg_content_area_bottom_margin")) {
            val bottomMargin = args.getInt("arg_content_area_bottom_margin")
            contentArea?.let { content ->
                val params = content.layoutParams as? ViewGroup.MarginLayoutParams
                params?.let {
                    it.bottomMargin = MathUtils2.coerceAtLeast(bottomMargin, 0)
                    content.layoutParams = it
                }
            }
        }

        val hasPaddingTop = args.containsKey("arg_button_container_padding_top")
        val hasPaddingBottom = args.containsKey("arg_button_container_padding_bottom")
        // The left and right padding are read back and kept, so only the top and bottom values can
        // change here.
        if (hasPaddingTop || hasPaddingBottom) {
            buttonContainer?.let { container ->
                val paddingLeft = container.paddingLeft
                val paddingRight = container.paddingRight
                val paddingTop = if (hasPaddingTop) MathUtils2.coerceAtLeast(args.getInt("arg_button_container_padding_top"), 0) else container.paddingTop
                val paddingBottom = if (hasPaddingBottom) MathUtils2.coerceAtLeast(args.getInt("arg_button_container_padding_bottom"), 0) else container.paddingBottom
                container.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            }
        }
    }

    /**
     * The background is copied before the corner change, so other views that share the same
     * background are not affected. Backgrounds that are not a GradientDrawable are left as they
     * are.
     */
    private fun applyBackgroundCorner(view: View) {
        val drawable = copyDrawable(view.background)
        if (drawable is GradientDrawable) {
            drawable.cornerRadius = resources.getDimensionPixelSize(R.dimen.content_margin).toFloat()
            view.background = drawable
        }
    }

    private fun copyDrawable(drawable: Drawable?): Drawable? {
        if (drawable == null) return null
        // A fresh instance comes from the constant state when there is one; otherwise the original
        // drawable is mutated in place.
        return drawable.constantState?.newDrawable(resources)?.mutate() ?: drawable.mutate()
    }

    /**
     * Every reference is nullable because findViewById returns null for an id missing from the
     * layout, and all later code uses safe calls.
     */
    private fun bindViews(view: View) {
        maskView = view.findViewById(R.id.maskView)
        dialogView = view.findViewById(R.id.dialogView)
        closeButton = view.findViewById(R.id.closeButton)
        titleView = view.findViewById(R.id.titleView)
        contentArea = view.findViewById(R.id.contentArea)
        scrollView = view.findViewById(R.id.scrollView)
        messageView = view.findViewById(R.id.messageView)
        customContainer = view.findViewById(R.id.customContainer)
        buttonContainer = view.findViewById(R.id.buttonContainer)
        primaryButton = view.findViewById(R.id.primaryButton)
        secondaryButton = view.findViewById(R.id.secondaryButton)

        closeButton?.setOnClickListener { onCloseClicked(it) }
        primaryButton?.setOnClickListener { onPositiveClicked(it) }
        secondaryButton?.setOnClickListener { onNegativeClicked(it) }
        // A click listener makes the card clickable, so taps on it are consumed there and do not
        // reach the mask behind it.
        dialogView?.setOnClickListener { onDialogBodyClicked(it) }

        // The mask neither takes clicks nor focus, so no tap-outside behavior is attached to it.
        maskView?.apply {
            isClickable = false
            isFocusable = false
        }
    }

    /**
     * dismiss() only starts the exit animation, so the cancel listener runs while the dialog is
     * still showing.
     */
    private fun onCloseClicked(view: View) {
        dismiss()
        cancelListener?.perform()
    }

    private fun onPositiveClicked(button: View) {
        // The dialog stays open after this callback unless the callback dismisses the fragment it
        // receives.
        positiveListener?.call(this)
    }

    private fun onNegativeClicked(button: View) {
        // As with the positive button, the dialog is not dismissed here.
        negativeListener?.onFragment(this)
    }

    /**
     * This handler exists so the card counts as clickable; the click itself does nothing.
     */
    private fun onDialogBodyClicked(view: View) {
        // 拦截点击事件不处理
    }
}
