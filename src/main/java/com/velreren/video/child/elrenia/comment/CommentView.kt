/*
 * Shows a comment list for a works detail screen in a RecyclerView, using a flat list that mixes
 * an optional merch header, level-1 comments, their level-2 replies, a per-comment reply footer,
 * an empty placeholder and one shared load-more footer. The presenter pushes pages through the
 * ReplyListView callbacks, and each callback copies adapter.items, edits the copy, assigns it back
 * and sends the matching notify calls. Comments the user posts are first inserted locally with an
 * empty id and a publishedId. When the server returns a comment whose id equals that publishedId,
 * mergeReplies and showPage swap it in place. Set presenter and pingbackStatics before the adapter
 * is first used, then call refreshList to attach the adapter and load the first page.
 */
package com.velreren.video.child.elrenia.comment

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerViewBinding2
import app.comment.presenter.CommentView2
import app.comment.presenter.ReplyListView
import app.comment3.CommentAdapter
import app.dialog4.LoadingDialogManager
import app.dialog4.PositionCallback
import app.pingback3.PingbackHelper
import app.util6.DeviceUtils2
import app.util6.TextHelper
import app.util6.ToastUtils
import club.CommentClickListener
import comment.indexOfIdentity
import comment.sendPingback
import com.velreren.video.child.elrenia.ClubWorksDetailActivity
import com.velreren.video.child.elrenia.comment.model.CommentEmptyEntity
import com.velreren.video.child.elrenia.comment.model.CommentPicture
import com.velreren.video.child.elrenia.comment.model.CommentUserInfo
import com.velreren.video.child.elrenia.comment.model.CommonCommentEntity
import com.velreren.video.child.elrenia.comment.model.ICommentData
import com.velreren.video.child.elrenia.comment.model.Level1CommentEntity
import com.velreren.video.child.elrenia.comment.model.Level1FooterEntity
import com.velreren.video.child.elrenia.comment.model.Level2CommentEntity
import com.velreren.video.child.elrenia.comment.model.Level2FooterEntity
import com.velreren.video.child.elrenia.comment.model.MerchEntity
import com.velreren.video.child.elrenia.view.CommentOperationDialog
import com.velreren.video.child.elrenia.view.TipsDialog
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.model.MiniPageModel
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.LinearLayoutManagerWrap
import com.velreren.video.child.view.RecyclerViewScrollListener
import logging.Logger2
import org.json.JSONArray

/**
 * 评论列表视图。
 *
 * 负责渲染一/二级评论、滚动分页、发送评论入口以及删除/举报等操作。
 */
class CommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), ReplyListView {

    /**
     * The adapter is built lazily from this value, so it must be set before the first access of
     * adapter. Delete rights also compare its currentRpid with the signed-in user id.
     */
    var presenter: CommentView2? = null

    /** 当前埋点静态信息（由外部注入） */
    var pingbackStatics: BabelStatics? = null

    // ── 回调 ──────────────────────────────────────────────────────

    var inputListener: CommentClickListener? = null

    /** 首屏评论数据填充到列表后回调 */
    var emptyCallback: (() -> Unit)? = null

    /**
     * When this is null, the operation dialog never offers reporting.
     */
    var reportListener: ((CommonCommentEntity) -> Unit)? = null

    // ── 私有字段 ──────────────────────────────────────────────────

    private var merchCount = 0

    /**
     * The adapter takes presenter and pingbackStatics as they are when adapter is first read.
     */
    private val adapterLazy = lazy { CommentAdapter(this.presenter, context, this.pingbackStatics) }
    private val adapter by adapterLazy
    /**
     * One instance is reused for every page, so the list holds at most this single load-more
     * footer, and its hasMore flag carries the paging state.
     */
    private val loadMoreFooterLazy = lazy { Level1FooterEntity() }
    private val loadMoreFooter by loadMoreFooterLazy

