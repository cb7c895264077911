/*
 * Connects a CommentRequest repository to a ReplyListView for a two-level comment list. Top-level
 * comments are fetched page by page and flattened into one list: each top-level entry is followed
 * by its inline replies and then a Level2FooterEntity. Footers later fetch more replies or
 * collapse them. Like and delete requests go through the repository, and their callbacks update
 * the view. A running comment count is posted with the workId through EventBusUtils after
 * level-one loads, deletes and replies.
 */
package app.comment.presenter

import app.comment2.CommentRequest
import app.comment3.Level2FooterViewHolder
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import club.CommentActionListener
import com.velreren.video.child.elrenia.comment.model.CommonCommentEntity
import com.velreren.video.child.elrenia.comment.model.ICommentData
import com.velreren.video.child.elrenia.comment.model.Level1CommentEntity
import com.velreren.video.child.elrenia.comment.model.Level1ResultEntity
import com.velreren.video.child.elrenia.comment.model.Level2CommentEntity
import com.velreren.video.child.elrenia.comment.model.Level2FooterEntity
import com.velreren.video.child.elrenia.comment.model.Level2ResultEntity
import push.log.PushLogger

/**
 * commentCount starts from the constructor value, is replaced by the server total after each
 * successful level-one load, and is adjusted locally on delete and reply.
 */
class CommentPresenter(private val repository: CommentRequest, val view: ReplyListView, private val workId: String = "", private var commentCount: Int = 0) : CommentView2, CommentActionListener {
    /**
     * loading blocks overlapping level-one fetches, hasMore stops load-more once the server
     * reports nothing remaining, and loaded turns true after the first successful non-loadMore
     * fetch.
     */
    private var loading = false
    private var loaded = false
    private var hasMore = true

    init {
        // The listener is registered on the view holder class rather than on an instance, and
        // onDestroy clears it.
        Level2FooterViewHolder.setListener(this)
    }

    override fun setTotalCount(comment_count: Int) {
        view.setCount(comment_count)
    }

    override fun setCounts(i: Int, comment_size: Int) {
        view.setRange(i, comment_size)
    }

    override fun addComment(s: String, b: Boolean, commentEntity: CommonCommentEntity) {
        // This flag is set before the request goes out, and LikeCallback resets it on both success
        // and failure.
        commentEntity.isRequestingLike = true
        repository.likeComment(s, b, LikeCallback(commentEntity, this, s))
    }

    override fun removeComment(itemCommentData: ICommentData) {
        // Any other ICommentData kind, such as a footer, is ignored.
        if (itemCommentData is CommonCommentEntity) {
            repository.deleteComment(itemCommentData, object : CommentRequest.DeleteCallback {
                override fun onDeleteSuccess(commentEntity: CommonCommentEntity) {
                    val deleteList: MutableList<ICommentData> = ArrayList()
                    deleteList.add(commentEntity)
                    if (commentEntity is Level1CommentEntity) {
                        // Deleting a top-level comment also passes the replies held by its footer,
                        // so the view removes them in the same call.
                        commentEntity.footerEntity?.replyList?.run { deleteList.addAll(this) }
                    }

                    view.setRefreshing(false)
                    view.setComments(deleteList)
                    // Only loaded replies count here: a top-level comment with three loaded
                    // replies gives a deleteList of size 4, so commentCount drops by 4.
                    commentCount -= deleteList.size
                    EventBusUtils.post(ParamBuilder<HashMap<String, String>>().setLimit(4273).setValue(hashMapOf("commentNum" to "$commentCount", "workId" to workId)))
                }

                override fun onDeleteFail(errorMsg: String) {
                    if (errorMsg != null) {
                        view.setRefreshing(false)
                        view.showError(errorMsg)
                    }
                }

            })
        }
    }

    override fun getCurrentRpid(): String {
        return repository.getUserId()
    }

