/*
 * Gathers settings for a right-side sheet dialog in builder fields. In build(), it writes them
 * into a fresh Bundle of string-keyed arguments, taking each text from a nonzero resource id or
 * else from the plain string. Listeners, views and an optional child fragment are passed to the
 * RightSheetDialog through setters after the arguments are set. build() then shows the dialog
 * through the FragmentManager under the stored tag. Values are copied at build time, so later
 * setter calls affect only later builds.
 */
package app.dialog5

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Builder class to construct RightSheetDialog
 */
class RightSheetDialogBuilder(
    private val context: Context,
    private val fragmentManager: FragmentManager
) {
    /**
     * Texts come in pairs: a nonzero resource id wins over the plain string in build(), and 0
     * means no resource.
     */
    private var title: String? = null
    private var titleResId: Int = 0
    private var message: String? = null
    private var messageResId: Int = 0
    private var showBackButton: Boolean = false
    private var showCloseButton: Boolean = false
    private var primaryButtonText: String? = null
    private var primaryButtonTextResId: Int = 0
    private var primaryButtonColor: Int = 0
    private var secondaryButtonText: String? = null
    private var secondaryButtonTextResId: Int = 0
    private var secondaryButtonColor: Int = 0
    private var cancelable: Boolean = true
    private var cancelableOnTouchOutside: Boolean = true
    private var outsideClickable: Boolean = true
    private var dismissOnOutsideClick: Boolean = true
    /**
     * Always written in build(), with 0 when unchanged.
     */
    private var outsideBackgroundColor: Int = 0
    private var tag: String = "RightSheetDialogFragment"
    /**
     * In build(), contentView becomes the top content and footerView is passed to
     * setCustomContent.
     */
    private var contentView: View? = null
    private var footerView: View? = null
    private var customContentMarginEnabled: Boolean = true
    /**
     * Width in pixels and background value, both written even when left at their default of 0.
     */
    private var panelWidthPx: Int = 0
    private var panelBackground: Int = 0

    /**
     * build() passes every one of these to the dialog, with null wherever no setter stored a
     * listener.
     */
    private var backListener: SimpleCallback? = null
    private var closeListener: SimpleAction? = null
    private var primaryListener: FragmentCallback? = null
    private var secondaryListener: FragmentListener? = null
    private var cancelListener: DismissListener? = null

    private var contentFragment: Fragment? = null

    /**
     * Clears titleResId so this string is the one written as arg_title.
     */
    fun setTitle(title: String): RightSheetDialogBuilder {
        this.title = title
        this.titleResId = 0
        return this
    }

    /**
     * Stores visibility and listener together; a null listener is kept as given.
     */
    fun setShowCloseButton(show: Boolean, listener: SimpleAction?): RightSheetDialogBuilder {
        this.showCloseButton = show
        this.closeListener = listener
        return this
    }

    /**
     * Replaces text, color and listener, and clears the text resource id so the string is used.
     */
    fun setPrimaryButton(text: String, color: Int, listener: FragmentCallback): RightSheetDialogBuilder {
        this.primaryButtonText = text
        this.primaryButtonTextResId = 0
        this.primaryButtonColor = color
        this.primaryListener = listener
        return this
    }

    /**
     * build() hands this listener to the dialog's setDismissListener.
     */
    fun setCancelListener(cancelListener: DismissListener?): RightSheetDialogBuilder {
        this.cancelListener = cancelListener
        return this
    }

    fun setCancelable(cancelable: Boolean): RightSheetDialogBuilder {
        this.cancelable = cancelable
        return this
    }

    fun setCancelableOnTouchOutside(cancelable: Boolean): RightSheetDialogBuilder {
        this.cancelableOnTouchOutside = cancelable
        return this
    }

    /**
     * Null clears an earlier view, since build() attaches a view only when one is present.
     */
    fun setContentView(view: View?): RightSheetDialogBuilder {
        this.contentView = view
        return this
    }

    fun setFooterView(view: View?): RightSheetDialogBuilder {
        this.footerView = view
        return this
    }

    fun setDismissOnOutsideClick(dismissOnOutsideClick: Boolean): RightSheetDialogBuilder {
        this.dismissOnOutsideClick = dismissOnOutsideClick
        return this
    }

    /**
     * Passed to setChildFragment in build() only when non-null.
     */
    fun setContentFragment(fragment: Fragment?): RightSheetDialogBuilder {
        this.contentFragment = fragment
        return this
    }

    fun setPanelBackground(color: Int): RightSheetDialogBuilder {
        this.panelBackground = color
        return this
    }

    fun setCustomContentMarginEnabled(enabled: Boolean): RightSheetDialogBuilder {
        this.customContentMarginEnabled = enabled
        return this
    }

    fun setPanelWidth(widthPx: Int): RightSheetDialogBuilder {
        this.panelWidthPx = widthPx
        return this
    }

    fun setTag(tag: String): RightSheetDialogBuilder {
        this.tag = tag
        return this
    }

    fun build(): RightSheetDialog {
        val fragment = RightSheetDialog()

        // A new Bundle on every call, so each dialog gets its own arguments.
        val argsBundle = Bundle()
        // If both the id and the string are unset, the key is left out; for example, with no title
        // set, no arg_title key is written.
        if (titleResId != 0) {
            argsBundle.putString("arg_title", context.getString(titleResId))
        } else {
            title?.let { argsBundle.putString("arg_title", it) }
        }
        if (messageResId != 0) {
            argsBundle.putString("arg_message", context.getString(messageResId))
        } else {
            message?.let { argsBundle.putString("arg_message", it) }
        }
        // Flags, colors and sizes are always written, using the defaults when no setter ran.
        argsBundle.putBoolean("arg_show_back_button", showBackButton)
        argsBundle.putBoolean("arg_show_close_button", showCloseButton)
        if (primaryButtonTextResId != 0) {
            argsBundle.putString("arg_primary_button_text", context.getString(primaryButtonTextResId))
        } else {
            primaryButtonText?.let { argsBundle.putString("arg_primary_button_text", it) }
        }
        argsBundle.putInt("arg_primary_button_color", primaryButtonColor)
        if (secondaryButtonTextResId != 0) {
            argsBundle.putString("arg_secondary_button_text", context.getString(secondaryButtonTextResId))
        } else {
            secondaryButtonText?.let { argsBundle.putString("arg_secondary_button_text", it) }
        }
        argsBundle.putInt("arg_secondary_button_color", secondaryButtonColor)
        argsBundle.putBoolean("arg_cancelable", cancelable)
        argsBundle.putBoolean("arg_cancelable_on_touch_outside", cancelableOnTouchOutside)
        argsBundle.putBoolean("arg_outside_clickable", outsideClickable)
        argsBundle.putBoolean("arg_dismiss_on_outside_click", dismissOnOutsideClick)
        argsBundle.putInt("arg_outside_background_color", outsideBackgroundColor)
        argsBundle.putBoolean("arg_custom_content_margin_enabled", customContentMarginEnabled)
        argsBundle.putInt("arg_panel_width_px", panelWidthPx)
        argsBundle.putInt("arg_panel_background", panelBackground)

        // Arguments are set first, then listeners and content, all before show() commits the
        // transaction.
        fragment.arguments = argsBundle

        fragment.setBackListener(backListener)
        fragment.setCloseListener(closeListener)
        fragment.setPrimaryListener(primaryListener)
        fragment.setSecondaryListener(secondaryListener)
        fragment.setDismissListener(cancelListener)

        // Each view or fragment is attached only when non-null, so unset parts leave the dialog's
        // own defaults in place.
        contentView?.let { fragment.setTopContent(it) }
        footerView?.let { fragment.setCustomContent(it) }
        contentFragment?.let { fragment.setChildFragment(it) }

        // An IllegalStateException from show(), for example after the host's state has been saved,
        // is dropped and the dialog is not shown.
        try {
            fragment.show(fragmentManager, tag)
        } catch (e: IllegalStateException) {
            // ignored: the dialog is simply not shown
        }

        // The dialog is returned whether or not it was shown.
        return fragment
    }
}
