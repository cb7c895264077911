/*
 * Drives a dubbing event's detail page. refresh fetches the home page through KtvActivityRepo, and
 * applyHomePage turns it into an ordered list of typed rows kept in items: header, prize, template
 * section, and work section with an optional rank row. That list is posted as a FirstKey snapshot.
 * loadNextPage then fetches further work pages and posts only the new rows as LoadMore. page,
 * loading and hasMore are shared by both paths: loading drops overlapping page loads and hasMore
 * stops paging. bindActivity stores the activity id in KtvActivityRepo, and the fetch calls here
 * pass no id, so it belongs before refresh.
 */
package dubbing.home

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

import app.ktv.DubPageConfig
import app.ktv.KtvActivityRepo
import logging.DebugLog

/**
 * Holds one activity's page state for the ViewModel's lifetime; items collects only the rows built
 * from the home page, never the rows from later pages.
 */
class EventDetailViewModel : ViewModel() {
    private val repository = ClubDetailRepository()

    /**
     * True while a home or page fetch is in flight; loadNextPage reads it to drop calls that would
     * overlap.
     */
    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableErrorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> = mutableErrorMessage

    private val mutableHeaderState = MutableLiveData<ClubDetailRepository.HeaderData?>()
    val headerState: LiveData<ClubDetailRepository.HeaderData?> = mutableHeaderState

    private val mutableHeaderStyle = MutableLiveData<ClubDetailRepository.EventStyleConfig?>()
    val headerStyle: LiveData<ClubDetailRepository.EventStyleConfig?> = mutableHeaderStyle

    private val mutablePrizeState = MutableLiveData<ClubDetailRepository.PrizeModuleData?>()
    private val prizeState: LiveData<ClubDetailRepository.PrizeModuleData?> = mutablePrizeState

    private val mutableListState = MutableLiveData<ListUpdate?>()
    val listState: LiveData<ListUpdate?> = mutableListState

    /**
     * Starts true so the first loadNextPage is allowed; it turns false when the home page has no
     * works or a later page comes back empty, and refresh sets it back to true.
     */
    private val mutableHasMore = MutableLiveData<Boolean?>(true)
    private val hasMore: LiveData<Boolean?> = mutableHasMore

    private val mutableTotalCount = MutableLiveData<Int?>()
    val totalCount: LiveData<Int?> = mutableTotalCount

    /**
     * Besides identifying the activity kind, this value is the key handed to cancelByKey in
     * onCleared.
     */
    private var activityType: Int = 0
    private var page: Int = 1
    private var activityId: String = ""
    /**
     * refresh clears this list; each home load appends to it and posts a copy, so later changes
     * never alter a list already posted.
     */
    private val items = ArrayList<ClubListItemData>()
    /**
     * Holds the templates past DubPageConfig.templateLimit for getTemplates; it is emptied when
     * all templates fit, and left unchanged when a response has no templates.
     */
    private var templates: List<DubTemplateEntity> = emptyList()

    /**
     * Returns null until a header has been applied.
     */
    fun getHeaderFontColor(): String? = mutableHeaderStyle.value?.headFontColor

    override fun onCleared() {
        super.onCleared()
        // Asks the shared request manager to cancel whatever is registered under activityType once
        // the ViewModel is cleared.
        CartoonRequestManager.getInstance().cancelByKey(activityType)
    }

    fun bindActivity(
        activityId: String,
        activityType: Int,
    ) {
        this.activityId = activityId
        this.activityType = activityType
        // An id that does not parse as a Long is stored in the repo as 0.
        KtvActivityRepo.setActivityId(activityId.toLongOrNull() ?: 0L)
    }

    fun loadNextPage() {
        // A null value counts as allowed; only an explicit false for hasMore or true for loading
        // blocks the call.
        if (mutableHasMore.value == false || mutableLoading.value == true) return
        // The page is advanced before the request and rolled back if it fails, so a failed page
        // is asked for again on the next call.
        page++
        loadMoreWorks()
    }

    fun refresh() {
        // Paging is reset before the request, so the next loadNextPage asks for page 2.
        page = 1
        items.clear()
        mutableHasMore.value = true
        loadHomePage()
    }

