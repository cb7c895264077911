/*
 * Shows a paged list of benefit cards for one tab, fetched from ct_page_pad/my_benefits and parsed
 * by ParserHolder into a Page. A load runs loadData, then requestPage, then PageCallback, and ends
 * in showPage, or in showEmptyView on failure. The last page that had cards is kept, so the next
 * request can follow its next_url. Pull to refresh and every resume after the first reload page
 * one, onDismissed follows next_url while has_next is true, and a footer text appears once no
 * further page exists.
 */
package app.debug2

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ads.CartoonApi
import app.card.parser.ParserHolder
import app.dialog4.PositionCallback
import app.log5.ListUtils
import app.url2.UrlParamBuilder
import app.util6.CartoonRouterUtils
import lanmetra.RequestParams
import com.norvabex.cupid.R
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.view.RecyclerViewScrollListener
import java.util.HashMap
import logging.Logger2
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page

class BenefitsTabFragment : BaseFragmentWithoutBinding(), PositionCallback {

    /**
     * Both values are read from the arguments in onCreate and are only used in log lines in this
     * class.
     */
    private var tabId: String? = null
    private var content: String? = null

    private lateinit var contentList: RecyclerView
    private lateinit var mContentAdapter: BaseNewRecyclerAdapter<Card>
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyView: LinearLayout
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Skips the reload on the first onResume, since onViewCreated has just loaded page one; later
     * resumes reload.
     */
    private var resumedOnce = false

    /**
     * Page name used both as the pingback page and by the card adapter.
     */
    private fun getRpage(): String {
        return "dhw_vip_myproperty"
    }

    companion object {
        /**
         * Stores tabId and content in the arguments under tab_id and content, which onCreate reads
         * back.
         */
        fun newInstance(tabId: String, content: String): BenefitsTabFragment {
            val fragment = BenefitsTabFragment()
            val args = Bundle()
            args.putString("tab_id", tabId)
            args.putString("content", content)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Last page that returned cards; its next_url and has_next drive loading more, and a load-more
     * page with no cards does not replace it.
     */
    private var page: Page? = null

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
        if (resumedOnce) {
            showContent()
        }
        resumedOnce = true
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_benefits_custom_tab
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        showContent()
    }

    private fun initViews(view: View) {
        contentList = view.findViewById(R.id.content_list)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        emptyView = view.findViewById(com.iqiyi.video.adview.R.id.empty_view)

        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        mContentAdapter = BaseNewRecyclerAdapter<Card>(context, 1, getRpage())

        contentList.layoutManager = layoutManager
        contentList.adapter = mContentAdapter
        contentList.addOnScrollListener(RecyclerViewScrollListener(this))
        swipeRefreshLayout.setOnRefreshListener {
            Logger2.log("CustomTabFragment", "下拉刷新: $tabId")
            loadData(isLoadMore = false)
        }

        // Tapping the empty view opens the VIP benefits page.
        emptyView.setOnClickListener {
            CartoonRouterUtils.openVipBenefitsPage(context)
        }
    }

    override fun onPositionSelected(position: Int) {
    }

    private fun showContent() {
        swipeRefreshLayout.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        loadData(isLoadMore = false)
    }

    /**
     * PositionCallback hook, passed in through RecyclerViewScrollListener: it fetches the next
     * page when the stored page has has_next true, and otherwise shows the end footer. Before any
     * page is stored, hasNext is false, so only the footer appears.
     */
    override fun onDismissed() {
        Logger2.log("CustomTabFragment", "触底加载更多: $tabId")
        val hasNext = page?.has_next == true
        if (hasNext) {
            loadData(isLoadMore = true)
        } else {
            appendFooter("仅展示最近一年的领取记录")
        }
    }

    /**
     * The footer is cleared first, so an old end text does not stay under new rows; on failure,
     * page one shows the empty view while a failed load more keeps the current list.
     */
    private fun loadData(isLoadMore: Boolean) {
        Logger2.log("CustomTabFragment", "请求数据: isLoadMore=$isLoadMore, tabId=$tabId")
        mContentAdapter.setFooterItem(false, null)
        showLoading(true)
        requestPage(isLoadMore,
            onSuccess = { page ->
                showLoading(false)
                showPage(page, isLoadMore)
            },
            onFailure = {
                showLoading(false)
                swipeRefreshLayout.isRefreshing = false
                if (!isLoadMore) {
                    showEmptyView()
                }
            })
    }

    /**
     * An empty first page switches to the empty view and stops, while an empty load-more page
     * leaves the list unchanged but still reaches the has_next check, e.g. a load more with no
     * cards and has_next false adds only the footer.
     */
    private fun showPage(page: Page, isLoadMore: Boolean) {
        val size = page.cards?.size
        val hasNext = page.has_next
        Logger2.log("CustomTabFragment", "数据请求成功: cards=$size, hasNext=$hasNext")
        swipeRefreshLayout.isRefreshing = false
        val cards = page.cards
        if (cards == null || ListUtils.isEmpty(cards)) {
            if (!isLoadMore) {
                showEmptyView()
                return
            }
        } else {
            this.page = page
            mContentAdapter.setDataInternal(page.cards, isLoadMore)
        }
        if(page.has_next == false){
            appendFooter("仅展示最近一年的领取记录")
        }
    }

    private fun showEmptyView() {
        swipeRefreshLayout.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
    }

    private fun requestPage(
        isLoadMore: Boolean,
        onSuccess: (Page) -> Unit,
        onFailure: () -> Unit
    ) {
        // Load more uses next_url as the whole base URL, while page one is built from
        // CartoonApi.baseUrl(); both then get the default params.
        val stringBuffer: StringBuffer = if (isLoadMore) {
            val nextUrl = page?.next_url ?: ""
            StringBuffer(nextUrl)
        } else {
            StringBuffer(CartoonApi.baseUrl()).apply {
                append("ct_page_pad/my_benefits")
            }
        }
        // With no stored next_url this returns without calling either callback, so the loading
        // state set in loadData is not cleared here.
        if (TextUtils.isEmpty(stringBuffer)) {
            return
        }
        UrlParamBuilder.appendDefaultParams(stringBuffer)
        val requestParams = RequestParams<String>()
        requestParams.setUrl(stringBuffer.toString())
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, PageCallback(onSuccess, onFailure))
    }

    /**
     * Each call replaces the adapter footer with a single text card, and loadData removes it again
     * before the next request.
     */
    private fun appendFooter(text: String) {
        val card = Card()
        card.subshow_type = -9
        card.name = text
        val others = HashMap<String, Any>()
        others["no_img"] = 1
        card.mOthers = others
        mContentAdapter.setFooterItem(true, card)
    }

    /**
     * Adapts the string response to the two lambdas; a null result from parsePage goes to
     * onFail(-1, null), so parse errors and failed requests both reach onFailed.
     */
    class PageCallback(
        private val onLoaded: (Page) -> Unit,
        private val onFailed: () -> Unit
    ) : ResponseCallback<String> {
        override fun onSuccess(httpCode: Int, data: String?) {
            val page = ParserHolder.getInstance().parsePage(data)
            if (page != null) {
                onLoaded(page)
            } else {
                onFail(-1, null)
            }
        }

        override fun onFail(httpCode: Int, errorMsg: Any?) {
            onFailed()
        }
    }
}
