/*
 * Shows a full-screen dialog with a tips image, an optional title, message or custom view, and up
 * to two styled buttons, all set up from an arguments Bundle. onCreateDialog builds the dialog and
 * onCreateView inflates a pad or phone layout and binds its views and click handlers.
 * onViewCreated then passes the arguments to bindArguments, which sets the image, title and
 * message and calls updateButtons; each shown button is styled by applyButtonFromBundle. onStart
 * sets up the window and schedules a one-time fade-in, and dismiss plays a fade-out before the
 * fragment is removed. Callers set listeners and the custom view through setters, and
 * onDestroyView clears all of them together with the view references.
 */
package app.dialog5

import logging.LogHolder

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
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
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.velreren.video.child.R
import app.resources6.DrawableResourceIds
import app.util6.DeviceUtils2
import app.util6.ImmersionHelper
import com.velreren.video.child.customdialog.ButtonStyle
import com.velreren.video.child.customdialog.ImageTipsStyle
import com.velreren.video.child.view.FontTextView

/**
 * Screen size selects the layout, while every other setting comes from arguments under fixed
 * "arg_" keys, read once when the view is created.
 */
class ImgCenterDialogFragment : DialogFragment() {

    /**
     * View references are filled by bindViews and nulled in onDestroyView; each may be null if a
     * layout lacks the ID, and every use goes through a safe call, so a missing view is skipped.
     */
    private var touchBlocker: View? = null
    private var contentView: View? = null
    private var backgroundView: View? = null
    private var tipsImage: ImageView? = null
    private var closeButton: ImageView? = null
    private var maskView: View? = null
    private var titleView: FontTextView? = null
    private var contentArea: FrameLayout? = null
    private var contentScroll: ScrollView? = null
    private var messageView: FontTextView? = null
    private var customContainer: FrameLayout? = null
    private var buttonBar: LinearLayout? = null
    private var primaryButton: FrameLayout? = null
    private var secondaryButton: FrameLayout? = null
    private var primaryButtonText: FontTextView? = null
    private var secondaryButtonText: FontTextView? = null
    
    /**
     * Callbacks held only while the view exists; onDestroyView clears them, so they must be set
     * again after the view is recreated.
     */
    private var closeListener: SimpleAction? = null
    private var primaryListener: FragmentCallback? = null
    private var secondaryListener: FragmentListener? = null
    private var dismissListener: DismissListener? = null
    /**
     * Kept so that a view given before onCreateView can be attached later in onViewCreated.
     */
    private var customView: View? = null

    /**
     * Guards the fade-in so it is scheduled at most once per created view; onDestroyView resets
     * it.
     */
    private var enterAnimationStarted = false

