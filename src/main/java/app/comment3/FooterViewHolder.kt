/*
 * Footer row whose text says either that more can be loaded or that there is no more data, based
 * on Level1FooterEntity.hasMore. On large screens a larger text size is applied once when the
 * holder is created.
 */
package app.comment3

import android.content.Context
import android.util.TypedValue
import android.view.View
import app.globals.AppContext
import com.velreren.video.child.R
import app.resources6.DrawableResourceIds
import app.util6.DeviceUtils2
import com.velreren.video.child.elrenia.comment.model.ICommentData
import com.velreren.video.child.elrenia.comment.model.Level1FooterEntity
import com.velreren.video.child.view.FontTextView

/**
 * 底部 ViewHolder - 加载更多/没有更多数据
 */
class FooterViewHolder(
    context: Context,
    itemView: View
) : CommentViewHolder(context, itemView) {

    private val footerText: FontTextView = itemView.findViewById<FontTextView>(
        R.id.footerText
    )!!

    init {
        // Done in init because the text size depends only on the screen class.
        if (DeviceUtils2.isLargeScreen()) {
            // COMPLEX_UNIT_PX matches getDimension returning pixels.
            footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().resources.getDimension(R.dimen.footer_text_size_large))
        }
    }

    override fun bind(commentData: ICommentData, position: Int) {
        // Data of any other type leaves the text unchanged, so a recycled footer keeps its
        // previous text.
        super.bind(commentData, position)
        (commentData as? Level1FooterEntity)?.let { entity ->
            footerText.text = if (!entity.hasMore) "没有更多数据了" else "加载更多..."
        }
    }
}
