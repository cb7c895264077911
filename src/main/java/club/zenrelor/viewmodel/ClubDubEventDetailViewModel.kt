/*
 * Loads a dubbing event's home page and its further work pages through DubRepo, turns them into
 * ClubListItemData rows and exposes them, with loading, error, header, style and count state, as
 * LiveData for a page to observe. bindActivity sets the event id first, then refresh loads the
 * home page and bindHomePage builds the rows in a fixed order: header, prize module, template
 * title, templates with an optional more entry, then works title, rank row and works. The whole
 * list is posted once as FirstKey. Later loadNextPage calls fetch pages from 2 upward and post
 * only each page's new rows as LoadMore.
 */
package club.zenrelor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velreren.video.child.elrenia.dubbing.model.DubHomePageEntity
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity
import com.velreren.video.child.elrenia.dubbing.model.DubWorkEntity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.entities.ClubPrizeData
import com.velreren.video.child.elrenia.entities.ClubRankData
import com.velreren.video.child.elrenia.v2.ClubDetailRepository
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.Status
import app.dubbing.DubRepo
import app.dubbing.DubbingConstants
import logging.DebugLog

/**
 * ClubDubEventDetailViewModel — 配音活动详情页。
 * responsibilities:
 *   1. 跟 Repo 层取数据（首页 + 分页作品）
 *   2. 组装列表 item
 *   3. 暴露 LiveData 给 Activity 订阅
 */
class ClubDubEventDetailViewModel : ViewModel() {

    private val repository = ClubDetailRepository()

    // ── 内置状态 ──

    private val loadingLive = MutableLiveData<Boolean>()
    /**
     * Set true before each request and false when its callback runs; loadNextPage reads it so only
     * one page request runs at a time.
     */
    val loading: LiveData<Boolean> = loadingLive

    private val errorMessageLive = MutableLiveData<String?>()
    /**
     * Cleared when a home load starts and set on home failure or an empty home entity; work-page
     * failures only log and leave it unchanged.
     */
    val errorMessage: LiveData<String?> = errorMessageLive

    // ── 暴露给页面 ──

    /** header 主数据 */
    private val firstPageLive = MutableLiveData<ClubDetailRepository.HeaderData>()
    val firstPage: LiveData<ClubDetailRepository.HeaderData> = firstPageLive

    /** header 样式配置（图片和颜色） */
    private val headerLive = MutableLiveData<ClubDetailRepository.EventStyleConfig>()
    /**
     * bindHomePage reads this back while building rows, so it must be set before any row takes its
     * style or font colour.
     */
    val header: LiveData<ClubDetailRepository.EventStyleConfig> = headerLive

    /** 奖品模块 */
    private val prizeLive = MutableLiveData<ClubDetailRepository.PrizeModuleData>()
    private val prize: LiveData<ClubDetailRepository.PrizeModuleData> = prizeLive

    /** 列表(首页 == 刷新,追加 == 加载更多) */
    private val listLive = MutableLiveData<ListState>()
    /**
     * FirstKey carries a full snapshot of items, while LoadMore carries only one page's rows, so
     * observers must append LoadMore data themselves.
     */
    val list: LiveData<ListState> = listLive

    /** 是否还有更多数据 */
    private val hasMoreWorksLive = MutableLiveData<Boolean>(true)
    private val hasMoreWorks: LiveData<Boolean> = hasMoreWorksLive

    /** 总数 */
    private val totalCountLive = MutableLiveData<Int>()
    val totalCount: LiveData<Int> = totalCountLive

    // ── 内部字段 ──

    private var activityId: String = ""
    /**
     * Page 1 is the home page, so the first loadNextPage request asks for page 2.
     */
    private var pageNo: Int = 1
    private var entryType: Int = 0
    /**
     * Holds the home-page rows and is emptied only by refresh; LoadMore rows are never added here.
     */
    private val items = ArrayList<ClubListItemData>()
    /**
     * Remains empty unless the home page has more templates than DEFAULT_SPEED_LEVEL.
     */
    private var moreTemplates: List<DubTemplateEntity> = emptyList()

    // ── 请求方法 ──

    fun bindActivity(activityId: String, entryType: Int) {
        this.activityId = activityId
        this.entryType = entryType
        DubRepo.activityId = activityId.toLongOrNull() ?: 0L
    }

    /** 加载更多 */
    fun loadNextPage() {
        // A null value passes both checks, so paging is allowed before any load has set loading.
        if (hasMoreWorksLive.value == false || loadingLive.value == true) return
        // Incremented before the request; the failure branch of loadMoreWorks steps it back.
        pageNo++
        loadMoreWorks()
    }