    override fun showLevel2Replies(rootId: String, page: Int, levelTwoFooterEntity: Level2FooterEntity) {
        view.setRefreshing(true)
        val expanded = levelTwoFooterEntity.hasBeenExpand
        // The flag is set before the request and rolled back in onLevel2Fail if this call was the
        // first expansion.
        if (!expanded) levelTwoFooterEntity.hasBeenExpand = true
        // The first expansion sends an empty rootId plus the non-empty ids of replies already
        // shown, joined by commas (e.g. "a,b"); later expansions send rootId and an empty id
        // string.
        repository.fetchLevel2Comments(levelTwoFooterEntity.rootCommentId, if (expanded) rootId else "", if (expanded) "" else levelTwoFooterEntity.replyList.map { it.id }.filter { it.isNotEmpty() }.joinToString(","),false,false, object : CommentRequest.Level2Callback {
            override fun onLevel2Fail() {
                view.setRefreshing(false)
                if (!expanded) levelTwoFooterEntity.hasBeenExpand = false
            }

            override fun onLevel2Success(levelTwoResultEntity: Level2ResultEntity?) {
                view.setRefreshing(false)
                if (levelTwoResultEntity != null && levelTwoResultEntity.comments != null) {
                    // The footer keeps offering more only if the server reports remaining replies
                    // and this page had any.
                    levelTwoFooterEntity.remaining = levelTwoResultEntity.remaining > 0 && levelTwoResultEntity.comments!!.isNotEmpty()
                    if (levelTwoResultEntity.comments!!.isNotEmpty()) {
                        // add lastLevel2Comment if not exist
                        if (levelTwoFooterEntity.replyList.firstOrNull { it.id.isNotEmpty() } == null) {
                            // If no reply in the footer has a non-empty id, the parent's
                            // remembered last reply is put at the front of this page so it is
                            // shown again.
                            levelTwoFooterEntity.level1CommentEntity?.lastLevel2Comment?.run {
                                levelTwoResultEntity.comments!!.add(0, this)
                            }
                        }
                        val comments: MutableList<Level2CommentEntity> = ArrayList(levelTwoResultEntity.comments!!.size)
                        levelTwoResultEntity.comments!!.forEach {
                            it.viewType = 1
                            // Each reply gets viewType 1 and a link to its parent before it is
                            // added to the footer's list.
                            if (levelTwoFooterEntity.level1CommentEntity != null) it.level1Comment = levelTwoFooterEntity.level1CommentEntity!!
                            comments.add(it)
                        }
                        levelTwoFooterEntity.replyList.addAll(comments)
                        // The last reply of this page becomes the parent's lastLevel2Comment.
                        levelTwoFooterEntity.level1CommentEntity?.lastLevel2Comment = comments.lastOrNull()
                        view.showPage(comments, page, levelTwoFooterEntity)
                        return
                    }
                    // An empty page still reaches the view, but a null result or null list only
                    // stops refreshing.
                    view.showPage(emptyList(), page, levelTwoFooterEntity)
                }
            }

        })
    }

    override fun updateLevel2Footer(page: Int, levelTwoFooterEntity: Level2FooterEntity) {
        // This collapses the footer. The view receives the current replyList before it is cleared,
        // so the order of these calls matters. Setting remaining to true lets the footer expand
        // again.
        levelTwoFooterEntity.remaining = true
        view.showLevel2Page(levelTwoFooterEntity.replyList, page, levelTwoFooterEntity)
        if (levelTwoFooterEntity.replyList.isNotEmpty()) {
            // The first reply with a non-empty id is remembered on the parent, and
            // showLevel2Replies can later put it back in front.
            levelTwoFooterEntity.level1CommentEntity?.lastLevel2Comment = levelTwoFooterEntity.replyList.firstOrNull { it.id.isNotEmpty() }
        }
        levelTwoFooterEntity.replyList.clear()
        val level1CommentEntity = levelTwoFooterEntity.level1CommentEntity
        if (level1CommentEntity != null) {
            // replyCount is reset from the parent comment.
            levelTwoFooterEntity.replyCount = level1CommentEntity.replyCount
        }
    }