    private fun loadHomePage() {
        mutableLoading.value = true
        mutableErrorMessage.value = null
        KtvActivityRepo.fetchHomePage { resp ->
            mutableLoading.value = false
            when (resp.status) {
                Status.SUCCESS -> {
                    // A null payload is passed through and handled inside applyHomePage.
                    applyHomePage(resp.data as DubHomePageEntity?)
                }
                else -> {
                    // The server message is shown when present; the fixed text is used only when
                    // it is null.
                    mutableErrorMessage.value = resp.message ?: "请求失败"
                    DebugLog.error(TAG, "requestHomeData fail: ${resp.message}")
                }
            }
        }
    }

    private fun applyHomePage(entity: DubHomePageEntity?) {
        // A null entity sets the error and posts no list, so listState keeps its last value.
        if (entity == null) {
            mutableErrorMessage.value = "数据为空"
            return
        }

        val repo = KtvActivityRepo
        // totalCount carries the repo's activity status, which the detail page reads to allow
        // joining.
        mutableTotalCount.postValue(repo.getStatus())

        // Header rows are built only when the response has a header; without one, headerState and
        // headerStyle keep whatever an earlier load set.
        entity.mHomeHeadEntity?.let { header ->
            val normalHeader = ClubDetailRepository.HeaderData(
                title = header.title ?: "",
                joinCount = header.userNum ?: 0,
                worksCount = header.workNum ?: 0,
                endTime = repo.getEndTimeText(header),
                status = (header.status ?: 0).toString(),
                clickButtonUrl = header.clickButtonUrl ?: "",
                coverUrl = header.logo ?: "",
                clickEvent = header.clickEvent,
                isScrawl = "true" == header.scrawl,
                joinButtonTextPending = repo.getStatusText(-1, true),
                joinButtonTextActive = repo.getStatusText(0, true),
                joinButtonTextAwarding = repo.getStatusText(1, true),
                joinButtonTextEnded = repo.getStatusText(3, true),
                joinButtonText = header.joinButtonText
            )
            // Missing counts default to 0 and missing strings to empty, a null status becomes "0",
            // and isScrawl is true only for the exact string "true". The four join-button texts
            // are taken up front from the repo's status texts, one for each stage.
            mutableHeaderState.value = normalHeader
            // When the header leaves them null, the font color falls back to a dark gray and the
            // background to white.
            val headerConfig = ClubDetailRepository.EventStyleConfig(
                logo = header.logo ?: "",
                headFontColor = header.headFontColor ?: "#333333",
                joinButtonUrl = header.joinButtonUrl ?: "",
                headBgColor = header.headBgColor?: "#FFFFFF",
                null,
                prizeBanner = header.prizeBanner ?: "",
                templateBanner = header.templateBanner ?: "",
                "",
                "全部作品",
                joinButtonText = header.joinButtonText,
            )
            mutableHeaderStyle.value = headerConfig

            // header row
            val headerItem = ClubListItemData().apply {
                holderType = 1276
                headerData = normalHeader
                styleConfig = headerConfig
            }
            items.add(headerItem)
        }

        val prizeList = entity.mHomePrizeList
        val ruleList = entity.mHomeRuleList
        // The prize row appears when either list has entries; a missing list is treated as empty.
        if (!prizeList.isNullOrEmpty() || !ruleList.isNullOrEmpty()) {
            val prize = prizeList?.map {
                ClubPrizeData(
                    it.name, it.logo
                )
            } ?: emptyList()
            val rules = ruleList ?: emptyList()
            mutablePrizeState.value = ClubDetailRepository.PrizeModuleData(prize, rules)
            // prize row
            val prizeItem = ClubListItemData().apply {
                holderType = 1272
                showTitle = true
                title = "K歌赢大奖"
                // This reads the style set above in the same call. If this response had no header,
                // it reads the style left from an earlier load, which may be null.
                styleConfig = mutableHeaderStyle.value
                headFontColor = mutableHeaderStyle.value?.headFontColor
                // Both lists are copied into new ArrayLists, so the row owns its own lists.
                this.prize = ArrayList(prize)
                prizeDesc = ArrayList(rules)
            }
            items.add(prizeItem)
        }

        val temps = entity.mHomeTemplateList
        if (!temps.isNullOrEmpty()) {
            val config = mutableHeaderStyle.value
            // section title row
            items.add(
                ClubListItemData(
                    holderType = 1219,
                    showTitle = true,
                    title = "",
                    headFontColor = mutableHeaderStyle.value?.headFontColor,
                    styleConfig = config
                )
            )
            // The first template of the response is registered with the repo before any rows are
            // added.
            KtvActivityRepo.setTemplate(temps.first())
            // template rows, up to the configured limit
            temps.take(DubPageConfig.templateLimit).forEach { item ->
                items.add(
                    ClubListItemData(
                        holderType = 1277,
                        dubTemplateEntity = item,
                        headFontColor = mutableHeaderStyle.value?.headFontColor
                    )
                )
            }
            // With a limit of 4, six templates give four template rows, a "more" row, and two
            // templates kept for getTemplates. Four or fewer give no "more" row and an empty
            // templates list.
            if (temps.size > DubPageConfig.templateLimit) {
                templates = temps.drop(DubPageConfig.templateLimit)
                // "more templates" row
                items.add(
                    ClubListItemData(
                        holderType = 1278,
                        headFontColor = mutableHeaderStyle.value?.headFontColor
                    )
                )
            } else {
                templates = emptyList()
            }
        }

        val ranks = entity.mHomeRankIconList
        val works = entity.mDubWorkList
        // With no works there is no section title and no rank row, and hasMore turns false, so
        // loadNextPage never fetches.
        if (!works.isNullOrEmpty()) {
            val config = mutableHeaderStyle.value
            items.add(
                ClubListItemData(
                    holderType = 1219,
                    showTitle = true,
                    title = "全部作品",
                    headFontColor = config?.headFontColor
                )
            )

            // The rank row is shown only inside the work section, right after its title.
            if (!ranks.isNullOrEmpty()) {
                val rankList = ranks.map {
                    ClubRankData(
                        userIcon = it.userIcon ?: "",
                        author = it.author ?: "",
                        ticket = it.ticket,
                        uid = it.uid ?: ""
                    )
                }
                // rank row
                items.add(
                    ClubListItemData().apply {
                        holderType = 1273
                        showTitle = false
                        this.rankList = rankList
                        adjustRankTitleByAspectRatio = true
                    }
                )
            }

            // work rows
            val workItems = works.map { work ->
                ClubListItemData().apply {
                    holderType = 1281
                    ugcClubEntity = work
                }
            }
            // These are the page 1 works; the next loadNextPage asks for page 2.
            items.addAll(workItems)
        } else {
            mutableHasMore.value = false
        }
        // postValue sends a snapshot of items, so the observer receives the whole list built so
        // far.
        mutableListState.postValue(ListUpdate.FirstKey(items.toList()))
    }
    /**
     * Returns the overflow templates as applyHomePage last set them.
     */
    fun getTemplates() = templates