    /** 重新刷新数据 */
    fun refresh() {
        // Resets paging and clears old rows so the next FirstKey does not repeat earlier rows;
        // moreTemplates is reset only when the new home page has templates.
        pageNo = 1
        items.clear()
        hasMoreWorksLive.value = true
        loadHomeDataInternal()
    }

    // ── 内部请求 ──

    private fun loadHomeDataInternal() {
        loadingLive.value = true
        errorMessageLive.value = null

        // Loading is cleared in every outcome, before the status is checked.
        DubRepo.fetchHomePage { resource ->
            loadingLive.value = false
            when (resource.status) {
                Status.SUCCESS -> {
                    // A SUCCESS with null data still reaches bindHomePage, which reports it as an
                    // error.
                    val data = resource.data as DubHomePageEntity?
                    bindHomePage(data)
                }
                else -> {
                    // Uses the fixed text only when the resource has no message.
                    errorMessageLive.value = resource.message ?: "请求失败"
                    DebugLog.log("ClubDubEventDetailVMV2", "requestDubHomeData fail: ${resource.message}")
                }
            }
        }
    }

    private fun loadMoreWorks() {
        loadingLive.value = true

        DubRepo.fetchMoreWorks(pageNo) { resource ->
            loadingLive.value = false
            when (resource.status) {
                Status.SUCCESS -> {
                    // An empty page marks the end of paging, but a LoadMore with no items is still
                    // posted. A failed page steps pageNo back, so the next call retries it.
                    val worksList = (resource.data as List<DubWorkEntity>?) ?: emptyList()
                    if (worksList.isEmpty()) {
                        hasMoreWorksLive.value = false
                    }
                    // Uses the same holderType as the works in bindHomePage, so paged works and
                    // home works become the same kind of row.
                    val newItems = worksList.map { entity ->
                        ClubListItemData().apply {
                            holderType = 1216
                            ugcClubEntity = entity
                        }
                    }
                    listLive.postValue(ListState.LoadMore(newItems))
                }
                else -> {
                    // The pageNo > 1 check keeps the counter from going below 1.
                    if (pageNo > 1) pageNo--
                    DebugLog.log("ClubDubEventDetailVMV2", "requestMoreWorks fail: ${resource.message}")
                }
            }
        }
    }

    // ── 数据绑定 ──

