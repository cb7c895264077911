/*
 * Hosts a comment view and forwards the presenter's list, reply and paging calls to it through
 * ReplyListView. Presenter, listeners, retry action and statics may arrive before the view exists:
 * each setter stores its value and pushes it to the view only once the binding is ready.
 * onViewCreated then applies the stored values, refreshes the list and handles a pending page.
 * Calls without the isInitialized check must come only after onCreateView.
 */
package comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import club.CommentClickListener
import com.velreren.video.child.elrenia.comment.model.CommonCommentEntity
import com.velreren.video.child.elrenia.comment.model.ICommentData
import com.velreren.video.child.elrenia.comment.model.Level2CommentEntity
import com.velreren.video.child.elrenia.comment.model.Level2FooterEntity
import com.velreren.video.child.model.MiniPageModel
import com.velreren.video.child.pingback.BabelStatics
import app.monitor.PageTraceHooks
import app.pingback3.PingbackHelper
import app.comment.presenter.CommentView2
import app.comment.presenter.ReplyListView
import app.binding.CommentViewBinding
import app.util6.EventBusUtils
import app.util6.ParamBuilder

class CommentFragment : Fragment(), ReplyListView {
    /**
     * Set only in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding : CommentViewBinding

    private var presenter: CommentView2? = null
    private var statics: BabelStatics? = null
    private var replyListener: ((CommonCommentEntity) -> Unit)?= null
    private var listener: CommentClickListener? = null
    /**
     * Holds the rpage and page model to show once the view is created.
     */
    private var pendingPage: Pair<String, MiniPageModel>? = null
    private var retryAction: (() -> Unit)? = null

    fun setPresenter(presenter: CommentView2?) {
        // Before the view exists the value is only stored, and onViewCreated hands it over later.
        if (this::binding.isInitialized) {
            binding.commentView.presenter = presenter
        }
        this.presenter = presenter
    }

    fun setRetryAction(action: (() -> Unit)?) {
        if (this::binding.isInitialized) {
            binding.commentView.emptyCallback = action
        }
        retryAction = action
    }

    fun setReplyListener(listener: ((CommonCommentEntity) -> Unit)?) {
        if (this::binding.isInitialized) {
            binding.commentView.reportListener = listener
        }
        replyListener = listener
    }

    fun setListener(inputListener: CommentClickListener?) {
        if (this::binding.isInitialized) {
            binding.commentView.inputListener = inputListener
        }
        listener = inputListener
    }


    /**
     * Unlike setRange, this has no initialization check and fails if called before onCreateView.
     */
    override fun setCount(count: Int) {
        binding.commentView.setCount(count)
    }

    override fun setRange(total: Int, hot: Int) {
        if (this::binding.isInitialized) {
            binding.commentView.setRange(total, hot)
        }
    }

    override fun appendComments(
        comments: MutableList<out ICommentData>?,
        hasMore: Boolean
    ) {
        binding.commentView.appendComments(comments, hasMore)
    }

    override fun prependComments(
        comments: MutableList<out ICommentData>?,
        hasMore: Boolean
    ) {
        binding.commentView.prependComments(comments, hasMore)
        // A null list sends nothing; an empty list sends "cmt_area_null", any other list
        // "cmt_area".
        if (comments != null) {
            PingbackHelper.sendBlock(statics, if (comments.isEmpty()) "cmt_area_null" else "cmt_area")
        }
    }

    override fun setHasMore2(contentId: String, isLoad: Boolean) {
        binding.commentView.setHasMore2(contentId, isLoad)
    }

    override fun showError(msg: String) {
        binding.commentView.showError(msg)
    }

    override fun setComments(comments: MutableList<out ICommentData>?) {
        binding.commentView.setComments(comments)
    }

    override fun insertReply(
        content: String,
        data: ICommentData?,
        errCode: String?,
        publishedId: String
    ) {
        binding.commentView.insertReply(content, data, errCode, publishedId)
    }

    override fun setRefreshing(refreshing: Boolean) {
        binding.commentView.setRefreshing(refreshing)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace hook runs before the fragment's own creation.
        PageTraceHooks.onPageCreated(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CommentViewBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The comment view is released after the fragment's own teardown.
        binding.commentView.release()
    }

    override fun onPause() {
        super.onPause()
        PageTraceHooks.onPageResumed(this)
    }

    override fun onResume() {
        PageTraceHooks.onPageStarted(this)
        super.onResume()
        PageTraceHooks.onPageDestroyed(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null statics, listener, presenter or retry action leave the view's current value, but
        // reportListener is assigned even when null.
        statics?.let {binding.commentView.pingbackStatics = it}
        listener?.let { binding.commentView.inputListener = it }
        presenter?.let { binding.commentView.presenter = it }
        retryAction?.let { binding.commentView.emptyCallback = it}
        binding.commentView.reportListener = replyListener
        // The list is refreshed only after the presenter and callbacks are wired, so loading uses
        // them.
        binding.commentView.refreshList()
        // A location of "all" runs both branches: the merch info is shown here and the detail page
        // is notified.
        pendingPage?.also { (rpage, page) ->
            if (page.location == "comment" || page.location == "all") {
                showMerchInfo(page)
            }
            if (page.location == "detail" || page.location == "all") {
                // notify the detail page
                EventBusUtils.post(
                    ParamBuilder<Pair<String, MiniPageModel?>?>().setValue(
                        Pair(
                            rpage,
                            page
                        )
                    )
                        .setLimit(4293)
                )
            }
        }
    }

    override fun showPage(page: MutableList<out ICommentData>?, count: Int, footerEntity: Level2FooterEntity) {
        binding.commentView.showPage(page, count, footerEntity)
    }

    override fun showLevel2Page(removeData: MutableList<Level2CommentEntity>, count: Int, footerEntity: Level2FooterEntity) {
        binding.commentView.showLevel2Page(removeData, count, footerEntity)
    }

    /** Opens the input panel for the item at position (negative: a new comment); source is the entry that opened it. */
    fun openInput(position: Int, source: Int) {
        if (this::binding.isInitialized) {
            binding.commentView.openInput(position, source)
        }
    }

    /**
     * No initialization check; callers outside onViewCreated must ensure the view exists.
     */
    fun showMerchInfo(merchInfo: MiniPageModel) {
        binding.commentView.addMerch(merchInfo)
    }

    fun setStatics(v: BabelStatics?) {
        if (this::binding.isInitialized) {
            binding.commentView.pingbackStatics = v
        }
        statics = v
    }

    /**
     * Only stored; it takes effect in onViewCreated, so a page set after the view is created is
     * not shown.
     */
    fun setPendingPage(rpage: Pair<String, MiniPageModel>?) {
        pendingPage = rpage
    }
}
