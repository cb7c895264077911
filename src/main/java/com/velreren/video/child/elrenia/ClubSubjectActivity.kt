/*
 * Shows one subject page of the club feed: a collapsing header filled from the subject info in the
 * first response, above a two-column staggered list of works loaded page by page. loadPage sends
 * the request, and on success the first page's prize module, hot products, all-works header and
 * rank list are collected into `items`, followed by that page's works, before the whole list goes
 * to the adapter; later pages pass only their new works. The flags page, isLoading and noMoreData
 * decide when another page may load, and refresh resets them. EventBus messages patch like and
 * follow state in rows already shown, and an upload result inserts the user's own work ahead of
 * the other works.
 */
package com.velreren.video.child.elrenia

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ads.CartoonApi
import com.velreren.video.child.R
import app.webbridge.WebBridge
import ad.click.AdClickHandler
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velreren.video.child.elrenia.award.view.ClubSubjectAwardRankActivity
import com.velreren.video.child.elrenia.credit.WelleVikPermission
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.elrenia.pad.ClubHomeActivityPad
import com.velreren.video.child.elrenia.v2.ClubDetailRepository
import com.velreren.video.child.elrenia.v2.viewholder.EventRankItemViewHolderV2
import com.velreren.video.child.elrenia.view.ClubItemDecoration
import com.velreren.video.child.elrenia.view.PhotoManager
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.model.MiniPageModel
import com.velreren.video.child.passport.CartoonPassportUtils
import app.binding.CollapsingPageBinding
import social.relation.FollowStatus
import social.relation.markItemDecorInsetsDirty
import lanmetra.RequestParams
import java.lang.reflect.InvocationTargetException
import app.dialog4.PositionCallback
import app.log5.ListUtils
import logging.Logger2
import login.LoginListener
import app.passport.LoginListenerAdapter
import app.passport.LoginListenerRegistry
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.teldevio.RecyclerViewScrollListener
import org.json.JSONException
import org.json.JSONObject
import org.velreren.basecore.card.model.unit.EVENT
import app.pingback3.PingbackHelper
import com.velreren.video.child.R.anim as AnimResources
import app.share6.ShareUtils
import app.dialog7.ShareDialog2
import support.BaseSmsFragment
import app.ugc.publish2.ThemeColorHelper
import app.ugc.publish2.updateClubLike
import app.ugc.publish2.updateRankLike
import app.publishentry.UploadChooseDialog
import app.url2.UrlParamBuilder
import app.util6.AppUtil
import app.image5.ColorParser
import app.util6.DeviceUtils2
import com.velreren.video.child.utils.EventMessage
import app.util6.LimitDialogManager
import app.util6.ResourceUtils
import elralin.StatusBarUtils
import app.util6.TextHelper
import app.util6.ToastUtils