    /**
     * Inflates the RecyclerView layout directly into this FrameLayout.
     */
    private val binding = RecyclerViewBinding2.inflateInto(LayoutInflater.from(context), this)

    // ── ReplyListView 实现 ────────────────────────────────────────

    override fun setHasMore2(commentId: String, hasMore: Boolean) {
        // Looks for the comment by id and flips its like state. For example, with likes = 5 and
        // hasMore = true, agree becomes true and likes becomes 6. The payload 0 asks for a partial
        // rebind, and the loop stops at the first match.
        val items = adapter.items
        for (i in items.indices) {
            val item = items[i]
            if (item is CommonCommentEntity && item.id == commentId) {
                item.agree = hasMore
                item.likes = item.likes + if (hasMore) 1 else -1
                adapter.notifyItemChanged(i, 0)
                break
            }
        }
    }

    /**
     * Here count is an adapter position. The method returns quietly when there are no pingback
     * statics or the item is not a real comment. An empty id marks a local comment the server has
     * not yet confirmed, so a toast is shown and no actions are offered. Delete is allowed for the
     * author or when the presenter's currentRpid matches the user. Report needs a listener and is
     * never offered on your own comment.
     */
    override fun setCount(count: Int) {
        val stats = pingbackStatics ?: return
        val entity = adapter.items[count] as? CommonCommentEntity ?: return
        if (TextHelper.isStringEmpty(entity.id)) {
            ToastUtils.showShortText("处理中，还不能操作哦~")
            return
        }
        val userInfo = entity.userInfo
        val currentUserId = CartoonPassportUtils.getUserId()
        val canDelete = userInfo?.uid.toString() == currentUserId || presenter?.currentRpid == currentUserId
        val canReport = reportListener != null && userInfo?.uid.toString() != currentUserId
        val listener = object : CommentOperationDialog.CommentOperationListener {
            override fun onReply() {
                // Source 3 builds the cmt_area/reply pingback and opens the input bound to this
                // comment.
                setRange(count, 3)
            }

            override fun cancel() {
                // Dismissing the dialog rebinds the row that was long-pressed.
                adapter.notifyItemChanged(count)
            }

            override fun delete() {
                // Asks for confirmation first. Only the confirm callback removes the comment, and
                // the other two just log their pingbacks.
                TipsDialog.createWithExtra(
                    context, stats,
                    { onDeleteConfirmed(count, stats) },
                    { onDeleteCancelled(stats) },
                    { onDeleteClosed(stats) }
                ).show()
                PingbackHelper.sendBlock(stats, "delete_confirm")
            }

            override fun report() {
                reportListener?.invoke(entity)
            }
        }
        val dialog = CommentOperationDialog(context, stats, canDelete, canReport, listener)
        // The dialog is given this view's current width.
        dialog.showWithWidth(width)
    }

    override fun setRange(position: Int, source: Int) {
        showInput(position, source, true)
    }

    /**
     * Collapses expanded replies. removeAll works by equality, then updateFooter adjusts the list
     * tail. The notify order assumes position is the footer's index before removal. For example,
     * with replies at 5 to 7 and the footer at 8, row 8 is changed and rows 5 to 7 are removed.
     */
    override fun showLevel2Page(
        comments: List<Level2CommentEntity>,
        position: Int,
        footer: Level2FooterEntity,
    ) {
        val items = adapter.items.toMutableList()
        items.removeAll(comments)
        updateFooter(items, footer)
        adapter.items = items
        adapter.notifyItemChanged(position)
        adapter.notifyItemRangeRemoved(position - comments.size, comments.size)
    }

