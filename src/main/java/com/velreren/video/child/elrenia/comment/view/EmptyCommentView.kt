/*
 * Shows the empty-comments placeholder: a random no-comment text split across two text views, with
 * the whole view clickable.
 */
package com.velreren.video.child.elrenia.comment.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.globals.AppContext
import app.binding.SimpleTextBinding2
import app.comment.CommentConfigHolder
import com.velreren.video.child.R
import app.util6.DeviceUtils2

class EmptyCommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    private val binding: SimpleTextBinding2 =
        SimpleTextBinding2.inflate(LayoutInflater.from(context), this, true)

    /**
     * On large screens the top padding and both text sizes come from dimensions; COMPLEX_UNIT_PX
     * is used because getDimension already returns pixels.
     */
    init {
        if (DeviceUtils2.isLargeScreen()) {
            setPadding(0, AppContext.get().resources.getDimensionPixelOffset(R.dimen.commentTopPadding), 0, 0)
            binding.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.get().resources.getDimension(R.dimen.commentTextSize))
            binding.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.get().resources.getDimension(R.dimen.commentTextSize))
        }
    }

    fun bindNoCommentText(clickListener: () -> Unit){
        val info = CommentConfigHolder.instance.commentConfig
        val text = info?.getRandomNoCommentText()

        // The last four characters go to descriptionText and the rest go to nameText, so a
        // seven-character text splits 3 + 4; a null text, or one of four characters or fewer,
        // leaves both views unchanged.
        if (text != null && text.length > 4) {
            binding.nameText.text = text.substring(0, text.length - 4)
            binding.descriptionText.text = text.substring(text.length - 4, text.length)
        }

        setOnClickListener {
            clickListener.invoke()
        }
    }
}
