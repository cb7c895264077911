/*
 * Shows one tab of club messages, chosen by the "CurrentType" argument, as a paged list fetched
 * over HTTP. onViewCreated reads the type and builds the recycler, whose layout manager depends on
 * screen size and type. onResume or setUserVisibleHint then call loadData while the tab is visible
 * and no page has loaded yet. The request callback hands the body to parseClubMessage, whose
 * lambdas route to handleResult or onFail; these update pageNum, isEnd and isLoading, which the
 * scroll listener reads to fetch the next page or add a footer. An EventBus subscription,
 * registered in onViewCreated and removed in onDestroy, patches follow status in place.
 */
package app.club.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBinding
import app.ads.CartoonApi
import ad.click.AdEventListener
import com.velreren.video.child.elrenia.ClubListAdapter
import com.velreren.video.child.elrenia.entities.ClubMessageItem
import com.velreren.video.child.elrenia.entities.parseClubMessage
import com.velreren.video.child.elrenia.view.ClubManager
import com.velreren.video.child.baseview.BaseCardView
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener
import com.velreren.video.child.passport.CartoonPassportUtils
import app.binding.ClubMessageBinding
import social.relation.FollowStatus
import logging.DebugLog
import app.player.dialog.LoginChecker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.view.CommonReloadView
import org.teldetix.video.view.Reloadable
import lanmetra.RequestParams
import app.pingback3.PingbackHelper
import app.url2.UrlParamBuilder
import app.ui.ClickThrottle
import utils.DeviceUtils
import app.util6.EventBusUtils
import com.velreren.video.child.utils.NetworkUtils
import app.util6.ParamBuilder
import java.lang.StringBuffer

class ClubMessageFragment : BaseCardView() {
    /**
     * Empty until onViewCreated reads the argument; any value other than the four named in
     * getEmptyText gets the generic empty text, and "comment" also selects the staggered layout on
     * large screens.
     */
    private var msgType: String = ""
    private var cacheKey: String = "dhw_club_message"
    private var isLoading = false
    private var isEnd = false
    /**
     * Last page shown in the adapter; later requests ask for pageNum + 1, and only handleResult or
     * a reload changes it.
     */
    private var pageNum: Int = 1
    /**
     * Set only in handleResult, so a failed or skipped load is tried again on the next resume or
     * visibility change.
     */
    private var isDataLoaded = false
    private lateinit var adapter: ClubListAdapter<ClubMessageItem>
    private lateinit var binding: ClubMessageBinding

    private fun getEmptyText(): String {
        return when (msgType) {
            "follow" -> "暂时没有关注消息哦"
            "system" -> "暂时没有系统消息哦"
            "like" -> "暂时没有点赞消息哦"
            "comment" -> "暂时没有评论消息哦"
            else -> "暂时没有互动消息哦"
        }
    }

    /**
     * Only feeds the scroll listener; the layout managers in setupRecycler set their own column
     * counts.
     */
    private fun getSpanCount(): Int {
        if (DeviceUtils.isLargeScreen()) {
            return if (msgType == "comment") 3 else 2
        }
        return 1
    }

    fun reloadIfVisible() {
        // binding is lateinit and loadData touches binding.portraitContainer, so calling it before
        // createBinding would throw.
        if (::binding.isInitialized && userVisibleHint) {
            loadData()
        }
    }

