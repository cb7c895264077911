/*
 * A DialogFragment that shows a panel sliding in from the window's end edge, built from an
 * arguments bundle (title, message, buttons, colours, width, cancel rules) and from views or a
 * child fragment passed to setters. onCreateView inflates the layout and binds views and click
 * handlers, and onViewCreated applies the arguments and then the pending content stored by the
 * setters. onStart sizes the panel, makes the window a transparent full-screen overlay and
 * schedules the enter animation once per view. dismiss plays the exit animation, and
 * DismissAnimationListener ends the dialog. onDestroyView drops every view, listener and pending
 * content reference.
 */
package app.dialog5

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import logging.Logger2
import com.velreren.video.child.R
import app.resources6.DrawableResourceIds
import app.util6.DeviceUtils2
import app.util6.ImmersionHelper
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.view.FontTextView

/**
 * Right Sheet Dialog (Slide-in from right)
 * Supports top content, title, message, fragment content, and custom view content
 */
class RightSheetDialog : DialogFragment() {

    /**
     * Full-window area around the panel; applyArguments decides whether clicks on it dismiss the
     * dialog.
     */
    private var outsideView: View? = null
    /**
     * Target of the width setting and of both animations; it is null before onCreateView and after
     * onDestroyView, and then dismiss skips the exit animation.
     */
    private var panelView: View? = null
    private var panelBackgroundView: ImageView? = null
    private var headerView: View? = null
    private var footerView: View? = null
    private var topContainer: FrameLayout? = null
    private var spacerView: View? = null
    private var dividerView: View? = null
    private var backButton: ImageView? = null
    private var closeButton: ImageView? = null
    private var titleView: FontTextView? = null
    private var messageView: FontTextView? = null
    private var customContentContainer: FrameLayout? = null
    private var primaryButton: FontTextView? = null
    private var secondaryButton: FontTextView? = null
    
    /**
     * Read only when a click happens, through the companion handlers, so they may be set before or
     * after the view exists; onDestroyView sets them to null, so a recreated view needs them set
     * again.
     */
    private var backListener: SimpleCallback? = null
    private var closeListener: SimpleAction? = null
    private var primaryListener: FragmentCallback? = null
    private var secondaryListener: FragmentListener? = null
    private var dismissListener: DismissListener? = null
    /**
     * Content passed to the setters before the containers exist is kept here and re-applied in
     * onViewCreated.
     */
    private var topContent: View? = null
    private var customContent: View? = null
    private var childFragment: Fragment? = null

    /**
     * Guards the enter animation so it is registered once per view; onDestroyView resets it so a
     * new view slides in again.
     */
    private var enterAnimationStarted = false
    
