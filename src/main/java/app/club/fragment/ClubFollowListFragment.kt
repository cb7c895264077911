/*
 * Shows a paged list of users: followed users when the tab is 0, fans otherwise. Users are fetched
 * 20 per page, and each JSON entry becomes a _B item whose other-info map holds icon, targetId,
 * nickname and followed. onViewCreated sets up the list, the scroll, login and event listeners,
 * and then loads page 1. Reaching the end of the list calls loadMore, which moves to the next page
 * only while hasMorePages is true. bindList renders a non-empty page. setFirstPageStateOnMain
 * handles empty, failed or abandoned responses and, on page 1 only, shows either the empty text or
 * the retry text.
 */
package app.club.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.CartoonApi
import app.binding.RecyclerRefreshBinding2
import app.dialog4.PageScrollListener
import app.dialog4.PositionCallback
import app.log5.ListUtils
import login.LoginListener
import app.passport.LoginListenerRegistry
import app.pingback3.PingbackHelper
import app.url2.UrlParamBuilder
import app.util6.AppUtil
import app.ui.ClickThrottle
import com.velreren.baselib.utils.ui.ScreenTool
import app.util6.DeviceUtils2
import app.util6.EventBusUtils
import app.util6.NetworkUtils2
import app.util6.ParamBuilder
import app.util6.ResourceUtils
import com.velreren.video.child.baseview.BaseCardView
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.view.GridLayoutManagerWrap
import lanmetra.RequestParams
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import org.velreren.basecore.card.model.item._B
import resources.StringRes
import social.relation.FollowStatus
import androidx.viewbinding.ViewBinding