    /**
     * The pageNum parameter shadows the field; the field changes only after a successful page in
     * handleResult.
     */
    internal fun loadData(pageNum: Int = 1) {
        if (NetworkUtils.isOffNetwork()) {
            LoginChecker.showNetworkDialog(this.activity, babelStatics, false)
            // Only the first page replaces the list with the reload view
            if (pageNum == 1) {
                CommonReloadView.addReloadView(
                    binding.portraitContainer,
                    babelStatics,
                    object : Reloadable {
                        override fun reload() {
                            // Resets paging state before reloading page 1, since the field may
                            // still hold a later page.
                            this@ClubMessageFragment.pageNum = 1
                            isEnd = false
                            loadData()
                        }
                    })
            }
            return
        }
        // Not logged in returns silently, leaving the progress bar and isLoading untouched.
        if (!CartoonPassportUtils.isLoggedIn()) {
            return
        }
        DebugLog.log("wwqqrr99",  "请求数据initData--mCurrentType=" + msgType)
        // isLoading is set before sending so the scroll listener starts no second request;
        // handleResult or onFail clears it.
        isLoading = true
        setProgressVisible(true)
        CommonReloadView.removeReloadView(binding.portraitContainer)
        val params = RequestParams<Any>().apply {
            val sb = StringBuffer(CartoonApi.getBaseUrl())
            sb.append(CartoonApi.expressionNews)
            UrlParamBuilder.appendDefaultParams(sb)
            // For page 2 of "like" the URL ends with "&uid=<id>&page_num=2&msg_type=like"; the
            // "system" tab is sent as "system_review".
            sb.append("&uid=").append(CartoonPassportUtils.getUserId())
                .append("&page_num=").append(pageNum)
                .append("&msg_type=")
                .append(if (msgType == "system") "system_review" else msgType)
            setUrl(sb.toString())
            // The default parameters were already appended to the URL above.
            disableAutoAddParams()
        }
        CartoonRequestManager.getInstance()
            .send(requestTag, params, object : ResponseCallback<String> {
                override fun onSuccess(httpCode: Int, data: String?) {
                    if (data != null) {
                        // The lambdas capture the requested page number, not the field, so
                        // handleResult knows which page arrived.
                        parseClubMessage(data, { items, hasNext ->
                            handleResult(pageNum, items, hasNext)
                        }, { code, reason ->
                            onFail(code, reason)
                        })
                    } else {
                        // A null body goes through the same failure path, with code -1.
                        onFail(-1, null)
                    }
                }

                override fun onFail(code: Int, msg: Any?) {
                    // A failure on a later page leaves the list and pageNum as they are, so the
                    // next scroll retries the same page.
                    if (pageNum == 1) {
                        // Code 10002 is treated as "no messages" and shows the type's empty text
                        // instead of a retry view.
                        if (code != 10002) {
                            CommonReloadView.addReloadView(
                                binding.portraitContainer,
                                babelStatics,
                                object : Reloadable {
                                    override fun reload() {
                                        CommonReloadView.removeReloadView(binding.portraitContainer)
                                        this@ClubMessageFragment.pageNum = 1
                                        isEnd = false
                                        loadData()
                                    }
                                }
                            )
                        } else {
                            CommonReloadView.removeReloadView(binding.portraitContainer)
                            CommonReloadView.addReloadViewWithText(binding.portraitContainer, babelStatics, getEmptyText())
                        }
                    }

                    isLoading = false
                    setProgressVisible(false)
                }
            })
    }

    private fun handleResult(page: Int, items: List<ClubMessageItem>, hasNext: Boolean) {
        isDataLoaded = true
        if (page == 1) {
            CommonReloadView.removeReloadView(binding.portraitContainer)
            // Page 1 passes false and later pages pass true, so the flag separates a fresh list
            // from an added page.
            adapter.setData(items, false)
            pageNum = 1
        } else {
            adapter.setData(items, true)
            pageNum = page
        }
        isLoading = false
        setProgressVisible(false)
        // isEnd stops the scroll listener from requesting more and lets it add the footer.
        isEnd = !hasNext
        if (DeviceUtils.isLargeScreen() && hasNext && items.isNotEmpty()) {
            // When every item is already on screen no scroll happens, so request the next page here
            Handler(Looper.getMainLooper()).post {
                val lm = if (msgType == "comment") {
                    binding.recyclerView.layoutManager as StaggeredGridLayoutManager
                } else {
                    binding.recyclerView.layoutManager as GridLayoutManager
                }
                // Equal counts mean every item is laid out, for example 4 items in 2 columns that
                // fit on screen, so no scroll will ever trigger the next page.
                if (lm.childCount == lm.itemCount) {
                    loadData(pageNum + 1)
                }
            }
        }
        // An empty page that still has a next one is skipped at once: an empty page 3 requests
        // page 4. The large-screen block above never fires for empty items, so only one request is
        // sent.
        if (hasNext && items.isEmpty()) {
            loadData(pageNum + 1)
        }
    }

