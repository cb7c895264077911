/*
 * Shows a paged, pull-to-refresh list of friends with their intimacy level and score, and a hint
 * text that doubles as a retry button. The first load runs once, from onResume or
 * setUserVisibleHint, whichever first finds the fragment visible. Scrolling to the end calls
 * loadNextPage. Refreshing and tapping the hint go straight to requestData. requestData asks
 * IntimacyRepository for a page and routes the result to handleResponse or handleError, which
 * share the page, hasNext and loadingMore state. handleResponse turns each friend into a
 * string-keyed _B card and passes the batch to the adapter, appending on load-more and replacing
 * otherwise.
 */
package app.club.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.RecyclerRefreshBinding2
import app.dialog4.PageScrollListener
import app.dialog4.PositionCallback
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.util6.AppUtil
import app.ui.ClickThrottle
import app.screen.ScreenUtil
import app.util6.DeviceUtils2
import app.util6.NetworkUtils2
import com.velreren.video.child.elrenia.entities.IntimacyFriendListItem
import com.velreren.video.child.elrenia.entities.IntimacyFriendListResp
import com.velreren.video.child.baseview.BaseCardView
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.view.GridLayoutManagerWrap
import intimacy.IntimacyRepository
import org.velreren.basecore.card.model.item._B
import androidx.viewbinding.ViewBinding

