/*
 * Backs the dubbing home screen. refresh() resets paging and asks SyteVoRepo for the home page,
 * and its callback turns the response into an ordered list of ClubListItemData rows that is posted
 * as a FirstKey update. Header, style, loading, error and total count are published in their own
 * LiveData. loadNextPage() then fetches further work pages by number and posts only the new rows
 * as LoadMore. page, items and hasMoreState are shared by both paths, and loadingState also keeps
 * a second page request from starting while one is running.
 */
package eltezo.voice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.velreren.video.child.elrenia.dubbing.model.DubHomePageEntity
import com.velreren.video.child.elrenia.dubbing.model.DubWorkEntity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.entities.ClubRankData
import com.velreren.video.child.elrenia.v2.ClubDetailRepository.EventStyleConfig
import com.velreren.video.child.elrenia.v2.ClubDetailRepository.HeaderData
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.Status

import app.syrovel.SyteVoRepo
import logging.Logger

class DubHomeViewModel : ViewModel() {
    // 加载状态
    private val loadingState = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = loadingState

    // 数据错误状态
    private val errorMessageState = MutableLiveData<String>()
    val errorMessage: LiveData<String> get() = errorMessageState

    // 活动头部信息
    private val headerState = MutableLiveData<HeaderData>()
    val header: LiveData<HeaderData> get() = headerState

    // 活动样式配置
    private val styleConfigState = MutableLiveData<EventStyleConfig>()
    val styleConfig: LiveData<EventStyleConfig> get() = styleConfigState

    // 动态列表数据（首屏/分页）
    private val listState = MutableLiveData<ListUpdate>()
    val list: LiveData<ListUpdate> get() = listState

    // 是否还有更多数据
    private val hasMoreState = MutableLiveData<Boolean>(true)

    /**
     * Seeded from SyteVoRepo.status on every successful home load, not from any count in the
     * response.
     */
    private val totalCountState = MutableLiveData<Int>()
    val totalCount: LiveData<Int> get() = totalCountState

    /**
     * Last page number requested: 1 is the home load, loadNextPage raises it before each further
     * request, and handleMoreWorksResponse lowers it again on failure.
     */
    private var page = 1
    /**
     * Rows gathered by applyHomeData, which appends to this list and posts a copy of it; only
     * refresh() clears it.
     */
    private val items = mutableListOf<ClubListItemData>()

    /**
     * Key passed to cancelByKey in onCleared; it stays 0 until setAidAndSource is called.
     */
    private var sourceType: Int = 0
    private var currentAid: String = ""

    fun setAidAndSource(aid: String, source: Int) {
        currentAid = aid
        sourceType = source
        // A non-numeric aid falls back to 0L, so "42" gives 42 and "abc" gives 0.
        SyteVoRepo.activityId = aid.toLongOrNull() ?: 0L
    }

