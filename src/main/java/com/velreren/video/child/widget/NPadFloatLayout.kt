/*
 * Holds a floating red envelope, like the bottom control's envelope but with no back-to-top icon.
 * Call setStatics before showAd, because showAd hands the current statics to the envelope. Ads
 * that need a countdown get a listener that hides the envelope, as hideAd does.
 */
package com.velreren.video.child.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.ui.binding.RedEnvelopeBinding2
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.EnvelopeCountDownTextView
import org.velreren.basecore.card.model.item._AD

class NPadFloatLayout @JvmOverloads
constructor(
    private val context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding = RedEnvelopeBinding2.inflate(LayoutInflater.from(context), this)
    private var statics: BabelStatics? = null


    fun showAd(ad: _AD, source: String?) {
        binding.envelopeView.visibility = View.VISIBLE
        binding.envelopeView.setBabelStatics(statics)
        binding.envelopeView.bindData(ad, true, source)
        if (EnvelopeCountDownTextView.shouldShowCountDown(ad)) {
            binding.envelopeView.setListener { hideFloat() }
        }

    }

    fun hideAd() {
        binding.envelopeView.visibility = View.GONE
    }

    private fun hideFloat() {
        binding.envelopeView.visibility = View.GONE
    }


    fun setStatics(statics: BabelStatics?) {
        this.statics = statics
    }



}
