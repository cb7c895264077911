/*
 * Shows one club event in a collapsing header above a two-column staggered list, and pages through
 * its works. The "Category" extra picks the source. Voice mode fetches a home page and then work
 * pages through DubRepo. Any other category requests JSON from the activity-works endpoint through
 * CartoonRequestManager. First-page sections (prize header, rank, template and work sections)
 * build up in the shared `items` list before one showList call replaces the adapter data; later
 * pages are appended. The flags page, isLoading and allLoaded gate paging through onDismissed.
 * reloadFromStart resets that state on refresh, login, a new intent or a tap on tipText. Header
 * binding fills title, status, endTime and logoUrl, which the countdown, join button, share and
 * upload clicks then read.
 */
package com.velreren.video.child.elrenia

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.facebook.imagepipeline.postprocessors.BlurPostProcessor
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velreren.video.child.elrenia.credit.WelleVikPermission
import com.velreren.video.child.elrenia.dubbing.model.DubHomeTitleEntity
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity
import com.velreren.video.child.elrenia.dubbing.view.DubTemplateDetailActivity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.entities.ClubPrizeData
import com.velreren.video.child.elrenia.entities.ClubRankData
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.elrenia.pad.ClubHomeActivityPad
import com.velreren.video.child.elrenia.view.PhotoManager
import com.velreren.video.child.elrenia.view.StaggeredSpacingDecoration
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.model.PlayerUIConfig
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.player.PlayerLauncher

import app.ads.CartoonApi
import app.globals.AppContext
import app.webbridge.WebBridge
import lanmetra.RequestParams
import app.image5.ColorParser
import app.binding.CollapsingScreenBinding
import app.dubbing.DubRepo
import app.dubbing.DubbingConstants
import app.dialog4.PositionCallback
import app.log5.ListUtils
import login.LoginListener
import app.passport.LoginListenerAdapter
import app.passport.LoginListenerRegistry
import app.pingback3.PingbackHelper
import app.playback.PlayerStatisticsHelper
import app.publishentry.UploadChooseDialog
import social.relation.FollowStatus
import social.relation.markItemDecorInsetsDirty
import app.share6.ShareUtils
import app.dialog7.ShareDialog2
import support.BaseSmsFragment
import app.url2.UrlParamBuilder
import util.ApiResource
import app.util6.AppUtil
import app.util6.CartoonRouterUtils
import app.util6.DateUtils2
import app.util6.DeviceUtils2
import app.util6.ImmersionHelper
import app.util6.LimitDialogManager
import app.util6.ParamBuilder
import app.util6.ResourceUtils
import app.util6.TextHelper
import app.util6.ToastUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.teldevio.RecyclerViewScrollListener
import org.teldetix.video.mode.PlayData
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.lang.reflect.InvocationTargetException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Acts as its own PositionCallback (paging via onDismissed), app-bar offset listener (header fade)
 * and click listener for every clickable header view.
 */
