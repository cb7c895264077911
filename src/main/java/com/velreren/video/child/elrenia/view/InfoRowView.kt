/*
 * A row that shows an image loaded from a URL next to a line of text, inflated from
 * TitleBarBinding into this RelativeLayout.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.velreren.video.child.pingback.BabelStatics
import databinding.TitleBarBinding

class InfoRowView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, statics: BabelStatics?) : RelativeLayout(
    context
) {
    constructor(context: Context , statics: BabelStatics?) : this(context, null, 0, statics)

    private val binding: TitleBarBinding

    init {
        binding = TitleBarBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setInfo(imageUrl: String?, text: String?) {
        binding.iconView.setImageUrl(imageUrl)
        binding.textView.text = text
        // The text view becomes visible on every setInfo call, even when text is null or empty.
        binding.textView.visibility = VISIBLE
    }
}