    /**
     * Rows are added in a fixed order: header (only with mHomeHeadEntity), IP strip (only if
     * non-empty), the title row, the rank row (only if non-empty), then one 1286 row per work.
     */
    private fun applyHomeData(data: DubHomePageEntity?) {
        if (data == null) {
            // Null data ends here with an error message and no list update; the caller has already
            // switched loading off.
            errorMessageState.setValue("数据为空")
            return
        }

        totalCountState.postValue(SyteVoRepo.status)
        var hasWorkData = true

        data.mHomeHeadEntity?.let { head ->
            val header = HeaderData(
                title = head.title ?: "",
                joinCount = head.userNum ?: 0,
                worksCount = head.workNum ?: 0,
                endTime = SyteVoRepo.formatEndTime(head),
                status = (head.status ?: 0).toString(),
                clickButtonUrl = head.clickButtonUrl ?: "",
                coverUrl = head.logo ?: "",
                clickEvent = head.clickEvent,
                isScrawl = "true" == head.scrawl,
                joinButtonTextPending = SyteVoRepo.statusTextOf(-1, true),
                joinButtonTextActive = SyteVoRepo.statusTextOf(0, true),
                joinButtonTextAwarding = SyteVoRepo.statusTextOf(1, true),
                joinButtonTextEnded = SyteVoRepo.statusTextOf(3, true),
                joinButtonText = head.joinButtonText
            )
            headerState.setValue(header)

            // Both states use setValue, which updates at once, so the header row built below can
            // read the style back through getValue(); postValue would not have applied it yet.
            styleConfigState.setValue(
                EventStyleConfig(
                    logo = head.logo ?: "",
                    headFontColor = head.headFontColor ?: "#333333",
                    joinButtonUrl = head.joinButtonUrl ?: "",
                    headBgColor = head.headBgColor ?: "#FFFFFF",
                    resourceId = null,
                    prizeBanner = head.prizeBanner ?: "",
                    templateBanner = head.templateBanner ?: "",
                    prizeTitle = "",
                    worksTitle = "全部作品",
                    joinButtonText = head.joinButtonText
                )
            )

            // 活动头部条目
            items.add(ClubListItemData().apply {
                holderType = 1289
                headerData = header
                styleConfig = styleConfigState.getValue()
            })
        }

        data.mIpList?.takeIf { it.isNotEmpty() }?.let { ipList ->
            items.add(ClubListItemData().apply {
                holderType = 1288
                aiHomeIpList = ipList
                // When there is no head entity, this reads the style left by an earlier load, or
                // null if there was none.
                headFontColor = styleConfigState.getValue()?.headFontColor
            })
        }

        val dubWorkList = data.mDubWorkList?.takeIf { it.isNotEmpty() }
        hasWorkData = dubWorkList != null

        // “全部作品”标题条目
        items.add(ClubListItemData().apply {
            holderType = 1219
            title = "全部作品"
            showTitle = true
            headFontColor = styleConfigState.getValue()?.headFontColor
        })

        val homeRankIconEntityList = data.mHomeRankIconList?.takeIf { it.isNotEmpty() }
        homeRankIconEntityList?.let {
            // Null rank fields become empty strings; ticket is copied as it is.
            val convertList = data.mHomeRankIconList?.map { d ->
                ClubRankData(userIcon = d.userIcon ?: "", author = d.author ?: "", uid = d.uid ?: "").apply {
                    ticket = d.ticket
                }
            } ?: emptyList()

            // 排行榜条目
            items.add(ClubListItemData(1273).apply {
                this.showTitle = false
                this.rankList = convertList
                this.adjustRankTitleByAspectRatio = true
            })
        }

        if (hasWorkData) {
            data.mDubWorkList?.forEach {
                items.add(ClubListItemData(1286).apply {
                    ugcClubEntity = it
                })
            }
        } else {
            // With no works on the first page, paging is turned off and loadNextPage makes no
            // further requests.
            hasMoreState.setValue(false)
        }

        // A copy is posted so that later appends to items cannot change the list observers already
        // hold.
        listState.postValue(ListUpdate.FirstKey(ArrayList(items)))
    }

    /**
     * Paging state is reset before the request, so the response is built into an empty items list
     * and loadNextPage works again after an earlier empty page.
     */
    fun refresh() {
        page = 1
        items.clear()
        hasMoreState.setValue(true)
        requestHomeData()
    }

    private fun requestHomeData() {
        loadingState.setValue(true)
        // Clears any earlier error so observers see null while the new request runs.
        errorMessageState.setValue(null)
        SyteVoRepo.fetchHomePage { handleHomeResponse(it) }
    }

    private fun handleHomeResponse(response: Resource<DubHomePageEntity?>) {
        loadingState.setValue(false)
        when (response.status) {
            Status.SUCCESS -> applyHomeData(response.data as? DubHomePageEntity)
            else -> {
                errorMessageState.setValue(response.message ?: "请求失败")
                Logger.log("SyteVoEventDetailVM", "requestHomeData fail: ${response.message}")
            }
        }
    }

    fun loadNextPage() {
        // A null value passes either check; while a request runs, loading is true and the call
        // does nothing.
        if (hasMoreState.getValue() != false && loadingState.getValue() != true) {
            // If the request fails, page is stepped back, so the next call retries that page.
            page++
            requestMoreWorks()
        }
    }

    private fun requestMoreWorks() {
        loadingState.setValue(true)
        SyteVoRepo.fetchMoreHomeWorks(page) { handleMoreWorksResponse(it) }
    }

    private fun handleMoreWorksResponse(response: Resource<List<DubWorkEntity>>) {
        loadingState.setValue(false)
        when (response.status) {
            Status.SUCCESS -> {
                // Null or mistyped data counts as an empty page.
                val workList = response.data as? List<DubWorkEntity> ?: emptyList()
                // An empty page ends paging but still posts a LoadMore with no rows.
                if (workList.isEmpty()) hasMoreState.setValue(false)
                val newData = workList.map {
                    ClubListItemData(1286).apply { ugcClubEntity = it }
                }
                listState.postValue(ListUpdate.LoadMore(newData))
            }
            else -> {
                // For example, a failed page 3 sets page back to 2, so the next call asks for 3
                // again; page never goes below 1, and no error message is posted here.
                if (page > 1) page--
                Logger.log("SyteVoEventDetailVM", "requestMoreWorks fail: ${response.message}")
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels requests filed under sourceType, the key given to setAidAndSource.
        CartoonRequestManager.getInstance().cancelByKey(sourceType)
    }

    /**
     * FirstKey carries the whole list to show, and LoadMore carries only the rows of one further
     * page.
     */
    sealed class ListUpdate {
        data class FirstKey(val data: List<ClubListItemData>) : ListUpdate()
        data class LoadMore(val newData: List<ClubListItemData>) : ListUpdate()
    }

    companion object
}
