/*
 * Drives a dubbing event detail screen: refresh() loads the event home page through DubRepo and
 * turns it into header, banner and prize LiveData plus one flat list of typed rows, then
 * loadNextPage() fetches further pages of works. setAid stores the activity id on DubRepo and the
 * key onCleared cancels, so it comes before the first request. Both requests share loadingMutable,
 * which blocks paging while a request is in flight, and refreshMutable, which stays true until a
 * page with no works turns paging off. Results go out as ListUpdate values: FirstKey for the whole
 * first page, LoadMore for each later page.
 */
package club.zenrelor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.dubbing.DubRepo
import app.dubbing.DubbingConstants

import com.velreren.video.child.elrenia.dubbing.model.DubHomePageEntity
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity
import com.velreren.video.child.elrenia.dubbing.model.DubWorkEntity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.entities.ClubPrizeData
import com.velreren.video.child.elrenia.entities.ClubRankData
import com.velreren.video.child.elrenia.v2.ClubDetailRepository
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.Status

import logging.LogHolder

import kotlin.random.Random

class ClubDubEventDetailViewModel2 : ViewModel {
    private val loadingMutable = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingMutable

    private val errorMutable = MutableLiveData<String>()
    val error: LiveData<String> = errorMutable

    private val headerMutable = MutableLiveData<ClubDetailRepository.HeaderData>()
    val header: LiveData<ClubDetailRepository.HeaderData> = headerMutable

    private val prizeMutable = MutableLiveData<ClubDetailRepository.PrizeModuleData>()
    val prize: LiveData<ClubDetailRepository.PrizeModuleData> = prizeMutable

    private val rankMutable = MutableLiveData<List<ClubRankData>>()
    private val rank: LiveData<List<ClubRankData>> = rankMutable

    private val bannerMutable = MutableLiveData<ClubDetailRepository.EventStyleConfig>()
    val banner: LiveData<ClubDetailRepository.EventStyleConfig> = bannerMutable

    private val listMutable = MutableLiveData<ClubDubEventDetailViewModel2.ListUpdate>()
    val list: LiveData<ClubDubEventDetailViewModel2.ListUpdate> = listMutable

    /**
     * Starts true, and only a null or true value lets loadNextPage run; it goes false once a
     * response holds no works, and refresh() sets it true again.
     */
    private val refreshMutable = MutableLiveData<Boolean>(true)
    private val refreshing: LiveData<Boolean> = refreshMutable

    private val pageMutable = MutableLiveData<Int>()
    val page: LiveData<Int> = pageMutable

    private var aid: String = ""

    /**
     * Page number for loadMoreWorks; the home page counts as page 1, so the first loadNextPage
     * asks for page 2.
     */
    private var pageIndex: Int = 1

    /**
     * Holds only the rows built by bindHomePage; rows from later pages are posted as LoadMore and
     * never added here.
     */
    private val items: MutableList<ClubListItemData> = mutableListOf()
    /**
     * Templates beyond the first DEFAULT_SPEED_LEVEL entries, kept for the extra row appended
     * after the template rows.
     */
    var templates: List<DubTemplateEntity> = emptyList()
        private set

    private var source: Int = 0

    constructor() : super() {
    }

    /**
     * source doubles as the key passed to cancelByKey, so requests are cancelled under the key
     * given to setAid.
     */
    override fun onCleared() {
        super.onCleared()
        CartoonRequestManager.getInstance().cancelByKey(source)
    }

    /**
     * A non-numeric aid gives activityId 0, e.g. "abc" gives 0 and "123" gives 123.
     */
    fun setAid(aid: String, source: Int) {
        this.aid = aid
        this.source = source
        DubRepo.activityId = aid.toLongOrNull() ?: 0
    }

