/*
 * Shows one day's progress entry: updateProgress writes the day label and a "+score" text, and
 * only the current day gets its icon shown and the whole view marked selected.
 */
package com.velreren.video.child.nphone.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import app.ui.binding.ItemInfoBinding2

class NphoneSignProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    private val binding = ItemInfoBinding2.inflate(LayoutInflater.from(context), this)
    init {
        init()
    }

    private fun init() {

    }

    fun updateProgress(score: Int, dayProgress: String, isCurrentDay: Boolean) {
        binding.textB.setText(dayProgress)
        binding.textA.setText("+$score")
        binding.iconA.isVisible = isCurrentDay
        // Selection feeds the drawable state, and isCurrentDay=false clears both icon and
        // selection, so a rebound view does not keep a stale highlight.
        isSelected = isCurrentDay
    }
}
