/*
 * Fetches a page from the pad character-page endpoint and shows the items of its first card in a
 * six-column grid with pull-to-refresh. onViewCreated binds the views, adapter and scroll
 * listener, then calls loadData, as the swipe gesture also does. The request callback parses the
 * response into a Page and fills the adapter. On success and on failure it hides the loading
 * indicator and stops the refresh spinner. Scrolling switches the title background depending on
 * whether the list is at its top.
 */
package app.debug2

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ads.CartoonApi
import app.card.parser.ParserHolder
import app.globals.AppContext
import logging.Logger2
import app.url2.UrlParamBuilder
import app.util6.TextHelper
import lanmetra.RequestParams
import com.iqiyi.video.adview.R
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.baseview.BaseRecyclerView
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B

class IpFamilyFragment : BaseFragmentWithoutBinding() {

    /**
     * Tag。
     */
    private val TAG = "NPadIPFamilyFragment"

    /**
     * Adapter 的 Key。
     */
    private val ADAPTER_KEY = "dhw_IP"

    /**
     * 刷新布局。
     */
    private lateinit var refreshLayout: SwipeRefreshLayout

    /**
     * 顶部标题区域。
     */
    private lateinit var titleArea: FrameLayout

    /**
     * 顶部标题是否已设为白色背景。
     */
    private var titleShown = false

    /**
     * RecyclerView。
     */
    private lateinit var recyclerView: BaseRecyclerView

    /**
     * RecyclerView Adapter。
     */
    private var ipAdapter: BaseNewRecyclerAdapter<_B>? = null

    override fun getLayoutResId(): Int {
        return 2131559417
    }

    /**
     * 加载数据。
     */
    private fun loadData() {
        showLoading(true)
        requestRoleData()
    }

    /**
     * 请求角色列表。
     */
    private fun requestRoleData() {
        val request = RequestParams<Any>()
        val buffer = StringBuffer(CartoonApi.getBaseUrl())
        buffer.append("ct_page_pad/character_page")
        // Query parameters are appended onto the same buffer after the path, so the path must be
        // added before this call.
        UrlParamBuilder.appendLegacyParams(buffer, AppContext.getContext(), 3)
        request.setUrl(buffer.toString())
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<Any?> {
            override fun onFail(what: Int, response: Any?) {
                Logger2.log(TAG, "NPadIPFamilyFragment requestRoleData error")
                showLoading(false)
                // 停止刷新。
                refreshLayout.isRefreshing = false
            }

            override fun onSuccess(what: Int, response: Any?) {
                // The response is cast to String before parsing, so this callback relies on the
                // request delivering its body as a String.
                val page: Page? = ParserHolder.getInstance().parsePage(response as String)
                if (page == null) {
                    // A page that fails to parse goes through onFail, so the loading indicator and
                    // refresh spinner are cleared by the same code as a network failure.
                    onFail(what, "数据解析失败")
                    return
                }
                Logger2.log(TAG, page.toString())
                showCards(page)
                showLoading(false)
                // 停止刷新。
                refreshLayout.isRefreshing = false
            }
        })
    }

    /**
     * 展示卡片数据。
     * @param page page。
     */
    private fun showCards(page: Page) {
        val cards = page.cards
        // Only the first card is used. An empty card list, a null first card or a first card with
        // no items leaves the adapter's current data in place, so a refresh that returns nothing
        // keeps the previous grid.
        if (!TextHelper.isCollectionEmpty(cards) && cards[0] != null) {
            if (!TextHelper.isCollectionEmpty(cards[0]!!.bItems)) {
                ipAdapter?.setData(cards[0]!!.bItems)
            }
        }
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        setPingbackPage(ADAPTER_KEY)
        refreshLayout = contentView.findViewById(2131368696)
        refreshLayout.setOnRefreshListener { loadData() }
        titleArea = contentView.findViewById(2131369039)
        ipAdapter = BaseNewRecyclerAdapter(context, 1157, ADAPTER_KEY)
        recyclerView = contentView.findViewById(R.id.recycler)
        recyclerView.adapter = ipAdapter
        // No span size lookup is set here, so with the default each item takes one of the six
        // columns.
        recyclerView.layoutManager = GridLayoutManager(context, 6, GridLayoutManager.VERTICAL, false)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(-1) is true once content has scrolled away from the top. The
                // titleShown flag makes the background change only on that transition, not on
                // every scroll event.
                if (recyclerView.canScrollVertically(-1) && !titleShown) {
                    titleShown = true
                    titleArea.setBackgroundColor(Color.WHITE)
                } else if (!recyclerView.canScrollVertically(-1) && titleShown) {
                    titleShown = false
                    titleArea.setBackgroundResource(2131232770)
                }
            }
        })
        // The first load starts only after refreshLayout is assigned, because both callbacks of
        // the request write to it.
        loadData()
    }
}
