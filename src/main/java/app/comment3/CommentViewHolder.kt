/*
 * Base holder for comment list rows. It stores the context, the like, click and long-press
 * callbacks set by its owner, and a tracking object. Its `bind` does nothing, and subclasses
 * override it. The companion maps a numeric item type to the layout resource used to inflate that
 * row, choosing large-screen layouts for some types.
 */
package app.comment3

import android.content.Context
import com.velreren.video.child.R
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.util6.DeviceUtils2
import com.velreren.video.child.elrenia.comment.model.CommonCommentEntity
import com.velreren.video.child.elrenia.comment.model.ICommentData
import com.velreren.video.child.pingback.BabelStatics

abstract class CommentViewHolder(context: Context, itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    // 上下文对象
    val context: Context = context

    // 点赞事件回调
    var likeClickListener: ((commentId: String, isLike: Boolean, entity: CommonCommentEntity) -> Unit)? = null
    // item 点击回调
    var itemClickListener: ((position: Int) -> Unit)? = null
    // item 长按回调
    var itemLongClickListener: ((position: Int) -> Unit)? = null

    // 埋点统计对象
    open var babelStatics: BabelStatics? = null
    /**
     * Subclasses read tracking through this, so it always reflects the current, possibly
     * overridden, babelStatics.
     */
    protected val trackingStatics: BabelStatics?
        get() = babelStatics

    open fun bind(commentData: ICommentData, position: Int) {
    }

    companion object {
        // 按类型返回对应的资源 id，大屏设备使用单独的资源
        fun getLevelColorRes(level: Int): Int {
            // Types 0, 1 and 20 pick a large or normal layout; 10, 11 and 12 use one layout on all
            // screens. Any other value, e.g. 5, falls back to the normal level-1 layout even on
            // large screens.
            return when (level) {
                0 -> if (DeviceUtils2.isLargeScreen()) R.layout.item_comment_level1_large else R.layout.item_comment_level1
                1 -> if (DeviceUtils2.isLargeScreen()) R.layout.item_comment_level2_large else R.layout.item_comment_level2
                10 -> R.layout.item_comment_footer
                11 -> R.layout.item_comment_level2_footer
                12 -> R.layout.item_comment_merch
                20 -> if (DeviceUtils2.isLargeScreen()) R.layout.item_comment_empty_large else R.layout.item_comment_empty
                else -> R.layout.item_comment_level1
            }
        }
    }
}