    // Custom animation using View animation
    public override fun dismiss() {
        // Use custom animation
        val view = panelView
        // With a bound panel, the dialog closes only after panel_exit finishes; without one it
        // closes at once.
        if (view != null) {
            val slideOut = AnimationUtils.loadAnimation(context, R.anim.panel_exit)
            slideOut.setAnimationListener(DismissAnimationListener(view, this))
            view.startAnimation(slideOut)
        } else {
            dismissAllowingStateLoss()
        }
    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a host activity, the fragment stops showing as a dialog and falls back to the
        // default dialog.
        val context = activity ?: run {
            setShowsDialog(false)
            return super.onCreateDialog(savedInstanceState)
        }
        return Dialog(context, R.style.right_sheet_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached here; the DialogFragment places the returned view in its dialog.
        val view = inflater.inflate(R.layout.right_sheet_dialog, container, false)
        bindViews(view)
        return view
    }

    override fun onDestroyView() {
        // Cancel animations
        panelView?.clearAnimation()
        
        // Set listeners to null
        outsideView?.setOnClickListener(null)
        panelView?.setOnClickListener(null)
        backButton?.setOnClickListener(null)
        closeButton?.setOnClickListener(null)
        primaryButton?.setOnClickListener(null)
        secondaryButton?.setOnClickListener(null)
        panelBackgroundView?.setImageDrawable(null)
        
        enterAnimationStarted = false
        // Clear view references
        topContainer?.removeAllViews()
        // When a child fragment was set, the container holds that fragment's view, which belongs
        // to the child fragment manager, so the container is left to it.
        if (childFragment == null) {
            customContentContainer?.removeAllViews()
        }
        
        super.onDestroyView()
        
        // Clear references AFTER super.onDestroyView()
        outsideView = null
        panelView = null
        panelBackgroundView = null
        headerView = null
        footerView = null
        topContainer = null
        spacerView = null
        dividerView = null
        backButton = null
        closeButton = null
        titleView = null
        messageView = null
        customContentContainer = null
        primaryButton = null
        secondaryButton = null
        
        // Clear listeners
        backListener = null
        closeListener = null
        primaryListener = null
        secondaryListener = null
        dismissListener = null
        
        // Clear content references
        topContent = null
        customContent = null
        childFragment = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pending content from setTopContent, setCustomContent and setChildFragment is applied
        // even when there are no arguments.
        val args = arguments
        // Arguments go first so that later custom content or a child fragment can hide the message
        // view that ARG_MESSAGE made visible.
        args?.let { applyArguments(it) }
        
        // Apply pending content (in case they were set before onViewCreated)
        topContent?.let { setTopContent(it) }
        customContent?.let { setCustomContent(it) }
        childFragment?.let { setChildFragment(it) }
    }


    /**
     * Binds every field to its layout id; an id that is missing leaves its field null, and every
     * later use tolerates that.
     */
    private fun bindViews(view: View) {
        outsideView = view.findViewById(R.id.outside_view)
        panelView = view.findViewById(R.id.panel_view)
        panelBackgroundView = view.findViewById(R.id.panel_background)
        headerView = view.findViewById(R.id.header_view)
        footerView = view.findViewById(R.id.footer_view)
        topContainer = view.findViewById(R.id.top_container)
        spacerView = view.findViewById(R.id.spacer_view)
        dividerView = view.findViewById(R.id.divider_view)
        backButton = view.findViewById(R.id.back_button)
        closeButton = view.findViewById(R.id.close_button)
        titleView = view.findViewById(R.id.title_view)
        messageView = view.findViewById(R.id.message_view)
        customContentContainer = view.findViewById(R.id.custom_content_container)
        primaryButton = view.findViewById(R.id.primary_button)
        secondaryButton = view.findViewById(R.id.secondary_button)

        backButton?.setOnClickListener { onBackClick(this, it) }
        closeButton?.setOnClickListener { onCloseClick(this, it) }
        primaryButton?.setOnClickListener { onPrimaryClick(this, it) }
        secondaryButton?.setOnClickListener { onSecondaryClick(this, it) }
        // The empty panel handler still consumes taps inside the panel, so they never reach
        // outsideView and trigger the outside-click dismissal.
        panelView?.setOnClickListener { onPanelClick(it) }
    }

    /**
     * Replaces any earlier top content; before binding it only stores the view. A null view hides
     * the container and restores the default content top margin.
     */
    fun setTopContent(view: View?) {
        topContent = view
        val container = topContainer ?: return
        container.removeAllViews()
        if (view != null) {
            container.addView(view)
            container.visibility = View.VISIBLE
            setContentTopMargin(true)
        } else {
            container.visibility = View.GONE
            setContentTopMargin(false)
        }
    }

    /**
     * Replaces the custom content container's views and hides the message. A null view hides the
     * container but leaves the message view hidden.
     */
    fun setCustomContent(view: View?) {
        customContent = view
        val container = customContentContainer ?: return
        container.removeAllViews()
        if (view != null) {
            container.addView(view)
            container.visibility = View.VISIBLE
            messageView?.visibility = View.GONE
        } else {
            container.visibility = View.GONE
        }
    }

    /**
     * Unlike setCustomContent, the container's views are not cleared here; the fragment goes in
     * through a replace transaction, which commit runs asynchronously. A null fragment only hides
     * the container and leaves any earlier fragment in place.
     */
    fun setChildFragment(fragment: Fragment?) {
        this.childFragment = fragment
        val container = customContentContainer ?: return
        if (fragment == null) {
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE
        messageView?.visibility = View.GONE
        childFragmentManager.beginTransaction()
            .replace(R.id.custom_content_container, fragment)
            .commit()
    }

    fun setBackListener(listener: SimpleCallback?) {
        backListener = listener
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
     * Runs after the framework handles the dismissal, on the animated path and on the direct path
     * alike.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }

    /**
     * Calculate panel width from arguments
     */
    private fun resolvePanelWidth(args: Bundle?): Int {
        // Missing arguments or a missing or non-positive width give 0, which selects
        // R.dimen.panel_width; for example, a value of 600 gives a 600 px panel.
        val configured = args?.getInt(ARG_PANEL_WIDTH_PX, 0) ?: 0
        return if (configured > 0) {
            configured
        } else {
            resources.getDimensionPixelSize(R.dimen.panel_width)
        }
    }

    /**
     * Set panel width
     */
    private fun applyPanelWidth(panelWidth: Int) {
        val view = panelView ?: return
        val params = view.layoutParams ?: return
        // Layout params are reassigned only when the width changes, so later onStart calls with
        // the same width do not request another layout.
        if (params.width != panelWidth) {
            params.width = panelWidth
            view.layoutParams = params
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the width follows the arguments each time the dialog becomes
        // visible.
        applyPanelWidth(resolvePanelWidth(arguments))
        
        dialog?.window?.let { window ->
            // Hide status bar
            ImmersionHelper.hideStatusBar(window)
            
            // A transparent, undimmed, full-window dialog anchored to the end edge lets
            // outsideView cover the area around the panel.
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setDimAmount(0f)
            window.attributes = window.attributes.apply {
                gravity = Gravity.END
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            
            // Draw a transparent status bar background on non-large screens in portrait
            if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen() 
                && resources.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.TRANSPARENT
            }
            
            // Apply immersive mode
            ImmersionHelper.applyImmersive(window)
            
            // Set status bar content color
            val isDefaultMode = activity?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((it.window?.decorView?.systemUiVisibility ?: 0) and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0
                } else {
                    false
                }
            } ?: false
            ImmersionHelper.setLightStatusBar(window, isDefaultMode)
            
            // Show status bar
            ImmersionHelper.showStatusBar(window)
        }
        
        // Execute enter animation
        val view = panelView ?: return
        // The enter animation waits for the first layout so the panel has its final size before it
        // slides in. It is registered once per view, so a restart does not replay it.
        if (enterAnimationStarted) return
        // The flag is set as the listener is registered, so a later onStart before the first
        // layout does not add a second listener.
        enterAnimationStarted = true
        view.viewTreeObserver.addOnGlobalLayoutListener(EnterAnimationListener(view, this))
    }

    /**
     * Apply arguments to UI
     */
    private fun applyArguments(args: Bundle) {
        // An empty or missing title or message leaves the view at its layout visibility.
        val title = args.getString(ARG_TITLE)
        if (!TextUtils.isEmpty(title)) {
            titleView?.text = title
            titleView?.visibility = View.VISIBLE
        }
        
        val message = args.getString(ARG_MESSAGE)
        if (!TextUtils.isEmpty(message)) {
            messageView?.text = message
            messageView?.visibility = View.VISIBLE
        }
        
        // The back and close buttons stay hidden unless their argument is true.
        backButton?.visibility = if (args.getBoolean(ARG_SHOW_BACK_BUTTON, false)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        closeButton?.visibility = if (args.getBoolean(ARG_SHOW_CLOSE_BUTTON, false)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        
        val primaryText = args.getString(ARG_PRIMARY_BUTTON_TEXT)
        // Button colours are colour resource ids resolved with ContextCompat.getColor; 0 means
        // none, and an id that fails to resolve is logged and leaves the default background.
        val primaryColor = args.getInt(ARG_PRIMARY_BUTTON_COLOR, 0)
        if (!TextUtils.isEmpty(primaryText)) {
            primaryButton?.text = primaryText
            if (primaryColor != 0) {
                try {
                    primaryButton?.setBackgroundColor(ContextCompat.getColor(requireContext(), primaryColor))
                } catch (e: Exception) {
                    Logger2.log("RightSheetDialog", "Failed to set primary button color: ${e.message}")
                }
            }
            primaryButton?.visibility = View.VISIBLE
        }
        
        val secondaryText = args.getString(ARG_SECONDARY_BUTTON_TEXT)
        val secondaryColor = args.getInt(ARG_SECONDARY_BUTTON_COLOR, 0)
        if (!TextUtils.isEmpty(secondaryText)) {
            secondaryButton?.text = secondaryText
            if (secondaryColor != 0) {
                try {
                    secondaryButton?.setBackgroundColor(ContextCompat.getColor(requireContext(), secondaryColor))
                } catch (e: Exception) {
                    Logger2.log("RightSheetDialog", "Failed to set secondary button color: ${e.message}")
                }
            }
            secondaryButton?.visibility = View.VISIBLE
            
            // When secondary button exists, add spacing between primary and secondary buttons
            // When secondary button doesn't exist, remove primary button's marginStart spacing
            if (!TextUtils.isEmpty(primaryText)) {
                (primaryButton?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    val spacing = resources.getDimensionPixelSize(R.dimen.default_spacing)
                    params.marginStart = spacing
                }
            }
        } else {
            // When secondary button doesn't exist, remove primary button's marginStart spacing
            if (!TextUtils.isEmpty(primaryText)) {
                (primaryButton?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.marginStart = 0
                }
            }
        }
        
        // Apply cancelable settings
        val isCancelable = args.getBoolean(ARG_CANCELABLE, true)
        // Both cancel rules default to true when the argument is absent.
        setCancelable(isCancelable)
        dialog?.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, true))
        
        // Apply outside click settings
        val outsideClickable = args.getBoolean(ARG_OUTSIDE_CLICKABLE, true)
        val dismissOnOutsideClick = args.getBoolean(ARG_DISMISS_ON_OUTSIDE_CLICK, true)
        outsideView?.isClickable = outsideClickable
        outsideView?.isFocusable = outsideClickable
        
        // Three cases: clickable with dismiss on gives an animated dismiss; clickable with dismiss
        // off swallows taps and does nothing else; not clickable removes the listener.
        if (outsideClickable) {
            outsideView?.setOnClickListener {
                if (dismissOnOutsideClick) {
                    dismiss()
                }
            }
        } else {
            outsideView?.setOnClickListener(null)
        }
        
        // Apply outside background color
        val outsideBgColor = args.getInt(ARG_OUTSIDE_BACKGROUND_COLOR, 0)
        // A colour resource id, resolved as for the buttons; 0 keeps the layout background.
        if (outsideBgColor != 0) {
            try {
                outsideView?.setBackgroundColor(ContextCompat.getColor(requireContext(), outsideBgColor))
            } catch (e: Exception) {
                Logger2.log("RightSheetDialog", "Failed to set outside background color: ${e.message}")
            }
        }
        
        // Apply panel background
        val panelBg = args.getInt(ARG_PANEL_BACKGROUND, 0)
        // A drawable resource id shown behind the panel content; the panel is then clipped to a
        // RoundOutlineProvider outline with a default_spacing radius, which rounds only its left
        // corners.
        if (panelBg != 0) {
            try {
                panelBackgroundView?.apply {
                    setImageResource(panelBg)
                    visibility = View.VISIBLE
                }
                
                panelView?.apply {
                    // Get corner radius from resources
                    val cornerRadius = this@RightSheetDialog.resources.getDimension(R.dimen.default_spacing)
                    outlineProvider = RoundOutlineProvider(cornerRadius)
                    clipToOutline = true
                }
            } catch (e: Exception) {
                Logger2.log("RightSheetDialog", "Failed to set panel background: ${e.message}")
            }
        }
        
        // Apply custom content margin
        val customContentMarginEnabled = args.getBoolean(ARG_CUSTOM_CONTENT_MARGIN_ENABLED, true)
        // Margins are kept by default; false zeroes the left, right and top margins, though a
        // later setTopContent(null) brings back the content_top_margin value.
        if (!customContentMarginEnabled) {
            customContentContainer?.layoutParams?.let { params ->
                if (params is ViewGroup.MarginLayoutParams) {
                    params.apply {
                        leftMargin = 0
                        rightMargin = 0
                        topMargin = 0
                    }
                    customContentContainer?.layoutParams = params
                }
            }
        }
    }

    /**
     * Adjust top margin when top content exists
     */
    private fun setContentTopMargin(hasTopContent: Boolean) {
        // Top content present gives a 0 top margin, so the content sits right under it; no top
        // content gives R.dimen.content_top_margin. The params are reassigned only when the value
        // changes.
        val content = customContentContainer ?: return
        (content.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            val topMargin = if (hasTopContent) 0 else resources.getDimensionPixelSize(R.dimen.content_top_margin)
            if (params.topMargin != topMargin) {
                params.topMargin = topMargin
                content.layoutParams = params
            }
        }
    }

    /**
     * Bundle keys read by applyArguments and resolvePanelWidth; absent keys fall back to the
     * defaults given at each get call.
     */
    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_MESSAGE = "arg_message"
        private const val ARG_PRIMARY_BUTTON_TEXT = "arg_primary_button_text"
        private const val ARG_PRIMARY_BUTTON_COLOR = "arg_primary_button_color"
        private const val ARG_SECONDARY_BUTTON_TEXT = "arg_secondary_button_text"
        private const val ARG_SECONDARY_BUTTON_COLOR = "arg_secondary_button_color"
        private const val ARG_SHOW_BACK_BUTTON = "arg_show_back_button"
        private const val ARG_SHOW_CLOSE_BUTTON = "arg_show_close_button"
        private const val ARG_CANCELABLE = "arg_cancelable"
        private const val ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "arg_cancelable_on_touch_outside"
        private const val ARG_PANEL_WIDTH_PX = "arg_panel_width_px"
        private const val ARG_OUTSIDE_CLICKABLE = "arg_outside_clickable"
        private const val ARG_DISMISS_ON_OUTSIDE_CLICK = "arg_dismiss_on_outside_click"
        private const val ARG_OUTSIDE_BACKGROUND_COLOR = "arg_outside_background_color"
        private const val ARG_PANEL_BACKGROUND = "arg_panel_background"
        private const val ARG_CUSTOM_CONTENT_MARGIN_ENABLED = "arg_custom_content_margin_enabled"

        /**
         * Click handlers take the dialog and read its private listener fields, so the lambdas in
         * bindViews capture nothing but the fragment.
         */
        private fun onBackClick(dialog: RightSheetDialog, view: View) {
            dialog.backListener?.onCallback()
        }

        private fun onCloseClick(dialog: RightSheetDialog, view: View) {
            // With no close listener, the close button runs the animated dismiss; with one,
            // dismiss runs only if perform() returns null.
            dialog.closeListener?.perform() ?: dialog.dismiss()
        }

        private fun onPrimaryClick(dialog: RightSheetDialog, view: View) {
            // Neither action button dismisses the dialog; its listener receives the dialog and
            // decides.
            dialog.primaryListener?.call(dialog)
        }

        private fun onSecondaryClick(dialog: RightSheetDialog, view: View) {
            dialog.secondaryListener?.onFragment(dialog)
        }

        private fun onPanelClick(view: View) {
            // Prevent click events from penetrating
        }
    }
}
