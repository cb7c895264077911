/*
 * Fluent builder that gathers text, styles and flags for ImgCenterDialogFragment into a Bundle and
 * keeps listeners and an optional custom view in fields. build() hands over the Bundle as the
 * fragment's arguments and passes the held objects through setters. show() builds a fragment and
 * shows it with the FragmentManager under the current tag. Enum styles are stored by ordinal, so
 * reordering ImageTipsStyle or ButtonStyle changes what a stored value means.
 */
package app.dialog5

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.velreren.video.child.customdialog.ButtonStyle
import com.velreren.video.child.customdialog.ImageTipsStyle

class ImageCenterDialogBuilder(private val fragmentManager: FragmentManager) {
    /**
     * Each setter overwrites its own key, so calling the same setter twice keeps only the last
     * value.
     */
    private val arguments: Bundle = Bundle()
    private var customContentView: View? = null
    private var closeListener: SimpleAction? = null
    private var primaryListener: FragmentCallback? = null
    private var secondaryListener: FragmentListener? = null
    private var dismissListener: DismissListener? = null
    /**
     * Tag passed to show(); setTag replaces this default.
     */
    private var tag = "ImgCenterDialogFragment"

    fun setContentView(view: View): ImageCenterDialogBuilder {
        customContentView = view
        return this
    }

    fun setTitle(title: String): ImageCenterDialogBuilder {
        arguments.putString("arg_title", title)
        return this
    }

    fun setImageStyle(style: ImageTipsStyle): ImageCenterDialogBuilder {
        arguments.putInt("arg_image_style", style.ordinal)
        return this
    }

    fun setMessage(message: String): ImageCenterDialogBuilder {
        arguments.putString("arg_message", message)
        return this
    }

    fun setCloseListener(listener: SimpleAction): ImageCenterDialogBuilder {
        closeListener = listener
        return this
    }

    fun setDismissListener(listener: DismissListener): ImageCenterDialogBuilder {
        dismissListener = listener
        return this
    }

    /**
     * Text, style ordinal and listener are stored together; a null listener is kept as null and
     * passed on to the fragment.
     */
    fun setPrimaryButton(
        text: String,
        style: ButtonStyle,
        listener: FragmentCallback?
    ): ImageCenterDialogBuilder {
        arguments.putString("arg_primary_button_text", text)
        arguments.putInt("arg_primary_button_style", style.ordinal)
        primaryListener = listener
        return this
    }

    fun setSecondaryButton(
        text: String,
        style: ButtonStyle,
        listener: FragmentListener?
    ): ImageCenterDialogBuilder {
        arguments.putString("arg_secondary_button_text", text)
        arguments.putInt("arg_secondary_button_style", style.ordinal)
        secondaryListener = listener
        return this
    }

    fun setShowCloseButton(show: Boolean): ImageCenterDialogBuilder {
        arguments.putBoolean("arg_show_close_button", show)
        return this
    }

    fun setShowPrimaryIcon(show: Boolean): ImageCenterDialogBuilder {
        arguments.putBoolean("arg_show_primary_icon", show)
        return this
    }

    fun setShowSecondaryIcon(show: Boolean): ImageCenterDialogBuilder {
        arguments.putBoolean("arg_show_secondary_icon", show)
        return this
    }

    fun setTag(dialogTag: String): ImageCenterDialogBuilder {
        tag = dialogTag
        return this
    }

    /**
     * Each call builds a fresh fragment, so calling show() twice adds two dialogs.
     */
    fun show(): ImgCenterDialogFragment {
        val dialog = build()
        dialog.show(fragmentManager, tag)
        return dialog
    }

    fun build(): ImgCenterDialogFragment {
        return ImgCenterDialogFragment().apply {
            // The qualified this is required: inside apply, a plain arguments would resolve to the
            // fragment's own property and assign it to itself.
            arguments = this@ImageCenterDialogBuilder.arguments
            setCustomView(customContentView)
            setCloseListener(closeListener)
            setPrimaryListener(primaryListener)
            setSecondaryListener(secondaryListener)
            setDismissListener(dismissListener)
        }
    }

    /**
     * Both icon flags default to true; init runs after the property initializers, so the Bundle
     * already exists, and later calls to setShowPrimaryIcon or setShowSecondaryIcon override these
     * defaults.
     */
    init {
        arguments.putBoolean("arg_show_primary_icon", true)
        arguments.putBoolean("arg_show_secondary_icon", true)
    }
}
