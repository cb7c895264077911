/*
 * Shows a full-screen confirmation popup with a title, an optional message and up to two buttons,
 * sliding its root view in with an enter animation and out with an exit animation. The companion
 * show builds the arguments Bundle with the texts, attaches the click and dismiss lambdas, and
 * displays the fragment. onViewCreated reads the texts back to decide which views are visible.
 * onStart makes the window transparent and edge to edge, then starts the enter animation after
 * layout. Buttons never close the dialog themselves: an action receives the fragment and must call
 * dismiss, which runs the exit animation before the fragment is removed.
 */
package com.velreren.video.child.elrenia.ktv.record

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.velreren.video.child.R

import com.velreren.video.child.R.layout as LayoutIds
import com.velreren.video.child.R.id as ViewIds

class ConfirmDialog : DialogFragment() {

    /**
     * The three callbacks are plain fields and are not stored in the arguments Bundle, which
     * carries only the texts; a fresh instance that has not had them set leaves them null, so a
     * click does nothing.
     */
    private var primaryAction: ((DialogFragment) -> Unit)? = null
    private var secondaryAction: ((DialogFragment) -> Unit)? = null
    private var dismissCallback: (() -> Unit)? = null
    private var rootView: View? = null

    fun setPrimaryAction(action: ((DialogFragment) -> Unit)?) {
        primaryAction = action
    }

    fun setSecondaryAction(action: ((DialogFragment) -> Unit)?) {
        secondaryAction = action
    }

    fun setDismissCallback(callback: (() -> Unit)?) {
        dismissCallback = callback
    }

    /**
     * Before onViewCreated has stored the root, there is nothing to animate, so the dialog closes
     * at once. Otherwise the exit animation plays on the root, and removal waits for
     * onAnimationEnd. The state-loss variant lets that delayed callback dismiss even if the host
     * has already saved its state.
     */
    override fun dismiss() {
        val root = rootView
        if (root == null) {
            dismissAllowingStateLoss()
            return
        }

        val exitAnim = AnimationUtils.loadAnimation(context, R.anim.exit)
        exitAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) = Unit
            override fun onAnimationRepeat(animation: Animation) = Unit
            override fun onAnimationEnd(animation: Animation) {
                dismissAllowingStateLoss()
            }
        })
        root.startAnimation(exitAnim)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.fullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutIds.confirmDialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val root = view.findViewById<View>(ViewIds.root)
        rootView = root

        val data = requireArguments()
        // Unlike the other keys, the title is read without a default, so a missing key leaves the
        // title text null.
        view.findViewById<TextView>(ViewIds.title)!!.text = data.getString(KEY_TITLE)

        val messageView = view.findViewById<TextView>(ViewIds.message)!!
        // The empty default means both a missing key and show's default of "" hide the message
        // entirely.
        val message = data.getString(KEY_MESSAGE, "")
        if (message.isNotEmpty()) {
            messageView.text = message
            messageView.visibility = View.VISIBLE
        } else {
            messageView.visibility = View.GONE
        }

        val primaryText = data.getString(KEY_PRIMARY_TEXT, "")
        val secondaryText = data.getString(KEY_SECONDARY_TEXT, "")

        val primaryButton = view.findViewById<TextView>(ViewIds.primaryButton)!!
        // A button is configured only when its label is non-empty; with an empty label its
        // visibility is left as the layout inflated it.
        if (primaryText.isNotEmpty()) {
            primaryButton.text = primaryText
            primaryButton.visibility = View.VISIBLE
            primaryButton.setOnClickListener {
                // The fragment itself is passed so the action can call dismiss, which plays the
                // exit animation.
                primaryAction?.invoke(this)
            }
        }

        val secondaryButton = view.findViewById<TextView>(ViewIds.secondaryButton)!!
        if (secondaryText.isNotEmpty()) {
            secondaryButton.text = secondaryText
            secondaryButton.visibility = View.VISIBLE
            secondaryButton.setOnClickListener {
                secondaryAction?.invoke(this)
            }
        }

        // The divider is shown only when both buttons are shown; for example, primaryText "OK"
        // with an empty secondaryText leaves it hidden.
        if (primaryText.isNotEmpty() && secondaryText.isNotEmpty()) {
            view.findViewById<View>(ViewIds.divider)!!.visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()

        // The window gets a transparent background, no dimming and full width and height. It also
        // draws behind a transparent status bar, so the layout's own root controls the whole
        // screen look.
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0f)

            attributes = attributes.apply {
                gravity = Gravity.CENTER
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }

            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT

            decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
        }

        // Play the enter animation once the content has been laid out
        rootView?.let { root ->
            root.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // The listener removes itself on the first layout pass so the enter animation
                // plays once per listener. onStart can run again when the host comes back to the
                // foreground, and each run adds a new listener, so the animation replays then.
                override fun onGlobalLayout() {
                    rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    rootView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.enter))
                }
            })
        }
    }

    /**
     * Runs for any dismissal of the dialog, not only one started by dismiss, and the callback
     * fires after the base class has handled the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_PRIMARY_TEXT = "primary_text"
        private const val KEY_SECONDARY_TEXT = "secondary_text"

        /**
         * Every text defaults to empty, which hides its view. The dialog is shown immediately
         * under the given tag, and the returned instance lets the caller dismiss it later.
         */
        fun show(
            fm: FragmentManager,
            title: String,
            message: String = "",
            primaryText: String = "",
            secondaryText: String = "",
            primaryAction: ((DialogFragment) -> Unit)? = null,
            secondaryAction: ((DialogFragment) -> Unit)? = null,
            dismissCallback: (() -> Unit)? = null,
            tag: String = "KtvConfirmDialog"
        ): ConfirmDialog {
            return ConfirmDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_TITLE, title)
                    putString(KEY_MESSAGE, message)
                    putString(KEY_PRIMARY_TEXT, primaryText)
                    putString(KEY_SECONDARY_TEXT, secondaryText)
                }
                setPrimaryAction(primaryAction)
                setSecondaryAction(secondaryAction)
                setDismissCallback(dismissCallback)
                // Inside apply, the ConfirmDialog receiver is the nearest one, so this resolves to
                // DialogFragment.show(FragmentManager, String) and not to this companion function.
                show(fm, tag)
            }
        }
    }
}