    fun loadNextPage() {
        // Paging is skipped while a request is running or after an empty page has turned paging
        // off.
        if (refreshMutable.value != false && loadingMutable.value != true) {
            // The index is bumped before the request and rolled back when the request fails, so
            // a failed page is asked for again on the next call.
            pageIndex += 1
            loadMoreWorks()
        }
    }

    /**
     * Clearing items here keeps bindHomePage from appending to rows left over from an earlier
     * load.
     */
    fun refresh() {
        pageIndex = 1
        items.clear()
        refreshMutable.setValue(true)
        loadHomePage()
    }

    private fun loadHomePage() {
        // The error is cleared before the call, so observers see null until this request fails.
        loadingMutable.setValue(true)
        errorMutable.setValue(null)

        DubRepo.fetchHomePage(object : Function1<Resource<DubHomePageEntity>, Unit> {
            override fun invoke(p1: Resource<DubHomePageEntity>) {
                onHomePageResult(p1)
            }

            fun onHomePageResult(resource: Resource<DubHomePageEntity>) {
                // Loading is cleared first on every outcome, so a failed home page never leaves
                // loadNextPage blocked.
                loadingMutable.setValue(false)
                when (resource.status) {
                    Status.SUCCESS -> {
                        val data = resource.data as DubHomePageEntity?
                        bindHomePage(data)
                    }
                    else -> {
                        errorMutable.setValue(resource.message ?: "请求失败")
                        LogHolder.log("ClubDubEventDetailVMPadV2", "requestDubHomeData fail: ${resource.message}")
                    }
                }
            }
        })
    }

    /**
     * Builds header, banner and prize values synchronously, then posts the page status and the
     * ordered row list through postValue, which arrives later on the main thread. A null entity
     * only sets the error and posts no list.
     */
    private fun bindHomePage(entity: DubHomePageEntity?) {
        if (entity == null) {
            errorMutable.setValue("数据为空")
            return
        }

        pageMutable.postValue(DubRepo.getStatus())

        // Header and banner are both skipped when the head entity is null; scrawl counts as true
        // only for the exact string "true".
        entity.mHomeHeadEntity?.let { entity1 ->
            headerMutable.setValue(
                ClubDetailRepository.HeaderData(
                    entity1.title ?: "",
                    entity1.userNum ?: 0,
                    entity1.workNum ?: 0,
                    entity1.endTime ?: "",
                    (entity1.status ?: 0).toString(),
                    entity1.clickButtonUrl ?: "",
                    entity1.logo ?: "",
                    entity1.clickEvent,
                    "true" == entity1.scrawl
                )
            )
            bannerMutable.setValue(
                ClubDetailRepository.EventStyleConfig(
                    entity1.logo ?: "",
                    entity1.headFontColor ?: "#333333",
                    entity1.joinButtonUrl ?: "",
                    entity1.headBgColor ?: "#FFFFFF",
                    null,
                    prizeBanner = entity1.prizeBanner ?: "",
                    templateBanner = entity1.templateBanner ?: "",
                    prizeTitle = "参加活动赢大奖",
                    worksTitle = "全部作品"
                )
            )
        }

        // The prize module is posted when either list has entries, with the missing one replaced
        // by an empty list.
        if (!entity.mHomePrizeList.isNullOrEmpty() || !entity.mHomeRuleList.isNullOrEmpty()) {
            prizeMutable.setValue(
                ClubDetailRepository.PrizeModuleData(
                    entity.mHomePrizeList?.map { ClubPrizeData(it.name, it.logo) } ?: emptyList(),
                    entity.mHomeRuleList ?: emptyList()
                )
            )
        }

        // Rows are appended in a fixed order: template section title, templates, optional extra
        // row, works title, optional rank row, works.
        entity.mHomeTemplateList?.let { list ->
            if (list.isNotEmpty()) {
                items.add(ClubListItemData(1219, true, "其他配音片段"))
                // One template chosen at random from the full list is handed to DubRepo.
                DubRepo.setTemplate(list.shuffled(Random).first())

                // Only the first templates are listed; the rest are kept for the "more" entry.
                list.take(DubbingConstants.DEFAULT_SPEED_LEVEL)
                    .forEach { entity ->
                        items.add(ClubListItemData(1240, dubTemplateEntity = entity))
                    }

                // For example, with DEFAULT_SPEED_LEVEL at 3 and 5 templates, rows get 3,
                // templates keeps 2 and the extra row is added; with 3 or fewer, templates is
                // reset to empty.
                if (list.size > DubbingConstants.DEFAULT_SPEED_LEVEL) {
                    templates = list.drop(DubbingConstants.DEFAULT_SPEED_LEVEL)
                    items.add(ClubListItemData(1243))
                } else {
                    templates = emptyList()
                }
            }
        }

        items.add(ClubListItemData(1219, true, "全部作品"))

        // The rank row is added only for a non-empty rank list, with null author, uid and icon
        // turned into empty strings.
        entity.mHomeRankIconList?.takeIf { it.isNotEmpty() }
            ?.let { list ->
                items.add(ClubListItemData().apply {
                    holderType = 1274
                    showTitle = false
                    rankList = list.map { entity ->
                        ClubRankData(
                            author = entity.author ?: "",
                            ticket = entity.ticket,
                            uid = entity.uid ?: "",
                            userIcon = entity.userIcon ?: ""
                        )
                    }
                })
            }

        val works = (entity.mDubWorkList ?: emptyList())  .map { ClubListItemData().apply { holderType = 1217; ugcClubEntity = it } }

        items.addAll(works)

        // A first page without works turns paging off at once, so loadNextPage never asks for page
        // 2.
        if (works.isEmpty()) {
            refreshMutable.setValue(false)
        }

        // A copy is posted so that later changes to items do not alter the list observers already
        // hold.
        listMutable.postValue(ListUpdate.FirstKey(items.toList()))
    }

