/*
 * Shows a centered dialog built from the message and recovery text of a CreditCheckResult. The
 * scene's block string names the pingback block that is sent when the dialog is shown and when its
 * confirm button is tapped. Both pingbacks are skipped when statics is null.
 */
package com.velreren.video.child.elrenia.credit

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.credit.CreditCheckResult
import app.dialog5.CenterDialogBuilder
import app.dialog5.FragmentCallback
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import com.velreren.video.child.customdialog.ButtonStyle
import com.velreren.video.child.pingback.BabelStatics

object WelleVikBlockDialog {

    enum class Scene(internal val block: String) {
        PUBLISH("prohibit_post"),
        COMMENT("prohibit_comment")
    }

    /**
     * This entry point always uses the PUBLISH scene.
     */
    @JvmStatic
    fun show(context: Context, result: CreditCheckResult, statics: BabelStatics?) {
        showBlockDialog(context, result, statics)
    }

    @JvmStatic
    fun showBlockDialog(
        context: Context,
        result: CreditCheckResult,
        statics: BabelStatics? = null,
        scene: Scene = Scene.PUBLISH
    ) {
        // Nothing is shown for a context that is not a FragmentActivity, or for an activity that
        // is finishing or destroyed.
        val activity = context as? FragmentActivity ?: return
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val fragmentManager = activity.supportFragmentManager
        // The dialog is also skipped once the fragment manager has saved its state.
        if (fragmentManager.isStateSaved) {
            return
        }
        val builder = CenterDialogBuilder(fragmentManager)
            .setTitle(result.message)
            .setTitleMaxLines(4)
            .setMaxWidth(
                activity.resources.getDimensionPixelSize(R.dimen.block_dialog_max_width)
            )
            .setPrimaryButtonStyled(
                activity.getString(R.string.confirm),
                ButtonStyle.PRIMARY,
                object : FragmentCallback {
                    // Tapping confirm sends a click pingback with the scene's block and "know",
                    // then dismisses the dialog.
                    override fun call(dialog: androidx.fragment.app.DialogFragment) {
                        if (statics != null) {
                            PingbackHelper.sendEventWithRandom(
                                PingbackHelper.cloneWithPageAndBlock(
                                    statics,
                                    scene.block,
                                    "know"
                                )
                            )
                        }
                        dialog.dismiss()
                    }
                })
            .setTag("WelleVikBlockDialog")

        val recoveryText = result.recoveryText
        // An empty recovery text hides the content area instead of showing an empty message.
        if (recoveryText.isEmpty()) {
            builder.setShowContentArea(false)
        } else {
            builder.setMessage(recoveryText)
        }

        builder.show()
        // This pingback is sent after show(), and only when statics is given.
        if (statics != null) {
            PingbackHelper.sendBlock(statics, scene.block)
        }
    }
}