class ClubSubjectActivity : BaseNewActivity(), PositionCallback, AppBarLayout.OnOffsetChangedListener,
    View.OnClickListener, EventRankItemViewHolderV2.MoreClickListener {

    /**
     * Subclassing TypeToken keeps the generic argument ArrayList<UgcClubEntity> in the superclass
     * signature, so Gson can read the "list" array into typed entities rather than maps.
     */
    class UgcClubEntityListToken : TypeToken<ArrayList<UgcClubEntity>>()

    /**
     * Gives Gson the element type for the "product_list" array in the same way.
     */
    class MiniPageListToken : TypeToken<ArrayList<MiniPageModel>>()

    class ShareResultListener : ShareDialog2.ShareResultListener {

        class ShareRewardCallback : ShareUtils.ShareCallback {

            override fun onFail() {
            }

            override fun onSuccess() {
            }
        }

        override fun onShareFailed() {
        }

        /**
         * A logged-in user whom LimitDialogManager allows gets the score flow, and the return
         * skips the plain success tip; anyone else gets only the tip through runWhenLoggedIn.
         */
        override fun onShareSucceed(type: Int) {
            if (CartoonPassportUtils.isLoggedIn() && LimitDialogManager.shouldShowClubShareDialogScore()) {
                ShareUtils.shareForScore(hashCode(), ShareRewardCallback())
                return
            }
            ShareUtils.runWhenLoggedIn(ResourceUtils.getString(R.string.shareSuccessTip))
        }
    }

    /**
     * Set in onCreate before initView runs, so any view access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: CollapsingPageBinding

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // translucent window format
        window.setFormat(-3)
        binding = CollapsingPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        WelleVikPermission.preloadForPublish(this)
        initView()
        // initView must run first: parseIntent supplies subjectId for the URL and initView creates
        // mAdapter, which the response handlers write into.
        loadPage(page)
        setRpage(adapterKey)
        putGameId("dhw_club")
        // The key is this activity's hashCode, and onDestroy unregisters with the same key.
        LoginListenerRegistry.getInstance().registerListener(hashCode().toString(), loginListener)
    }

    /**
     * True once the user's own work sits in the list for the current first page; insertMyWork uses
     * it to choose between inserting and replacing, and onDataLoaded (page 1) and appendEmptyItem
     * reset it.
     */
    private var myWorkAdded: Boolean = false
    /**
     * Set when a page returns no works or when any load fails; loadPage returns at once while it
     * is set, and only refresh clears it.
     */
    private var noMoreData: Boolean = false
    /**
     * True from loadPage until onDataLoaded or onLoadFailed, so the next-page trigger and
     * pull-to-refresh cannot start a second request meanwhile.
     */
    private var isLoading: Boolean = false
    private var subjectId: String? = null
    private var icon: String? = null
    private var bgUrl: String? = null
    private var cardBgUrl: String? = null
    private var subjectTitle: String? = null
    /**
     * Only read from the intent while still false, so once an intent sets it, later intents
     * through onNewIntent cannot clear it.
     */
    private var backToClub: Boolean = false
    /**
     * Null until the theme color callback fires; parsePrizeModule copies whatever value it holds
     * at that moment, and updateTopicPrizeColor patches the prize row later.
     */
    private var themeColor: Int? = null
    private var handler: Handler? = null
    lateinit var mAdapter: ClubListAdapter<ClubListItemData>
    /**
     * Rebuilt in parseIntent as "topic_" plus subjectId; a null subjectId gives "topic_null"
     * because Kotlin string concatenation prints null.
     */
    private var adapterKey: String = "topic_"
    private val logTag: String = "TopicPrizeDebug"
    /**
     * Rows of the first page in the order they are added: prize module, hot products, all-works
     * header, rank list, then the first page's works.
     */
    private val items: MutableList<ClubListItemData> = ArrayList()
    /**
     * One-based; onDismissed pre-increments it before requesting, and refresh sets it back to 1.
     */
    private var page: Int = 1
    private val defaultBgColor: Int = Color.parseColor("#363540")
    /**
     * Keeps the all-works header from being added twice; cleared by parseItems or insertMyWork
     * once the header is in place and set again by refresh.
     */
    private var needAllWorksItem: Boolean = true
    /**
     * One lazily created instance is reused, so the remove in insertMyWork finds the same object
     * appendEmptyItem added.
     */
    private val loadMoreItem: ClubListItemData by lazy { createLoadMoreItem() }
    /**
     * The same instance is shared by parseItems and insertMyWork, so the indexOf check in
     * insertMyWork can see a header that parseItems added.
     */
    private val allWorksItem: ClubListItemData by lazy { createAllWorksItem() }
    private val loginListener: LoginListener = object : LoginListenerAdapter() {
        // A login can change what the page returns, so the list is reloaded from page 1.
        override fun login() {
            refresh()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // PhotoManager sees every result first; only request 10010 with RESULT_OK (-1) and a
        // "myWork" extra goes on to insertMyWork.
        PhotoManager.onActivityResult(this, requestCode, resultCode, data, babelStatics3)
        if (requestCode == 10010 && resultCode == -1 && data != null) {
            val work = data.getParcelableExtra<UgcClubEntity>("myWork")
            if (work != null) {
                insertMyWork(work)
            }
        }
    }

    override fun onBackPressed() {
        // The club home is started only when the intent asked to return there, choosing the pad or
        // phone screen by DeviceUtils2.isLargeScreen; finish runs in both cases.
        super.onBackPressed()
        if (backToClub) {
            startActivity(
                if (DeviceUtils2.isLargeScreen()) Intent(this, ClubHomeActivityPad::class.java)
                else Intent(this, ClubHomeActivityPhone::class.java)
            )
            overridePendingTransition(AnimResources.enterAnim, AnimResources.exitAnim)
        }
        finish()
    }

    /**
     * Adds the user's new work to the list. Example: with rows [prize, all-works, w1, w2], start
     * is 2; the first insert gives [prize, all-works, mine, w1, w2], and a second upload replaces
     * index 2, which now holds the earlier own work, so own works never stack. With no work rows
     * at all, the all-works header is appended if missing and the work goes at the end.
     */
    private fun insertMyWork(entity: UgcClubEntity) {
        // A work published for another subject is ignored.
        if (!TextUtils.equals(subjectId, entity.subjectId)) {
            return
        }
        val datas = mAdapter.dataList
        // Removes the empty-subject placeholder so the new work takes its place.
        mAdapter.dataList.remove(loadMoreItem)
        // position of the first work item, -1 when the list has none yet
        val start = datas.indexOfFirst { it.holderType == 1216 }
        // Uses the same holder type 1216 that parseItems gives every work row, so later lookups
        // treat it like any other work.
        val workItem = ClubListItemData(1216, false, "", entity, null, null, false)
        if (start < 0) {
            myWorkAdded = true
            if (datas.indexOf(allWorksItem) == -1) {
                datas.add(datas.size, allWorksItem)
                needAllWorksItem = false
            }
            datas.add(datas.size, workItem)
        } else if (!myWorkAdded) {
            myWorkAdded = true
            datas.add(start, workItem)
        } else {
            // After the first insert the first work row is the user's own, so it is overwritten in
            // place.
            datas[start] = workItem
        }
        mAdapter.setData(datas, false)
        binding.recyclerView.scrollToPosition(0)
    }

    /**
     * The share icon shows only when title, card background and subject id are all non-empty,
     * because the share dialog is built from those three values.
     */
    private fun updateShareVisibility() {
        if (!TextHelper.isNullString(subjectTitle) && !TextHelper.isNullString(cardBgUrl) && !TextHelper.isNullString(subjectId)) {
            // The "share" block pingback fires only on the change from hidden to shown, not on
            // every page load that calls this.
            if (binding.menuIcon.visibility == View.GONE) {
                PingbackHelper.sendBlock(babelStatics3, "share")
            }
            binding.menuIcon.visibility = View.VISIBLE
            return
        }
        binding.menuIcon.visibility = View.GONE
    }

    private fun createAllWorksItem(): ClubListItemData {
        return ClubListItemData(1210, true, "全部作品", null, null, null, false)
    }

    private fun createLoadMoreItem(): ClubListItemData {
        val item = ClubListItemData()
        item.holderType = 1220
        return item
    }

    /**
     * Used only in debug logs; "#%08X" prints all four ARGB bytes, so 0xFF363540 prints
     * "#FF363540", and a negative Int still prints as eight hex digits.
     */
    private fun formatColor(value: Int?): String {
        if (value != null) {
            return String.format("#%08X", value)
        }
        return "null"
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (appBarLayout != null) {
            val range = appBarLayout.totalScrollRange
            // 0 when expanded and 1 when fully collapsed; with a range of 300 and an offset of
            // -150 the fraction is 0.5, so the toolbar background and the collapsed title are half
            // shown and the header half faded.
            val fraction = Math.abs(verticalOffset) * 1.0f / range
            binding.toolbar.setBackgroundColor(ColorParser.withAlpha(defaultBgColor, fraction))
            binding.fourthText.alpha = fraction
            binding.headerLayout.alpha = 1 - fraction
        }
    }

    override fun onPositionSelected(position: Int) {
    }

    override fun isTimingEnabled(): Boolean {
        return true
    }

    override fun shouldRegisterBusOnStart(): Boolean {
        return true
    }

    override fun onMoreClick() {
        val intent = Intent(this, ClubSubjectAwardRankActivity::class.java)
        intent.putExtra("subject_id", subjectId)
        startActivity(intent)
    }

    /**
     * Next-page trigger: shows the loading footer, advances page, then requests it; nothing
     * happens while a load runs or after the last page.
     */
    override fun onDismissed() {
        if (!isLoading && !noMoreData) {
            showLoadingItem()
            loadPage(++page)
            isLoading = true
        }
    }

    /**
     * The toolbar grows by the status bar height and takes it as top padding, so its background
     * draws under the status bar while its content sits below; with a 150px toolbar and a 60px
     * status bar, the height is 210 and the top padding 60.
     */
    override fun onCutoutReady() {
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        val params = binding.toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams
        params.height = resources.getDimensionPixelOffset(R.dimen.toolbarHeight) + statusBarHeight
        binding.toolbar.layoutParams = params
        binding.toolbar.setPadding(0, statusBarHeight, 0, 0)
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    fun handleLikeMessage(eventMessage: EventMessage<String>) {
        // Only event 4270 (like) and 4271 (unlike) are handled; any other id returns from the
        // whole method inside the when.
        val isLike: Boolean = when (eventMessage.eventId) {
            4270 -> true
            4271 -> false
            else -> return
        }
        val id = eventMessage.data
        if (id != null) {
            val dataList = mAdapter.dataList
            if (dataList != null) {
                dataList.forEachIndexed { index, item ->
                    val entity = item.ugcClubEntity
                    val entityUpdated = entity != null && entity.updateClubLike(id, isLike)
                    val rankList = item.rankList
                    // any stops at the first rank entry that reports a change, so at most one rank
                    // entry per row is updated.
                    val rankUpdated = rankList != null && !rankList.isEmpty() && rankList.any { it.updateRankLike(id, isLike) }
                    if (entityUpdated || rankUpdated) {
                        // Only rows whose entity or rank list changed are rebound.
                        mAdapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun handleMessage(eventMessage: EventMessage<Pair<String, FollowStatus>>) {
        // Event 4272 carries an author uid and a new follow status; every row by that author is
        // updated, not only the first.
        if (eventMessage.eventId == 4272) {
            val uid = eventMessage.data.first
            val status = eventMessage.data.second
            val dataList = mAdapter.dataList
            var updated = false
            if (dataList != null) {
                for (item in dataList) {
                    if (item.ugcClubEntity?.uid == uid) {
                        item.ugcClubEntity?.followStatus = status
                        // The "FOLLOW_STATUS_REFRESH" payload allows a partial rebind; indexOf
                        // returns the first position whose row equals this item.
                        mAdapter.notifyItemChanged(mAdapter.dataList.indexOf(item), "FOLLOW_STATUS_REFRESH")
                        updated = true
                    }
                }
            }
            if (updated) {
                // Decoration insets are invalidated once, after all matching rows were notified.
                binding.recyclerView.markItemDecorInsetsDirty()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes parseIntent in initView read the new extras instead of the ones the
        // activity was started with.
        setIntent(intent)
        // initView builds a new adapter; the decoration is added only when none exists, so
        // repeated intents do not stack spacing.
        initView()
        refresh()
    }

    override fun onDestroy() {
        // Releases the adapter's holders and removes the login listener with the same hashCode key
        // used at registration.
        mAdapter.releaseAttachedHolders()
        LoginListenerRegistry.getInstance().unregisterListener(hashCode().toString())
        BaseSmsFragment.release()
        super.onDestroy()
    }

    private fun initView() {
        parseIntent(intent)
        // Two columns, orientation 1 (VERTICAL); gapStrategy 0 is GAP_HANDLING_NONE, so items are
        // not moved between columns to close gaps.
        val layoutManager = StaggeredGridLayoutManager(2, 1)
        layoutManager.gapStrategy = 0
        mAdapter = ClubListAdapter(this, adapterKey)
        binding.recyclerView.setLayoutManager(layoutManager)
        binding.recyclerView.setAdapter(mAdapter)
        // With no item animator, notifyItemChanged from the like and follow handlers rebinds rows
        // without a change animation.
        binding.recyclerView.setItemAnimator(null)
        binding.recyclerView.addOnScrollListener(RecyclerViewScrollListener(this))
        if (binding.recyclerView.itemDecorationCount == 0) {
            binding.recyclerView.addItemDecoration(
                ClubItemDecoration(this, resources.getDimensionPixelOffset(R.dimen.itemSpacing))
            )
        }
        binding.appBar.addOnOffsetChangedListener(this)
        binding.shareIcon.setOnClickListener(this)
        binding.menuIcon.setOnClickListener(this)
        binding.sixthText.setOnClickListener(this)
        binding.backIcon.setOnClickListener(this)
        updateShareVisibility()
        binding.refreshLayout.setOnRefreshListener {
            // A pull while a request runs is ignored, leaving the running request to end the
            // refresh indicator.
            if (!isLoading) {
                refresh()
            }
        }
        handler = Handler()
    }

    /**
     * Resets every paging flag and empties both `items` and the adapter before asking for page 1,
     * so the first-page rows are rebuilt rather than duplicated.
     */
    private fun refresh() {
        showEmptyView(false)
        page = 1
        noMoreData = false
        needAllWorksItem = true
        items.clear()
        mAdapter.setData(null, false)
        loadPage(page)
    }

    private fun parseIntent(intent: Intent?) {
        subjectId = intent?.getStringExtra("subject_id")
        if (!backToClub) {
            backToClub = intent?.getBooleanExtra("back_club", false)!!
        }
        adapterKey = "topic_" + subjectId
        setRpage(adapterKey)
    }

    /**
     * Builds a URL such as base + subjectPage + "?page=2&subject_id=abc", then default params. The
     * first-page branches test the field `page`, not pageIndex; every caller passes the current
     * value of page, so both match.
     */
    private fun loadPage(pageIndex: Int) {
        if (noMoreData) {
            return
        }
        setStatusBarEnabled(true)
        isLoading = true
        val params = RequestParams<String>()
        val urlBuffer = StringBuffer(CartoonApi.getBaseUrl())
        urlBuffer.append(CartoonApi.subjectPage)
        urlBuffer.append("?page=")
        urlBuffer.append(pageIndex)
        urlBuffer.append("&subject_id=")
        urlBuffer.append(subjectId)
        UrlParamBuilder.appendDefaultParams(urlBuffer)
        params.setUrl(urlBuffer.toString())
        CartoonRequestManager.getInstance().send(hashCode(), params, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, result: String) {
                // A response arriving after the activity is gone is dropped before any view is
                // touched.
                if (AppUtil.isActivityGone(this@ClubSubjectActivity)) {
                    return
                }
                val json: JSONObject
                val success: String?
                try {
                    json = JSONObject(result)
                    success = json.optString("success")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    onLoadFailed()
                    return
                }
                // Anything but the string "true" in "success", including a missing field, is
                // handled as a failure.
                if ("true" == success) {
                    binding.backIcon.visibility = View.VISIBLE
                    if (page == 1) {
                        parseSubjectInfo(json.optJSONObject("subjectInfo"))
                        parsePrizeModule(json)
                    }
                    val list = ArrayList<ClubListItemData>()
                    list.addAll(parseItems(json))
                    if (list.size == 0) {
                        noMoreData = true
                        // parseItems has already added the rank row to `items` by this point, so a
                        // subject with only a rank list shows that list and no placeholder.
                        val hasRankList = items.any { it.holderType == 1273 }
                        if (page == 1 && !hasRankList) {
                            appendEmptyItem(list)
                        }
                    }
                    if (page == 1) {
                        items.addAll(list)
                    }
                    // Page 1 sends the whole `items` list, header rows included; later pages send
                    // only their new works.
                    onDataLoaded(if (page == 1) items else list)
                    return
                }
                onLoadFailed()
            }

            override fun onFail(code: Int, error: Any?) {
                onLoadFailed()
            }
        })
    }

    /**
     * Every failure, on any page, sets noMoreData, so paging stops until refresh; on page 1 the
     * empty view is shown.
     */
    private fun onLoadFailed() {
        updateShareVisibility()
        setStatusBarEnabled(false)
        binding.refreshLayout.setRefreshing(false)
        isLoading = false
        mAdapter.setFooter(false, null)
        noMoreData = true
        if (page == 1) {
            showEmptyView(true)
        }
        // If rows are already shown, an end-of-list footer with holder type 1218 replaces the
        // loading footer.
        if (mAdapter.dataCount > 0) {
            val footer = ClubListItemData()
            footer.holderType = 1218
            footer.title = "啊哦～到底啦～"
            mAdapter.setFooter(true, footer)
        }
    }

    /**
     * Page 1 replaces the adapter data and resets myWorkAdded so a new upload is inserted again;
     * later pages pass the true flag with only the new works and send the "next_page" pingback.
     */
    fun onDataLoaded(datas: List<ClubListItemData>) {
        updateShareVisibility()
        setStatusBarEnabled(false)
        binding.refreshLayout.setRefreshing(false)
        isLoading = false
        if (page == 1) {
            myWorkAdded = false
        }
        mAdapter.setFooter(false, null)
        if (page == 1) {
            showEmptyView(false)
            mAdapter.setData(datas, false)
            return
        }
        mAdapter.setData(datas, true)
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics3, "works_feed", "next_page"))
    }

    /**
     * Uses the same footer holder type 1218 as the end footer, only with a different title;
     * onDataLoaded and onLoadFailed remove it with setFooter(false, null).
     */
    private fun showLoadingItem() {
        val footer = ClubListItemData()
        footer.holderType = 1218
        footer.title = "正在加载..."
        mAdapter.setFooter(true, footer)
    }

    /**
     * The placeholder row stands in for an empty subject; insertMyWork removes it when the user's
     * first work arrives.
     */
    private fun appendEmptyItem(list: MutableList<ClubListItemData>) {
        list.add(loadMoreItem)
        myWorkAdded = false
    }

    private fun showEmptyView(show: Boolean) {
        binding.emptyLayout.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Fills the header from "subjectInfo". Every step sits in one try whose catch is empty, so an
     * exception, such as a non-string element in "prizeDesc" failing the cast, stops filling at
     * that point and leaves the header partly set.
     */
    private fun parseSubjectInfo(json: JSONObject?) {
        if (json != null) {
            binding.headerLayout.visibility = View.VISIBLE
            try {
                subjectTitle = json.optString("title")
                if (!TextUtils.isEmpty(subjectTitle)) {
                    WebBridge.evaluateJs(subjectTitle)
                }
                binding.fourthText.text = subjectTitle
                // optString returns an empty string, not null, for a missing key, so the !! holds;
                // a title such as "Spring" is shown as "#Spring", and "#Spring" is kept as it is.
                if (subjectTitle!!.startsWith("#")) {
                    binding.thirdText.text = subjectTitle
                } else {
                    binding.thirdText.text = "#" + subjectTitle
                }
                cardBgUrl = json.optString("card_bg")
                bgUrl = json.optString("bg")
                val users = getString(R.string.clubUserCount, TextHelper.abbreviateWan(json.optString("userNum")))
                val works = getString(R.string.clubWorkCount, TextHelper.abbreviateWan(json.optString("workNum")))
                binding.secondText.text = users
                binding.fifthText.text = works
                icon = json.optString("icon")
                if (!TextHelper.isNullString(json.optString("desc"))) {
                    binding.hintText.visibility = View.VISIBLE
                    binding.hintText.text = json.optString("desc")
                    PingbackHelper.sendBlock(babelStatics3, "bubble")
                }
                binding.headerImage.setImageUrl(bgUrl)
                // Starts the theme color load, whose callback later tints the gradient and the
                // prize row.
                fillColorsFromImage(bgUrl)
                val prizeDescArray = json.optJSONArray("prizeDesc")
                val prizeDesc = ArrayList<String>()
                if (prizeDescArray != null) {
                    for (i in 0 until prizeDescArray.length()) {
                        prizeDesc.add(prizeDescArray.get(i) as String)
                    }
                }
                val buttonUrl = json.optString("click_button_url", "")
                // A non-empty "click_button_url" switches to the list-layout header, which reuses
                // the title and count texts and sends its clicks to the parsed event; the search
                // icon shows only for event type 1.
                if (buttonUrl.length > 0) {
                    binding.actionBarLayout.visibility = View.GONE
                    binding.listLayout.visibility = View.VISIBLE
                    binding.backgroundImage.setImageUrl(buttonUrl)
                    binding.subtitleText.text = binding.thirdText.text
                    binding.titleText.text = users
                    binding.firstText.text = works
                    val event = ClubDetailRepository.parseClickEvent(json.optJSONObject("click_event"))
                    BabelStatHelper.reportExposure(babelStatics3, event)
                    binding.searchIcon.visibility = if (event == null || event.type != 1) View.GONE else View.VISIBLE
                    binding.listLayout.setOnClickListener { view -> onEventClick(event, view) }
                    return
                }
                binding.actionBarLayout.visibility = View.VISIBLE
                binding.listLayout.visibility = View.GONE
            } catch (e: Exception) {
            }
        }
    }

    private fun onEventClick(event: EVENT?, view: View?) {
        // A null event, which parseClickEvent may return, makes the click do nothing.
        if (event != null) {
            val card = BabelStatHelper.buildClickEvent(event)
            AdClickHandler.getInstance().handleClick(this, card, babelStatics3)
        }
    }

    /**
     * Turns the response into work rows with holder type 1216. Hot products are parsed on every
     * call, the all-works header and rank row only on page 1 and only when there are works or a
     * rank list. An exception before the final loop returns an empty list, which loadPage then
     * treats as the last page.
     */
    private fun parseItems(json: JSONObject): List<ClubListItemData> {
        val result = ArrayList<ClubListItemData>()
        val entities = ArrayList<UgcClubEntity>()
        try {
            parseHotProducts(json)
            val rankList = if (page == 1) ClubDetailRepository().parseRankListField(json) else null
            val type = UgcClubEntityListToken().type
            val parsed: Collection<UgcClubEntity> = Gson().fromJson(json.optString("list"), type)
            entities.addAll(parsed)
            if (page == 1 && (!ListUtils.isEmpty(entities) || rankList != null && !rankList.isEmpty())) {
                if (needAllWorksItem) {
                    items.add(allWorksItem)
                    needAllWorksItem = false
                }
                if (rankList != null && !rankList.isEmpty()) {
                    items.add(
                        ClubListItemData(
                            1273,
                            rankList = rankList,
                            rankTitleRes = R.drawable.rankHeader
                        )
                    )
                }
            }
            for (i in 0 until entities.size) {
                result.add(ClubListItemData(1216, false, null, entities[i], null))
            }
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return result
        }
    }

    /**
     * A parse failure is printed and leaves the list empty; only a non-empty list adds a
     * hot-products row to `items`.
     */
    private fun parseHotProducts(json: JSONObject): Boolean {
        val type = MiniPageListToken().type
        val products = ArrayList<MiniPageModel>()
        try {
            @Suppress("UNCHECKED_CAST")
            products.addAll(Gson().fromJson<Any>(json.optString("product_list"), type) as Collection<MiniPageModel>)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!ListUtils.isEmpty(products)) {
            items.add(ClubListItemData(1211, true, "热销商品", null, null, null, false, products))
            return true
        }
        return false
    }

    /**
     * Adds the prize row only when the module has prizes; its prize and rule lists are copied into
     * new ArrayLists, and themeColor may still be null here until the color callback runs.
     */
    private fun parsePrizeModule(json: JSONObject) {
        val prizeModule = ClubDetailRepository().parsePrizeModule(json.optJSONObject("prizeModule"))
        if (prizeModule != null && !prizeModule.prizeList.isEmpty()) {
            Logger2.d(
                logTag,
                "[DEBUG-TPRIZE] parseTopicPrizeData prizeCount=" + prizeModule.prizeList.size +
                    " status=" + prizeModule.prizeStatus +
                    " statusText=" + prizeModule.prizeStatusText +
                    " countdown=" + prizeModule.prizeCountdownSeconds +
                    " currentTheme=" + formatColor(themeColor)
            )
            items.add(
                ClubListItemData(
                    1292, true, "限时奖品",
                    prize = ArrayList(prizeModule.prizeList),
                    prizeDesc = ArrayList(prizeModule.ruleDescList),
                    prizeStatus = prizeModule.prizeStatus,
                    prizeStatusText = prizeModule.prizeStatusText,
                    prizeCountdownSeconds = prizeModule.prizeCountdownSeconds,
                    topicThemeColor = themeColor
                )
            )
            return
        }
        Logger2.d(logTag, "[DEBUG-TPRIZE] parseTopicPrizeData empty prizeModule")
    }

    /**
     * With a non-empty URL the color is loaded and passed to applyImageColor; otherwise only a
     * skip is logged.
     */
    private fun fillColorsFromImage(imgUrl: String?) {
        if (imgUrl != null && imgUrl.length != 0) {
            Logger2.d(logTag, "[DEBUG-TPRIZE] fillColors start imgUrl=" + imgUrl)
            ThemeColorHelper.loadThemeColor(this, imgUrl, { color: Int -> applyImageColor(color) })
            return
        }
        Logger2.d(logTag, "[DEBUG-TPRIZE] fillColors skipped: imgUrl empty")
    }

    /**
     * Keeps the color for later prize rows, sets the gradient from the color at alpha fraction 0
     * to the same color at fraction 1, then pushes it to the prize row.
     */
    private fun applyImageColor(color: Int) {
        themeColor = color
        val startColor = ColorParser.withAlpha(color, 0F)
        val endColor = ColorParser.withAlpha(color, 1F)
        binding.gradientView.setColors(intArrayOf(startColor, endColor), floatArrayOf(0F, 1F))
        Logger2.d(
            logTag,
            "[DEBUG-TPRIZE] fillColors success finalColor=" + formatColor(color) +
                " gradientStart=" + formatColor(startColor) +
                " gradientEnd=" + formatColor(endColor)
        )
        updateTopicPrizeColor(color)
    }

    /**
     * Writes the color into the prize row of `items` and into the adapter's prize row, since the
     * callback may come before or after the first page reaches the adapter;
     * replaceFirstByHolderType makes the adapter redraw that row.
     */
    private fun updateTopicPrizeColor(theme: Int) {
        val firstScreenItem = items.firstOrNull { it.holderType == 1292 }
        if (firstScreenItem != null) {
            firstScreenItem.topicThemeColor = theme
        }
        Logger2.d(
            logTag,
            "[DEBUG-TPRIZE] updateTopicPrizeThemeColor theme=" + formatColor(theme) +
                " firstScreenFound=" + (firstScreenItem != null)
        )
        val dataList = mAdapter.dataList
        if (dataList == null) {
            Logger2.d(logTag, "[DEBUG-TPRIZE] updateTopicPrizeThemeColor skipped: adapter dataList null")
            return
        }
        val adapterItem = dataList.firstOrNull { it.holderType == 1292 }
        if (adapterItem == null) {
            Logger2.d(logTag, "[DEBUG-TPRIZE] updateTopicPrizeThemeColor skipped: adapter prize item missing")
            return
        }
        adapterItem.topicThemeColor = theme
        Logger2.d(logTag, "[DEBUG-TPRIZE] updateTopicPrizeThemeColor notify adapter")
        mAdapter.replaceFirstByHolderType(1292, adapterItem)
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.back_icon) {
            setStatusBarEnabled(false)
            playFadeOutAndBack(v)
            return
        }
        if (id == R.id.btnRefresh) {
            refresh()
            return
        }
        // When CLUB_UPLOAD is off, its description is shown and nothing else happens; otherwise
        // the upload dialog opens only from the callback of requirePublishPermission.
        if (id == R.id.btnUpload) {
            if (!CartoonConstants.CLUB_UPLOAD) {
                WebBridge.evaluateJs(CartoonConstants.CLUB_UPLOAD_DESC)
                ToastUtils.showLongText(CartoonConstants.CLUB_UPLOAD_DESC)
                return
            }
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics3, "upload", "upload"))
            WebBridge.evaluateJs(getString(R.string.clubUploadTip))
            WelleVikPermission.requirePublishPermission(this, babelStatics3) { showUploadDialog() }
            return
        }
        if (id == R.id.corner_icon) {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics3, "interaction", "share")
            )
            // The share title embeds subjectTitle, and the subject id goes both into the extras as
            // "shareId" and into the club share URL.
            val shareTitle = String.format("童趣乐园热门活动《%s》", subjectTitle)
            val extras = HashMap<String, String?>()
            extras["shareId"] = subjectId
            ShareUtils.showShareDialogWithExtras(
                this@ClubSubjectActivity,
                shareTitle,
                "小朋友都在参加的热门活动！去看看>>",
                cardBgUrl,
                ShareUtils.getClubShareUrl(subjectId),
                ShareDialog2.ShareTracker(babelStatics3),
                ShareResultListener(),
                babelStatics3,
                extras
            )
        }
    }

    private fun showUploadDialog() {
        // subjectId comes from the intent extra "subject_id", and the !! throws if it was never
        // set.
        UploadChooseDialog(this, babelStatics3, "", subjectId!!).show()
    }

    /**
     * Returns the same list object the activity keeps changing, not a copy.
     */
    fun getItems(): List<ClubListItemData> {
        return items
    }

    /**
     * The current one-based page, which onDismissed advances before each next-page request.
     */
    fun getPage(): Int {
        return page
    }
}