    private fun setupRecycler() {
        adapter = ClubListAdapter(activity, cacheKey)
        binding.recyclerView.adapter = adapter
        // Only onRefresh does anything; the other callbacks are left empty.
        binding.recyclerView.addOnScrollListener(BaseRecyclerViewScrollListener(getSpanCount(), object : AdEventListener {
            override fun onRangeChanged(fromRow: Int, rowCount: Int) {
            }

            override fun onIndexChanged(index: Int) {
            }

            override fun onCountChanged(itemCount: Int) {
            }

            override fun onRefresh() {
                // Requires the list to be scrolled away from the top and ignores refreshes closer
                // together than 200 ms.
                if (binding.recyclerView.computeVerticalScrollOffset() > 0 && !ClickThrottle.isRapidClickWithin(
                        200
                    )) {
                    if (!isLoading && !isEnd) {
                        loadData(pageNum + 1)
                    }
                    // A list that ended on its first page gets no footer.
                    if (isEnd && pageNum > 1) {
                        addFooterItem()
                    }
                }
            }

            override fun onVisibilityChanged(isVisibleToUser: Boolean) {
            }
        }))
        if (DeviceUtils.isLargeScreen()) {
            if (msgType == "comment") {
                binding.recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            } else {
                binding.recyclerView.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
                // The footer item spans the full row
                (binding.recyclerView.layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // View type 1218 is the footer built in addFooterItem; it fills both
                        // columns.
                        return if (adapter.getItemViewType(position) == 1218) 2 else 1
                    }
                }
            }
        } else {
            binding.recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        }
    }

    /**
     * The footer is a ClubMessageItem of type 1218 with every text field blank.
     */
    private fun addFooterItem() {
        adapter.setFooter(
            true,
            ClubMessageItem(
                1218, "", "", "", "", "", "", "", "", "", "", "", "", false, "", "",
                "", "", 0, 0, "", "", null
            )
        )
    }

    private fun setProgressVisible(visible: Boolean) {
        // Network callbacks may run when the view has not been created, so the lateinit binding is
        // checked first.
        if (::binding.isInitialized) {
            binding.progressBar.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = ClubMessageBinding.inflate(inflater, container, false)
        return binding
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessage(msg: ParamBuilder<Pair<String, FollowStatus>>) {
        // Only code 4272 carries a follow change; other messages of this type are ignored.
        if (msg.what == 4272) {
            val (followUid, status) = msg.data
            // With no data list yet, there is nothing to patch.
            val list = adapter.dataList ?: return
            for (i in list.indices) {
                // Every item from the same sender is updated, not just the first match.
                if (list[i].send_uid == followUid) {
                    list[i].followStatus = status
                    // The payload lets the adapter rebind only the follow state of the row.
                    adapter.notifyItemChanged(i, "FOLLOW_STATUS_REFRESH")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A tab loads on resume only once and only while visible; a tab made visible while
        // already resumed loads in setUserVisibleHint.
        if (!isDataLoaded && userVisibleHint) {
            loadData()
        }
    }

    fun refreshPingback() {
        PingbackHelper.sendExposureEvent(babelStatics)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An already set type is kept; otherwise it comes from the arguments, or stays empty if
        // absent.
        if (msgType.isEmpty()) {
            msgType = arguments?.getString("CurrentType") ?: ""
        }
        setupRecycler()
        // Registered after setupRecycler because handleMessage reads the adapter.
        EventBusUtils.register(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Covers a tab shown while already resumed, which onResume would not see.
        if (isVisibleToUser && !isDataLoaded && isResumed) {
            loadData()
        }
    }

    companion object
}