    private fun loadMoreWorks() {
        mutableLoading.value = true
        KtvActivityRepo.fetchMoreWorks(page) { resp ->
            mutableLoading.value = false
            when (resp.status) {
                Status.SUCCESS -> {
                    // A null payload is treated as an empty page.
                    val list = resp.data as List<DubWorkEntity>? ?: emptyList()
                    // An empty page ends paging, but an empty LoadMore is still posted.
                    if (list.isEmpty()) {
                        mutableHasMore.value = false
                    }
                    // The new rows are not added to items, so items keeps only home-page rows
                    // until the next refresh.
                    mutableListState.postValue(ListUpdate.LoadMore(list.map {
                        ClubListItemData().apply {
                            holderType = 1281
                            ugcClubEntity = it
                        }
                    }))
                }

                else -> {
                    // On failure hasMore is left as is and the page is rolled back, so the next
                    // call asks for the same page again.
                    page--
                    DebugLog.error(TAG, "requestMoreWorks fail: ${resp.message}")
                }
            }
        }
    }

    /**
     * FirstKey carries the whole list from a home load; LoadMore carries only the rows of one
     * further page.
     */
    sealed class ListUpdate {
        data class FirstKey(val data: List<ClubListItemData>) : ListUpdate()
        data class LoadMore(val newData: List<ClubListItemData>) : ListUpdate()
    }

    companion object {
        private const val TAG = "KtvEventDetailVM"
    }
}
