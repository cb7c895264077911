/*
 * Turns a dubbing activity's home page and its paged works list into LiveData for one screen.
 * bindActivity must come first; it stores the activity id and the key used to cancel requests.
 * refresh then fetches the home page, publishes the header, banner and prize data, and builds one
 * flat list of rows that goes out as ListState.FirstKey. Later loadNextPage calls fetch further
 * work pages, which go out as ListState.LoadMore. The loading flag stops overlapping requests, and
 * hasMore stops paging once a page comes back empty.
 */
package dubbing.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ktv.DubPageConfig
import app.ktv.KtvActivityRepo
import com.velreren.video.child.elrenia.dubbing.model.DubHomePageEntity
import com.velreren.video.child.elrenia.dubbing.model.DubHomeTitleEntity
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity
import com.velreren.video.child.elrenia.dubbing.model.DubWorkEntity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.entities.ClubPrizeData
import com.velreren.video.child.elrenia.entities.ClubRankData
import com.velreren.video.child.elrenia.v2.ClubDetailRepository
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.Status
import logging.Logger2

/**
 * Every state change uses setValue except workCount and listState, and setValue must run on the
 * main thread, so these methods and the repo callbacks are expected there.
 */
class DubHomeViewModel : ViewModel() {
    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading
    private val mutableError = MutableLiveData<String?>()
    val error: LiveData<String?> = mutableError
    private val mutableHeadInfo = MutableLiveData<ClubDetailRepository.HeaderData>()
    val headInfo: LiveData<ClubDetailRepository.HeaderData> = mutableHeadInfo

    private val mutablePrizeInfo = MutableLiveData<ClubDetailRepository.PrizeModuleData>()
    val prizeInfo: LiveData<ClubDetailRepository.PrizeModuleData> = mutablePrizeInfo

    private val mutableBannerInfo = MutableLiveData<ClubDetailRepository.EventStyleConfig>()
    val bannerInfo: LiveData<ClubDetailRepository.EventStyleConfig> = mutableBannerInfo

    private val mutableListState = MutableLiveData<ListState>()
    val listState: LiveData<ListState> = mutableListState

    /**
     * Stays empty until bindActivity runs; only the repo id set there is used for requests.
     */
    private var activityId: String = ""
    private var page: Int = 1
    private var pageSource: Int = 0
    /**
     * Rows of the first screen only. Rows from later pages are sent out through LoadMore and never
     * added here. refresh is the only place that clears it.
     */
    private val items = ArrayList<ClubListItemData>()
    /**
     * Starts as true so the first loadNextPage is not blocked before any data has arrived.
     */
    private val mutableHasMore = MutableLiveData<Boolean>(true)
    private val hasMore: LiveData<Boolean> = mutableHasMore

    private val mutableWorkCount = MutableLiveData<Int>()
    val workCount: LiveData<Int> = mutableWorkCount

    /**
     * 首屏之外剩余的模板列表。
     */
    var templates: List<DubTemplateEntity> = emptyList()
        private set

    override fun onCleared() {
        super.onCleared()
        // Requests are cancelled by pageSource, so two screens bound with the same pageSource
        // would cancel each other's requests.
        CartoonRequestManager.getInstance().cancelByKey(pageSource)
    }

    fun bindActivity(aid: String, pageSource: Int) {
        this.activityId = aid
        this.pageSource = pageSource
        // An id that does not parse as a number is sent to the repo as 0.
        KtvActivityRepo.setActivityId(aid.toLongOrNull() ?: 0L)
    }

    fun loadNextPage() {
        // A null value counts as allowed, so only an explicit false or true blocks the call. A
        // call made while the first page is still loading is dropped, not queued.
        if (mutableHasMore.value == false || mutableLoading.value == true) return
        // The page number is advanced before the request and is rolled back when the request
        // fails, so a failed page is retried by the next call.
        page += 1
        loadWorksPage()
    }

    fun refresh() {
        // The list is reset to page 1 before the new data is built, so the rows from a refresh
        // never pile onto the old ones.
        page = 1
        items.clear()
        mutableHasMore.value = true
        loadHomeData()
    }

    private fun loadHomeData() {
        mutableLoading.value = true
        // Clears any earlier message, so observers can tell a new failure from the last one.
        mutableError.value = null
        KtvActivityRepo.fetchHomePage(::onHomeDataLoaded)
    }

    private fun onHomeDataLoaded(resource: Resource<DubHomePageEntity>) {
        // Loading is cleared before the status is checked, so it ends on both success and failure.
        mutableLoading.value = false
        when (resource.status) {
            Status.SUCCESS -> handleHomePage(resource.data)
            else -> {
                mutableError.value  = resource.message?:"请求失败"
                Logger2.log("KtvEventDetailPadVM","requestHomeData fail: ${resource.message}")
            }
        }
    }

