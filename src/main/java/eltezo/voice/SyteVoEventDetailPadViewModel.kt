package eltezo.voice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.velreren.video.child.elrenia.dubbing.model.DubHomeIpEntity
import com.velreren.video.child.elrenia.dubbing.model.DubHomePageEntity
import com.velreren.video.child.elrenia.dubbing.model.DubWorkEntity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.entities.ClubRankData
import com.velreren.video.child.elrenia.v2.ClubDetailRepository.EventStyleConfig
import com.velreren.video.child.elrenia.v2.ClubDetailRepository.HeaderData
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.Status

import app.syrovel.SyteVoRepo
import logging.Logger

/**
 * The large-screen dub activity page: the header, its style and the IP grid are published apart
 * from the list, which holds the "全部作品" title, the rank row and the works (a FirstPage update,
 * then LoadMore pages).
 */
class SyteVoEventDetailPadViewModel : ViewModel() {

    /** The IP grid with the title colour it is drawn in. */
    data class IpGridPayload(val list: List<DubHomeIpEntity>, val headFontColor: String)

    sealed class ListUpdate {
        data class FirstPage(val list: List<ClubListItemData>) : ListUpdate()
        data class LoadMore(val newData: List<ClubListItemData>) : ListUpdate()
    }

    private val loadingState = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = loadingState

    private val errorMessageState = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> get() = errorMessageState

    private val headInfoState = MutableLiveData<HeaderData>()
    val headInfo: LiveData<HeaderData> get() = headInfoState

    private val headStyleState = MutableLiveData<EventStyleConfig>()
    val headStyle: LiveData<EventStyleConfig> get() = headStyleState

    private val ipGridState = MutableLiveData<IpGridPayload?>()
    val ipGrid: LiveData<IpGridPayload?> get() = ipGridState

    private val listState = MutableLiveData<ListUpdate>()
    val listUpdate: LiveData<ListUpdate> get() = listState

    /** The activity status from SyteVoRepo after each home load (0 means open for joining). */
    private val totalCountState = MutableLiveData<Int>()
    val totalCount: LiveData<Int> get() = totalCountState

    private var hasMore = true
    private var page = 1
    private var sourceType = 0

    fun initArgs(aid: String, source: Int) {
        sourceType = source
        // A non-numeric aid is passed to the repo as 0.
        SyteVoRepo.activityId = aid.toLongOrNull() ?: 0L
    }

    fun refresh() {
        page = 1
        hasMore = true
        loadingState.value = true
        errorMessageState.value = null
        SyteVoRepo.fetchHomePage { handleHomeResponse(it) }
    }

    /** Asks for the next page of works unless a load runs or the last page was reached. */
    fun loadMore() {
        if (!hasMore || loadingState.value == true) return
        page++
        loadingState.value = true
        SyteVoRepo.fetchMoreHomeWorks(page) { handleMoreWorksResponse(it) }
    }

    private fun handleHomeResponse(response: Resource<DubHomePageEntity?>) {
        loadingState.value = false
        val data = response.data
        if (response.status != Status.SUCCESS) {
            errorMessageState.value = response.message ?: "请求失败"
            Logger.log("SyteVoEventDetailPadVM", "refresh fail: ${response.message}")
            return
        }
        if (data == null) {
            errorMessageState.value = "数据为空"
            return
        }
        totalCountState.value = SyteVoRepo.status

        var titleColor: String? = null
        data.mHomeHeadEntity?.let { head ->
            headInfoState.value = HeaderData(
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
            val style = EventStyleConfig(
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
            titleColor = style.headFontColor
            headStyleState.value = style
        }

        // An empty or missing IP list clears the grid.
        ipGridState.value = data.mIpList?.takeIf { it.isNotEmpty() }
            ?.let { IpGridPayload(it, titleColor ?: "#333333") }

        val rows = mutableListOf<ClubListItemData>()
        rows.add(ClubListItemData().apply {
            holderType = 1219
            title = "全部作品"
            showTitle = true
            headFontColor = titleColor
        })
        data.mHomeRankIconList?.takeIf { it.isNotEmpty() }?.let { ranks ->
            rows.add(ClubListItemData(1273).apply {
                showTitle = false
                rankList = ranks.map { d ->
                    ClubRankData(userIcon = d.userIcon ?: "", author = d.author ?: "", uid = d.uid ?: "").apply {
                        ticket = d.ticket
                    }
                }
                adjustRankTitleByAspectRatio = true
            })
        }
        val works = data.mDubWorkList.orEmpty()
        // Without works there is nothing more to page.
        if (works.isEmpty()) hasMore = false
        works.forEach { rows.add(ClubListItemData(1286).apply { ugcClubEntity = it }) }
        listState.value = ListUpdate.FirstPage(rows)
    }

    private fun handleMoreWorksResponse(response: Resource<List<DubWorkEntity>>) {
        loadingState.value = false
        if (response.status != Status.SUCCESS) {
            // The page number steps back, so the next call asks for the same page again.
            if (page > 1) page--
            Logger.log("SyteVoEventDetailPadVM", "loadMore fail: ${response.message}")
            return
        }
        val works = response.data.orEmpty()
        if (works.isEmpty()) hasMore = false
        listState.value = ListUpdate.LoadMore(works.map { ClubListItemData(1286).apply { ugcClubEntity = it } })
    }

    override fun onCleared() {
        super.onCleared()
        CartoonRequestManager.getInstance().cancelByKey(sourceType)
    }
}