    override fun loadComments(loadMore: Boolean) {
        // A load-more is dropped once hasMore is false, and any request is dropped while one is in
        // flight. A refresh (loadMore false) still runs after hasMore turns false.
        if (loadMore && !hasMore || loading) return
        loading = true
        repository.fetchLevel1Comments(loadMore,false,false, object : CommentRequest.Level1Callback {
            override fun onLevel1Fail() {
                loading = false
                // Only failures of non-loadMore fetches reach loadCallback.
                if (!loadMore) loadCallback?.invoke(false)
            }

            override fun onLevel1Success(commentResultEntity: Level1ResultEntity?) {
                // A null result or null list is treated as a failure, which also resets loading.
                if (commentResultEntity == null || commentResultEntity.comments == null) {
                    onLevel1Fail()
                    return
                }
                PushLogger.debug("dev", "level1 data: $commentResultEntity")
                if (commentResultEntity != null && commentResultEntity.comments != null) {
                    PushLogger.debug("dev", "level1 data size = ${commentResultEntity.comments!!.size}")
                    val commentList: MutableList<ICommentData> = ArrayList()
                    commentResultEntity.comments!!.forEach {
                        commentList.add(it)
                        if (it.replies == null || it.replies!!.isEmpty()) {
                            // A comment without inline replies still gets a footer with an empty
                            // list, placed right after it.
                            it.footerEntity = Level2FooterEntity(it, ArrayList(), it.replyCount, false, true, it.id, false)
                            commentList.add(it.footerEntity!!)
                        } else {
                            val levelTwoComments = it.replies
                            levelTwoComments?.forEach { comment -> comment.viewType = 1 }
                            it.replies?.run {
                                commentList.addAll(this)
                                // With replyCount 5 and 2 inline replies, the footer is built with
                                // both flags true; with replyCount 2 and 2 replies, both are
                                // false.
                                val levelTwoFooterEntity = if (it.replyCount > this.size) Level2FooterEntity(it, this.toMutableList(), it.replyCount, true, true, it.id, true)
                                else Level2FooterEntity(it, this.toMutableList(), it.replyCount, false, true, it.id, false)
                                commentList.add(levelTwoFooterEntity)
                                it.footerEntity = levelTwoFooterEntity
                                it.lastLevel2Comment = this.lastOrNull()
                            }
                            PushLogger.debug("dev", "item count = ${it.replies?.size}", " reply count = ${it.replyCount}")
                        }
                    }

                    // Example: remaining 0 sets hasMore false, so later load-more calls return at
                    // the guard.
                    hasMore = commentResultEntity.remaining > 0
                    if (loadMore) {
                        // Load-more pages go to appendComments, and refreshes go to
                        // prependComments.
                        view.appendComments(commentList, hasMore)
                    } else {
                        view.prependComments(commentList, hasMore)
                    }
                }
                if (commentResultEntity != null) {
                    // The server's commentReplyCount replaces the local count before it is
                    // broadcast.
                    commentCount = commentResultEntity.commentReplyCount
                    EventBusUtils.post(ParamBuilder<HashMap<String, String>>().setLimit(4273).setValue(hashMapOf("commentNum" to "$commentCount", "workId" to workId)))
                }
                loading = false
                // loaded and the success callback happen only on the non-loadMore path.
                if (!loadMore) {
                    loaded = true
                    loadCallback?.invoke(true)
                }
            }
        })
    }

    override fun onReplyComment(s: String, itemCommentData: ICommentData?, parentId: String?, rpid: String) {
        // The pre-increment means the posted value already includes the new reply.
        EventBusUtils.post(ParamBuilder<HashMap<String, String>>().setLimit(4273).setValue(hashMapOf("commentNum" to "${++commentCount}", "workId" to workId)))
        view.insertReply(s, itemCommentData, parentId, rpid)
    }

    override fun onDestroy() {
        // With the callback cleared, fetches that finish after destroy no longer invoke it.
        loadCallback = null
        Level2FooterViewHolder.clearListener()
    }

    fun getLoaded(): Boolean {
        return loaded
    }

    /**
     * The caller sets this; it receives true after a successful non-loadMore fetch and false after
     * a failed one.
     */
    var loadCallback:((Boolean) -> Unit)?=null
}