    /**
     * Expands a page of replies at position. A local reply (empty id) whose publishedId equals an
     * incoming reply's id is replaced in place, dropped from the footer's replyList and left out
     * of the insert, so the same reply never shows twice.
     */
    override fun showPage(
        comments: List<ICommentData>?,
        position: Int,
        footer: Level2FooterEntity,
    ) {
        if (comments != null) {
            val items = adapter.items.toMutableList()
            val incoming = comments.toMutableList()
            val changedIndices = mutableListOf<Int>()
            comments.filterIsInstance<Level2CommentEntity>().forEach { comment ->
                val index = items.indexOfFirst {
                    it is Level2CommentEntity && it.id.isEmpty() && it.publishedId.isNotEmpty() && it.publishedId == comment.id
                }
                if (index >= 0) {
                    footer.replyList.remove(items[index])
                    items[index] = comment
                    incoming.remove(comment)
                    changedIndices.add(index)
                }
            }
            // Inserts only the replies that did not replace a local one.
            items.addAll(position, incoming)
            updateFooter(items, footer)
            adapter.items = items
            changedIndices.forEach { adapter.notifyItemChanged(it) }
            adapter.notifyItemChanged(position)
            adapter.notifyItemRangeInserted(position, incoming.size)
        }
    }

    // ---- 发送评论 ----

    override fun insertReply(
        content: String,
        target: ICommentData?,
        picturesJson: String?,
        publishedId: String,
    ) {
        val pictures = parsePictures(picturesJson)
        if (target == null) {
            // 发布一级评论
            val items = adapter.items.toMutableList()
            // If the list holds nothing but the merch header and the empty placeholder, the
            // placeholder is removed before the first real comment goes in.
            if (items.size == merchCount + 1 && items[merchCount] is CommentEmptyEntity) {
                items.removeAt(merchCount)
                adapter.notifyItemRemoved(merchCount)
            }
            val footer = Level2FooterEntity()
            // The footer is added first and the comment second at the same index, so the comment
            // ends up just above its footer. For example, with merchCount = 1: [merch, A] becomes
            // [merch, new, footer, A].
            items.add(merchCount, footer)
            val comment = Level1CommentEntity().apply {
                this.publishedId = publishedId
                this.content = content
                this.pictures = pictures
                userInfo = createSelfUserInfo()
                // Server times are in seconds, so the local time is divided by 1000.
                addTime = System.currentTimeMillis() / 1000
                footerEntity = footer
            }
            items.add(merchCount, comment)
            adapter.items = items
            adapter.notifyItemRangeInserted(merchCount, 2)
            // Posting lets the insert lay out before the list scrolls to the top.
            binding.recyclerView.post { smoothScrollToTop() }
        } else {
            // 发布二级（回复）评论
            val targetIndex = adapter.items.indexOfIdentity(target)
            // The reply target is found by identity. If it has since left the list, the reply is
            // dropped.
            if (targetIndex < 0) return

            val comment = Level2CommentEntity().apply {
                this.publishedId = publishedId
                this.content = content
                this.pictures = pictures
                userInfo = createSelfUserInfo()
                addTime = System.currentTimeMillis() / 1000
            }
            when (target) {
                is Level1CommentEntity -> {
                    comment.replyId = target.id
                    // A level-1 target's string id becomes the root id. If it does not parse as a
                    // Long, the error is logged and 0 is used.
                    comment.rootCommentId = try {
                        target.id.toLong()
                    } catch (e: Throwable) {
                        Log.e("tryOrNull", e.localizedMessage.orEmpty())
                        null
                    } ?: 0
                }
                is Level2CommentEntity -> {
                    comment.replyId = target.id
                    // A reply to a reply keeps the same root and records the comment it answers.
                    comment.rootCommentId = target.rootCommentId
                    comment.replySource = target
                }
            }
            val items = adapter.items.toMutableList()
            val insertIndex = targetIndex + 1
            // The new reply goes directly under the comment it answers.
            items.add(insertIndex, comment)

            // 同步更新 footer 中的回复列表与回复数
            val footer: Level2FooterEntity? = when (target) {
                is Level1CommentEntity -> target.footerEntity
                is Level2CommentEntity -> target.level1Comment.footerEntity
                else -> null
            }
            if (footer != null) {
                // Keeps the footer's reply list and count in step with the visible rows, putting
                // the newest reply first.
                footer.replyList.add(0, comment)
                footer.replyCount += 1
            }

            adapter.items = items
            adapter.notifyItemInserted(insertIndex)
            // Scrolls to targetIndex + 1, the row of the reply just inserted.
            binding.recyclerView.post { smoothScrollToReply(targetIndex) }
        }
    }