    /**
     * Without a host activity the fragment turns off dialog mode and falls back to the default
     * dialog, so it is not shown as a dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contextActivity = activity
        return if (contextActivity != null) {
            Dialog(contextActivity, R.style.dialogThemeFullScreen)
        } else {
            setShowsDialog(false)
            super.onCreateDialog(savedInstanceState)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both layouts are read through the same IDs in bindViews, so any ID missing from one of
        // them leaves that field null.
        val isPad = DeviceUtils2.isLargeScreen()
        val layoutId = if (isPad) R.layout.dialogLayoutPad else R.layout.dialogLayoutPhone
        logging.Logger2.debug(TAG, "onCreateView isPad=$isPad, layout=$layoutId")
        
        // attachToRoot is false because the fragment attaches the returned view itself.
        val view = inflater.inflate(layoutId, container, false)
        bindViews(view)
        return view
    }
    
    private fun bindViews(view: View) {
        touchBlocker = view.findViewById(R.id.touchBlockerId)
        contentView = view.findViewById(R.id.contentViewId)
        backgroundView = view.findViewById(R.id.backgroundViewId)
        tipsImage = view.findViewById(R.id.tipsImageId)
        closeButton = view.findViewById(R.id.closeButtonId)
        maskView = view.findViewById(R.id.maskViewId)
        titleView = view.findViewById(R.id.titleViewId)
        contentArea = view.findViewById(R.id.contentAreaId)
        contentScroll = view.findViewById(R.id.contentScrollId)
        messageView = view.findViewById(R.id.messageViewId)
        customContainer = view.findViewById(R.id.customContainerId)
        buttonBar = view.findViewById(R.id.buttonBarId)
        primaryButton = view.findViewById(R.id.primaryButtonId)
        secondaryButton = view.findViewById(R.id.secondaryButtonId)
        primaryButtonText = view.findViewById(R.id.primaryButtonTextId)
        secondaryButtonText = view.findViewById(R.id.secondaryButtonTextId)

        // 设置点击事件
        closeButton?.setOnClickListener { v -> handleCloseClick(v) }
        primaryButton?.setOnClickListener { v -> handlePrimaryClick(v) }
        secondaryButton?.setOnClickListener { v -> handleSecondaryClick(v) }
        // 遮罩点击不做操作
        maskView?.setOnClickListener { v -> handleMaskClick(v) }
        // Made non-clickable and non-focusable so this layer does not take taps or focus itself.
        touchBlocker?.let {
            it.isClickable = false
            it.isFocusable = false
        }
    }
    
    /**
     * Both branches dismiss; dismiss only starts the fade-out, so the close listener runs while
     * the dialog is still on screen.
     */
    private fun handleCloseClick(v: View) {
        if (closeListener != null) {
            dismiss()
            closeListener?.perform()
        } else {
            dismiss()
        }
    }
    
    /**
     * The button does not dismiss the dialog; the listener receives the fragment and must dismiss
     * it itself if needed.
     */
    private fun handlePrimaryClick(v: View) {
        primaryListener?.call(this)
    }
    
    private fun handleSecondaryClick(v: View) {
        secondaryListener?.onFragment(this)
    }
    
    /**
     * Setting a listener makes the mask consume taps, so a tap outside the content neither closes
     * the dialog nor reaches views behind it.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun handleMaskClick(v: View) {
        // 什么都不做
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Reset so a recreated view gets its own fade-in in the next onStart.
        enterAnimationStarted = false
        touchBlocker = null
        contentView = null
        backgroundView = null
        tipsImage = null
        closeButton = null
        maskView = null
        titleView = null
        contentArea = null
        contentScroll = null
        messageView = null
        customContainer = null
        buttonBar = null
        primaryButton = null
        secondaryButton = null
        primaryButtonText = null
        secondaryButtonText = null
        closeListener = null
        primaryListener = null
        secondaryListener = null
        dismissListener = null
        customView = null
    }

    override fun onStart() {
        super.onStart()
        // The window becomes transparent, undimmed and full size, with its layout extended under a
        // transparent status bar; the ImmersionHelper calls come before and after these changes.
        dialog?.window?.let { window ->
            ImmersionHelper.hideStatusBar(window)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setDimAmount(0f)
            val params = window.attributes
            params.gravity = Gravity.CENTER
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            ImmersionHelper.applyImmersive(window)
            ImmersionHelper.showStatusBar(window)
        }

        // The fade-in is deferred to the first global layout so it starts once the content view
        // has been laid out. It is registered once per view, so a restart does not replay it.
        if (enterAnimationStarted) return
        // If the view does not exist yet, this returns before setting the flag, so a later onStart
        // can still schedule the fade-in.
        val decor = contentView ?: return
        enterAnimationStarted = true
        // The listener holds the view and the fragment until its first layout callback.
        decor.viewTreeObserver.addOnGlobalLayoutListener(LayoutReadyListener(decor, this))
    }

    /**
     * Arguments are applied only after bindViews has run, so the setters in bindArguments have
     * views to act on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { args ->
            bindArguments(args)
        }
        // A view given through setCustomView before the view existed is attached here.
        customView?.let { showCustomContent(it) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }

    /**
     * Only stores the view; use showCustomContent to attach it to an existing view at once.
     */
    fun setCustomView(view: View?) {
        this.customView = view
    }

    fun setCloseListener(listener: SimpleAction?) {
        closeListener = listener
    }

    fun setPrimaryListener(listener: FragmentCallback?) {
        primaryListener = listener
    }