    private fun bindHomePage(entity: DubHomePageEntity?) {
        // Returns before any row is added, so no FirstKey is posted and the list keeps its
        // previous value.
        if (entity == null) {
            errorMessageLive.value = "数据为空"
            return
        }

        // totalCount
        totalCountLive.postValue(DubRepo.getStatus())

        // Header
        val head = entity.mHomeHeadEntity
        // Without a head entity, firstPage and header are not set here, so the rows built later
        // get a null style and font colour unless an earlier load set them.
        if (head != null) {
            // Missing fields default to empty or 0; status becomes a string, and scrawl is true
            // only when it is exactly "true".
            val headerData = ClubDetailRepository.HeaderData(
                head.title ?: "",
                head.userNum ?: 0,
                head.workNum ?: 0,
                head.endTime ?: "",
                (head.status ?: 0).toString(),
                head.clickButtonUrl ?: "",
                head.logo ?: "",
                head.clickEvent,
                "true" == head.scrawl
            )
            firstPageLive.value = headerData

            // 样式
            headerLive.value = ClubDetailRepository.EventStyleConfig(
                head.logo ?: "",
                head.headFontColor ?: "#333333",
                head.joinButtonUrl ?: "",
                head.headBgColor ?: "#FFFFFF",
                null,
                head.prizeBanner ?: "",
                head.templateBanner ?: "",
                "参加活动赢大奖",
                "全部作品"
            )

            // 添加 Header item
            run {
                // The header row shares the same HeaderData instance that firstPage receives.
                val headerItem = ClubListItemData().apply {
                    holderType = 1276
                    this.headerData = headerData
                    styleConfig = headerLive.value
                }
                items.add(headerItem)
            }
        }


        // Prizes
        val prizes = entity.mHomePrizeList
        val rules = entity.mHomeRuleList
        // The module appears when either list has entries; e.g. null prizes with one rule gives an
        // empty prize list and that one rule.
        if (!prizes.isNullOrEmpty() || !rules.isNullOrEmpty()) {
            val prizeList = prizes?.map { p ->
                ClubPrizeData(
                    name = p.name,
                    logo = p.logo
                )
            } ?: emptyList()
            val ruleList = rules ?: emptyList()
            val prizeData = ClubDetailRepository.PrizeModuleData(
                prizeList = prizeList,
                ruleDescList = ruleList
            )
            prizeLive.value = prizeData

            // 添加 Prize 模块 item
            run {
                val prizeItem = ClubListItemData().apply {
                    holderType = 1272
                    showTitle = true
                    title = "参加活动赢大奖"
                    styleConfig = headerLive.value
                    headFontColor = headerLive.value?.headFontColor
                    // Copies into new ArrayLists for the row's prize fields.
                    prize = ArrayList(prizeList)
                    prizeDesc = ArrayList(ruleList)
                }
                items.add(prizeItem)
            }
        }

        // Other templates
        val templates = entity.mHomeTemplateList
        // With no templates, moreTemplates is not reset and keeps its earlier value.
        if (!templates.isNullOrEmpty()) {
            // 标题 item
            run {
                val tempTitleItem = ClubListItemData().apply {
                    holderType = 1219
                    showTitle = true
                    title = "其他配音片段"
                    headFontColor = headerLive.value?.headFontColor
                }
                items.add(tempTitleItem)
            }

            // 随机选一个模板
            DubRepo.setTemplate(templates.random())

            // 前 N 个配音片段，超出部分为「更多」入口
            val defaultLevel = DubbingConstants.DEFAULT_SPEED_LEVEL
            // If DEFAULT_SPEED_LEVEL were 3 and there were 5 templates, rows would go to the first
            // 3, the other 2 to moreTemplates, and one more-entry row would be added.
            templates.take(defaultLevel).forEach { template ->
                val tempItem = ClubListItemData().apply {
                    holderType = 1240
                    dubTemplateEntity = template
                    headFontColor = headerLive.value?.headFontColor
                }
                items.add(tempItem)
            }

            // 如果超过默认展示数量，记下其余模板并添加「更多」入口
            if (templates.size > defaultLevel) {
                moreTemplates = templates.drop(defaultLevel)
                val moreItem = ClubListItemData().apply {
                    holderType = 1243
                    headFontColor = headerLive.value?.headFontColor
                }
                items.add(moreItem)
            } else {
                // Cleared so a shorter template list does not leave old extra templates exposed.
                moreTemplates = emptyList()
            }
        }

        // Works
        val worksList = entity.mDubWorkList
        // The rank row is added only inside this branch, so rank icons are not shown when the home
        // page has no works.
        if (!worksList.isNullOrEmpty()) {
            // "全部作品" 标题
            run {
                val allTitleItem = ClubListItemData().apply {
                    holderType = 1219
                    showTitle = true
                    title = "全部作品"
                    headFontColor = headerLive.value?.headFontColor
                }
                items.add(allTitleItem)
            }

            // Rank list
            val rankIcons = entity.mHomeRankIconList
            if (!rankIcons.isNullOrEmpty()) {
                val rankItem = ClubListItemData().apply {
                    holderType = 1273
                    showTitle = false
                    rankList = rankIcons.map { r ->
                        ClubRankData(
                            userIcon = r.userIcon ?: "",
                            author = r.author ?: "",
                            ticket = r.ticket,
                            uid = r.uid ?: ""
                        )
                    }
                }
                items.add(rankItem)
            }

            // Work items
            worksList.forEach { work ->
                val workItem = ClubListItemData().apply {
                    holderType = 1216
                    ugcClubEntity = work
                }
                items.add(workItem)
            }
        } else {
            // A home page with no works ends paging, so loadNextPage does nothing until refresh.
            hasMoreWorksLive.value = false
        }

        // 一次提交（FirstKey）
        listLive.postValue(ListState.FirstKey(items.toList()))
    }

    /**
     * Cancels requests through CartoonRequestManager, using entryType as the key.
     */
    override fun onCleared() {
        super.onCleared()
        CartoonRequestManager.getInstance().cancelByKey(entryType)
    }

    // ── 非 LiveData 访问器（供 Activity 使用）──

    /** 超出默认展示数量的其余模板 */
    val templates: List<DubTemplateEntity>
        get() = moreTemplates

    /**
     * Null until a home page with a head entity has been bound.
     */
    fun getHeadFontColor(): String? {
        return headerLive.value?.headFontColor
    }

    // ── 内部状态包装 ──

    /**
     * 列表状态包装 — 区分首页刷新和加载更多
     */
    sealed class ListState {
        /** 首页刷新 */
        data class FirstKey(val data: List<ClubListItemData>) : ListState()
        /** 加载更多 (append new items) */
        data class LoadMore(val newData: List<ClubListItemData>) : ListState()
    }

    companion object
}