class ClubEventDetailActivity : BaseNewActivity(), PositionCallback, AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    private lateinit var binding: CollapsingScreenBinding
    /**
     * Created in initView with the pageKey known at that moment, so onCreate must call initView
     * before any load or adapter access.
     */
    lateinit var mAdapter: ClubListAdapter<ClubListItemData>

    private var activityId: String? = null
    private var category: String? = null
    private var title: String? = null
    private var logoUrl: String? = null
    private var shareCover: String? = null
    private var tvId: String? = null
    private var status: String? = null
    /**
     * Read by updateCountdown as seconds: bindHeadEntity divides a millisecond stamp by 1000,
     * bindActivityInfo stores endDate as given, and 0 turns the countdown off.
     */
    private var endTime: Long = 0
    private var isScrawl: Boolean = false
    private var mediaType: Int = 0

    /**
     * Starts at 1, goes up by one in onDismissed and returns to 1 in reloadFromStart; page 1
     * decides whether showList replaces the list or appends to it.
     */
    var page = 1
        private set
    /**
     * Set while a request is in flight and cleared by showList or showEndOfList, so onDismissed
     * and pull-to-refresh don't start a second load.
     */
    private var isLoading = false
    /**
     * Once true, every loader returns at once until reloadFromStart clears it; showEndOfList also
     * sets it, so a failed request stops paging too.
     */
    private var allLoaded = false
    /**
     * Sticky: parseIntent reads "back_club" only while this is still false, so a later intent
     * without the extra can't turn it off.
     */
    private var backToClub = false
    /**
     * Replaced by the color sampled in loadBlurredBackground; onOffsetChanged paints the toolbar
     * with it as the header collapses.
     */
    private var themeColor = Color.parseColor("#363540")
    private var pageKey: String = ""
    /**
     * Work handed in through the intent; showList inserts it once after the first page is shown
     * and then clears it.
     */
    private var pendingWork: UgcClubEntity? = null
    private lateinit var mHandler: Handler
    /**
     * One runnable reused for every countdown tick, kept in a field so onDestroy can remove it
     * from mHandler.
     */
    private var refreshRunnable: Runnable? = null
    /**
     * Player statistics tag; either bind method resets it to "0" when the server sends an empty
     * value.
     */
    private var episodeType: String = "0"
    /**
     * Holds the first page in display order and is filled by several helpers (parsePrizeList,
     * addRankItem, parseActivityList through this.items) before showList receives it.
     */
    val items: MutableList<ClubListItemData> = ArrayList()
    /**
     * False until insertWorkItem adds a row; after that, later calls overwrite that row instead of
     * adding another, and a page-1 showList clears it.
     */
    private var pendingRefresh = false
    /**
     * Ensures parseActivityList adds the plain header without prizes only once per reload; a prize
     * header also clears it.
     */
    private var prizeHeaderPending = true
    /**
     * A single shared instance, so insertWorkItem can find and remove the row that the loaders
     * added.
     */
    private val placeholderItem by lazy { createPlaceholderItem() }
    /**
     * Templates left after the first DubbingConstants.MAX_LINES; a non-empty remainder is what
     * adds the 1243 row.
     */
    private var templates: List<DubTemplateEntity> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
        binding = CollapsingScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Calls WelleVikPermission.preloadForPublish(this) before any click can reach
        // requirePublishPermission in onClick.
        WelleVikPermission.preloadForPublish(this)
        // initView parses the intent and creates the adapter, and loadCurrentPage needs both, so
        // the order of these two calls matters.
        initView()
        loadCurrentPage()
        setRpage(pageKey)
        putGameId("dhw_club")
        // Registered under this instance's hashCode string; onDestroy unregisters with the same
        // key.
        LoginListenerRegistry.getInstance().registerListener(hashCode().toString(), loginListener)
        showMedalIfNeeded()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending countdown tick so updateCountdown can't run against this screen
        // after it is destroyed.
        refreshRunnable?.let { mHandler.removeCallbacks(it) }
        mAdapter.releaseAttachedHolders()
        LoginListenerRegistry.getInstance().unregisterListener(hashCode().toString())
        BaseSmsFragment.release()
    }

    /**
     * Reuses the running screen for new extras: re-reads them, installs a fresh layout manager and
     * reloads from page 1. The adapter keeps the pageKey it got in initView.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        parseIntent(intent)
        setupLayoutManager()
        reloadFromStart()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // PhotoManager sees every result first; only request code 10010 with RESULT_OK and a
        // "myWork" extra adds a work row here.
        PhotoManager.onActivityResult(this, requestCode, resultCode, data, babelStatics3)
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK && data != null) {
            val work = data.getParcelableExtra<UgcClubEntity>("myWork")
            if (work != null) {
                insertWorkItem(work)
            }
        }
    }

    /**
     * Closes this screen and, if any intent asked for it, opens the pad or phone club home with a
     * custom transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        if (backToClub) {
            startActivity(
                if (DeviceUtils2.isPad()) Intent(this, ClubHomeActivityPad::class.java)
                else Intent(this, ClubHomeActivityPhone::class.java)
            )
            overridePendingTransition(R.anim.club_home_enter, R.anim.club_home_exit)
        }
    }

    /**
     * Puts a work in front of the first 1216 row, or at the end when there is none, after dropping
     * the placeholder. Example: in [1210, 1219, 1216 A, 1216 B] the new row goes to index 2. A
     * second call then overwrites index 2, so the screen shows at most one inserted work.
     */
    private fun insertWorkItem(work: UgcClubEntity, indexOffset: Int = 2) {
        val list = mAdapter.dataList
        list.remove(placeholderItem)
        var workIndex = -1
        for (i in list.indices) {
            if (list[i].holderType == 1216) {
                workIndex = i
                break
            }
        }
        if (workIndex < 0) workIndex = list.size
        val entity = ClubListItemData(1216, false, "", work, null, null, false)
        if (!pendingRefresh) {
            pendingRefresh = true
            list.add(workIndex, entity)
        } else {
            list[workIndex] = entity
        }
        mAdapter.setData(list, false)
        // Scrolls to the top so the inserted work is visible.
        binding.recyclerView.scrollToPosition(0)
    }

    private fun setupLayoutManager() {
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Two vertical columns; GAP_HANDLING_NONE stops the manager from moving items between
        // spans to fill gaps.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        binding.recyclerView.layoutManager = layoutManager
    }

    /**
     * EventBus handler on the main thread; only messages whose limit is 4272 are handled, carrying
     * a uid and its new follow status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun handleMessage(eventMessage: ParamBuilder<Pair<String, FollowStatus>>) {
        if (eventMessage.limit == 4272) {
            val uid = eventMessage.value.first
            val followStatus = eventMessage.value.second
            var needRefresh = false
            // Updates every row whose ugcClubEntity has that uid and rebinds it with the
            // "FOLLOW_STATUS_REFRESH" payload for a partial update. indexOf returns the first
            // index equal to the item.
            mAdapter.dataList?.forEach { item ->
                if (item.ugcClubEntity?.uid == uid) {
                    item.ugcClubEntity?.followStatus = followStatus
                    mAdapter.notifyItemChanged(mAdapter.dataList.indexOf(item), "FOLLOW_STATUS_REFRESH")
                    needRefresh = true
                }
            }
            if (needRefresh) {
                // Runs once after the loop if any row changed, marking item-decoration insets
                // dirty on the recycler view.
                binding.recyclerView.markItemDecorInsetsDirty()
            }
        }
    }

    private val isVoiceMode: Boolean
        get() = category == DubbingConstants.TYPE_DUBBING

    /**
     * Compares the page counter with DubbingConstants.DEFAULT_FLAG; loadCurrentPage uses this to
     * choose between the voice home page and more voice works.
     */
    private val isFeedMode: Boolean
        get() = page == DubbingConstants.DEFAULT_FLAG

    private fun initView() {
        // Must run before the adapter is built, since the adapter takes the pageKey that
        // parseIntent sets.
        parseIntent(intent)
        setupLayoutManager()
        mAdapter = ClubListAdapter(this, pageKey)
        binding.recyclerView.adapter = mAdapter
        // Turning off the item animator means setData and notifyItemChanged redraw rows without
        // animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addOnScrollListener(RecyclerViewScrollListener(this))
        // Adds the spacing decoration only when none is present, so the gaps can't be added twice.
        if (binding.recyclerView.itemDecorationCount == 0) {
            binding.recyclerView.addItemDecoration(
                StaggeredSpacingDecoration(this, resources.getDimensionPixelOffset(R.dimen.child_distance_o))
            )
        }
        binding.appBar.addOnOffsetChangedListener(this)
        if (isVoiceMode) {
            binding.titleText.visibility = View.GONE
        }
        binding.shareImage.setOnClickListener(this)
        binding.moreImage.setOnClickListener(this)
        binding.emptyLayout.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        binding.tipText.setOnClickListener(this)
        binding.actionButton.setOnClickListener(this)
        // Pull-to-refresh reloads only when no request is running.
        binding.refreshLayout.setOnRefreshListener { reloadIfIdle() }
        // Created here with the no-argument constructor; updateCountdown posts its one-second
        // ticks to it.
        mHandler = Handler()
    }

    /**
     * Reads "Aid" and "Category" and derives pageKey from them; for example Aid "42" in a
     * non-voice category gives "activity_42". Voice mode also stores the id as a Long in
     * DubRepo.activityId, with 0 when the id is missing.
     */
    private fun parseIntent(intent: Intent?) {
        activityId = intent?.getStringExtra("Aid")
        category = intent?.getStringExtra("Category")
        if (isVoiceMode) {
            DubRepo.activityId = activityId?.toLong() ?: 0L
            pageKey = "voice_$activityId"
        } else {
            pageKey = "activity_$activityId"
        }
        pendingWork = intent?.getParcelableExtra("myWork")
        if (!backToClub) {
            backToClub = intent?.getBooleanExtra("back_club", false)!!
        }
        setRpage(pageKey)
    }

    /**
     * Chooses the loader from the category and, in voice mode, from isFeedMode.
     */
    private fun loadCurrentPage() {
        if (isVoiceMode) {
            if (isFeedMode) {
                loadDubHome()
            } else {
                loadDubWorks()
            }
        } else {
            loadActivityPage(page)
        }
    }

    /**
     * Builds the first voice page in this order: prize header (1210), rank icons (1242), template
     * section (a 1219 title, up to MAX_LINES 1240 rows, then 1243 if more remain), then the works
     * section (a 1219 title and 1244 rows). On a failed status it calls showEndOfList.
     */
    private fun loadDubHome() {
        if (allLoaded) return
        setStatusBarEnabled(true)
        isLoading = true
        DubRepo.fetchHomePage { resource ->
            if (resource.status == Status.SUCCESS) {
                // Ignores the result once the screen is gone, so no view is touched after it
                // closes.
                if (AppUtil.isActivityGone(this)) return@fetchHomePage
                val homeEntity = resource.data
                val title = homeEntity?.mHomeHeadEntity
                shareCover = title?.shareCover
                bindHeadEntity(homeEntity?.mHomeHeadEntity)
                val prizeList = homeEntity?.mHomePrizeList
                if (homeEntity != null && !prizeList.isNullOrEmpty()) {
                    items.add(
                        ClubListItemData(
                            1210, true, "上传作品,赢取大奖",
                            prize = prizeList.map { it as ClubPrizeData }.toCollection(ArrayList()),
                            prizeDesc = homeEntity.mHomeRuleList
                        )
                    )
                } else {
                    // With no prize list, which also covers a null homeEntity, the list gets a top
                    // margin in place of the header block.
                    binding.refreshLayout.layoutParams = (binding.refreshLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = resources.getDimensionPixelOffset(R.dimen.child_distance_o)
                    }
                }
                if (homeEntity != null) {
                    val rankIcons = homeEntity.mHomeRankIconList
                    if (rankIcons != null && rankIcons.isNotEmpty()) {
                        PingbackHelper.sendBlock(babelStatics3, "rank")
                        items.add(ClubListItemData(1242, dubHomeRandIconList = rankIcons))
                    }
                }
                if (homeEntity != null) {
                    val templateList = homeEntity.mHomeTemplateList
                    if (templateList != null && templateList.isNotEmpty()) {
                        items.add(
                            ClubListItemData(
                                1219, true, "其他配音片段", null, null, null,
                                titleLeftIcon = R.drawable.a_club_book_detail_default_cover
                            )
                        )
                        // Picks a random template for the join button; onClick later opens
                        // DubTemplateDetailActivity with it.
                        DubRepo.setTemplate(templateList.random())
                        showVoiceEntry()
                        // Example: with 5 templates and a MAX_LINES of 3, three 1240 rows are
                        // shown, templates keeps the other two and a 1243 row is added.
                        val templateItems = templateList.take(DubbingConstants.MAX_LINES)
                        if (templateItems.isNotEmpty()) {
                            PingbackHelper.sendBlock(babelStatics3, "voice_episode")
                        }
                        templateItems.forEach { template ->
                            items.add(ClubListItemData(1240, dubTemplateEntity = template))
                        }
                        templates = templateList.drop(DubbingConstants.MAX_LINES)
                        if (templates.isNotEmpty()) {
                            items.add(ClubListItemData(1243))
                        }
                    }
                }
                val workList = homeEntity?.mDubWorkList
                // Without works the page counts as fully loaded and ends with the placeholder,
                // even when other sections were added above.
                if (homeEntity != null && !workList.isNullOrEmpty()) {
                    items.add(
                        ClubListItemData(
                            1219, true, "同学作品", null, null, null,
                            titleLeftIcon = R.drawable.a_game_club_video
                        )
                    )
                    val workItems = workList
                    if (workItems.isNotEmpty()) {
                        PingbackHelper.sendBlock(babelStatics3, "video")
                    }
                    workItems.forEach { workEntity ->
                        items.add(ClubListItemData(1244, false, null, workEntity, null))
                    }
                } else {
                    allLoaded = true
                    items.add(placeholderItem)
                }
                showList(items)
            } else {
                showEndOfList()
            }
        }
    }

    /**
     * Fetches further voice works for the current page and maps each to a 1244 row; an empty or
     * null result marks the list fully loaded but still goes through showList so the loading
     * footer is cleared.
     */
    private fun loadDubWorks() {
        if (allLoaded) return
        DubRepo.fetchMoreWorks(page) { resource ->
            if (resource.status == Status.SUCCESS) {
                val workList = resource.data
                val mapped = workList?.mapTo(ArrayList()) { entity ->
                    ClubListItemData(1244, false, null, entity, null)
                } ?: arrayListOf<ClubListItemData>()
                if (mapped.isEmpty()) {
                    allLoaded = true
                }
                showList(mapped)
            } else {
                showEndOfList()
            }
        }
    }

    /**
     * Fills the header from the voice home entity; bindActivityInfo does the same from JSON. The
     * title goes to JavaScript only on the first bind, while title is still null, and only when
     * this activity is on top.
     */
    private fun bindHeadEntity(headEntity: DubHomeTitleEntity?) {
        if (headEntity == null) return
        binding.contentLayout.visibility = View.VISIBLE
        headEntity.title?.let { titleText ->
            if (title == null && titleText.isNotEmpty() && AppUtil.isTopActivity(this, javaClass.name)) {
                WebBridge.evaluateJs(titleText)
            }
            binding.countText.text = titleText
            binding.timeText.text = titleText
        }
        headEntity.logo?.let { logo ->
            logoUrl = logo
            binding.bannerImage.setImageUrl(logo)
        }
        headEntity.endTimeStamp?.let { timestamp ->
            endTime = timestamp.toLong() / 1000
        }
        title = headEntity.title
        if (TextHelper.isNullString(title) || TextHelper.isNullString(logoUrl)) {
            binding.moreImage.visibility = View.GONE
        } else {
            // The "share" block pingback is sent only when the more button changes from hidden to
            // shown, not on every bind.
            if (binding.moreImage.visibility == View.GONE) {
                PingbackHelper.sendBlock(babelStatics3, "share")
            }
            binding.moreImage.visibility = View.VISIBLE
        }
        status = headEntity.status.toString()
        isScrawl = headEntity.scrawl == "true"
        // Without a video image the back image is hidden and the logo stands in as the avatar.
        if (TextHelper.isNullString(headEntity.videoImage)) {
            binding.backImage.visibility = View.GONE
            headEntity.logo?.let { binding.avatarImage.setImageUrl(it) }
        } else {
            binding.backImage.visibility = View.VISIBLE
            binding.avatarImage.setImageUrl(headEntity.videoImage)
        }
        updateCountdown()
        headEntity.userNum?.let { users ->
            val userCount = users.toInt()
            binding.infoText.text = getString(R.string.child_club_activity_time_count, TextHelper.abbreviateWan(userCount.toString()))
        }
        binding.priceText.text = getString(R.string.child_club_activity_award_count, TextHelper.abbreviateWan(headEntity.workNum.toString()))
        tvId = headEntity.tvId?.toString()
        headEntity.episodeTypeV2?.takeIf { it.isNotEmpty() }?.let { episodeType = it } ?: run { episodeType = "0" }
        // Blurs the cover through BlurPostProcessor(6, this, 6), and loadBlurredBackground then
        // derives the gradient and theme color from the same logo.
        binding.coverImage.setPostProcessor(BlurPostProcessor(6, this, 6))
        binding.coverImage.setImageUrl(logoUrl)
        loadBlurredBackground(logoUrl)
    }

    /**
     * Sets the join button's text, color and background from DubRepo's current state, falling back
     * to black if the color code can't be parsed.
     */
    private fun showVoiceEntry() {
        val dubRepo = DubRepo
        val statusLabel = dubRepo.getStatusText(true)
        val colorCode = dubRepo.getBackgroundColor()
        val drawableRes = dubRepo.getButtonResId()
        binding.actionButton.setText(statusLabel)
        binding.actionButton.setTextColor(ColorParser.parseColor(colorCode, Color.BLACK))
        binding.actionButton.background = ContextCompat.getDrawable(this, drawableRes)
        binding.actionButton.visibility = View.VISIBLE
        PingbackHelper.sendBlock(babelStatics3, "join")
    }

    /**
     * Requests one page of works with the URL base + actWorks + "?page=N&a_id=<id>" plus default
     * parameters. The page parameter only builds the URL; branching inside the callback reads the
     * field page, which equals it when called from loadCurrentPage.
     */
    private fun loadActivityPage(page: Int) {
        if (allLoaded) return
        setStatusBarEnabled(true)
        isLoading = true
        val request = RequestParams<String>()
        request.setUrl(StringBuffer(CartoonApi.baseUrl()).apply {
            append(CartoonApi.actWorks)
            append("?page=")
            append(page)
            append("&a_id=")
            append(activityId)
            UrlParamBuilder.appendDefaultParams(this)
        }.toString())
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(statusCode: Int, body: String) {
                if (AppUtil.isActivityGone(this@ClubEventDetailActivity)) return
                val root: JSONObject
                val success: String
                try {
                    // A body that isn't JSON ends the list just like a network failure does.
                    root = JSONObject(body)
                    success = root.optString("success")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    showEndOfList()
                    return
                }
                if ("true" == success) {
                    val descList = arrayListOf<String>()
                    var hasPrize = false
                    // Only page 1 carries the header data. The order of these helpers decides the
                    // row order: prize header (1210) first, then rank (1212), then what
                    // parseActivityList returns.
                    if (this@ClubEventDetailActivity.page == 1) {
                        val baseInfo = root.optJSONObject("baseInfo")
                        bindActivityInfo(baseInfo)
                        try {
                            val descArray = baseInfo?.optJSONArray("desc")
                            if (descArray != null) {
                                for (i in 0 until descArray.length()) {
                                    descList.add(descArray.getString(i))
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            return
                        }
                        parsePopRules(root)
                        val prizeArray = root.optJSONArray("prize")
                        hasPrize = prizeArray != null && prizeArray.length() > 0
                        if (hasPrize) {
                            parsePrizeList(prizeArray, descList)
                            prizeHeaderPending = false
                        }
                        parseMediaType(baseInfo)
                        addRankItem(root)
                    }
                    // With prizes the result starts with a 1219 title; without prizes the 1210
                    // header has already gone into items, so it still comes before the works.
                    val activities = parseActivityList(false, root, hasPrize, descList)
                    val result = ArrayList<ClubListItemData>()
                    result.addAll(activities)
                    // An empty page ends paging; only on page 1 does the placeholder stand in for
                    // the empty list.
                    if (result.size == 0) {
                        allLoaded = true
                        if (this@ClubEventDetailActivity.page == 1) {
                            result.add(placeholderItem)
                        }
                    }
                    if (this@ClubEventDetailActivity.page == 1) {
                        items.addAll(result)
                    }
                    // Page 1 shows the whole accumulated list; later pages pass only their new
                    // rows, which showList appends.
                    showList(if (this@ClubEventDetailActivity.page == 1) items else result)
                } else {
                    showEndOfList()
                }
            }

            override fun onFail(statusCode: Int, throwable: Any?) {
                showEndOfList()
            }
        })
    }

    /**
     * Samples one pixel at the horizontal center, 5 px above the bottom of the logo. Two variants
     * of it, made by ApiResource.adjustColor, form a top-to-bottom gradient, and the bottom one
     * also becomes themeColor.
     */
    private fun loadBlurredBackground(url: String?) {
        if (url == null) return
        ImageLoader.loadBitmapDefault(this, url, object : ImageLoadCallback {
            override fun onFailure(code: String) {}

            override fun onSuccess(imageUrl: String, bitmap: Bitmap) {
                val colors = IntArray(2)
                val color = bitmap.getPixel(bitmap.width / 2, bitmap.height - 5)
                colors[0] = ApiResource.adjustColor(color, 0.0f, 0.6f)
                themeColor = ApiResource.adjustColor(color, 1.0f, 0.6f)
                colors[1] = themeColor
                binding.progressLayout.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
            }
        })
    }

    /**
     * JSON counterpart of bindHeadEntity. org.json's optString gives "" for missing keys, so title
     * becomes "" rather than null. Any exception stops binding partway and is swallowed. Unlike
     * the voice path, it also refreshes the join button.
     */
    private fun bindActivityInfo(baseInfo: JSONObject?) {
        if (baseInfo != null) {
            binding.contentLayout.visibility = View.VISIBLE
            try {
                val titleText = baseInfo.optString("title")
                if (title == null && titleText.isNotEmpty()) {
                    if (AppUtil.isTopActivity(this, javaClass.name)) {
                        WebBridge.evaluateJs(titleText)
                    }
                }
                title = titleText
                binding.countText.text = title
                binding.timeText.text = title
                logoUrl = baseInfo.optString("logo")
                binding.bannerImage.setImageUrl(baseInfo.optString("logo"))
                val endDate = baseInfo.optString("endDate")
                // A missing or non-numeric endDate leaves endTime at 0, so no countdown is shown.
                endTime = endDate.toLongOrNull() ?: 0L
                if (TextHelper.isNullString(title) || TextHelper.isNullString(logoUrl)) {
                    binding.moreImage.visibility = View.GONE
                } else {
                    if (binding.moreImage.visibility == View.GONE) {
                        PingbackHelper.sendBlock(babelStatics3, "share")
                    }
                    binding.moreImage.visibility = View.VISIBLE
                }
                status = baseInfo.optString("status")
                isScrawl = "true" == baseInfo.optString("scrawl")
                val videoImage = baseInfo.optString("videoImage")
                if (TextHelper.isNullString(videoImage)) {
                    binding.backImage.visibility = View.GONE
                    binding.avatarImage.setImageUrl(baseInfo.optString("logo"))
                } else {
                    binding.backImage.visibility = View.VISIBLE
                    binding.avatarImage.setImageUrl(videoImage)
                }
                updateCountdown()
                updateJoinButton()
                binding.infoText.text = getString(R.string.child_club_activity_time_count, TextHelper.abbreviateWan(baseInfo.optString("peopleAmount")))
                binding.priceText.text = getString(R.string.child_club_activity_award_count, TextHelper.abbreviateWan(baseInfo.optString("workAmount")))
                tvId = baseInfo.optString("newTvId")
                val episodeTypeFromBase = baseInfo.optString("episode_type_v2")
                episodeType = if (episodeTypeFromBase.isNotEmpty()) episodeTypeFromBase else "0"
                binding.coverImage.setPostProcessor(BlurPostProcessor(6, this, 6))
                binding.coverImage.setImageUrl(logoUrl)
                loadBlurredBackground(logoUrl)
            } catch (e: Exception) {
                // ignore binding failures
            }
        }
    }

    /**
     * Stores the rules popup text and version in global CartoonConstants fields only when "pop" is
     * present; a missing "txt_version" gives 0.
     */
    private fun parsePopRules(json: JSONObject) {
        json.optJSONObject("pop")?.let { popObj ->
            CartoonConstants.CLUB_ACTIVITY_RULES_POP_TEXT = popObj.optString("text")
            CartoonConstants.CLUB_ACTIVITY_RULES_POP_VERSION = popObj.optInt("txt_version")
        }
    }

    /**
     * Skips any array entry that isn't a JSON object, appends one prize header holding all prizes
     * and descriptions to items, and pushes items to the adapter before showList runs.
     */
    private fun parsePrizeList(prizeArray: JSONArray?, descList: ArrayList<String>) {
        prizeArray?.let { array ->
            val prizes = ArrayList<ClubPrizeData>()
            var i = 0
            while (i < array.length()) {
                val prizeObj = array.get(i) as? JSONObject
                if (prizeObj != null) {
                    prizes.add(ClubPrizeData(prizeObj.optString("name"), prizeObj.optString("logo"), prizeObj.optString("id"), prizeObj.optString("type")))
                }
                i++
            }
            items.add(ClubListItemData(1210, true, "上传作品,赢取大奖", null, prizes, descList))
            mAdapter.setData(items, false)
        }
    }

    /**
     * A mediaType of 3 becomes 0 and a missing value defaults to 0 (e.g. 3 gives 0, 2 stays 2);
     * the result is passed to UploadChooseDialog.
     */
    private fun parseMediaType(baseInfo: JSONObject?) {
        baseInfo?.let { info ->
            val type = info.optInt("mediaType", 0)
            mediaType = if (type == 3) 0 else type
        }
    }

    /**
     * Parses "rankData" with Gson; a parse exception is printed and gives null, and only a
     * non-empty list adds a 1212 row to items.
     */
    private fun addRankItem(root: JSONObject) {
        val rankList: List<ClubRankData>? = try {
            val rankJson = root.optString("rankData")
            Gson().fromJson(rankJson, object : TypeToken<List<ClubRankData>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (rankList != null && !rankList.isEmpty()) {
            items.add(ClubListItemData(1212, rankList = rankList))
        }
    }

    /**
     * The local items hides the field, so this.items below means the shared page list. It is
     * called here only with isRecommend false, reading "data". Any exception, including from an
     * absent or malformed "data", returns whatever was collected so far, which is the list as it
     * stood at that point.
     */
    private fun parseActivityList(isRecommend: Boolean, root: JSONObject, hasPrize: Boolean, descList: ArrayList<String>): MutableList<ClubListItemData> {
        val dataKey = if (isRecommend) "recList" else "data"
        val title = if (isRecommend) "精选作品" else "全部作品"
        val items = ArrayList<ClubListItemData>()
        val entities = ArrayList<UgcClubEntity>()
        try {
            val listToken = object : TypeToken<ArrayList<UgcClubEntity>>() {}
            val parsed: ArrayList<UgcClubEntity> = Gson().fromJson(root.optString(dataKey), listToken.type)
            entities.addAll(parsed)
            // Section headers are added only on page 1 and only when there are works.
            if (page == 1 && !ListUtils.isEmpty(entities)) {
                if (hasPrize) {
                    items.add(ClubListItemData(1219, true, title, null, null, null))
                } else if (prizeHeaderPending) {
                    this.items.add(ClubListItemData(1210, true, title, null, null, descList, false))
                    prizeHeaderPending = false
                }
            }
            entities.forEach { entity ->
                items.add(ClubListItemData(1216, false, null, entity, null))
            }
            return items
        } catch (e: Exception) {
            e.printStackTrace()
            return items
        }
    }

    /**
     * Adds the notch height to the toolbar height and its top padding, to the empty view's top
     * margin and to both header heights; e.g. a 48 px title height with a 30 px notch gives a 78
     * px toolbar.
     */
    override fun onCutoutReady() {
        val notch = ImmersionHelper.getNotchHeight(this)
        binding.toolbar.layoutParams = (binding.toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams).apply {
            height = resources.getDimensionPixelOffset(R.dimen.child_home_title_height) + notch
        }
        binding.toolbar.setPadding(0, notch, 0, 0)
        binding.emptyLayout.layoutParams = (binding.emptyLayout.layoutParams as RelativeLayout.LayoutParams).apply {
            topMargin += notch
        }
        binding.contentLayout.layoutParams.height = AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.child_distance_d) + notch
        binding.coverImage.layoutParams.height = AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.child_distance_d) + notch
    }

    // Shows the remaining time while the activity runs and ticks once a second.
    private fun updateCountdown() {
        // Without an end time nothing changes, and scrawl events hide the subtitle but keep its
        // space.
        if (endTime <= 0 || binding.subtitleText == null) return
        if (isScrawl) {
            binding.subtitleText.visibility = View.INVISIBLE
            return
        }
        when (status) {
            "0" -> {
                // Formats the current time and converts it with DateUtils2 so it can be subtracted
                // from endTime.
                val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                val delta = endTime - DateUtils2.parseTimeToSeconds(currentTime)
                // When time runs out, status flips to "3" here, which also updates the button and
                // stops the ticks because no new one is posted.
                if (delta <= 0) {
                    status = "3"
                    binding.subtitleText.text = "活动已结束"
                    updateJoinButton()
                } else {
                    binding.subtitleText.text = context.getString(R.string.child_club_activity_time_update, DateUtils2.formatDurationChinese(delta))
                    // Each tick posts exactly one next tick to the same runnable, so there is only
                    // ever one chain.
                    if (refreshRunnable != null) {
                        mHandler.postDelayed(refreshRunnable!!, 1000)
                    } else {
                        refreshRunnable = Runnable { updateCountdown() }
                        mHandler.postDelayed(refreshRunnable!!, 1000)
                    }
                }
            }
            "-1" -> binding.subtitleText.text = "活动未开始，敬请期待~"
            null -> binding.subtitleText.text = "活动进行中"
            else -> binding.subtitleText.text = "活动已结束"
        }
    }

    /**
     * The title button is selected only for status "0"; values not listed keep the current text.
     */
    private fun updateJoinButton() {
        binding.titleText.isSelected = "0" == status
        when (status) {
            "0" -> binding.titleText.text = "立即参加"
            "1", "2" -> binding.titleText.text = "颁奖中"
            "3" -> binding.titleText.text = "活动已结束"
            "-1" -> binding.titleText.text = "未开始"
            null -> binding.titleText.text = "立即参加"
        }
    }

    /**
     * The ratio runs from 0 when the header is expanded to 1 when collapsed: e.g. offset -150 with
     * a range of 300 gives 0.5, so the toolbar gets themeColor at half alpha and the banner half
     * fades in while contentLayout half fades out.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (appBarLayout == null) return
        val range = appBarLayout.totalScrollRange
        val ratio = Math.abs(verticalOffset) * 1.0f / range
        binding.toolbar.setBackgroundColor(ColorParser.withAlpha(themeColor, ratio))
        binding.countText.setAlpha(ratio)
        binding.bannerImage.setAlpha(ratio)
        binding.contentLayout.setAlpha(1 - ratio)
    }

    override fun onPositionSelected(index: Int) {
        // no-op
    }

    /**
     * Loads the next page with a loading footer shown, unless a load is running or the list is
     * fully loaded.
     */
    override fun onDismissed() {
        if (isLoading || allLoaded) return
        showLoadingItem()
        page++
        loadCurrentPage()
        isLoading = true
    }

    /**
     * Handles both the end of data and any failure: it stops the spinner, clears the loading
     * state, blocks further paging and shows the footer layout on page 1. If the adapter holds
     * rows, it also adds the end-of-list footer row (1218).
     */
    private fun showEndOfList() {
        setStatusBarEnabled(false)
        binding.refreshLayout.setRefreshing(false)
        isLoading = false
        mAdapter.setFooter(false, null)
        allLoaded = true
        if (page == 1) {
            setProgressVisible(true)
        }
        if (mAdapter.dataCount > 0) {
            val footer = ClubListItemData().apply {
                holderType = 1218
                title = "啊哦～到底啦～"
            }
            mAdapter.setFooter(true, footer)
        }
    }

    /**
     * Page 1 replaces the adapter data and then inserts a pending work once; later pages are
     * appended and send a "next_page" pingback.
     */
    fun showList(datas: List<ClubListItemData>) {
        setStatusBarEnabled(false)
        binding.refreshLayout.setRefreshing(false)
        isLoading = false
        mAdapter.setFooter(false, null)
        if (page == 1) {
            mAdapter.setData(datas, false)
            pendingRefresh = false
            pendingWork?.let { insertWorkItem(it, 1) }
            pendingWork = null
        } else {
            mAdapter.setData(datas, true)
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics3, "works_feed", "next_page"))
        }
    }

    private fun showMedalIfNeeded() {
        if (isVoiceMode) {
            ClubMedalManager.checkAndShow(this, "dubbing_page", babelStatics3)
        }
    }

    /**
     * Uses the same holder type 1218 as the end-of-list footer, with a loading text instead.
     */
    private fun showLoadingItem() {
        val loading = ClubListItemData().apply {
            holderType = 1218
            title = "正在加载..."
        }
        mAdapter.setFooter(true, loading)
    }

    private fun setProgressVisible(visible: Boolean) {
        binding.footerLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.emptyLayout -> {
                setStatusBarEnabled(false)
                playFadeOutAndBack(v)
            }
            R.id.iconLayout, binding.titleText.id -> {
                // While uploads are off, the server text is shown as a toast and sent to
                // JavaScript instead of opening anything.
                if (!CartoonConstants.CLUB_UPLOAD) {
                    WebBridge.evaluateJs(CartoonConstants.CLUB_UPLOAD_DESC)
                    ToastUtils.showLongText(CartoonConstants.CLUB_UPLOAD_DESC)
                    return
                }
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics3, "join"))
                // Scrawl events open the game list with gameType "scrawl". Other events need
                // status "0" or null, an activity id, a title and a logo before the publish
                // permission check and then the upload dialog.
                if (isScrawl) {
                    val intent = CartoonRouterUtils.buildIntent("gamelist")
                    intent.withParams("gameType", "scrawl")
                    CartoonRouterUtils.startIntent(this, intent)
                } else {
                    if ("0" != status && status != null) {
                        return
                    }
                    if (activityId == null) {
                        return
                    }
                    if (title == null) {
                        return
                    }
                    if (logoUrl != null) {
                        WelleVikPermission.requirePublishPermission(this, babelStatics3) {
                            UploadChooseDialog(this, babelStatics3, activityId!!, "", mediaType, 1).show()
                        }
                    }
                }
            }
            R.id.shareImage -> {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics3, if (isVoiceMode) "share" else "interaction", "share"))
                shareActivity()
            }
            R.id.videoImage -> playVideo()
            R.id.tipText -> reloadFromStart()
            R.id.btnJoinVoice, binding.actionButton.id -> {
                val dubRepo = DubRepo
                // Only DubRepo status 0 with a chosen template opens the template screen, passing
                // the template and activity ids as strings.
                if (dubRepo.getStatus() == 0) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics3, "join", "join"))
                    if (dubRepo.getTemplate() != null) {
                        val intent = Intent(context, DubTemplateDetailActivity::class.java)
                        intent.putExtra(DubbingConstants.KEY_TEMPLATE_ID, dubRepo.getTemplate()?.templateId.toString())
                        intent.putExtra(DubbingConstants.KEY_ACTIVITY_ID, dubRepo.getTemplate()?.activityId.toString())
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Plays the event video by tvId; the page info is cached before launch and the pingback is
     * sent afterwards.
     */
    private fun playVideo() {
        if (TextHelper.isNullString(tvId)) return
        PingbackHelper.cachePageInfo(pageKey, "play_video", "play_video")
        PlayerLauncher.playWithConfig(
            this,
            PlayData.PlayDataBuilder()
                .setAlbumId("")
                .setTvId(tvId)
                .setSaveRc(false)
                .setRcCheckPolicy(2)
                .setPlayerStatistics(PlayerStatisticsHelper.createStatisticsFull(0, 1, "", episodeType))
                .build(),
            PlayerUIConfig.Builder()
                .setFromType(0)
                .setPlayMode(0)
                .setNeedRequestPlayerTabs(false)
                .build()
        )
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics3, "play_video", "play_video"))
    }

    /**
     * Shares only once a title and logo are bound. Voice mode uses shareCover as the image and the
     * "dubid" query key; other categories use the logo and the "aid" key.
     */
    private fun shareActivity() {
        if (TextHelper.isNullString(title) || TextHelper.isNullString(logoUrl)) return
        val shareTitle = String.format("奇巴布热门活动《%s》", title)
        val shareImage = if (isVoiceMode) shareCover else logoUrl
        val url = if (isVoiceMode) {
            "https://kids.example/common/cartoon_club/activity_hare.html?dubid=$activityId"
        } else {
            "https://kids.example/common/cartoon_club/activity_hare.html?aid=$activityId"
        }
        ShareUtils.showShareDialogWithExtras(
            this,
            shareTitle,
            "邀请你参加热门活动，有机会赢取精美奖品！立即参加>>",
            shareImage,
            url,
            ShareDialog2.ShareTracker(babelStatics3),
            ShareCallback(),
            babelStatics3,
            hashMapOf("shareId" to activityId)
        )
    }

    override fun isTimingEnabled(): Boolean = true

    override fun shouldRegisterBusOnStart(): Boolean = true

    /**
     * Ignores pull-to-refresh while a request is running.
     */
    private fun reloadIfIdle() {
        if (!isLoading) {
            reloadFromStart()
        }
    }

    /**
     * Reloads from page 1 whenever a login is reported.
     */
    private val loginListener: LoginListener = object : LoginListenerAdapter() {
        override fun login() {
            reloadFromStart()
        }
    }

    /**
     * Resets paging state and empties both the list and the adapter before loading, because every
     * loader returns early while allLoaded is true.
     */
    private fun reloadFromStart() {
        setProgressVisible(false)
        page = 1
        allLoaded = false
        prizeHeaderPending = true
        items.clear()
        mAdapter.setData(null, false)
        loadCurrentPage()
    }

    /**
     * After a successful share, a logged-in user who passes the LimitDialogManager check gets the
     * score share flow, and anyone else gets the success string; a failed share is ignored.
     */
    class ShareCallback : ShareDialog2.ShareResultListener {
        override fun onShareSucceed(channel: Int) {
            if (CartoonPassportUtils.isLoggedIn() && LimitDialogManager.shouldShowClubShareDialogScore()) {
                ShareUtils.shareForScore(this.hashCode(), ShareResultCallback())
            } else {
                ShareUtils.runWhenLoggedIn(ResourceUtils.getString(R.string.child_share_success))
            }
        }

        override fun onShareFailed() {}

        class ShareResultCallback : ShareUtils.ShareCallback {
            override fun onSuccess() {}

            override fun onFail() {}
        }
    }

    companion object {
        /**
         * Holder type 1220 marks the empty-list placeholder; the lazy field keeps one instance.
         */
        private fun createPlaceholderItem(): ClubListItemData = ClubListItemData().apply {
            holderType = 1220
        }
    }
}