class ClubFollowListFragment : BaseCardView() {
    /**
     * One-based page number sent as pg_num. Only loadMore raises it, and only refreshList resets
     * it to 1.
     */
    private var page = 1
    private lateinit var binding: RecyclerRefreshBinding2
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return RecyclerRefreshBinding2.inflate(inflater, container, false).also { binding = it }
    }

    override fun shouldTrackVisibility() = true

    override fun shouldLoadOnResume() = false

    /**
     * -1 means initList has not run yet. Tab 0 picks the follow list path and texts. Only tab 1
     * appends the fans path, while any value other than 0 picks the fans texts.
     */
    private var tabIndex: Int = -1
    /**
     * Collects the items of every loaded page. It is read only by requestPage's emptiness check,
     * so refreshList sets it to null to let a fresh first-page request through.
     */
    private var dataList: MutableList<_B>? = null
    private var adapter: BaseNewRecyclerAdapter<_B>? = null

    /**
     * Sent as pg_size and also used as the "full page" threshold. A last page of exactly 20 items
     * therefore enables one more request, which comes back empty and stops paging.
     */
    private val pageSize = 20
    /**
     * Only a full page sets this to true, and starting a later page or any empty or failed
     * response clears it. loadMore does nothing while it is false.
     */
    private var hasMorePages = false
    private var currUserId: String? = ""
    private var pageTag = ""

    /**
     * A null tab, for example when arguments are missing, becomes 0. Large screens get a
     * two-column grid and adapter code 1233; others get a vertical list and 1232.
     */
    private fun initList(tab: Int?) {
        currUserId = arguments?.getString("CurrUserId")
        tabIndex = tab ?: 0
        binding.recyclerView.layoutManager = if (DeviceUtils2.isLargeScreen()) {
            GridLayoutManagerWrap(context, 2)
        } else {
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        adapter = BaseNewRecyclerAdapter(
            activity,
            if (DeviceUtils2.isLargeScreen()) 1233 else 1232,
            pageTag
        )
        binding.recyclerView.adapter = adapter

    }

    private fun updateHeaderText(){
        // Picks the empty-list text for the current tab and raises the title by half the
        // navigation bar height.
        val str = if (tabIndex == 0) StringRes.club_follow_empty else StringRes.club_fan_empty
        if (binding.titleText ==null || binding.recyclerView == null)
            return
        val tips2MarginParams = binding.titleText.layoutParams as ViewGroup.MarginLayoutParams
        tips2MarginParams.bottomMargin = ScreenTool.getNavigationBarHeight(context) / 2
        binding.titleText.layoutParams = tips2MarginParams
        binding.titleText.setText(str)
    }

    /**
     * Pull-to-refresh is turned off here. subtitleText acts as the retry text, and tapping it
     * calls reloadFirstPage.
     */
    private fun setupViews() {
        binding.refreshLayout.isEnabled = false // 不需要下拉刷新
        val tips1MarginParams = binding.subtitleText.layoutParams as ViewGroup.MarginLayoutParams
        tips1MarginParams.bottomMargin = ScreenTool.getNavigationBarHeight(context) / 2
        binding.subtitleText.layoutParams = tips1MarginParams
        binding.subtitleText.setOnClickListener { onBottomButtonClick(it) }
        updateHeaderText()
    }

    private var loadPending = false

    private fun requestPage(isLoadMore: Boolean,isLoading:Boolean) {
        // Once data exists, only load-more requests pass. A first-page reload then does nothing
        // unless refreshList has cleared dataList first.
        if (ListUtils.isEmpty(dataList).not() && isLoadMore.not())
            return

        // When offline, this hides the list, shows the retry text and sends nothing. The page
        // number and hasMorePages stay unchanged.
        if (NetworkUtils2.isOffline()) {
            binding.recyclerView.visibility = View.GONE
            binding.subtitleText.visibility = View.VISIBLE
            return
        }
        // Controls only the spinner. First-page loads pass true, and loadMore passes false.
        if (isLoading)
        {
            showLoading(true)
        }
        val req = RequestParams<String?>()
        val sb = StringBuffer(CartoonApi.baseUrl())
        when (tabIndex) {
            0 -> sb.append(CartoonApi.followList)
            1 -> sb.append(CartoonApi.fansList)
        }
        UrlParamBuilder.appendDefaultParams(sb)
        // For example, page 3 adds "&pg_size=20&pg_num=3" after the default parameters.
        sb.append("&pg_size=").append(pageSize).append("&pg_num=").append(page)
        req.setUrl(sb.toString())
        CartoonRequestManager.getInstance().send(
            getRequestTag(),
            req,
            object : ResponseCallback<String?> {
                override fun onSuccess(code: Int, result: String?) {
                    // Handled like a failure, so the spinner is hidden and paging stops.
                    if (AppUtil.isActivityGone(activity)) {
                        setFirstPageStateOnMain(false)
                        return
                    }
                    try {
                        val json = JSONObject(result)
                        // "A00000" is the only code treated as success. Any other code leads to
                        // the retry state on page 1.
                        if ("A00000" == json.optString("code")) {
                            if (dataList == null)
                                dataList = ArrayList<_B>()
                            val newList = ArrayList<_B>()
                            val array = json.optJSONArray("data")
                            if (array != null) {
                                val len = array.length()
                                for (i in 0 until len) {
                                    // An entry that is not a JSON object is skipped, and the loop
                                    // goes on with the next index.
                                    val obj = try {
                                        array.getJSONObject(i)
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                        continue
                                    }
                                    val item = _B()
                                    item.other = HashMap<String, String>()
                                    item.putStrOtherInfo("icon", obj.optString("icon"))
                                    // The server's uid is stored as targetId, the key handleEvent
                                    // matches follow changes on.
                                    item.putStrOtherInfo("targetId", obj.optString("uid"))
                                    item.putStrOtherInfo("nickname", obj.optString("nickname"))
                                    item.putStrOtherInfo("followed", obj.optString("followed"))
                                    newList.add(item)
                                }
                            }
                            // An empty page passes true, which shows the empty text on page 1 and
                            // just stops paging on later pages. A non-empty page is added to
                            // dataList, and only the new items go to bindList.
                            if (ListUtils.isEmpty(newList)) {
                                setFirstPageStateOnMain(true)
                            } else {
                                dataList?.addAll(newList)
                                bindList(newList, isLoadMore)
                            }
                        } else setFirstPageStateOnMain(false)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        setFirstPageStateOnMain(false)
                    }
                }

                override fun onFail(code: Int, msg: Any?) {
                    setFirstPageStateOnMain(false)
                }
            }
        )
    }

    /**
     * Always hides the spinner and stops paging. Views change only on page 1, so an empty or
     * failed later page keeps the earlier items on screen. page stays at the new number, and
     * loadMore then does nothing.
     */
    private fun setFirstPageStateOnMain(showTitle: Boolean) {
        showLoading(false)
        hasMorePages = false
        loadPending = true
        if (page == 1) {
            if (showTitle) {
                binding.titleText.visibility = View.VISIBLE
                binding.subtitleText.visibility = View.GONE
            } else {
                binding.subtitleText.visibility = View.VISIBLE
                binding.titleText.visibility = View.GONE
            }
        }
    }

    /**
     * Example: page 1 with 20 items sets hasMorePages. Page 2 with 7 items adds the "no more"
     * footer. Page 1 with 7 items adds no footer and allows no further paging.
     */
    private fun bindList(list: List<_B>?, isLoadMore: Boolean) {
        val total = list!!.size
        var loadMore = isLoadMore
        // The adapter is null after onDestroy. initList rebuilds it, and the load-more flag is
        // forced to false so this page binds as fresh data.
        if (adapter == null) {
            initList(tabIndex)
            loadMore = false
        }
        if (total >= pageSize) {
            hasMorePages = true
        } else if (page > 1) {
            val footer = _B()
            footer.txt = ResourceUtils.getString(StringRes.list_no_more)
            adapter!!.setFooterItem(true, footer)
        }
        binding.recyclerView.visibility = View.VISIBLE
        binding.titleText.visibility = View.GONE
        binding.subtitleText.visibility = View.GONE
        showLoading(false)
        // Hands the base class's statistics object to the adapter before the data is set.
        adapter?.setBabelStatics(babelStatics2)
        adapter?.setDataInternal(list, loadMore)
    }

    /**
     * Clears hasMorePages before requesting, so scroll triggers that arrive while the request runs
     * return early. Only a full next page sets it again.
     */
    fun loadMore() {
        if (hasMorePages.not()) {
            loadPending = true
            return
        }
        page++
        hasMorePages = false
        requestPage(true,false)
    }

    fun refreshList() {
        dataList = null // 清空list，重新加载数据
        page = 1
        reloadFirstPage()
    }

    fun reloadFirstPage() {
        requestPage(false,true)
    }

    fun reportPingback() {
        PingbackHelper.sendExposureEvent(babelStatics2)
    }

    /**
     * Handles only events whose limit is 4272, which carry a user id and a new FollowStatus.
     * Matching items get their followed value rewritten, and notifyItemChanged with the
     * FOLLOW_STATUS_REFRESH payload lets RecyclerView rebind part of a row instead of all of it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 1)
    fun handleEvent(event: ParamBuilder<Pair<String, FollowStatus>>) {
        // follow status of a user changed
        if (event.limit == 4272) {
            val userId = event.value.first
            val followStatus = event.value.second
            if (adapter?.dataList != null){
                adapter?.dataList?.forEach {
                    if (it.getStrOtherInfo("targetId") == userId) {
                        it.putStrOtherInfo("followed", FollowStatus.toValue(followStatus))
                    }
                    adapter?.run {
                        notifyItemChanged(dataList!!.indexOf(it), "FOLLOW_STATUS_REFRESH")
                    }
                }
            }

        }
    }

    /**
     * Removes the login listener under the same hashCode key used when it was registered. It then
     * releases the adapter's holders and drops the adapter, so a later bindList rebuilds it.
     */
    override fun onDestroy() {
        super.onDestroy()
        LoginListenerRegistry.getInstance().unregisterListener(hashCode().toString())
        adapter?.releaseHolders()
        adapter = null
    }

    /**
     * Pairs with the register call in onViewCreated, so events arrive only while a view exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBusUtils.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (tabIndex == -1) {
            initList(arguments?.getInt("CurrentTab"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the view is recreated, tabIndex, adapter and dataList survive on the fragment. The
        // new RecyclerView gets a fresh layout manager and the kept adapter, and the later
        // reloadFirstPage is skipped by requestPage because data already exists.
        if (tabIndex == -1)
            initList(arguments?.getInt("CurrentTab"))
        else {
            binding.recyclerView.layoutManager = if (DeviceUtils2.isLargeScreen()) {
                GridLayoutManagerWrap(context, 2)
            } else {
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
            binding.recyclerView.adapter = adapter
        }
        setPingbackPage(if(tabIndex ==0) "dhw_club_follower" else "dhw_club_fan")
        setGameId("dhw_club")
        binding.recyclerView.addOnScrollListener(PageScrollListener(object : PositionCallback {
            override fun onPositionSelected(position: Int) {

            }

            override fun onDismissed() {
                // Drops end-of-list triggers that repeat within the throttle window of 200, so a
                // single scroll cannot advance page twice.
                if (ClickThrottle.isRapidClickWithin(200)) {
                    return
                }
                loadMore()
            }

        }))

        LoginListenerRegistry.getInstance().registerListener(hashCode().toString(), object : LoginListener {
            override fun login() {
                // A login clears the loaded data and reloads from page 1.
                refreshList()

            }

            override fun logout() {

            }

            override fun onLoginUserInfoChanged() {

            }

        })
        EventBusUtils.register(this)
        setupViews()
        // Runs after setupViews, so the empty and retry texts are already laid out when the first
        // response arrives.
        reloadFirstPage()
    }
    /**
     * Runs reloadFirstPage, which loads page 1 only while dataList is empty; otherwise the tap has
     * no effect.
     */
    private fun onBottomButtonClick(view: View?){
        reloadFirstPage()
    }
}
