/*
 * Shows a clickable cover icon that flips an autoplay flag kept in the companion object, so every
 * instance starts from the last value any instance chose. onFinishInflate creates the binding and
 * must run before any icon or visibility change, since binding is lateinit. The icon is hidden on
 * onShow and onStart2 and shown again on onHide and onStop.
 */
package com.velreren.video.child.card.model

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.velreren.video.child.R
import app.ui.binding.AutoPlayControlBinding
import org.teldetix.video.lite.LiteBaseControlView

class AutoPlayControlView(context: Context, attrs: AttributeSet) :
    LiteBaseControlView(context, attrs) {

    private lateinit var binding: AutoPlayControlBinding
    /**
     * Only a first copy; onFinishInflate and resetAutoPlay read the shared flag again.
     */
    private var autoPlay = globalAutoPlay

    private fun updateIcon() {
        val icon = if (autoPlay) {
            R.drawable.ic_autoplay_on
        } else {
            R.drawable.ic_autoplay_off
        }
        binding.coverImage.setImageResource(icon)
    }

    private fun toggleAutoPlay() {
        autoPlay = !autoPlay
        // The shared flag is written before mPresenter is told, so other instances that later call
        // resetAutoPlay pick up this choice.
        globalAutoPlay = autoPlay
        updateIcon()
        mPresenter.onStateChanged(autoPlay)
    }

    /**
     * Re-syncs this instance with the value last set by any instance and redraws the icon to
     * match.
     */
    fun resetAutoPlay() {
        autoPlay = globalAutoPlay
        updateIcon()
    }

    override fun onShow() {
        hideButton()
    }

    override fun onHide() {
        showButton()
    }

    override fun onStart2() {
        hideButton()
    }

    override fun onStop() {
        showButton()
    }

    private fun hideButton() {
        binding.coverImage.visibility = INVISIBLE
    }

    private fun showButton() {
        binding.coverImage.visibility = VISIBLE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = AutoPlayControlBinding.bind(this)
        autoPlay = globalAutoPlay
        updateIcon()
        binding.coverImage.setOnClickListener { toggleAutoPlay() }
    }

    companion object {
        // Shared across all instances so the toggle survives view recreation
        private var globalAutoPlay: Boolean = true

        fun isMuted(): Boolean = globalAutoPlay
    }
}
