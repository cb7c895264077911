/*
 * Builds two bottom-sheet dialogs with BottomDialogBuilder and returns the fragment from build().
 * The forbid dialog offers a not-interested row and a forbid row. The migrate notice shows a
 * description and one primary button. Each factory inflates its own layout and wires the caller's
 * Runnables to views or builder callbacks. It then switches wording and visibility on isDualChild.
 */
package app.dialog7

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import app.dialog5.BottomDialogBuilder
import app.dialog5.BottomDialogFragment
import app.dialog5.DismissListener
import app.dialog5.FragmentCallback
import app.dialog5.SimpleAction
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.view.FontTextView
import app.resources7.ResourceIds
import com.velreren.video.child.R

object DialogFactory2 {

    /**
     * Dismisses first, then runs the caller's action. If dialog is still null, the dismiss is
     * skipped and the action runs anyway.
     */
    private fun onNotInterestedClick(dialog: BottomDialogFragment?, onNotInterested: Runnable, v: View) {
        dialog?.dismiss()
        onNotInterested.run()
    }

    /**
     * Same order as the not-interested handler: dismiss, then run onForbidden.
     */
    private fun onForbiddenClick(dialog: BottomDialogFragment?, onForbidden: Runnable, v: View) {
        dialog?.dismiss()
        onForbidden.run()
    }

    @JvmStatic
    fun createForbiddenDialog(fragmentManager: FragmentManager, context: Context, title: String, isDualChild: Boolean, onNotInterested: Runnable, onForbidden: Runnable, onCancel: Runnable?): BottomDialogFragment {
        // Declared as a nullable var before the builder runs so the click listeners and the close
        // action can capture it. They read it at click time, after build() has assigned it.
        var dialog: BottomDialogFragment? = null
        val customView: View = LayoutInflater.from(context).inflate(R.layout.dialog_forbidden, null)
        // The !! calls make a layout missing any of these ids fail at once with a
        // NullPointerException, not later on a click.
        val layoutUnInterest: LinearLayout = customView.findViewById<LinearLayout>(R.id.layout_not_interested)!!
        val layoutForbid: LinearLayout = customView.findViewById<LinearLayout>(R.id.layout_forbid)!!
        val tvForbid: FontTextView = customView.findViewById<FontTextView>(R.id.tv_forbid)!!

        layoutUnInterest.setOnClickListener({ v -> onNotInterestedClick(dialog, onNotInterested, v) })
        layoutForbid.setOnClickListener({ v -> onForbiddenClick(dialog, onForbidden, v) })

        // With isDualChild the not-interested row is hidden, leaving forbid as the only choice,
        // and the forbid label switches to the first wording. Otherwise both rows show with the
        // second wording.
        if (isDualChild) {
            layoutUnInterest.setVisibility(View.GONE)
            tvForbid.setText("屏蔽内容")
        } else {
            layoutUnInterest.setVisibility(View.VISIBLE)
            tvForbid.setText("禁看此片")
        }

        // onCancel is wired only to the close button, which dismisses and then runs it if
        // non-null. Back, touch outside and outside clicks are all allowed to close this dialog,
        // but none of them is routed to onCancel here.
        dialog = BottomDialogBuilder(context, fragmentManager)
            .setTitle(title)
            .setShowCloseButton(true,  object : SimpleAction {
                override fun perform() {
                    dialog?.dismiss()
                    onCancel?.run()
                }
            })
            .setShowBackButton(false, null)
            .setCustomView(customView)
            .setCancelable(true)
            .setCancelableOnTouchOutside(true)
            .setOutsideClickable(true)
            .setDismissOnOutsideClick(true)
            .setTag("ForbiddenDialog")
            .build();
        return dialog
    }

    @JvmStatic
    fun createMigrateDialog(
        fragmentManager: FragmentManager,
        context: Context,
        migrateList: List<UsercontrolDataNew.ChildData>,
        description: String,
        isDualChild: Boolean,
        onConfirm: Runnable,
        onCancel: Runnable?,
        isNotFullScreen: Boolean
    ): BottomDialogFragment {
        val customView: View = LayoutInflater.from(context).inflate(R.layout.dialog_migrate, null)
        val contentView: FontTextView = customView.findViewById<FontTextView>(R.id.tv_description)!!
        val btnNext: FontTextView = customView.findViewById<FontTextView>(R.id.tv_next)!!
        val childLayout: LinearLayout = customView.findViewById<LinearLayout>(R.id.layout_child_list)!!

        contentView.setText(description)
        // For dual child the next button is hidden, and the primary button below uses the first
        // label instead of the second.
        if (isDualChild) {
            btnNext.setVisibility(View.GONE)
        }

        // Content margins follow isNotFullScreen. Cancelable and cancel-on-touch-outside are both
        // false, and dismiss-on-outside-click is false even though outside clicks are enabled. So
        // back and outside touches are not set up to close this dialog.
        val bottomDialogBuilder: BottomDialogBuilder = BottomDialogBuilder(context, fragmentManager)
                .setTitle("多账号下线通知")
                .setShowCloseButton(false)
                .setShowBackButton(false, null)
                .setCustomView(customView)
                .setCustomContentMarginEnabled(isNotFullScreen)
                .setPrimaryButton(
                    if (isDualChild) "知道了" else "确定",
                    0,
                    object : FragmentCallback {
                        // Only runs onConfirm; this callback does not dismiss the dialog itself.
                        override fun call(dialog: androidx.fragment.app.DialogFragment) {
                            onConfirm.run()
                        }
                    })
                .setCancelable(false)
                .setCancelableOnTouchOutside(false)
                .setOutsideClickable(true)
                .setDismissOnOutsideClick(false)
                .setTag("MigrateDialog");

        // With a null onCancel the builder gets no cancel listener at all.
        if (onCancel != null) {
            bottomDialogBuilder.setCancelListener(object: DismissListener {
                override fun onDismiss() {
                    onCancel.run()
                }
            })
        }

        return bottomDialogBuilder.build()
    }

}