class IntimacyFriendFragment : BaseCardView() {
    private lateinit var binding: RecyclerRefreshBinding2
    private var intimacyDesc = ""
    /**
     * 1-based number of the last page requested; a refresh always asks for page 1 and sets this
     * back to 1 only when it succeeds.
     */
    private var page = 1
    private var hasNext = false
    private var adapter: BaseNewRecyclerAdapter<_B>? = null
    private val friendshipScoreKey = "dhw_club_friendship_score"
    /**
     * Cleared before the first request is sent, so a failed first load is not retried
     * automatically; the user retries through the hint or a refresh.
     */
    private var firstLoad = true
    /**
     * Blocks overlapping next-page requests; it is reset by both callbacks and by the offline
     * path.
     */
    private var loadingMore = false
    private var items: MutableList<_B>? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        binding = RecyclerRefreshBinding2.inflate(inflater, container, false)
        return binding
    }

    override fun shouldTrackVisibility(): Boolean = true

    override fun shouldLoadOnResume(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPingbackPage(friendshipScoreKey)
        setGameId("dhw_club")
        setupViews()
        setupRecycler()
    }

    override fun onResume() {
        super.onResume()
        if (firstLoad && userVisibleHint) {
            firstLoad = false
            requestData(loadMore = false, isRefresh = false)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The isInitialized check is needed because this can be called before createBinding, and
        // reading an unset lateinit property throws.
        if (isVisibleToUser && firstLoad && this::binding.isInitialized) {
            firstLoad = false
            requestData(loadMore = false, isRefresh = false)
        }
    }

    /**
     * Stays empty until a first-page or refresh response carries a non-empty intimacy_desc.
     */
    fun getIntimacyDesc(): String = intimacyDesc

    private fun setupViews() {
        (binding.subtitleText.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // The bottom margin is half the screen height, for example 1200 px on a 2400 px
            // screen.
            it.bottomMargin = ScreenUtil.getScreenHeight(context) / 2
            binding.subtitleText.layoutParams = it
        }
        (binding.titleText.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.bottomMargin = ScreenUtil.getScreenHeight(context) / 2
            binding.titleText.layoutParams = it
        }
        binding.titleText.text = "互关好友才有亲密度哦~"
        binding.subtitleText.text = "点击刷新一下"
        // Retrying reloads the current page number with the full loading indicator, the same as
        // the first load.
        binding.subtitleText.setOnClickListener {
            requestData(
                loadMore = false,
                isRefresh = false
            )
        }
        binding.refreshLayout.setOnRefreshListener { requestData(loadMore = false, isRefresh = true) }
        binding.recyclerView.addOnScrollListener(
            PageScrollListener(object : PositionCallback {
                override fun onPositionSelected(position: Int) {

                }

                override fun onDismissed() {
                    // Calls that ClickThrottle reports as rapid within 200 are dropped before any
                    // paging check runs.
                    if (ClickThrottle.isRapidClickWithin(200)) return
                    loadNextPage()
                }

            })
        )
    }

    fun reportShow() {
        PingbackHelper.sendExposureEvent(babelStatics2)
    }

    /**
     * Used only when page 1 comes back empty.
     */
    private fun showEmptyState() {
        binding.titleText.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        binding.subtitleText.visibility = View.GONE
    }

    private fun setupRecycler() {
        // Large screens get a different item layout and a two-column grid; other screens get a
        // vertical list, since orientation 1 is LinearLayoutManager.VERTICAL.
        val layoutId = if (DeviceUtils2.isLargeScreen()) 1291 else 1290
        adapter = BaseNewRecyclerAdapter<_B>(activity, layoutId, friendshipScoreKey)

        val manager = if (DeviceUtils2.isLargeScreen())
            GridLayoutManagerWrap(context, 2)
        else LinearLayoutManager(context, 1, false)
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.adapter = adapter
        if (DeviceUtils2.isLargeScreen()) {
            // The narrowing and centring apply only when the refresh layout sits in a
            // RelativeLayout.
            val lp = binding.refreshLayout.layoutParams as? RelativeLayout.LayoutParams
            if (lp != null) {
                lp.width = resources.getDimensionPixelSize(R.dimen.club_list_width_large)
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                binding.refreshLayout.layoutParams = lp
            }
        }
    }

    private fun loadNextPage() {
        // Paging is skipped while a pull-to-refresh is running, so a next page cannot be merged
        // into a list that is being replaced.
        if (hasNext && !loadingMore && !binding.refreshLayout.isRefreshing()) {
            // The page counter is advanced before the request and is rolled back if it fails,
            // so a failed page is retried on the next scroll.
            page++
            loadingMore = true
            requestData(true, isRefresh = false)
        }
    }

    private fun requestData(loadMore: Boolean, isRefresh: Boolean) {
        // Without a connection only the retry hint is shown
        if (NetworkUtils2.isNetworkUnavailable()) {
            binding.refreshLayout.isRefreshing = false
            if (loadMore) {
                page--
                loadingMore = false
            }
            binding.recyclerView.visibility = View.GONE
            binding.subtitleText.visibility = View.VISIBLE
            return
        }
        if (!loadMore && !isRefresh) {
            showLoading(true)
        }

        // Example: with page at 3, a refresh requests page 1 but leaves page at 3 until the
        // response arrives.
        val requestPage = if (isRefresh) 1 else page

        IntimacyRepository.getFriendList(
            hashCode(),
            requestPage,
            onSuccess = {
                if (loadMore) loadingMore = false
                handleResponse(isRefresh, loadMore, requestPage, it)
            },
            onError = {
                handleError(isRefresh, it)
                if (loadMore) {
                    // The rollback applies only if nothing has changed page in the meantime.
                    // Example: page 3 is requested, then a refresh succeeds and sets page to 1;
                    // when page 3 fails, page stays at 1.
                    if (page == requestPage) page--
                    loadingMore = false
                }
            })
    }

    private fun handleResponse(
        isRefresh: Boolean,
        loadMore: Boolean,
        requestPage: Int,
        data: IntimacyFriendListResp
    ) {
        // Responses that arrive after the activity is gone are ignored, but loadingMore has
        // already been cleared by the caller.
        if (AppUtil.isActivityGone(activity)) return
        if (!isRefresh) {
            showLoading(false)
        }
        binding.refreshLayout.isRefreshing = false
        val list: List<IntimacyFriendListItem> = data.list
        // Load-more pages never replace the description, and an empty one keeps the previous
        // value.
        if (!loadMore && data.intimacy_desc.isNotEmpty()) {
            this.intimacyDesc = data.intimacy_desc
        }

        // This returns before hasNext is updated, so an empty first page leaves hasNext as it was.
        if (list.isEmpty() && requestPage == 1) {
            showEmptyState()
            return
        }
        // Only a successful refresh discards the accumulated cards.
        if (isRefresh) {
            page = 1
            items?.clear()
        }
        hasNext = data.has_next

        if (items == null) items = ArrayList()
        val itemList: MutableList<_B> = ArrayList(list.size)
        for (item in list) {
            val cardItem = _B()
            // Every field is stored as a string, so numbers are converted with toString into a
            // fresh map for each card.
            cardItem.other =
                HashMap()
            cardItem.putStrOtherInfo(
                "friendUid",
                item.friendUid.toString() + ""
            )
            cardItem.putStrOtherInfo("nickname", item.nickname)
            cardItem.putStrOtherInfo("icon", item.icon)
            cardItem.putStrOtherInfo("levelNum", item.levelNum.toString() + "")
            cardItem.putStrOtherInfo("levelName", item.levelName)
            cardItem.putStrOtherInfo("scoreTotal", item.scoreTotal.toString() + "")
            cardItem.putStrOtherInfo("progressPercent", item.progressPercent.toString() + "")
            cardItem.putStrOtherInfo("levelIcon", item.levelIcon)
            itemList.add(cardItem)
        }
        items?.addAll(itemList)
        binding.recyclerView.visibility = View.VISIBLE
        binding.titleText.visibility = View.GONE
        binding.subtitleText.visibility = View.GONE

        if (adapter == null) {
            setupRecycler()
        }

        adapter?.setBabelStatics(babelStatics2)
        // The adapter receives only this batch. The append flag is true only for load-more, so the
        // first load and refresh replace the shown list.
        adapter?.setDataInternal(itemList, if (isRefresh) false else loadMore)
    }

    private fun handleError(isRefresh: Boolean, code: Int) {
        if (!isRefresh) {
            showLoading(false)
        }
        binding.refreshLayout.isRefreshing = false
        // When a load-more of page 2 fails, page is still 2 here, because the rollback runs after
        // this call. The retry hint is therefore shown only for a failed first load or a retry.
        if (this.page == 1 && !isRefresh) {
            binding.subtitleText.visibility = View.VISIBLE
            binding.titleText.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter's holders are released and the reference is dropped.
        adapter?.releaseHolders()
        adapter = null
    }

    companion object
}
