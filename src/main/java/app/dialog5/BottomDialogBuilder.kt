/*
 * Collects settings for a bottom dialog through chained setters, each storing a value in a builder
 * field and returning the same builder. build() turns those fields into one fresh Bundle of
 * string-keyed arguments, taking each text from a nonzero resource id (looked up through the
 * context) or else from the plain string. It then passes the listeners and custom view to the
 * fragment by setter and shows it through the given FragmentManager under the stored tag. Settings
 * are copied when build() runs, so setter calls made afterwards affect only later builds.
 */
package app.dialog5

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager

/**
 * Builder class to construct BottomDialogFragment
 */
class BottomDialogBuilder(
    private val context: Context,
    private val fragmentManager: FragmentManager
) {
    /**
     * Texts come in pairs: in build() a nonzero resource id wins over the plain string, and 0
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
    /**
     * Colors default to 0 and are always written, so the fragment receives 0 when no color was
     * chosen.
     */
    private var primaryButtonColor: Int = 0
    private var secondaryButtonText: String? = null
    private var secondaryButtonTextResId: Int = 0
    private var secondaryButtonColor: Int = 0
    private var cancelable: Boolean = true
    private var cancelableOnTouchOutside: Boolean = true
    private var outsideClickable: Boolean = true
    private var dismissOnOutsideClick: Boolean = true
    private var outsideBackgroundColor: Int = 0
    /**
     * Passed to show() as the FragmentManager tag; setTag replaces this default.
     */
    private var tag: String = "BottomDialogFragment"
    private var customView: View? = null
    private var customContentMarginEnabled: Boolean = true
    /**
     * Written in build() as given; 0 is the default value.
     */
    private var contentHeightPx: Int = 0

    /**
     * Listeners never go into the Bundle; build() hands them to the fragment instance through
     * setters.
     */
    private var backListener: SimpleCallback? = null
    private var closeListener: SimpleAction? = null
    private var primaryListener: FragmentCallback? = null
    private var secondaryListener: FragmentListener? = null
    private var cancelListener: DismissListener? = null

    /**
     * Clears titleResId so this string takes effect; with an id of 0 and title "Hi", build()
     * writes arg_title "Hi".
     */
    fun setTitle(title: String): BottomDialogBuilder {
        this.title = title
        this.titleResId = 0
        return this
    }

    /**
     * Visibility and listener are set together, and a null listener is stored as given.
     */
    fun setShowBackButton(show: Boolean, listener: SimpleCallback?): BottomDialogBuilder {
        this.showBackButton = show
        this.backListener = listener
        return this
    }

    /**
     * Same pattern as the back button, but the listener may be left out and then defaults to null.
     */
    fun setShowCloseButton(show: Boolean, listener: SimpleAction? = null): BottomDialogBuilder {
        this.showCloseButton = show
        this.closeListener = listener
        return this
    }

    /**
     * Replaces text, color and listener in one call and clears the text resource id so the string
     * is used.
     */
    fun setPrimaryButton(text: String, backgroundColor: Int, listener: FragmentCallback): BottomDialogBuilder {
        this.primaryButtonText = text
        this.primaryButtonTextResId = 0
        this.primaryButtonColor = backgroundColor
        this.primaryListener = listener
        return this
    }

    /**
     * Mirrors setPrimaryButton for the secondary button, with its own listener type.
     */
    fun setSecondaryButton(text: String, backgroundColor: Int, listener: FragmentListener): BottomDialogBuilder {
        this.secondaryButtonText = text
        this.secondaryButtonTextResId = 0
        this.secondaryButtonColor = backgroundColor
        this.secondaryListener = listener
        return this
    }

    /**
     * build() passes this listener to the fragment's setDismissListener.
     */
    fun setCancelListener(cancelListener: DismissListener?): BottomDialogBuilder {
        this.cancelListener = cancelListener
        return this
    }

    fun setCancelable(cancelable: Boolean): BottomDialogBuilder {
        this.cancelable = cancelable
        return this
    }

    /**
     * Kept apart from cancelable and written under its own key.
     */
    fun setCancelableOnTouchOutside(cancelable: Boolean): BottomDialogBuilder {
        this.cancelableOnTouchOutside = cancelable
        return this
    }

    fun setOutsideClickable(outsideClickable: Boolean): BottomDialogBuilder {
        this.outsideClickable = outsideClickable
        return this
    }

    fun setDismissOnOutsideClick(dismissOnOutsideClick: Boolean): BottomDialogBuilder {
        this.dismissOnOutsideClick = dismissOnOutsideClick
        return this
    }


    fun setTag(tag: String): BottomDialogBuilder {
        this.tag = tag
        return this
    }

    /**
     * Null clears an earlier view, because build() calls setCustomContent only when a view is
     * present.
     */
    fun setCustomView(view: View?): BottomDialogBuilder {
        this.customView = view
        return this
    }

    fun setCustomContentMarginEnabled(enabled: Boolean): BottomDialogBuilder {
        this.customContentMarginEnabled = enabled
        return this
    }

    fun setContentHeight(heightPx: Int): BottomDialogBuilder {
        this.contentHeightPx = heightPx
        return this
    }

    fun build(): BottomDialogFragment {
        val fragment = BottomDialogFragment()

        // Built anew on every call, so each fragment gets its own arguments.
        val argsBundle = Bundle()
        // If both the id and the string are unset, no arg_title key is written at all; the same
        // rule holds for the message and button texts below.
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
        // Flags, colors and sizes are always written, using the field defaults when no setter ran.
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
        argsBundle.putInt("arg_content_height_px", contentHeightPx)

        fragment.arguments = argsBundle

        // Listeners and custom content are attached after the arguments and before show(), so the
        // fragment is fully configured when the transaction is committed.
        fragment.setBackListener(backListener)
        fragment.setCloseListener(closeListener)
        fragment.setPrimaryListener(primaryListener)
        fragment.setSecondaryListener(secondaryListener)
        fragment.setDismissListener(cancelListener)

        customView?.let { fragment.setCustomContent(it) }

        // If show() throws IllegalStateException, for example after the host's state has been
        // saved, the exception is dropped and nothing is shown.
        try {
            fragment.show(fragmentManager, tag)
        } catch (e: IllegalStateException) {
            // ignored: the dialog is simply not shown
        }

        // The fragment is returned whether or not it was shown.
        return fragment
    }
}
