package com.ss.android.melrevan.views

import android.app.Dialog
import android.content.Context
import android.view.View

/**
 * The dialog that holds the pay loading view. Built through [DialogBuilder] with a theme and the
 * content view; it cannot be cancelled by the user, the loading view dismisses it.
 */
class MelreVanLoadingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    class DialogBuilder(private val context: Context, private val themeResId: Int) {
        private var contentView: View? = null

        fun setContentView(view: View): DialogBuilder {
            contentView = view
            return this
        }

        fun create(): MelreVanLoadingDialog {
            val dialog = MelreVanLoadingDialog(context, themeResId)
            contentView?.let { dialog.setContentView(it) }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }
    }
}
