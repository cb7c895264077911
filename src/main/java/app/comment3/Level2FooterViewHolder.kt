/*
 * Renders the footer below a comment's replies: a toggle text that loads more replies or collapses
 * them, plus an optional divider. bind derives the text and the view's selected state from the
 * footer entity's remaining flag and reply counts. A click reads that selected state back to pick
 * a direction, flips isShowConcrete and calls the adapter-supplied callback. On large screens the
 * text size is enlarged in init and bind, and bind also widens the left margins.
 */
package app.comment3

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import app.comment.presenter.CommentView2
import app.globals.AppContext
import com.velreren.video.child.R
import app.resources6.DrawableResourceIds
import app.util6.DeviceUtils2
import com.velreren.video.child.elrenia.comment.model.ICommentData
import com.velreren.video.child.elrenia.comment.model.Level2FooterEntity
import com.velreren.video.child.view.FontTextView
import comment.sendPingback

/**
 * ViewHolder for a level-2 reply footer with "load more" / "collapse" toggle.
 * Displays a "展开更多回复" (expand) or "收起" (collapse) text button and a divider.
 */
class Level2FooterViewHolder(
    mContext: Context,
    itemView: View
) : CommentViewHolder(mContext, itemView) {

    companion object {
        /**
         * Shared by every instance of the class. It keeps the last view passed until clearListener
         * resets it.
         */
        private var sharedListener: CommentView2? = null

        fun setListener(view: CommentView2) {
            sharedListener = view
        }

        fun clearListener() {
            sharedListener = null
        }
    }

    /**
     * The adapter sets both callbacks after construction. While one is null, a click only sends
     * the pingback and updates isShowConcrete.
     */
    private var onMoreClick: ((String, Int, Level2FooterEntity) -> Unit)? = null
    private var onCollapseClick: ((Int, Level2FooterEntity) -> Unit)? = null

    private val moreText = itemView.findViewById<FontTextView>(R.id.moreReplyText)!!
    private val divider = itemView.findViewById<View>(R.id.replyDivider)!!

    init {
        if (DeviceUtils2.isLargeScreen()) {
            val textSize = AppContext.get().resources.getDimension(R.dimen.footer_text_size)
            moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
    }

    fun setOnMoreClick(callback: ((String, Int, Level2FooterEntity) -> Unit)?) {
        onMoreClick = callback
    }

    fun setOnCollapseClick(callback: ((Int, Level2FooterEntity) -> Unit)?) {
        onCollapseClick = callback
    }

    private fun onMoreToggleClick(entity: ICommentData, view: View) {
        // bind sets selected to !remaining. Selected therefore means every reply is loaded, so the
        // click collapses.
        if (view.isSelected) {
            // Replies are expanded, user wants to collapse them
            sendPingback(this.trackingStatics, "cmt_area", "hide")
            (entity as Level2FooterEntity).isShowConcrete = true
            onCollapseClick?.invoke(layoutPosition, entity)
        } else {
            // More replies remain, user wants to load them after the last loaded reply
            sendPingback(this.trackingStatics, "cmt_area", "more")
            val footer = entity as Level2FooterEntity
            footer.isShowConcrete = false
            onMoreClick?.let { callback ->
                val lastLevel2Id = footer.level1CommentEntity?.lastLevel2Comment?.id ?: ""
                // The load path passes the absolute adapter position, while the collapse path
                // passes layoutPosition.
                callback.invoke(lastLevel2Id, getAbsoluteAdapterPosition(), footer)
            }
        }
    }

    override fun bind(data: ICommentData, position: Int) {
        if (data !is Level2FooterEntity) return
        val footer = data

        val remaining = footer.remaining
        val showConcrete = footer.isShowConcrete
        val showFooterText = footer.showFooterText

        // The text is hidden when showFooterText is false, or when nothing remains and there are
        // fewer than 30 replies. So collapse is offered only from 30 replies up. For example,
        // remaining false with 12 replies hides it; with 45 replies it shows "收起".
        if (!showFooterText || (!remaining && footer.replyCount < 30)) {
            moreText.visibility = View.GONE
        } else {
            moreText.visibility = View.VISIBLE

            moreText.text = if (remaining) {
                // The hidden count is replyCount minus the loaded list size. For example, 25
                // replies with 3 loaded gives "展开22条回复".
                if (showConcrete) "展开" +
                        (footer.replyCount - footer.replyList.size) + "条回复"
                else "展开更多回复"
            } else {
                "收起"
            }

            // The selected state encodes the click direction that onMoreToggleClick reads.
            moreText.isSelected = !remaining

            moreText.setOnClickListener {
                onMoreToggleClick(data, it)
            }
        }

        // The divider is controlled separately from the text, so it can show even when the text is
        // hidden.
        divider.visibility = if (footer.showDivider) View.VISIBLE else View.GONE

        // Margins and text size are set on every bind on large screens.
        if (DeviceUtils2.isLargeScreen()) {
            val dividerParams = divider.getLayoutParams() as ViewGroup.MarginLayoutParams
            dividerParams.leftMargin = AppContext.get().resources
                .getDimensionPixelOffset(R.dimen.footer_left_margin)
            divider.setLayoutParams(dividerParams)

            val moreParams = moreText.getLayoutParams() as ViewGroup.MarginLayoutParams
            moreParams.leftMargin = AppContext.get().resources
                .getDimensionPixelOffset(R.dimen.footer_left_margin)
            moreText.setLayoutParams(moreParams)

            val textSize = AppContext.get().resources.getDimension(R.dimen.footer_text_size)
            moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
    }
}