    fun setSecondaryListener(listener: FragmentListener?) {
        secondaryListener = listener
    }

    fun setDismissListener(listener: DismissListener?) {
        dismissListener = listener
    }

    /**
     * Also stores the view, so a call made before the view exists is repeated in onViewCreated.
     * removeAllViews keeps at most one custom child, and addView needs a view that has no parent
     * yet.
     */
    fun showCustomContent(view: View?) {
        this.customView = view
        val container = customContainer ?: return
        container.removeAllViews()
        
        if (view != null) {
            container.addView(view)
            container.visibility = View.VISIBLE
            
            // 隐藏默认的ScrollView
            contentScroll?.visibility = View.GONE
            
            // 确保内容区域显示
            contentArea?.visibility = View.VISIBLE
        } else {
            // With null, only the container is hidden; the message scroll keeps the visibility set
            // earlier.
            container.visibility = View.GONE
        }
    }

    /**
     * Without a content view the fragment is dismissed at once; otherwise the fade-out runs first
     * and DismissAnimationListener finishes the dismissal.
     */
    override fun dismiss() {
        val view = contentView
        if (view == null) {
            dismissAllowingStateLoss()
            return
        }
        val animation = AnimationUtils.loadAnimation(context, R.anim.animFadeOut)
        animation.setAnimationListener(DismissAnimationListener(view, this))
        view.startAnimation(animation)
    }

