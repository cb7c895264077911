/*
 * Adapts a list of comment items to RecyclerView rows and forwards the user's actions to an
 * optional CommentView2 listener. Each item supplies its own view type. That type picks both the
 * inflated layout and one of six holder subclasses. Every holder gets the same callback lambdas
 * and statistics object. Row clicks therefore return here as (id, position, entity) values and are
 * passed on to the matching listener method.
 */
package app.comment3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.comment.presenter.CommentView2
import app.util6.ToastUtils
import com.velreren.video.child.elrenia.comment.model.CommonCommentEntity
import com.velreren.video.child.elrenia.comment.model.ICommentData
import com.velreren.video.child.elrenia.comment.model.Level2FooterEntity
import com.velreren.video.child.pingback.BabelStatics

class CommentAdapter(
    private val listener: CommentView2?,
    private val mContext: Context,
    private val statics: BabelStatics?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by getItemCount, getItemViewType and onBindViewHolder. Assigning a new list does not
     * notify the RecyclerView, so the caller must trigger the notify calls after replacing it.
     */
    var items: List<ICommentData> = emptyList()

    /**
     * The callback lambdas are created once per adapter and shared by every holder it creates.
     * Each one only delegates to a private method below.
     */
    private val onLikeClick: (String, Boolean, CommonCommentEntity) -> Unit =
        { id, isAgree, entity -> onLikeClicked(id, isAgree, entity) }
    private val onFooterClick: (String, Int, Level2FooterEntity) -> Unit =
        { id, position, entity -> onLoadMoreReplies(id, position, entity) }
    private val onFooterToggle: (Int, Level2FooterEntity) -> Unit =
        { position, entity -> onFooterToggled(position, entity) }
    private val onExpandClick: (Int) -> Unit =
        { position -> onReplyExpanded(position) }
    private val onCommentClick: (Int) -> Unit =
        { position -> onItemSelected(position) }

    private fun createHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        // View-type codes: 0 level-1 comment, 1 level-2 reply, 11 reply footer, 10 list footer, 20
        // empty state, 12 merch. Any other code falls back to a level-1 holder, which binds into
        // whatever layout getLevelColorRes returned for that code.
        val holder: CommentViewHolder = when (viewType) {
            0 -> Level1CommentViewHolder(mContext, view)
            1 -> Level2CommentViewHolder(mContext, view)
            // Only the reply-footer holder receives the load-more and collapse callbacks.
            11 -> Level2FooterViewHolder(mContext, view).apply {
                setOnMoreClick(onFooterClick)
                setOnCollapseClick(onFooterToggle)
            }
            10 -> FooterViewHolder(mContext, view)
            20 -> EmptyCommentViewHolder(mContext, view)
            12 -> MerchViewHolder(mContext, view)
            else -> Level1CommentViewHolder(mContext, view)
        }
        // Every holder type gets these listeners and the statistics object, whether or not its
        // bind code uses them.
        holder.likeClickListener = onLikeClick
        holder.itemClickListener = onExpandClick
        holder.itemLongClickListener = onCommentClick
        holder.babelStatics = statics
        return holder
    }

    private fun onLoadMoreReplies(lastId: String, footerPosition: Int, footerEntity: Level2FooterEntity) {
        listener?.showLevel2Replies(lastId, footerPosition, footerEntity)
    }

    private fun onFooterToggled(footerPosition: Int, footerEntity: Level2FooterEntity) {
        listener?.updateLevel2Footer(footerPosition, footerEntity)
    }

    private fun onLikeClicked(contentId: String, isAgree: Boolean, data: CommonCommentEntity) {
        // An empty id blocks the like request. A short "still processing" toast is shown instead
        // of calling the listener.
        if (contentId.isNullOrEmpty()) {
            ToastUtils.showShortText("处理中，还不能操作哦~")
        } else {
            listener?.addComment(contentId, isAgree, data)
        }
    }

    private fun onReplyExpanded(position: Int) {
        // Passes 2 for a negative position, such as -1 from an unplaced holder, and 3 otherwise.
        listener?.setCounts(position, if (position < 0) 2 else 3)
    }

    private fun onItemSelected(position: Int) {
        listener?.setTotalCount(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only CommentViewHolder instances are bound, and createHolder only returns those.
        if (holder is CommentViewHolder) {
            holder.bind(items[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout resource is derived from the view type. attachToRoot is false because
        // RecyclerView attaches the view itself.
        val view = LayoutInflater.from(mContext)
            .inflate(CommentViewHolder.getLevelColorRes(viewType), parent, false)
        return createHolder(view, viewType)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType
}
