/*
 * Shows a horizontally scrolling list of cards loaded page by page from the "ct_page/my_benefits"
 * endpoint, and shows a tappable empty view when nothing can be shown. Control runs from
 * onViewCreated through initViews and showContentState into loadData, which calls requestPage;
 * PageCallback parses the reply and passes the Page to showPage or to the failure lambda.
 * currentPage is the only state shared between loads: its has_next gates onDismissed, and its
 * next_url is the address of the next request. The fragment is handed to
 * RecyclerViewScrollListener as its PositionCallback, and onDismissed is where further pages are
 * requested.
 */
package app.debug2

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvabex.cupid.R
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.view.RecyclerViewScrollListener
import app.ads.CartoonApi
import app.util6.CartoonRouterUtils
import app.url2.UrlParamBuilder
import lanmetra.RequestParams
import app.card.parser.ParserHolder
import app.dialog4.PositionCallback
import app.log5.ListUtils
import logging.Logger2
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page

class MyBenefitsTabFragment : BaseFragmentWithoutBinding(), PositionCallback {
    private var tabId: String? = null
    private var content: String? = null
    private var hasResumed = false

    private lateinit var contentList: RecyclerView
    private lateinit var emptyView: LinearLayout
    private var currentPage: Page? = null
    private lateinit var mContentAdapter: BaseNewRecyclerAdapter<Card>
    private lateinit var layoutManager: LinearLayoutManager

    companion object Factory {
        /**
         * onCreate reads the arguments back under the same "tab_id" and "content" keys, so these
         * keys must match there.
         */
        fun newInstance(tabId: String, content: String): MyBenefitsTabFragment {
            val fragment = MyBenefitsTabFragment()
            val bundle = Bundle()
            bundle.putString("tab_id", tabId)
            bundle.putString("content", content)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun getRpage(): String {
        return "dhw_vip_myproperty"
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_custom_tab
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            tabId = it.getString("tab_id")
            content = it.getString("content")
        }
        Logger2.log("CustomTabFragment", "Fragment创建: tabId=$tabId, content=$content")
        setPingbackPage(getRpage())
    }

    override fun onResume() {
        super.onResume()

        // The first resume is skipped because onViewCreated has already loaded the first page;
        // each later resume resets the views and reloads the first page.
        if (hasResumed) {
            showContentState()
        }
        hasResumed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        showContentState()
    }

    /**
     * Visibility is reset before every first-page load so an earlier empty state does not hide new
     * results; a failed or empty load switches it back through showEmptyState.
     */
    private fun showContentState() {
        contentList.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        loadData(false)
    }

    private fun initViews(view: View) {
        contentList = view.findViewById(R.id.content_list)
        emptyView = view.findViewById(com.iqiyi.video.adview.R.id.empty_view)

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mContentAdapter = BaseNewRecyclerAdapter(context, 1, getRpage())
        contentList.layoutManager = layoutManager
        contentList.adapter = mContentAdapter
        // The listener receives this fragment as its PositionCallback, which ties list scrolling
        // to onDismissed below.
        contentList.addOnScrollListener(RecyclerViewScrollListener(this))

        emptyView.setOnClickListener {
            CartoonRouterUtils.openVipBenefitsPage(context)
        }
    }

    private fun loadData(loadMore: Boolean) {
        Logger2.log("CustomTabFragment", "请求数据: isLoadMore=$loadMore, tabId=$tabId")
        // The loading indicator switched on here is switched off in both the success and the
        // failure lambdas.
        mContentAdapter.setFooterItem(false, null)
        showLoading(true)

        requestPage(loadMore, { page ->
            showLoading(false)
            showPage(page, loadMore)
        }) {
            showLoading(false)
            // A failed load-more leaves the cards already shown in place; only a failed first page
            // shows the empty view. The else Unit gives the if expression a value, so the lambda
            // returns Unit.
            if (!loadMore) showEmptyState() else Unit
        }
    }

    private fun showPage(page: Page, isLoadMore: Boolean) {
        Logger2.log("CustomTabFragment", "数据请求成功: cards=${page.cards?.size}, hasNext=${page.has_next}")

        // An empty page shows the empty view only on a first load; on a load-more it is ignored
        // and currentPage is left unchanged.
        if (page.cards == null || ListUtils.isEmpty(page.cards)) {
            if (!isLoadMore) showEmptyState()
            return
        }
        // currentPage is replaced only by pages that have cards, so its has_next and next_url
        // always come from the last non-empty page.
        currentPage = page
        mContentAdapter.setDataInternal(page.cards, isLoadMore)
    }

    private fun showEmptyState() {
        contentList.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
    }

    override fun onPositionSelected(position: Int) {}

    override fun onDismissed() {
        Logger2.log("CustomTabFragment", "触底加载更多: $tabId")
        // Nothing happens until a page has loaded, and a page whose has_next is false ends paging.
        currentPage?.let { page ->
            if (page.has_next) loadData(true)
        }
    }

    private fun requestPage(isLoadMore: Boolean, onPageLoaded: (Page) -> Unit, onPageFailed: () -> Unit) {
        val buffer: StringBuffer

        // Load-more follows the next_url from the server, while a first load builds baseUrl() plus
        // "ct_page/my_benefits".
        if (isLoadMore) {
            buffer = StringBuffer(currentPage?.next_url ?: "")
        } else {
            buffer = StringBuffer(CartoonApi.baseUrl())
            buffer.append("ct_page/my_benefits")
        }
        // The buffer is empty when there is no currentPage or no next_url; the method then returns
        // without sending anything, and neither callback is invoked.
        if (TextUtils.isEmpty(buffer)) return

        // The default parameters are appended to the buffer before it is copied into the request
        // URL.
        UrlParamBuilder.appendDefaultParams(buffer)
        val requestParams: RequestParams<String> = RequestParams<String>()
        requestParams.setUrl(buffer.toString())
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, PageCallback(onPageLoaded, onPageFailed))
    }

    /**
     * Nested, not inner, so the callback reaches the fragment only through the two lambdas. A
     * reply that parses to null is routed to onFail(-1, null), so parse failures and request
     * failures both end in pageFailed.
     */
    class PageCallback(private val pageLoaded: (Page) -> Unit, private val pageFailed: () -> Unit) : ResponseCallback<String> {

        override fun onSuccess(code: Int, s: String?) {
            val page: Page? = ParserHolder.getInstance().parsePage(s)
            if (page != null) {
                pageLoaded(page)
            } else {
                this.onFail(-1, null)
            }
        }

        override fun onFail(code: Int, data: Any?) {
            pageFailed()
        }
    }
}