    /**
     * A nested class with explicit references to the view and the fragment; it is registered by
     * onStart.
     */
    class LayoutReadyListener(
        private val anchorView: View,
        private val fragment: ImgCenterDialogFragment
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener is removed on its first callback, so the fade-in plays once per view
            // rather than on every later layout pass.
            anchorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val animation = AnimationUtils.loadAnimation(fragment.context, R.anim.animFadeIn)
            anchorView.startAnimation(animation)
        }
    }

    /**
     * Finishes dismiss once the fade-out ends; the start and repeat callbacks do nothing.
     */
    class DismissAnimationListener(
        private val anchorView: View,
        private val fragment: ImgCenterDialogFragment
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            // Posted to the view's queue so the dismissal runs after the animation callback has
            // returned.
            anchorView.post { dismissIfAdded(fragment) }
        }

        override fun onAnimationRepeat(animation: Animation) {
        }

        private fun dismissIfAdded(target: ImgCenterDialogFragment) {
            // Skips the dismissal if the fragment is no longer added, for example when it was
            // already removed before the post ran.
            if (target.isAdded) {
                target.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * The close button defaults to hidden. An empty or missing title leaves the title view as the
     * layout set it, and title color is only tried when a title is shown.
     */
    private fun bindArguments(args: Bundle) {
        applyImage(args)

        val showClose = args.getBoolean("arg_show_close_button", false)
        closeButton?.visibility = if (showClose) View.VISIBLE else View.GONE

        val title = args.getString("arg_title")
        if (!TextUtils.isEmpty(title)) {
            titleView?.text = title
            titleView?.visibility = View.VISIBLE
            
            // 设置标题颜色
            val titleColor = args.getString("arg_title_color")
            if (!TextUtils.isEmpty(titleColor)) {
                // Color.parseColor throws for text such as "abc"; the failure is logged and the
                // layout's text color stays.
                try {
                    titleView?.setTextColor(Color.parseColor(titleColor))
                } catch (e: Exception) {
                    logging.Logger2.warn(TAG, "Failed to parse title color: ${e.message}")
                }
            }
        }

        // Three cases: area shown with a message makes it visible; area shown without a message
        // changes nothing; area turned off hides it even if a message is given.
        val showContentArea = args.getBoolean("arg_show_content_area", true)
        
        val message = args.getString("arg_message")
        if (showContentArea && !TextUtils.isEmpty(message)) {
            contentArea?.visibility = View.VISIBLE
            contentScroll?.visibility = View.VISIBLE
            
            messageView?.text = message
            messageView?.visibility = View.VISIBLE
            
            // 限制内容最大高度为299dp
            val density = resources.displayMetrics.density
            // Example: at density 3.0 this gives 897 px; at 2.75 it gives 822.25, which toInt cuts
            // to 822.
            val maxHeightPx = (299 * density).toInt()
            
            // Deferred so the scroll child may already be measured when the check runs; if it is
            // not, its height reads as 0 and no limit is applied.
            contentScroll?.post {
                limitContentHeight(maxHeightPx)
            }
        } else if (!showContentArea) {
            contentArea?.visibility = View.GONE
        }

        updateButtons(args)
    }

    /**
     * Example: primary "OK" with no secondary text gives a single primary button, and both texts
     * empty hide the whole bar. Icons default to shown.
     */
    private fun updateButtons(args: Bundle) {
        val primaryText = args.getString("arg_primary_button_text")
        val secondaryText = args.getString("arg_secondary_button_text")
        val isPrimaryEmpty = TextUtils.isEmpty(primaryText)
        val isSecondaryEmpty = TextUtils.isEmpty(secondaryText)

        if (isPrimaryEmpty && isSecondaryEmpty) {
            buttonBar?.visibility = View.GONE
            return
        }
        buttonBar?.visibility = View.VISIBLE

        val showPrimaryIcon = args.getBoolean("arg_show_primary_icon", true)
        val showSecondaryIcon = args.getBoolean("arg_show_secondary_icon", true)

        // With only a secondary text, the secondary button is shown alone.
        when {
            !isPrimaryEmpty && !isSecondaryEmpty -> {
                showTwoButtons(args, primaryText, secondaryText, showPrimaryIcon, showSecondaryIcon)
            }

            !isPrimaryEmpty -> {
                showSinglePrimaryButton(args, primaryText, showPrimaryIcon)
            }

            else -> {
                // The secondary button keeps the size from the layout, while a lone primary button
                // is given a fixed width.
                primaryButton?.visibility = View.GONE
                secondaryButton?.visibility = View.VISIBLE
                secondaryButtonText?.text = secondaryText
                if (!showSecondaryIcon) {
                    // Clearing compound drawables removes the icon; when the icon is kept, the
                    // drawables from the layout stay.
                    secondaryButtonText?.setCompoundDrawables(null, null, null, null)
                }
                applyButtonFromBundle(secondaryButton, secondaryButtonText, args, false)
            }
        }
    }

    /**
     * Only shrinks the scroll view: for a 1200 px child and a 897 px limit the height becomes 897,
     * while a 500 px child or a missing child (read as 0) leaves the params as they are.
     */
    private fun limitContentHeight(maxHeightPx: Int) {
        // 设置ScrollView的LayoutParams，限制最大高度
        val params = contentScroll?.layoutParams
        // 如果内容超过最大高度，限制ScrollView的高度
        val scrollChild = contentScroll?.getChildAt(0)
        val contentHeight = scrollChild?.measuredHeight ?: 0
        if (contentHeight > maxHeightPx) {
            params?.height = maxHeightPx
            contentScroll?.layoutParams = params
        }
    }

    private fun applyImage(args: Bundle) {
        // 0 means no custom image, since Android resource IDs are never 0; any other value takes
        // precedence over the style.
        val customImageRes = args.getInt("arg_custom_image_res", 0)
        if (customImageRes != 0) {
            tipsImage?.setImageResource(customImageRes)
        } else {
            val imageStyle = ImageTipsStyle.POSITIVE
            // The index is an ordinal of ImageTipsStyle and defaults to POSITIVE; an out-of-range
            // value such as 7 or -1 also falls back to POSITIVE.
            val styleIndex = args.getInt("arg_image_style", imageStyle.ordinal)
            val style: ImageTipsStyle = if (styleIndex >= 0 && styleIndex < ImageTipsStyle.values().size) {
                ImageTipsStyle.values()[styleIndex]
            } else imageStyle
            val imageResId = when (style) {
                ImageTipsStyle.POSITIVE -> R.drawable.defaultPositiveImage
                ImageTipsStyle.NEGATIVE -> R.drawable.defaultNegativeImage
                ImageTipsStyle.HAPPY -> R.drawable.defaultHappyImage
            }
            tipsImage?.setImageResource(imageResId)
        }
    }

    /**
     * Fixed width, zero weight and no start margin, which also undo the values showTwoButtons
     * sets.
     */
    private fun showSinglePrimaryButton(args: Bundle, text: String?, showIcon: Boolean) {
        secondaryButton?.visibility = View.GONE
        primaryButton?.visibility = View.VISIBLE

        val primaryParams = primaryButton?.layoutParams as? LinearLayout.LayoutParams
        // The width depends on screen size, chosen from separate pad and phone dimensions.
        val singleWidth = if (DeviceUtils2.isLargeScreen()) {
            resources.getDimensionPixelSize(R.dimen.single_button_width_pad)
        } else {
            resources.getDimensionPixelSize(R.dimen.single_button_width)
        }
        primaryParams?.width = singleWidth
        primaryParams?.weight = 0f
        primaryParams?.marginStart = 0
        primaryButton?.layoutParams = primaryParams
        
        primaryButtonText?.text = text
        if (!showIcon) {
            primaryButtonText?.setCompoundDrawables(null, null, null, null)
        }
        
        applyButtonFromBundle(primaryButton, primaryButtonText, args, true)
    }

    /**
     * Both buttons get width 0 and weight 1, so they split the bar equally after the gap.
     */
    private fun showTwoButtons(args: Bundle, primaryText: String?, secondaryText: String?, showPrimaryIcon: Boolean, showSecondaryIcon: Boolean) {
        secondaryButton?.visibility = View.VISIBLE
        primaryButton?.visibility = View.VISIBLE

        val secondaryParams = secondaryButton?.layoutParams as? LinearLayout.LayoutParams
        secondaryParams?.width = 0
        secondaryParams?.weight = 1f
        secondaryButton?.layoutParams = secondaryParams
        
        val primaryParams = primaryButton?.layoutParams as? LinearLayout.LayoutParams
        primaryParams?.width = 0
        primaryParams?.weight = 1f
        val gap = if (DeviceUtils2.isLargeScreen())
            resources.getDimensionPixelSize(R.dimen.button_gap_pad)
        else
            resources.getDimensionPixelSize(R.dimen.button_gap)
        // The gap sits before the primary button as its start margin.
        primaryParams?.marginStart = gap
        primaryButton?.layoutParams = primaryParams
        
        secondaryButtonText?.text = secondaryText
        primaryButtonText?.text = primaryText

        if (!showSecondaryIcon) {
            secondaryButtonText?.setCompoundDrawables(null, null, null, null)
        }
        if (!showPrimaryIcon) {
            primaryButtonText?.setCompoundDrawables(null, null, null, null)
        }
        
        // Each button is styled on its own from its own keys after text and icon are set.
        applyButtonFromBundle(secondaryButton, secondaryButtonText, args, false)
        applyButtonFromBundle(primaryButton, primaryButtonText, args, true)
    }

    /**
     * Style priority: background drawable, then background color string, then a ButtonStyle index,
     * then PRIMARY or SECONDARY by role. Example: a primary button with background "#3366FF" and
     * no text color gets "#FFFFFF" text.
     */
    private fun applyButtonFromBundle(
        button: FrameLayout?,
        textView: FontTextView?,
        args: Bundle,
        isPrimary: Boolean
    ) {
        val drawableRes = if (isPrimary) args.getInt("arg_primary_button_bg_drawable", 0)
        else args.getInt("arg_secondary_button_bg_drawable", 0)

        val bgColor = if (isPrimary) args.getString("arg_primary_button_bg_color")
        else args.getString("arg_secondary_button_bg_color")

        val textColor = if (isPrimary) args.getString("arg_primary_button_text_color")
        else args.getString("arg_secondary_button_text_color")

        // -1 means no style was given; any index outside the ButtonStyle range falls through to
        // the role default.
        val styleIndex = if (isPrimary) args.getInt("arg_primary_button_style", -1)
        else args.getInt("arg_secondary_button_style", -1)

        when {
            drawableRes != 0 -> {
                applyDrawableStyle(button, textView, drawableRes, textColor)
            }
            !TextUtils.isEmpty(bgColor) -> {
                val finalTextColor = textColor ?: if (isPrimary) "#FFFFFF" else "#666666"
                // bgColor is non-null here because the empty check rejects null.
                applyColorStyle(button, textView, bgColor!!, finalTextColor)
            }
            styleIndex >= 0 && styleIndex < ButtonStyle.values().size -> {
                applyButtonStyle(button, textView, ButtonStyle.values()[styleIndex])
            }
            else -> {
                applyButtonStyle(button, textView, if (isPrimary) ButtonStyle.PRIMARY else ButtonStyle.SECONDARY)
            }
        }
    }

    /**
     * The drawable is mutated so changing its corner radius does not change other users of the
     * same resource; only a GradientDrawable gets the phone radius.
     */
    private fun applyDrawableStyle(button: FrameLayout?, textView: FontTextView?, drawableRes: Int, textColor: String?) {
        try {
            val drawable = ContextCompat.getDrawable(requireContext(), drawableRes)?.mutate()
            val cornerRadius = resources.getDimensionPixelSize(R.dimen.button_corner_radius).toFloat()
            if (drawable is GradientDrawable) {
                drawable.cornerRadius = cornerRadius
            }
            button?.background = drawable
            
            // The text color is set only when given. A parse failure is logged after the
            // background is already set, so that change stays.
            if (!TextUtils.isEmpty(textColor)) {
                textView?.setTextColor(Color.parseColor(textColor))
            }
        } catch (e: Exception) {
            logging.Logger2.warn(TAG, "Failed to apply button drawable style: ${e.message}")
        }
    }

    /**
     * A new rounded rectangle is built on each call, with its radius picked by screen size.
     */
    private fun applyColorStyle(button: FrameLayout?, textView: FontTextView?, bgColor: String, textColor: String) {
        try {
            val cornerRadius = if (DeviceUtils2.isLargeScreen()) {
                resources.getDimensionPixelSize(R.dimen.button_corner_radius_pad)
            } else {
                resources.getDimensionPixelSize(R.dimen.button_corner_radius)
            }.toFloat()
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // A bad background string throws here, before anything is assigned; a bad text
                // color throws after the background is set.
                setColor(Color.parseColor(bgColor))
                this.cornerRadius = cornerRadius
            }
            button?.background = drawable
            textView?.setTextColor(Color.parseColor(textColor))
        } catch (e: Exception) {
            logging.Logger2.warn(TAG, "Failed to apply button color style: ${e.message}")
        }
    }

    /**
     * PRIMARY and SECONDARY map to fixed color pairs; VIP uses a drawable background with a fixed
     * text color.
     */
    private fun applyButtonStyle(button: FrameLayout?, textView: FontTextView?, style: ButtonStyle) {
        when (style) {
            ButtonStyle.PRIMARY -> {
                applyColorStyle(button, textView, "#01D059", "#FFFFFF")
            }
            ButtonStyle.SECONDARY -> {
                applyColorStyle(button, textView, "#F8F8F8", "#666666")
            }
            ButtonStyle.VIP -> {
                try {
                    val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.defaultVipBackground)
                    val cornerRadius = if (DeviceUtils2.isLargeScreen()) {
                        resources.getDimensionPixelSize(R.dimen.button_corner_radius_pad)
                    } else {
                        resources.getDimensionPixelSize(R.dimen.button_corner_radius)
                    }.toFloat()
                    if (drawable is GradientDrawable) {
                        drawable.cornerRadius = cornerRadius
                    }
                    button?.background = drawable
                    textView?.setTextColor(Color.parseColor("#67251B"))
                } catch (e: Exception) {
                    logging.Logger2.warn(TAG, "Failed to apply VIP button style: ${e.message}")
                    // Fallback to primary style
                    applyColorStyle(button, textView, "#01D059", "#FFFFFF")
                }
            }
        }
    }

    companion object {
        /**
         * Tag used for every log line of this fragment.
         */
        private const val TAG = "ImgCenterDialogFragment"
    }
}