    private fun loadMoreWorks() {
        loadingMutable.setValue(true)

        // The current pageIndex is read when the call starts, after loadNextPage has bumped it.
        DubRepo.fetchMoreWorks(pageIndex, object : Function1<Resource<List<DubWorkEntity>>, Unit> {
            override fun invoke(p1: Resource<List<DubWorkEntity>>) {
                onMoreWorksResult(p1)
            }

            fun onMoreWorksResult(resource: Resource<List<DubWorkEntity>>) {
                loadingMutable.setValue(false)

                when (resource.status) {
                    Status.SUCCESS -> {
                        // A null body is treated as an empty page.
                        val data = ((resource.data as List<DubWorkEntity>?) ?: listOf<DubWorkEntity>())
                                .map {
                                    ClubListItemData().apply {
                                        holderType = 1217
                                        ugcClubEntity = it
                                    }
                                }

                        // An empty page turns paging off, yet it is still posted as an empty
                        // LoadMore.
                        if (data.isEmpty()) {
                            refreshMutable.setValue(false)
                        }

                        listMutable.postValue(ListUpdate.LoadMore(data))
                    }
                    else -> {
                        // Rolls back the bump from loadNextPage without going below 1, e.g. a
                        // failed page 3 leaves pageIndex at 2 so page 3 is asked for again; unlike
                        // the home page, the error LiveData is not set here.
                        if (pageIndex > 1) pageIndex -= 1
                        LogHolder.log("ClubDubEventDetailVMPadV2", "requestMoreWorks fail: ${resource.message}")
                    }
                }
            }
        })
    }

    /**
     * FirstKey carries the full first-page row list, LoadMore only the rows of one later page.
     */
    sealed class ListUpdate {
        data class FirstKey(val data: List<ClubListItemData>) : ClubDubEventDetailViewModel2.ListUpdate()
        data class LoadMore(val newData: List<ClubListItemData>) : ClubDubEventDetailViewModel2.ListUpdate()
    }

    companion object
}
