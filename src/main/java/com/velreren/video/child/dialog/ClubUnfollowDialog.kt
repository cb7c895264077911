/*
 * Shows a two-button confirmation dialog whose layout comes from TextIconBinding and routes taps
 * to caller-supplied negative or positive DialogInterface listeners. createBinding stores the
 * inflated binding, init then attaches this dialog as click listener, and onClick picks a listener
 * by view id. Every tap dismisses the dialog afterwards.
 */
package com.velreren.video.child.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import app.player.dialog.DefaultLayoutDialog
import app.binding.TextIconBinding
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.R

class ClubUnfollowDialog @JvmOverloads constructor(context: Context, statics: BabelStatics? = null) : DefaultLayoutDialog(context, statics), View.OnClickListener {

    private lateinit var binding: TextIconBinding
    private var positiveListener: DialogInterface.OnClickListener? = null
    private var negativeListener: DialogInterface.OnClickListener? = null
    /**
     * Reads the lateinit binding, so createBinding must already have run by the time this
     * initializer executes, or the access throws.
     */
    init {
        initListeners()
    }
    override fun createBinding(): androidx.viewbinding.ViewBinding {
        binding = TextIconBinding.inflate(LayoutInflater.from(context))
        return binding
    }
    /**
     * 设置监听器
     */
    protected fun initListeners() {
        binding.leftText.setOnClickListener(this)
        binding.iconView.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
    }

    fun setNegativeListener(listener: DialogInterface.OnClickListener) {
        negativeListener = listener
    }
    fun setPositiveListener(listener: DialogInterface.OnClickListener) {
        positiveListener = listener
    }

    /**
     * The matched listener receives this dialog and 0 as the "which" argument; an unmatched id or
     * an unset listener just skips the callback.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.negativeButton, R.id.negativeButtonSecondary -> {
                val clickListener = negativeListener
                clickListener?.onClick(this, 0)
            }
            R.id.positiveButton -> {
                val clickListener = positiveListener
                clickListener?.onClick(this, 0)
            }
            else -> {}
        }
        // Runs for every click, matched or not, so the dialog always closes after a tap.
        dismiss()
    }
}
