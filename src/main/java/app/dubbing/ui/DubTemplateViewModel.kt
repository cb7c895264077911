/*
 * Holds a dubbing template's detail and a paged list of related items, both exposed as LiveData.
 * loadTemplate resets paging, fetches the detail from DubRepo and then requests page 1 of the
 * related list. loadNextPage advances the page while the last response reported more. Each page
 * response becomes ClubListItemData rows with a header row in front and replaces the previous list
 * value instead of appending to it. Sharing opens the share dialog; after a successful share,
 * DubRepo is asked to unlock the template and its lock flag is cleared locally.
 */
package app.dubbing.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateDetailBottomEntity
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.passport.CartoonPassportUtils
import app.dubbing.DubRepo
import app.dubbing.DubbingConstants
import app.dialog7.ShareDialog2
import app.share6.ShareUtils
import app.resources7.ResourceIdTable
import app.util6.DeviceUtils2
import app.util6.LimitDialogManager
import app.util6.ResourceUtils
import app.util6.ToastUtils

class DubTemplateViewModel : ViewModel() {

    private val templateData = MutableLiveData<DubTemplateEntity>()
    private val clubItems = MutableLiveData<List<ClubListItemData>>()
    /**
     * Current page number, starting at 1; hasMore is taken from the latest page response.
     */
    private var page = 1
    private var hasMore = true

    val template: LiveData<DubTemplateEntity> get() = templateData
    val currentPage get() = page

    fun resetPaging() {
        page = 1
        hasMore = true
    }

    fun loadTemplate(aid: Long) {
        // -1 marks a missing id: a toast is shown and nothing is requested.
        if (aid == -1L) {
            ToastUtils.showEmpty("模版id异常")
            return
        }
        resetPaging()
        // Paging is reset before the request, so the follow-up fetch counts as page 1.
        DubRepo.fetchTemplateDetail(aid) { bindTemplate(aid, it) }
    }

    /**
     * 加载更多配音作品
     */
    fun loadNextPage() {
        // With more pages and a known template id, page is bumped and then fetched. With no id, or
        // no further pages, an empty list is emitted instead.
        if (hasMore) {
            templateData.value?.templateId?.let {
                page += 1
                fetchPage(it)
            }
            if (templateData.value?.templateId == null) {
                clubItems.value = emptyList()
            }
        } else {
            clubItems.value = emptyList()
        }
    }

    private fun fetchPage(templateId: Long) {
        if (page == 1 || hasMore) {
            DubRepo.fetchRelatedWorks(templateId, page) { populateList(it) }
        } else {
            clubItems.value = emptyList()
        }
    }

    private fun bindTemplate(aid: Long, response: Resource<DubTemplateEntity>) {
        if (response.status == Status.SUCCESS) {
            templateData.value = response.data
        }
        // This runs even when the detail request fails, so the related list still loads using aid.
        fetchPage(aid)
    }

    private fun populateList(response: Resource<DubTemplateDetailBottomEntity>) {
        if (response.status == Status.SUCCESS) {
            val responseData = response.data
            // Only a non-null activity status is written to DubRepo.
            if (null != responseData?.activityInfo?.status) {
                DubRepo.setStatus(responseData?.activityInfo?.status ?: 3)
            }
            // A missing response body or a missing flag counts as no more pages.
            hasMore = responseData?.hasMore ?: false

            var dataSource: MutableList<ClubListItemData>? = null

            var firstItem: ClubListItemData? = null
            when {
                // Related works become rows of holder type 1244, with a header only on page 1.
                // Otherwise templates become rows of type 1251 on large screens or 1241 elsewhere,
                // always under a header.
                responseData?.hasRelated ?: false -> {
                    dataSource = responseData?.workList
                        ?.map {
                            ClubListItemData(1244, false, null, it, null)
                        }?.toMutableList()
                    if (page == 1) {
                        firstItem = ClubListItemData(1219, true, "同学作品", null, null, null)
                    }
                }
                else -> {
                    dataSource = responseData?.templates
                        ?.map {
                            ClubListItemData(
                                holderType = if (DeviceUtils2.isLargeScreen()) {
                                    1251
                                } else {
                                    1241
                                },
                                dubTemplateEntity = it
                            )
                        }?.toMutableList()
                    firstItem = ClubListItemData(1219, true, "其他配音片段", null, null, null)
                }
            }

            // A null source list emits nothing, so the previous value stays in place.
            dataSource?.let {
                firstItem?.let { firstItem ->
                    it.add(0, firstItem)
                }
                clubItems.value = it
            }
        } else {
            // A failed response emits an empty list.
            clubItems.value = emptyList()
        }
    }

    fun getClubItems(): LiveData<List<ClubListItemData>> {
        return clubItems
    }

    /**
     * 进行分享
     */
    fun share(activity3: BaseNewActivity, url: String?, cover: String?) {
        doShare(activity3, url, cover) {
            refreshTemplateLock()
        }
    }

    /**
     * 分享后调用的刷新方法
     */
    fun refreshTemplateLock() {
        templateData.value?.templateId?.let {
            DubRepo.unlockShare(it) { response ->
                if (response.status == Status.SUCCESS && templateData.value?.lock == DubbingConstants.DEFAULT_ONE) {
                    templateData.value?.copy(lock = DubbingConstants.DEFAULT_ZERO)?.let { unlocked ->
                        templateData.value = unlocked
                    }
                }
            }
        }
    }

    fun doShare(
        activity3: BaseNewActivity,
        url: String?,
        cover: String?,
        shareComplete: (() -> Unit)?
    ) {
        val encodeUrl = "https://kids-share.example/common/cartoon_club/activity_hare.html?dubid=" +
            DubRepo.activityId
        val statistics = ShareDialog2.ShareTracker(activity3.babelStatics3)
        val catalogueListener = ShareResultListener(shareComplete)
        val statics = activity3.babelStatics3
        val extraParams = HashMap<String, String>()
        // The shareId and the share page link both use DubRepo.activityId, not the template id.
        extraParams["shareId"] = DubRepo.activityId.toString()

        ShareUtils.showShareDialogWithExtras(
            activity3, "我分享了配音作品，一起来围观",
            url, cover, encodeUrl,
            statistics, catalogueListener, statics, extraParams
        )
    }

    class ShareResultListener(private val shareComplete: (() -> Unit)?) : ShareDialog2.ShareResultListener {

        /**
         * A failed share does nothing, so shareComplete runs only after a success.
         */
        override fun onShareFailed() {}

        /**
         * Logged-in users who may see the score dialog get shareForScore, keyed by this listener's
         * hashCode. Everyone else goes through runWhenLoggedIn with a string resource.
         * shareComplete runs in both cases.
         */
        override fun onShareSucceed(i: Int) {
            if (CartoonPassportUtils.isLoggedIn() && LimitDialogManager.shouldShowClubShareDialogScore()) {
                ShareUtils.shareForScore(hashCode(), object : ShareUtils.ShareCallback {
                    override fun onSuccess() {}
                    override fun onFail() {}
                })
            } else {
                ShareUtils.runWhenLoggedIn(
                    ResourceUtils.getString(ResourceIdTable.resIdt2)
                )
            }
            shareComplete?.invoke()
        }
    }

}
