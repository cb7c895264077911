/*
 * Shows a paged two-column feed of club works, either the recommend feed (feedType 0) or the
 * follow feed, chosen by the fragment arguments. loadPage builds the request URL, parses the JSON
 * reply and hands the works to renderWorks, which replaces the list and its tag and banner headers
 * on page 1 and appends on later pages. The fields page, loading and noMore gate all paging:
 * onDismissed moves to the next page, while pull-to-refresh, login and scrollToTopAndRefresh all
 * go through reloadFirstPage. EventBus follow-status events patch matching items in place, and
 * reportVisibleWorks reports works up to the last visible one.
 */
package app.club.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velreren.video.child.R
import com.velreren.video.child.elrenia.ClubHomeActivityPhone
import com.velreren.video.child.elrenia.TelneLiaApi
import com.velreren.video.child.elrenia.card.ClubUgcItemViewHolder
import com.velreren.video.child.elrenia.entities.ClubBannerEntity
import com.velreren.video.child.elrenia.entities.ClubSubjectData
import com.velreren.video.child.elrenia.entities.ClubTagEntity
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.elrenia.view.BannerView
import com.velreren.video.child.elrenia.view.RectItemDecoration
import com.velreren.video.child.elrenia.view.StaggeredSpacingDecoration
import com.velreren.video.child.baseview.BaseCardView
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.view.LinearLayoutManagerWrap
import com.velreren.video.child.view.RecyclerViewScrollListener
import app.ads.CartoonApi
import app.binding.NotchPanelBinding
import app.dialog4.PositionCallback
import app.dialog4.RefreshListener
import app.log5.ListUtils
import logging.Logger2
import login.LoginListener
import app.passport.LoginListenerRegistry
import app.pingback3.PingbackHelper
import app.url2.UrlParamBuilder
import app.util6.AppUtil
import app.ui.ClickThrottle
import app.util6.DailyLoadCounter
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import lanmetra.RequestParams
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import org.velreren.context.QyContext
import social.relation.FollowStatus
import social.relation.markItemDecorInsetsDirty

/**
 * File: ClubWorksFragment.kt
 * Purpose: Composite work feed fragment for club home (recommend + follow).
 */
class ClubWorksFragment : BaseCardView(), PositionCallback, RefreshListener, View.OnClickListener {

	/**
	 * 0 selects the recommend endpoint and the "dhw_club_works" key; any other value uses the
	 * follow endpoint, while the login, empty-state and end-of-feed checks test for exactly 1.
	 */
	var feedType: Int = 0
		private set
	private var tagAdapter: BaseNewRecyclerAdapter<ClubTagEntity>? = null
	/**
	 * Lazy, so it reads tabKey only when first used, which in the shown flow is onViewCreated,
	 * after onCreate has set the key.
	 */
	val adapter: BaseNewRecyclerAdapter<UgcClubEntity> by lazy { BaseNewRecyclerAdapter<UgcClubEntity>(context, -1, tabKey) }
	/**
	 * 1-based page number sent as "page=". onDismissed raises it by one per load and
	 * reloadFirstPage resets it to 1.
	 */
	private var page: Int = 1
	/**
	 * Set by loadPage and cleared by renderWorks, showEndOfList or showEmptyState. While it is
	 * true, refresh, login reload and next-page requests are skipped.
	 */
	private var loading: Boolean = false
	/**
	 * Raised after each banner header, so successive banners get keys 10000, 10001 and so on.
	 */
	private var extraIndex: Int = 0
	private var fromWhere: Boolean = false
	/**
	 * True while index 0 of the list holds a work placed there by updateMyWork rather than by the
	 * server.
	 */
	private var hasMyWork: Boolean = false
	/**
	 * Comes from the reply's hasNext or is set by showEndOfList. While it is true, loadPage sends
	 * nothing until reloadFirstPage clears it.
	 */
	private var noMore: Boolean = false
	private var myClubHomePage: String? = null
	private lateinit var staggeredLM: StaggeredGridLayoutManager
	private lateinit var binding: NotchPanelBinding
	private var tabKey: String = ""