    /**
     * 加载更多一级评论：新数据插在末尾的加载更多 footer 之前。
     */
    override fun appendComments(comments: List<ICommentData>?, hasMore: Boolean) {
        if (comments != null) {
            // Local comments the server now confirms are swapped in place first, so only new items
            // are appended.
            val merged = mergeReplies(comments)
            val size = adapter.items.size
            val items = adapter.items.toMutableList()
            if (size > 0) {
                // Inserts before the last item, which is the load-more footer. For example, with
                // size 10 and 3 new items, they fill indices 9 to 11 and the footer moves to 12.
                items.addAll(size - 1, merged)
            } else {
                items.addAll(merged)
            }
            // On the last page, a reply footer left just before the load-more footer is dropped.
            if ((merged.isNotEmpty() || comments.isEmpty()) && !hasMore && items.lastIndex - 1 >= 0
                && items[items.lastIndex - 1] is Level2FooterEntity
            ) {
                items.removeAt(items.lastIndex - 1)
            }
            adapter.items = items
            if (merged.isNotEmpty() && size > 0) {
                adapter.notifyItemRangeInserted(size - 1, merged.size)
            }
            // The load-more footer is not removed. Its hasMore flag is cleared so it can show an
            // end state.
            if (!hasMore && items.size > 0 && items.last() is Level1FooterEntity) {
                (items.last() as Level1FooterEntity).hasMore = false
                adapter.notifyItemChanged(items.size - 1)
            }
        }
    }

    // ---- 公开供外部调用的零散方法 ----

    /**
     * 初始化列表；smoothScroll 为 true 时同时请求第一页评论。
     */
    fun refreshList(smoothScroll: Boolean = true) {
        // Adds a new pair of scroll listeners each time it runs.
        setupRecycler()
        if (smoothScroll) {
            resetPresenter()
        }
    }

    fun setListNestedScrollingEnabled(enabled: Boolean) {
        binding.recyclerView.isNestedScrollingEnabled = enabled
    }

    /**
     * 设置加载状态：显示/隐藏 loading。
     */
    override fun setRefreshing(refreshing: Boolean) {
        // context is cast to Activity, so this view must sit in an Activity context when loading
        // is shown.
        if (refreshing && context != null) {
            LoadingDialogManager.getInstance().showLoading(context as Activity)
        } else {
            LoadingDialogManager.getInstance().dismissLoading()
        }
    }

    fun hasMerch(): Boolean = merchCount > 0

    /**
     * 在列表顶部插入商品信息并滚动到顶部。
     */
    fun addMerch(merchInfo: MiniPageModel) {
        // Puts the merch header at index 0 and sets merchCount to 1, so every later index based on
        // merchCount moves down by one.
        val items = adapter.items.toMutableList()
        items.add(0, MerchEntity(merchInfo))
        merchCount = 1
        adapter.items = items
        adapter.notifyItemRangeInserted(0, 1)
        binding.recyclerView.post { scrollToTop() }
    }

