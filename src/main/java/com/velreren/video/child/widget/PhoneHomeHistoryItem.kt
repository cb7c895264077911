/*
 * Inflates the phone history-item layout into this LinearLayout and looks up the inner item view
 * and two text views. reset hides the inner item's image.
 */
package com.velreren.video.child.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.velreren.video.child.view.FontTextView

class PhoneHomeHistoryItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.phone_home_history_item, this)
    }

    private val itemView: PhoneBItemView = findViewById(R.id.item_view)
    private val titleView: FontTextView = findViewById(R.id.tv_title)
    private val progressView: FontTextView = findViewById(R.id.tv_progress)


    fun reset() {
        itemView.hideImage()
    }

}