	val banners: MutableList<ClubBannerEntity> = ArrayList()
	val tags: MutableList<ClubTagEntity> = ArrayList()
	/**
	 * Data index, not adapter index, saved when the tab is hidden. It stays -1 until a visible
	 * item has been seen.
	 */
	private var lastVisiblePosition: Int = -1
	/**
	 * Taken from the page-1 reply and sent back with later recommend pages.
	 */
	private var session: String = ""

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
	}

	override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): androidx.viewbinding.ViewBinding {
		binding = NotchPanelBinding.inflate(inflater, container, false)
		return binding
	}

	override fun shouldTrackVisibility(): Boolean {
		return true
	}

	/**
	 * Loading is started explicitly at the end of onViewCreated, after the list and listeners are
	 * in place.
	 */
	override fun shouldLoadOnViewCreated(): Boolean {
		return false
	}

	override fun shouldLoadOnResume(): Boolean {
		return false
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		fromWhere = arguments?.getBoolean("arg_from_where") ?: false
		feedType = arguments?.getInt("arg_tab_type", 0) ?: 0
		tabKey = if (feedType == 0) "dhw_club_works" else "dhw_club_follow"
	}

	override fun onDestroy() {
		super.onDestroy()
		// The key is the same hashCode string used to register in onViewCreated.
		LoginListenerRegistry.getInstance().unregisterListener(hashCode().toString())
		EventBusUtils.unregister(this)
		adapter.releaseHolders()
		tagAdapter?.releaseHolders()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		EventBusUtils.register(this)
		setPingbackPage(tabKey)
		setGameId("dhw_club")
		// Two vertical spans. For this reason the position lookups below read one position per
		// span and take the maximum.
		staggeredLM = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
		binding.recyclerView.setLayoutManager(staggeredLM)
		val spacing = resources.getDimensionPixelOffset(R.dimen.dimen_18dp)
		binding.recyclerView.addItemDecoration(StaggeredSpacingDecoration(activity!!, spacing))
		binding.recyclerView.setAdapter(adapter)
		binding.recyclerView.setItemAnimator(null)
		val scrollListener = RecyclerViewScrollListener(this)
		scrollListener.setRefreshListener(this)
		binding.recyclerView.addOnScrollListener(scrollListener)
		binding.refreshLayout.setProgressViewOffset(true, 0, 200)
		// A pull made while a load is running starts no new request.
		binding.refreshLayout.setOnRefreshListener {
			if (!loading) {
				reloadFirstPage()
			}
		}
		LoginListenerRegistry.getInstance().registerListener(hashCode().toString(), loginListener)
		// This is the only call with isScroll false, so only this first load can carry the
		// fromWhere parameter.
		loadPage(page, false)
	}

	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		setPingbackPage(tabKey)
		if (!isVisibleToUser) {
			// The position is saved before the base class sees the hint change, so
			// reportVisibleWorks can use it while the list is off screen.
			saveScrollPosition()
		}
		super.setUserVisibleHint(isVisibleToUser)
	}

	private fun saveScrollPosition() {
		if (::staggeredLM.isInitialized) {
			// The largest of the spans' last visible positions is turned into a data index by
			// subtracting headerCount, and negative values, which fall on headers, are not kept.
			val positions = staggeredLM.findLastVisibleItemPositions(null)!!
			// For example, span positions [7, 9] with 2 headers give max 9 and data index 7.
			val first = positions.maxOrNull()
			if (first != null) {
				val adapterPos = first - adapter.headerCount
				if (adapterPos >= 0) {
					lastVisiblePosition = adapterPos
				}
			}
		}
	}

	/**
	 * Returns null when there is no context or the tag list is null or empty. Each call replaces
	 * the tagAdapter field with a fresh adapter, so onDestroy releases only the latest one.
	 */
	private fun createTagRecycler(tagList: List<ClubTagEntity>?): RecyclerView? {
		val context = context
		if (context != null && tagList != null && !tagList.isEmpty()) {
			val recyclerView = RecyclerView(context)
			recyclerView.setPadding(
				resources.getDimensionPixelSize(R.dimen.dimen_17dp),
				0,
				0,
				resources.getDimensionPixelSize(R.dimen.dimen_11dp)
			)
			recyclerView.setLayoutManager(LinearLayoutManagerWrap(context, RecyclerView.HORIZONTAL, false).setTag("ClubHomeFragment"))
			val spacing = resources.getDimensionPixelSize(R.dimen.dimen_10dp)
			recyclerView.addItemDecoration(RectItemDecoration(spacing, 0, 0, 0))
			val tagAdapter = BaseNewRecyclerAdapter<ClubTagEntity>(context, 1231, tabKey)
			this.tagAdapter = tagAdapter
			recyclerView.setAdapter(tagAdapter)
			tagAdapter.setData(tagList)
			return recyclerView
		}
		return null
	}

	val isLoading: Boolean
		get() = loading

	/**
	 * The first call inserts at index 0 and sets hasMyWork. Later calls overwrite index 0 until a
	 * page-1 reply resets the flag. Nothing happens when the adapter has no list.
	 */
	fun updateMyWork(myWork: UgcClubEntity) {
		val dataList = adapter.dataList ?: return
		if (!hasMyWork) {
			hasMyWork = true
			dataList.add(0, myWork)
		} else {
			dataList.set(0, myWork)
		}
		adapter.setDataInternal(dataList, false)
		binding.recyclerView.scrollToPosition(0)
	}

	/**
	 * Called on parse errors, failed requests and unsuccessful replies as well as at the real end.
	 * It sets noMore, so no further page loads until a reload, and it shows the end footer only if
	 * the list has items.
	 */
	fun showEndOfList() {
		showLoading(false)
		binding.refreshLayout.setRefreshing(false)
		loading = false
		adapter.setFooterItem(false, null)
		noMore = true
		if (!ListUtils.isEmpty(adapter.dataList)) {
			val footer = UgcClubEntity()
			footer.holderType = 1
			footer.title = "啊哦～到底啦～"
			adapter.setFooterItem(true, footer)
		}
	}

	override fun onDismissed() {
		val recyclerView = binding.recyclerView
		// Runs only when the list is scrolled away from the top and ClickThrottle does not report
		// another call within 200 ms.
		if (recyclerView.computeVerticalScrollOffset() > 0 && !ClickThrottle.isRapidClickWithin(200)) {
			if (!loading && !noMore) {
				showLoadingItem()
				// page is raised before the request. If the request then fails, showEndOfList sets
				// noMore and the raised page stays until reloadFirstPage resets it.
				page++
				loading = true
				loadPage(page, true)
				PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics, "works_feed", "next_page"))
			}
			// Once the follow feed is exhausted, every further scroll callback sets this footer,
			// replacing the generic end footer.
			if (noMore && feedType == 1) {
				val footer = UgcClubEntity().apply {
					holderType = 1
					title = "最近六个月的更新已看完"
				}
				adapter.setFooterItem(true, footer)
			}
		}
	}

	override fun onPositionSelected(position: Int) {}

	/**
	 * A null session leaves the stored one unchanged, so later pages keep the page-1 session.
	 */
	fun renderWorks(datas: MutableList<UgcClubEntity>, session: String?) {
		if (session != null) {
			this.session = session
		}
		showLoading(false)
		binding.refreshLayout.setRefreshing(false)
		loading = false
		adapter.setFooterItem(false, null)
		if (page == 1) {
			adapter.setDataInternal(datas, false)
			val tagRecycler = createTagRecycler(tags)
			// Takes the second work, not the first. For example, a list of size 1 gives null and
			// the guide check then uses false.
			val first = if (!datas.isEmpty() && datas.size > 1) datas[1] else null
			first?.isRecommend = (feedType == 0)
			// A banner is added only when banners exist and shouldShowGuide returns false for that
			// work.
			if (!ListUtils.isEmpty(banners) && !ClubUgcItemViewHolder.shouldShowGuide(context, first?.isVideoType ?: false)) {
				val bannerView = BannerView(activity!!, null, 0, babelStatics!!)
				bannerView.setBannerData(banners)
				if (tagRecycler != null) {
					// When both headers exist, the tag row is added first, with flag true and
					// fixed key 20000, and the banner follows with flag false.
					adapter.setHeaderView(tagRecycler, true, 20000)
					adapter.setHeaderView(bannerView, false, extraIndex++ + 10000)
				} else {
					adapter.setHeaderView(bannerView, true, extraIndex++ + 10000)
				}
				// Page 1 always returns from this branch, so an empty first page gets no end
				// footer here.
				return
			}
			if (tagRecycler != null) {
				adapter.setHeaderView(tagRecycler, true, 20000)
			}
			return
		}
		// An empty later page shows the end footer but leaves noMore unchanged. A non-empty one is
		// passed with true to be added to the list.
		if (ListUtils.isEmpty(datas)) {
			val footer = UgcClubEntity()
			footer.holderType = 1
			footer.title = "啊哦～到底啦～"
			adapter.setFooterItem(true, footer)
		} else {
			adapter.setDataInternal(datas, true)
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun handleMessage(eventMessage: ParamBuilder<Pair<String, FollowStatus>>) {
		// Only events whose limit is 4272 are handled; all others are ignored.
		if (eventMessage.limit != 4272) {
			return
		}
		val pair = eventMessage.value
		val userId = pair.first
		val followStatus = pair.second
		var hasChanged = false
		if (adapter.dataList != null) {
			// Each item with the matching uid is updated. Its adapter position is the data index
			// plus headerCount, so index 3 with 2 headers refreshes position 5 with the partial
			// payload.
			for (entity in adapter.dataList) {
				if (entity.uid == userId) {
					entity.followStatus = followStatus
					adapter.notifyItemChanged(
						adapter.dataList.indexOf(entity) + adapter.headerCount,
						"FOLLOW_STATUS_REFRESH"
					)
					hasChanged = true
				}
			}
		}
		if (hasChanged) {
			// Runs once after the loop, only if some item changed.
			binding.recyclerView.markItemDecorInsetsDirty()
		}
	}

	fun scrollToTopAndRefresh() {
		// Does nothing while a load is running, not even the scroll.
		if (loading) {
			return
		}
		if (::staggeredLM.isInitialized) {
			staggeredLM.scrollToPositionWithOffset(0, 0)
		}
		if (::binding.isInitialized) {
			// Posted so the spinner starts after the scroll. loading is checked again because a
			// load may have begun before the post runs.
			binding.refreshLayout.post {
				binding.refreshLayout.setRefreshing(true)
				if (!loading) {
					reloadFirstPage()
				}
			}
		}
	}

	/**
	 * Reports works from index 0 through the last visible one. If no item is on screen, it falls
	 * back to lastVisiblePosition and returns when neither is known.
	 */
	fun reportVisibleWorks() {
		val dataList = adapter.dataList
		if (dataList == null || dataList.isEmpty()) {
			return
		}
		val lastPos = if (::staggeredLM.isInitialized) {
			staggeredLM.findLastVisibleItemPositions(null)!!.maxOrNull() ?: RecyclerView.NO_POSITION
		} else {
			RecyclerView.NO_POSITION
		}
		// Positions that land on headers give negative values and so use the fallback below.
		val adapterLastPos = if (lastPos >= 0) lastPos - adapter.headerCount else -1
		// Fall back to the position saved when the tab was hidden
		val finalLastPos = if (adapterLastPos < 0) lastVisiblePosition else adapterLastPos
		if (finalLastPos < 0) {
			return
		}
		// Clamps to the list, so a saved index 12 with 10 works reports indices 0 to 9.
		val maxIndex = minOf(finalLastPos, dataList.size - 1)
		val list: MutableList<UgcClubEntity> = ArrayList()
		for (i in 0..maxIndex) {
			list.add(dataList[i])
		}
		if (list.isEmpty()) {
			return
		}
		// Nothing is sent when every selected work lacks an id.
		val noneHasId = list.all { it.id.isNullOrEmpty() }
		if (noneHasId) {
			return
		}
		TelneLiaApi.reportFeedExposure(list)
	}

	/**
	 * Each tab sends its click event first. Recommend, follow and video select tabs 0, 1 and 2 on
	 * the host activity.
	 */
	override fun onClick(view: View?) {
		when (view?.id) {
			R.id.recommendTab -> {
				PingbackHelper.sendEventWithRandom(
					PingbackHelper.cloneWithPageAndBlock(
						babelStatics.setRseat(tabKey),
						"top_switch",
						"reco"
					)
				)
				if (activity != null) {
					(activity as ClubHomeActivityPhone).selectTab(0, true)
				}
			}
			R.id.followTab -> {
				PingbackHelper.sendEventWithRandom(
					PingbackHelper.cloneWithPageAndBlock(
						babelStatics.setRseat(tabKey),
						"top_switch",
						"follow"
					)
				)
				// A logged-out user gets the login screen instead of the follow tab.
				if (!CartoonPassportUtils.isLoggedIn()) {
					CartoonPassportUtils.launchLogin(
						activity,
						PingbackHelper.cloneWithPageAndBlock(
							babelStatics.setRseat(tabKey),
							"top_switch",
							"follow"
						)
					)
					return
				}
				if (activity != null) {
					(activity as ClubHomeActivityPhone).selectTab(1, true)
				}
			}
			R.id.videoTab -> {
				PingbackHelper.sendEventWithRandom(
					PingbackHelper.cloneWithPageAndBlock(
						babelStatics.setRseat(tabKey),
						"top_switch",
						"video"
					).setIndex(1)
				)
				if (activity != null) {
					(activity as ClubHomeActivityPhone).selectTab(2, true)
				}
			}
		}
	}

	override fun onRefresh() {}

	fun loadPage(pageNum: Int, isScroll: Boolean) {
		// The follow feed needs a login. Without one, nothing is requested and loading is
		// set to false.
		if (!CartoonPassportUtils.isLoggedIn() && feedType == 1) {
			loading = false
			return
		}
		if (noMore) {
			return
		}
		showLoading(true)
		loading = true
		// Hides the empty-state container before each request. showEmptyState shows it again for
		// the follow feed's empty codes.
		binding.listContainer.setVisibility(View.GONE)
		val params = RequestParams<Any>()
		val sb = StringBuffer(CartoonApi.baseUrl())
		sb.append(if (feedType == 0) CartoonApi.newHome else CartoonApi.followWorks)
		sb.append("?page=").append(pageNum)
		// The session goes only with recommend pages after the first.
		if (pageNum > 1 && feedType == 0) {
			sb.append("&session=").append(session)
		}
		if (feedType == 0) {
			// The entry parameter needs the fromWhere argument, a false first-enter check from
			// DailyLoadCounter, and the initial non-scroll load.
			if (fromWhere && !DailyLoadCounter.checkFirstEnterFromXiaoqixing(QyContext.getAppContext()) && !isScroll) {
				sb.append("&fromWhere=").append("xiaoqixing_entry")
			}
			// Every recommend request asks DailyLoadCounter for a new loadTimes value.
			sb.append("&loadTimes=").append(DailyLoadCounter.nextLoadTimes(QyContext.getAppContext()))
		}
		UrlParamBuilder.appendDefaultParams(sb)
		params.setUrl(sb.toString())
		CartoonRequestManager.getInstance().send(hashCode(), params, object : ResponseCallback<String> {
			override fun onSuccess(statusCode: Int, response: String) {
				// The reply is dropped when the activity is gone.
				if (AppUtil.isActivityGone(activity)) {
					return
				}
				// The server list does not include the locally inserted work, so hasMyWork is
				// reset when page 1 replaces the list. The next updateMyWork then inserts at
				// index 0 instead of overwriting the first server item.
				if (pageNum == 1) {
					setHasMyWork(false)
				}
				val json: JSONObject
				try {
					json = JSONObject(response)
				} catch (e: JSONException) {
					e.printStackTrace()
					showEndOfList()
					return
				}
				val success = json.optString("success")
				val session = json.optString("session")
				val code = json.optString("code")
				// The follow feed's empty codes end handling here, before the success check.
				if (showEmptyState(code)) {
					return
				}
				// A reply counts as success if success is "true" or code is "A00000"; anything
				// else ends the list.
				if (!("true" == success || code == "A00000")) {
					showEndOfList()
					return
				}
				val works: MutableList<UgcClubEntity> = ArrayList()
				try {
					val worksType = object : TypeToken<ArrayList<UgcClubEntity>>() {}.type
					var subjectData: ClubSubjectData? = null
					// Only the recommend page 1 replaces the banners and headers. The tags are
					// replaced only when the reply has a non-empty tag list, so otherwise the
					// previous tags stay.
					if (pageNum == 1 && feedType == 0) {
						banners.clear()
						adapter.clearHeaderViews()
						val bannerType = object : TypeToken<ArrayList<ClubBannerEntity>>() {}.type
						val bannerList = Gson().fromJson<ArrayList<ClubBannerEntity>>(json.optString("activities"), bannerType)
						if (bannerList != null) {
							banners.addAll(bannerList)
						}
						val tagList = Gson().fromJson<ArrayList<ClubTagEntity>>(json.optString("tags"), object : TypeToken<ArrayList<ClubTagEntity>>() {}.type)
						if (tagList != null && !tagList.isEmpty()) {
							tags.clear()
							tags.addAll(tagList)
						}
						val uploadDesc = json.optString("switchDesc")
						if (!TextUtils.isEmpty(uploadDesc)) {
							CartoonConstants.CLUB_UPLOAD_DESC = uploadDesc
						}
						setMyClubHomePage(json.optString("myClubHomePage"))
						val recSubjectJson = json.optString("recSubject")
						subjectData = Gson().fromJson(recSubjectJson, ClubSubjectData::class.java)
					}
					// A missing hasNext counts as true, so paging goes on.
					noMore = !json.optBoolean("hasNext", true)
					val workList = Gson().fromJson<ArrayList<UgcClubEntity>>(json.optString("works"), worksType)
					Logger2.i("ClubWorksFragment", "[CLUB_PINBACK] new_home auto parsed, size=", workList?.size, ", firstId=", workList?.firstOrNull()?.id, ", firstPingback=", workList?.firstOrNull()?.pingbackJson)
					// A missing works array makes this throw. The catch below then ends the list.
					works.addAll(workList!!)
					val firstWork = if (!works.isEmpty() && works.size > 1) works[1] else null
					// The subject bubble is shown only on the recommend page 1 and only when the
					// guide check on the second work returns false.
					if (subjectData != null && !ClubUgcItemViewHolder.shouldShowGuide(context, firstWork?.isVideoType ?: false)) {
						(activity as ClubHomeActivityPhone).showSubjectBubble(subjectData)
					}
				} catch (exception: Exception) {
					exception.printStackTrace()
					showEndOfList()
					return
				}
				// Only page 1 passes the new session on.
				if (pageNum == 1) {
					renderWorks(works, session)
				} else {
					renderWorks(works, null)
				}
			}

			override fun onFail(statusCode: Int, error: Any?) {
				showEndOfList()
			}
		})
	}

	fun setHasMyWork(hasMyWork: Boolean) {
		this.hasMyWork = hasMyWork
	}

	fun setMyClubHomePage(myClubHomePage: String?) {
		this.myClubHomePage = myClubHomePage
	}

	/**
	 * Returns true only for the follow feed with code "A00001" or "A00002". In that case it shows
	 * the matching message, clears the list and footer and ends loading.
	 */
	private fun showEmptyState(code: String?): Boolean {
		if (feedType == 1 && (code == "A00002" || code == "A00001")) {
			if (code == "A00002") {
				binding.listContainer.setVisibility(View.VISIBLE)
				binding.titleText.setVisibility(View.GONE)
				binding.subtitleText.setText("暂无更新，快去关注更多小伙伴吧")
			}
			if (code == "A00001") {
				binding.listContainer.setVisibility(View.VISIBLE)
				binding.titleText.setVisibility(View.VISIBLE)
				binding.subtitleText.setText("还没有关注的人呢")
			}
			showLoading(false)
			binding.refreshLayout.setRefreshing(false)
			loading = false
			adapter.setDataInternal(null, false)
			adapter.setFooterItem(false, null)
			return true
		}
		return false
	}

	private fun reloadFirstPage() {
		page = 1
		// noMore must be cleared first, because loadPage returns early while it is set.
		noMore = false
		loadPage(page, true)
	}

	/**
	 * Marks a pending next page. renderWorks or showEndOfList replaces this footer.
	 */
	private fun showLoadingItem() {
		val entity = UgcClubEntity()
		entity.holderType = 1
		entity.title = "正在加载..."
		adapter.setFooterItem(true, entity)
	}

	companion object {
		/**
		 * Stores the tab type and the entry flag, which onCreate reads back with defaults 0 and
		 * false.
		 */
		fun newInstance(tabType: Int, fromWhere: Boolean): ClubWorksFragment {
			val fragment = ClubWorksFragment()
			val args = Bundle()
			args.putBoolean("arg_from_where", fromWhere)
			args.putInt("arg_tab_type", tabType)
			fragment.setArguments(args)
			return fragment
		}
	}

	/**
	 * After login it reloads page 1 unless a load is running. This is how the follow feed, which
	 * sends nothing while logged out, gets its data.
	 */
	private val loginListener: LoginListener = object : LoginListener {
		override fun login() {
			if (isLoading) {
				return
			}
			reloadFirstPage()
		}

		override fun onLoginUserInfoChanged() {}

		override fun logout() {}
	}
}