    /**
     * 确认删除：显示 loading 并通知 Presenter 删除该评论。
     */
    private fun onDeleteConfirmed(position: Int, stats: BabelStatics) {
        // The loading indicator stays up until the presenter replies. position was taken when the
        // dialog opened.
        setRefreshing(true)
        presenter?.removeComment(adapter.items[position])
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(stats, "delete_confirm", "yes")
        )
    }

    private fun onDeleteCancelled(stats: BabelStatics) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(stats, "delete_confirm", "cancel")
        )
    }

    private fun onDeleteClosed(stats: BabelStatics) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(stats, "delete_confirm", "close")
        )
    }

    // ── 公开 API（供外部调用） ─────────────────────────────────

    /**
     * 释放资源：销毁 Presenter。
     */
    fun release() {
        // Only the presenter is destroyed. The adapter and listeners are left as they are.
        presenter?.onDestroy()
    }

    /**
     * 发送评论区域的曝光埋点。
     * 当列表中有真实评论时发送 cmt_area，否则发送 cmt_area_null。
     */
    fun sendAreaPingback() {
        val items = adapter.items
        // Treated as empty when the list holds only non-comment rows such as merch, footers or the
        // placeholder.
        val isEmpty = items.isEmpty() || items.none { it is CommonCommentEntity }
        PingbackHelper.sendBlock(pingbackStatics, if (isEmpty) "cmt_area_null" else "cmt_area")
    }

    /**
     * 以「新增评论」模式展开发送面板（不绑定特定评论项）。
     */
    fun showInputForNewComment() {
        // Position -1 binds no comment, and source 0 builds the interaction/comment statics
        // without sending a click pingback.
        showInput(-1, 0, false)
    }

    /** Opens the input panel for the item at position (negative: a new comment), sending the click pingback of source. */
    fun openInput(position: Int, source: Int) {
        // This is the same flow as setRange.
        showInput(position, source, true)
    }

    // ── 私有方法 ──────────────────────────────────────────────────

    /**
     * 展开发送面板的完整流程：
     * 1. 构建埋点
     * 2. 通知外层容器展开面板并绑定目标评论项
     */
    private fun showInput(position: Int, source: Int, sendPingback: Boolean) {
        // Statics are built, and the click pingback sent, before the listener runs, so a failure
        // in the listener does not stop the pingback.
        val stats = buildStatics(source, sendPingback)
        try {
            // A stale or bad position throws inside the try. It is logged with only the exception
            // class name, and the input does not open.
            inputListener?.onCommentClick(if (position >= 0) adapter.items[position] else null, stats)
        } catch (e: Exception) {
            Logger2.logError(
                "CommentView",
                "showInput failed, clickPos=",
                position,
                ", source=",
                source,
                ", error=",
                e.javaClass.simpleName
            )
        }
    }

    /** 请求第一页评论 */
    private fun resetPresenter() {
        // false asks for the first page. The bottom-reached scroll callback passes true for the
        // next page.
        presenter?.loadComments(false)
    }

    /**
     * 配置 RecyclerView：布局管理器、Adapter、滚动监听。
     */
    private fun setupRecycler() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManagerWrap(context, RecyclerView.VERTICAL, false)
            adapter = this@CommentView.adapter
            addOnScrollListener(RecyclerViewScrollListener(object : PositionCallback {
                override fun onPositionSelected(position: Int) = Unit

                // The log names this callback as the bottom-reached event, and it asks the
                // presenter for the next page.
                override fun onDismissed() {
                    Logger2.logDebug("CommentView", "onBottom: load more comments")
                    presenter?.loadComments(true)
                }
            }))
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Holds the direction of the first non-zero dy in a scroll. It is reset to null
                // when the list goes idle, so each gesture sends at most one slide pingback.
                private var isUp: Boolean? = null

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (isUp == null) {
                        // A positive dy means the content moved up, which is recorded as slide_up.
                        if (dy > 0) {
                            isUp = true
                        } else if (dy < 0) {
                            isUp = false
                        }
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Logger2.logInfo("CommentView", "onScrollStateChanged: isUp=", isUp)
                        isUp?.let {
                            if (it) {
                                sendPingback(pingbackStatics, "slide_up")
                            } else {
                                sendPingback(pingbackStatics, "slide_down")
                            }
                        }
                        isUp = null
                    }
                }
            })
        }
    }

    private fun createSelfUserInfo(): CommentUserInfo {
        val child = UserControlDataOperator.getInstance().getUserData().mCurrentChild
        // Falls back to the default nickname when the current child has none.
        val nickname = if (TextUtils.isEmpty(child?.nickname)) "宝贝" else child?.nickname ?: "宝贝"
        // Gender defaults to 1, the icon to an empty string, and the uid to 0 when the user id is
        // not numeric.
        return CommentUserInfo(
            nickname,
            child?.gender ?: 1,
            child?.icon ?: "",
            CartoonPassportUtils.getUserId().toLongOrNull() ?: 0L,
        )
    }

    /** 构建埋点静态信息。sendPingback=true 时同时发送点击埋点。 */
    private fun buildStatics(source: Int, sendPingback: Boolean): BabelStatics? {
        // Source 0 is the input entry, 1 the comment-area click, which turns into the null variant
        // when the list holds only merch plus the empty placeholder, 2 the first-comment prompt,
        // and 3 a reply. Any other source gives null statics, which are still passed on and sent.
        val stats = when (source) {
            0 -> PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "interaction", "comment")
            1 -> {
                val isEmpty = adapter.items.size == merchCount + 1
                        && adapter.items[merchCount] is CommentEmptyEntity
                if (isEmpty) PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "cmt_area_null", "cmt")
                else PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "cmt_area", "cmt")
            }
            2 -> PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "cmt_area_null", "first_cmt")
            3 -> PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "cmt_area", "reply")
            else -> null
        }
        if (sendPingback) {
            PingbackHelper.sendEventWithRandom(stats)
        }
        return stats
    }

    /**
     * 二级评论分页变化后更新列表末尾的一级 footer。
     *
     * 规则：
     * - 二级 footer 是最后一项且不展示「更多回复」文案时，在末尾追加一级 footer
     * - 末尾是没有更多数据的一级 footer、二级 footer 紧挨其前且展示「更多回复」文案时，移除末尾的一级 footer
     */
    private fun updateFooter(items: MutableList<ICommentData>, footer: Level2FooterEntity) {
        // items must not be empty, because last() throws on an empty list.
        val lastItem = items.last()
        // A collapsed reply footer that ends the list gets the load-more footer after it. This
        // happens when it shows no text, or when nothing remains and it has fewer than 30 replies.
        // For example, with remaining false and replyCount 12, the load-more footer is added.
        if (footer == lastItem
            && (!footer.showFooterText || (!footer.remaining && footer.replyCount < 30))
        ) {
            items.add(loadMoreFooter)
        } else if (lastItem is Level1FooterEntity
            && !lastItem.hasMore
            && items.indexOf(footer) == items.size - 2
            && footer.showFooterText
            && (footer.remaining || footer.replyCount >= 30)
        ) {
            // The reverse case: an exhausted load-more footer directly after a reply footer that
            // shows "more replies" text is removed.
            items.removeLast()
        }
    }

    override fun showError(message: String) {
        ToastUtils.showShortText(message)
    }

    // ── 滚动辅助 ──

    private fun smoothScrollToTop() {
        // Only on non-large screens inside the works detail activity is the emoji offset applied
        // before scrolling.
        if (!DeviceUtils2.isLargeScreen() && context is ClubWorksDetailActivity) {
            (context as? ClubWorksDetailActivity)?.applyEmojiOffsetAsync()
        }
        binding.recyclerView.smoothScrollToPosition(0)
    }

    private fun scrollToTop() {
        binding.recyclerView.scrollToPosition(0)
    }

    private fun smoothScrollToReply(position: Int) {
        // Targets the row just after position, where insertReply places a new reply.
        binding.recyclerView.smoothScrollToPosition(position + 1)
    }

    /**
     * Fills the first page by appending to the current items, so a merch header added earlier
     * stays on top. A null list changes nothing, but emptyCallback still runs.
     */
    override fun prependComments(items: List<ICommentData>?, hasMorePages: Boolean) {
        items?.let {
            if (it.isEmpty()) {
                // 无评论，显示空态
                val newItems = adapter.items.toMutableList()
                newItems.add(CommentEmptyEntity())
                adapter.items = newItems
            } else {
                val commentItems = it.toMutableList()
                // 更新 footer 状态
                val footer = commentItems.last()
                // If the page already ends with a load-more footer, it is kept and its hasMore is
                // not updated.
                if (footer !is Level1FooterEntity) {
                    when {
                        // On the last page, the final reply footer loses its divider. The
                        // load-more footer is added only when updateFooter's rule would add it.
                        !hasMorePages && footer is Level2FooterEntity -> {
                            footer.showDivider = false
                            if (!footer.showFooterText || (!footer.remaining && footer.replyCount < 30)) {
                                commentItems.add(loadMoreFooter)
                            }
                        }
                        else -> commentItems.add(loadMoreFooter)
                    }
                    // The shared footer records whether more pages exist, and the bottom-reached
                    // load uses this state.
                    loadMoreFooter.hasMore = hasMorePages
                }
                // 合并本地已发布评论对应的服务端数据
                val mergedItems = mergeReplies(commentItems)
                val newItems = adapter.items.toMutableList()
                newItems.addAll(mergedItems)
                adapter.items = newItems
            }
            // A full refresh is used here instead of range notifications.
            adapter.notifyDataSetChanged()
        }
        binding.recyclerView.post { emptyCallback?.invoke() }
    }

    /**
     * Removes the given comments, which the code takes to be contiguous rows, because only the
     * first index and the total count are notified. Deleting a level-1 comment also takes the
     * reply footer that follows it.
     */
    override fun setComments(comments: List<ICommentData>?) {
        if (!comments.isNullOrEmpty()) {
            val removeItems = mutableListOf<ICommentData>()
            removeItems.addAll(comments)
            val startIndex = adapter.items.indexOfIdentity(comments[0])
            val endIndex = adapter.items.indexOfIdentity(comments[comments.size - 1])
            if (comments[0] is Level1CommentEntity) {
                val nextIndex = endIndex + 1
                if (nextIndex < adapter.items.size && adapter.items[nextIndex] is Level2FooterEntity) {
                    removeItems.add(adapter.items[nextIndex])
                }
            }
            val copyItems = adapter.items.toMutableList()
            // removeAll matches by equality, while the start index was found by identity.
            copyItems.removeAll(removeItems)
            // If only the merch header and an exhausted load-more footer remain, the footer is
            // swapped for the empty placeholder.
            if (copyItems.size == merchCount + 1
                && copyItems[merchCount] is Level1FooterEntity
                && !(copyItems[merchCount] as Level1FooterEntity).hasMore
            ) {
                copyItems.removeAt(merchCount)
                copyItems.add(CommentEmptyEntity())
            }
            adapter.items = copyItems
            adapter.notifyItemRangeRemoved(startIndex, removeItems.size)
        }
    }

    /**
     * 合并回复：
     * 1. 在 adapter.items 中找到 publishedId 与 [comments] 中一级评论 id 相同、尚无 id 的本地评论
     * 2. 替换为服务端评论，并将其子回复 + footer 插入到该位置之后
     * 3. 从 [comments] 中移除已被合并的数据，返回真正新增的数据
     */
    private fun mergeReplies(comments: List<ICommentData>): List<ICommentData> {
        // For each incoming level-1 comment, looks for a local comment with an empty id whose
        // publishedId equals that comment's id.
        val incomingList = comments.toMutableList()
        val level1Replies = comments.filterIsInstance<Level1CommentEntity>()
        level1Replies.forEach { reply ->
            var targetIndex = -1
            for (i in adapter.items.indices) {
                val item = adapter.items[i]
                if (item is Level1CommentEntity && item.id.isEmpty()
                    && item.publishedId.isNotEmpty() && item.publishedId == reply.id
                ) {
                    targetIndex = i
                    break
                }
            }
            if (targetIndex >= 0) {
                val updateItems = adapter.items.toMutableList()
                val target = updateItems[targetIndex] as Level1CommentEntity
                // The local comment's own reply footer is found and removed before the server
                // comment and its children go in.
                val oldFooterIndex = target.footerEntity?.let { updateItems.indexOf(it) } ?: -1
                if (oldFooterIndex >= 0) updateItems.removeAt(oldFooterIndex)

                // For example, local [L, F] at 3 to 4 with a server comment S that has replies r1
                // and r2 and footer G becomes [S, r1, r2, G] at 3 to 6, with row 4 removed and
                // then rows 4 to 6 inserted.
                updateItems[targetIndex] = reply

                val toInsert = mutableListOf<ICommentData>()
                val replies = reply.replies ?: emptyList()
                toInsert.addAll(replies)
                reply.footerEntity?.let { toInsert.add(it) }

                updateItems.addAll(targetIndex + 1, toInsert)
                // The adapter is updated inside the loop, so the next search sees these changes.
                adapter.items = updateItems

                adapter.notifyItemChanged(targetIndex)
                if (oldFooterIndex >= 0) adapter.notifyItemRemoved(oldFooterIndex)
                adapter.notifyItemRangeInserted(targetIndex + 1, toInsert.size)

                // The merged comment and its children are taken out of the result, so callers do
                // not insert them a second time.
                incomingList.remove(reply)
                incomingList.removeAll(toInsert)
            }
        }
        return incomingList
    }

    /**
     * 解析带图评论的 JSON 字符串为 [CommentPicture] 列表。
     *
     * 支持两种字段命名风格（camelCase / snake_case）。
     * 任何解析异常（JSON 格式错误、字段类型不匹配等）均返回 null。
     *
     * @param jsonStr 图片数据的 JSON 字符串，可为 null 或空字符串
     * @return 解析后的图片列表，无数据或解析失败时返回 null
     */
    private fun parsePictures(jsonStr: String?): List<CommentPicture>? {
        // Null, an empty string and an empty array all return null, not an empty list.
        if (jsonStr.isNullOrEmpty()) return null
        val pictures = mutableListOf<CommentPicture>()
        try {
            val jsonArray = JSONArray(jsonStr)
            if (jsonArray.length() == 0) return null
            for (i in 0 until jsonArray.length()) {
                // Entries that are not objects, or that have no url under either key, are skipped.
                val item = jsonArray.optJSONObject(i) ?: continue
                // 兼容 url 和 pic_url 两种字段名
                val url = item.optString("url").ifEmpty { item.optString("pic_url") }
                if (url.isEmpty()) continue
                // The small url falls back to the full url. Numeric and boolean fields fall back
                // to their pic_ prefixed keys only when the plain key is missing.
                val smallUrl = item.optString("smallUrl").orEmpty().ifEmpty { url }
                val type = item.optString("type").orEmpty().ifEmpty { item.optString("pic_type") }
                val width = if (item.has("width")) item.optInt("width") else item.optInt("pic_width")
                val height = if (item.has("height")) item.optInt("height") else item.optInt("pic_height")
                val shape = item.optInt("shape", 0)
                val category = if (item.has("category")) item.optInt("category") else item.optInt("pic_category")
                val dynamic = if (item.has("dynamic")) item.optBoolean("dynamic") else item.optBoolean("pic_dynamic")
                val ext = item.optString("ext").orEmpty().ifEmpty { item.optString("pic_ext") }
                pictures.add(
                    CommentPicture(
                        url = url, smallUrl = smallUrl, type = type,
                        width = width, height = height, shape = shape,
                        category = category, dynamic = dynamic, ext = ext
                    )
                )
            }
        } catch (e: Exception) {
            // Any parse error drops all pictures, including ones already read.
            return null
        }
        return if (pictures.isEmpty()) null else pictures
    }

}
