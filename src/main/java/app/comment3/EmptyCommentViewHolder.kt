/*
 * Binds the empty-state row: it finds the EmptyCommentView and routes its no-comment tap to
 * itemClickListener with -1 as the position.
 */
package app.comment3

import android.content.Context
import android.view.View
import com.velreren.video.child.R
import com.velreren.video.child.elrenia.comment.model.ICommentData
import com.velreren.video.child.elrenia.comment.view.EmptyCommentView

/**
 * 空评论 ViewHolder - 无评论状态 Item
 */
class EmptyCommentViewHolder(
    context: Context,
    itemView: View
) : CommentViewHolder(context, itemView) {

    override fun bind(commentData: ICommentData, position: Int) {
        val emptyView = itemView.findViewById<EmptyCommentView>(
            R.id.emptyComment
        )!!
        // 点击事件直接通知外部
        emptyView.bindNoCommentText { handleEmptyRetry() }
    }

    /**
     * 处理空视图点击重试
     */
    private fun handleEmptyRetry() {
        // Passes -1 instead of a row position.
        itemClickListener?.invoke(-1)
    }
}
