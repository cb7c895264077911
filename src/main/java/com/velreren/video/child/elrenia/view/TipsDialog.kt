/*
 * Shows a confirmation dialog with tips text, confirm, cancel and extra buttons. The texts are set
 * by a function passed in, and the buttons end in callbacks. The two factories differ only in that
 * function and in whether an extra callback is given. Each button runs its callback, if there is
 * one, and then always dismisses the dialog.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import app.globals.AppContext
import com.velreren.video.child.R.string as BaseStringRes
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import databinding.TipsBinding
import app.player.dialog.DefaultLayoutDialog
import app.privacy.PrivacyTextHelper

class TipsDialog(
    context: Context,
    babelStatics: BabelStatics,
    private val textInit: ((FontTextView, FontTextView, FontTextView) -> Unit),
    private val confirmClick: (() -> Unit),
    private val cancelClick: (() -> Unit)? = null,
    private val extraClick: (() -> Unit)? = null,
) : DefaultLayoutDialog(context, babelStatics) {
    /**
     * Assigned in createBinding. initViews reads it, so the binding must already be created when
     * the init block runs, or the lateinit access throws.
     */
    private lateinit var binding: TipsBinding

    init {
        initViews()
    }

    override fun createBinding(): ViewBinding {
        binding = TipsBinding.inflate(LayoutInflater.from(context))
        return binding
    }

    protected open fun initViews() {
        // The function receives the tips text first, then confirm, then cancel. It is called
        // before the click listeners are attached.
        textInit.invoke(binding.tipsTxt, binding.confirmBtn, binding.cancelBtn)
        binding.extraBtn.setOnClickListener { onExtraClick(it) }
        binding.cancelBtn.setOnClickListener { onCancelClick(it) }
        binding.confirmBtn.setOnClickListener { onConfirmClick(it) }
    }

    private fun onExtraClick(view: View) {
        // With no extra callback, as in create, this button only dismisses the dialog.
        extraClick?.invoke()
        dismiss()
    }

    private fun onCancelClick(view: View) {
        cancelClick?.invoke()
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        confirmClick.invoke()
        dismiss()
    }

    companion object {
        fun create(
            context: Context,
            babelStatics: BabelStatics,
            confirmClick: (() -> Unit),
            cancelClick: (() -> Unit)?
        ): TipsDialog {
            // Passes hideTips, which fills only the tips text. The confirm and cancel buttons keep
            // their layout texts.
            return TipsDialog(
                context,
                babelStatics,
                ::hideTips,
                confirmClick,
                cancelClick,
                null,
            )
        }

        fun createWithExtra(
            context: Context,
            babelStatics: BabelStatics,
            confirmClick: (() -> Unit),
            cancelClick: (() -> Unit)?,
            extraClick: (() -> Unit)?,
        ): TipsDialog {
            return TipsDialog(
                context,
                babelStatics,
                ::setTexts,
                confirmClick,
                cancelClick,
                extraClick,
            )
        }

        private fun hideTips(
            tipsText: FontTextView,
            confirmBtn: FontTextView,
            cancelBtn: FontTextView
        ) {
            // The confirm and cancel buttons are left unchanged here.
            PrivacyTextHelper.setPrivacyTextLimited(tipsText)
        }

        private fun setTexts(
            tipsText: FontTextView,
            confirmBtn: FontTextView,
            cancelBtn: FontTextView
        ) {
            // All three strings are read from the application context's resources, not from the
            // dialog's context.
            tipsText.setText(AppContext.getContext().getResources().getString(R.string.tips_content))
            confirmBtn.setText(AppContext.getContext().getResources().getString(BaseStringRes.confirm))
            cancelBtn.setText(AppContext.getContext().getResources().getString(BaseStringRes.cancel))
        }
    }
}