    private fun handleHomePage(entity: DubHomePageEntity?) {
        entity?:run {
            // Loading has already been cleared, so the screen shows only this error and the list
            // is left unchanged.
            mutableError.value = "数据为空"
            return
        }
        // Sent with postValue, so observers get it after the header and banner values, which are
        // set directly below.
        mutableWorkCount.postValue(KtvActivityRepo.getStatus())
        //头部数据
        entity.mHomeHeadEntity?.let { head ->
            val bg = pickBackground(head)
            // A missing status becomes "0". isScrawl is true only for the exact string "true".
            mutableHeadInfo.value = ClubDetailRepository.HeaderData(
                title =  head.title.orEmpty(),
                joinCount =head.userNum?:0,
                worksCount =head.workNum?:0,
                endTime =  KtvActivityRepo.getEndTimeText(head),
                status =(head.status?:0).toString(),
                clickButtonUrl =head.clickButtonUrl?:"",
                coverUrl =  bg,
                clickEvent = head.clickEvent,
                isScrawl = head.scrawl == "true",
                joinButtonText = head.joinButtonText
            )
            // This must be set before the template title row below is built, because that row
            // reads the current banner value. If head is null, that row takes the banner left over
            // from an earlier load.
            mutableBannerInfo.value = ClubDetailRepository.EventStyleConfig(
                logo = bg,
                headFontColor = head.headFontColor ?: "#333333",
                joinButtonUrl = head.joinButtonUrl.orEmpty(),
                headBgColor = head.headBgColor ?: "#FFFFFF",
                null,
                prizeBanner = head.prizeBanner.orEmpty(),
                templateBanner = head.templateBanner.orEmpty(),
                "",
                worksTitle = "全部作品",
                joinButtonText = head.joinButtonText,
            )
        }

        // 奖品模块（奖品列表 + 规则）
        entity.mHomePrizeList.let { prizes ->
            val rules = entity.mHomeRuleList.orEmpty()
            // If both lists are empty, nothing is published and the last prize module stays in
            // place.
            if (!prizes.isNullOrEmpty() || rules.isNotEmpty()) {
                mutablePrizeInfo.value = ClubDetailRepository.PrizeModuleData(
                    prizeList = prizes?.map {
                        ClubPrizeData(name = it.name, logo = it.logo)
                    } ?: emptyList(),
                    ruleDescList = rules,
                )
            }
        }

        // 模板module
        val templateList = entity.mHomeTemplateList.orEmpty()
        if (templateList.isNotEmpty()) {
            // Section title row for templates. It is added only when at least one template exists.
            items.add(
                    ClubListItemData(
                        holderType = 1219,
                        showTitle = true,
                        title = "",
                        styleConfig = mutableBannerInfo.value,
                    )
                )

            // The repo gets the first non-null template, even though nulls are left in the list
            // used for the rows.
            KtvActivityRepo.setTemplate(templateList.filterNotNull().firstOrNull())
            // Example with a limit of 4 and 6 templates: rows are built for the first 4, the other
            // 2 are kept in templates, and one more row of type 1278 is added.
            val showed = templateList.take(DubPageConfig.templateLimit)
            showed.forEach {
                items.add(
                    ClubListItemData(
                        holderType = 1277,
                        dubTemplateEntity = it,
                    )
                )
            }
            if (templateList.size > DubPageConfig.templateLimit) {
                templates = templateList.drop(DubPageConfig.templateLimit)
                items.add(
                    ClubListItemData(
                        holderType = 1278, //0x4FE
                    )
                )
            } else {
                // Resetting this on every load keeps a stale overflow from an earlier page out of
                // a refresh that has fewer templates.
                templates = emptyList()
            }
        }

        entity.mDubWorkList?.takeIf { it.isNotEmpty() }?.let { workList ->
            items.add(
                ClubListItemData(
                    holderType = 1219,
                    showTitle = true,
                    title = "全部作品"
                )
            )

            // A rank row is built only when the rank list is present and not empty.
            val rankData = entity.mHomeRankIconList?.takeIf { it.isNotEmpty() }?.map {
                ClubRankData(
                    userIcon = it.userIcon.orEmpty(),
                    author = it.author.orEmpty(),
                    ticket = it.ticket,
                    uid = it.uid.orEmpty()
                )
            }

            rankData?.let {
                items.add(ClubListItemData().apply {
                    holderType = 1274
                    showTitle = false
                    rankList = it
                    adjustRankTitleByAspectRatio = true
                })
            }

            val works = workList.map {
                ClubListItemData().apply {
                    holderType = 1281
                    ugcClubEntity = it
                }
            }

            items.addAll(works)
        }?:run {
            mutableHasMore.value = false
        }

        // A copy is posted, so later changes to items cannot change a list already given to
        // observers.
        mutableListState.postValue(ListState.FirstKey(items.toList()))
    }

    private fun loadWorksPage() {
        mutableLoading.value = true
        // page has already been advanced by loadNextPage, so this asks for the next unseen page.
        KtvActivityRepo.fetchMoreWorks(page = page, callback = ::onWorksPageLoaded)
    }

    private fun onWorksPageLoaded(resource: Resource<List<DubWorkEntity>>) {
        mutableLoading.value = false
        when (resource.status) {
            Status.SUCCESS -> {
                val workList = resource.data ?: emptyList()
                // An empty page still posts an empty LoadMore, and then paging stops for good
                // until refresh.
                if (workList.isEmpty()) mutableHasMore.value = false
                val newItems = workList.map {
                    ClubListItemData().apply {
                        holderType = 1281
                        ugcClubEntity = it
                    }
                }
                mutableListState.postValue(ListState.LoadMore(newItems))
            }
            else -> {
                // Failures here only log and leave error untouched, so the first screen stays on
                // display and the next scroll retries the same page number.
                if (page > 1) page -= 1
                // The check keeps page from dropping below 1.
                Logger2.log("KtvEventDetailPadVM","requestMoreWorks fail: ${resource.message}")
            }
        }
    }

    /** 取背景图：依次优先 padBg、logo，最后 bg。 */
    private fun pickBackground(head: DubHomeTitleEntity): String {
        if (!head.padBg.isNullOrEmpty()) return head.padBg
        if (!head.logo.isNullOrEmpty()) return head.logo
        return head.bg.orEmpty()
    }

    /**
     * FirstKey replaces everything shown. LoadMore carries only the rows to add to the end.
     */
    sealed class ListState {

        data class FirstKey(val data: List<ClubListItemData>) : ListState()

        data class LoadMore(val newData: List<ClubListItemData>) : ListState()
    }

    companion object
}
