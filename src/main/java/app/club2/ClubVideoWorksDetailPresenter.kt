/*
 * Drives paging for a club video list view through two schemes. loadWorkList pages by number:
 * page, hasMore and session are updated from each successful reply and sent back on the next call.
 * loadUserWorks and loadFollowVideos page by time around a current item. "lt" requests send
 * lastBeginTime and update hasPrevious, while other requests send firstBeginTime and update
 * hasNext; the nested callbacks write these fields back into the presenter. updateCurrentData
 * seeds both timestamps and the current ids from one entity, and reset returns every field to its
 * start value.
 */
package app.club2

import android.content.Context
import java.net.URLEncoder
import app.ads.CartoonApi
import club.UgcClubView
import app.url2.UrlParamBuilder
import app.util6.ActivityStack
import app.util6.DailyLoadCounter
import app.util6.ResourceUtils
import app.util6.ToastUtils
import lanmetra.RequestParams
import com.velreren.video.child.elrenia.ClubHomeActivityPhone
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.elrenia.entities.parseClubVideoList
import com.velreren.video.child.elrenia.entities.parseFollowVideoList
import com.velreren.video.child.elrenia.entities.parseMineClubVideoList
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback

/**
 * 趣饭普通视频列表的展示层
 */
class ClubVideoWorksDetailPresenter(
        mView: UgcClubView,
        private val context: Context?
) {

    val view: UgcClubView = mView

    private val TAG = "ClubVideoWorksDetailActivityPresenter"

    /**
     * Page number sent by loadWorkList; it starts at 1 and grows by one per successful reply.
     */
    private var page: Int = 1
    /**
     * Set from each reply's next-page flag; once false, loadWorkList sends nothing until reset.
     */
    private var hasMore: Boolean = true
    /**
     * Session string from the last reply; it is sent only when non-empty, so the first request has
     * none.
     */
    private var session: String = ""

    /**
     * Whether an "lt" request may still be sent; set from the hasMore flag of the last "lt" reply.
     */
    private var hasPrevious: Boolean = true
    /**
     * The same for non-"lt" requests. It can be read from outside but is written only by this
     * class and its nested callbacks.
     */
    var hasNext: Boolean = true
        private set

    /**
     * video begin_date 数据
     */
    private var firstBeginTime: Long = 0
    /**
     * beginDate of the last item in the latest "lt" reply, sent as the timestamp of the next "lt"
     * request.
     */
    private var lastBeginTime: Long = 0

    /**
     * Sent as current_id and current_tv_id by loadWorkList; both stay empty until
     * updateCurrentData is called.
     */
    private var currentId: String = ""
    private var currentTvId: String = ""

    /**
     * 网络请求
     */
    fun loadWorkList(
            fromWhere: String,
            pageType: String,
            pageId: String,
            templateId: String?,
            tags: String?,
            keyWord: String?,
            isRefresh: Boolean
    ) {
        // hasMore is cleared only by a reply. After the last page this calls
        // setLoadMoreEnabled(true) and returns without a request.
        if (!hasMore) {
            view.setLoadMoreEnabled(true)
            return
        }

        val request = RequestParams<Any>()
        val builderGetTvIdUrl = StringBuffer(CartoonApi.baseUrl())
                .append(CartoonApi.shortVideoList)
        UrlParamBuilder.appendDefaultParams(builderGetTvIdUrl)
        builderGetTvIdUrl.append("&page=").append(page)
                .append("&fromWhere=").append(fromWhere)
                .append("&pageId=").append(pageId)
                .append("&pageType=").append(pageType)
                .append("&current_id=").append(currentId)
                .append("&current_tv_id=").append(currentTvId)
        // Optional filters are added only when non-null and non-empty; of these, only the keyword
        // is URL-encoded as UTF-8.
        templateId?.let {
            if (it.isNotEmpty()) {
                builderGetTvIdUrl.append("&template_id=").append(it)
            }
        }
        tags?.let {
            if (it.isNotEmpty()) {
                builderGetTvIdUrl.append("&tags=").append(it)
            }
        }
        keyWord?.let {
            if (it.isNotEmpty()) {
                builderGetTvIdUrl.append("&keyword=").append(URLEncoder.encode(it, "UTF-8"))
            }
        }
        if (session.isNotEmpty()) {
            builderGetTvIdUrl.append("&session=").append(session)
        }
        // A player page means fromWhere is "home" while a club home activity, phone or pad, is in
        // the activity stack.
        val isPlayerPage = fromWhere == "home" && isClubHomeActivity()
        // Refreshes and player pages ask for show_market. loadTimes comes from DailyLoadCounter
        // and is added only when a context was given.
        if (isRefresh || isPlayerPage) {
            builderGetTvIdUrl.append("&show_market=true")
            context?.let {
                val loadTimes = DailyLoadCounter.nextVideoDetailLoadTimes(it)
                builderGetTvIdUrl.append("&loadTimes=").append(loadTimes)
            }
        }
        request.setUrl(builderGetTvIdUrl.toString())
        request.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(
                this.hashCode(),
                request,
                object : ResponseCallback<String> {
                    override fun onSuccess(i: Int, s: String?) {
                        if (s == null) {
                            onFail(10001, null)
                            return
                        }
                        // On success the list is shown, then session, hasMore and page advance
                        // together: starting at page 1, a successful reply makes the next call
                        // send page=2. The parser's hasNext argument updates hasMore, not the
                        // hasNext property.
                        parseClubVideoList(
                                s,
                                { data, hasNext, session ->
                                    this@ClubVideoWorksDetailPresenter.view.showUgcList(data, true)
                                    this@ClubVideoWorksDetailPresenter.session = session
                                    this@ClubVideoWorksDetailPresenter.hasMore = hasNext
                                    page++
                                },
                                { code, message ->
                                    onFail(code, message)
                                }
                        )
                    }

                    // Code 9999 shows obj as a toast. Every failure, including a null body passed
                    // as 10001, then calls setRefreshing(true).
                    override fun onFail(i: Int, obj: Any?) {
                        if (i == 9999) {
                            ToastUtils.showShortText(obj.toString())
                        }
                        this@ClubVideoWorksDetailPresenter.view.setRefreshing(true)
                    }
                })
    }

    /**
     * Looks for the pad activity by class name and for the phone activity by class.
     */
    private fun isClubHomeActivity(): Boolean {
        return ActivityStack.hasActivityByName("com.velreren.video.child.elrenia.pad.ClubHomeActivityPad") || ActivityStack.hasActivity(ClubHomeActivityPhone::class.java)
    }

    /**
     * Callback for loadUserWorks. isLt is fixed at send time and chooses the setRefreshing
     * argument on failure.
     */
    class MineVideoCallback(private val comparison: String, private val presenter: ClubVideoWorksDetailPresenter, private val isLt: Boolean) : ResponseCallback<String> {
        override fun onSuccess(i: Int, entry: String?) {
            if (entry == null) {
                onFail(10001, null)
                return
            }
            // Parse errors go through forwardFail into onFail, the same path a null body takes
            // with code 10001.
            parseMineClubVideoList(entry, { data, hasMore -> handleMineVideoPage(comparison, presenter, data, hasMore) }) { code, message -> forwardFail(code, message) }
        }

        private fun forwardFail(i: Int, obj: Any?) {
            onFail(i, obj)
        }

        override fun onFail(i: Int, obj: Any?) {
            if (i == 9999) {
                ToastUtils.showShortText(obj.toString())
            }
            presenter.view.setRefreshing(isLt)
        }

        /**
         * "lt" replies are shown with true and move the older edge: hasPrevious takes the reply's
         * hasMore, and lastBeginTime takes the last item's beginDate. Any other comparison is
         * shown with false and moves hasNext, and firstBeginTime takes the first item's beginDate.
         * For beginDates 500, 400, 300, an "lt" reply sets lastBeginTime to 300, which becomes the
         * next "lt" timestamp. An empty list changes only the flag, and a null beginDate gives 0.
         */
        private fun handleMineVideoPage(
                comparison: String,
                presenter: ClubVideoWorksDetailPresenter,
                data: List<UgcClubEntity>,
                hasMore: Boolean
        ) {
            if (comparison == "lt") {
                presenter.view.showUgcList(data, true)
                presenter.hasPrevious = hasMore
                if (data.isNotEmpty()) {
                    presenter.lastBeginTime = data[data.size - 1].beginDate?.toLong() ?: 0L
                }
            } else {
                presenter.view.showUgcList(data, false)
                presenter.hasNext = hasMore
                if (data.isNotEmpty()) {
                    presenter.firstBeginTime = data[0].beginDate?.toLong() ?: 0L
                }
            }
        }
    }

    /**
     * Works like MineVideoCallback, for loadFollowVideos; the session the parser returns is not
     * stored.
     */
    class FollowVideoCallback(
            private val comparison: String,
            private val presenter: ClubVideoWorksDetailPresenter,
            private val isLt: Boolean
    ) : ResponseCallback<String> {

        /**
         * A null body goes to onFail with code 10001.
         */
        override fun onSuccess(i: Int, entry: String?) {
            entry?.let {
                parseFollowVideoList(it, { data, hasMore, session ->
                    handleFollowVideoPage(comparison, presenter, data, hasMore)
                }) { code, message ->
                    forwardFail(code, message)
                }
            } ?: kotlin.run { onFail(10001, null) }
        }

        private fun forwardFail(i: Int, obj: Any?) {
            onFail(i, obj)
        }

        override fun onFail(i: Int, obj: Any?) {
            if (i == 9999) {
                ToastUtils.showShortText(obj.toString())
            }
            presenter.view.setRefreshing(isLt)
        }

        private fun handleFollowVideoPage(
                comparison: String,
                presenter: ClubVideoWorksDetailPresenter,
                data: List<UgcClubEntity>,
                hasMore: Boolean
        ) {
            if (comparison == "lt") {
                presenter.view.showUgcList(data, true)
                presenter.hasPrevious = hasMore
                if (data.isNotEmpty()) {
                    presenter.lastBeginTime = data[data.size - 1].beginDate?.toLong() ?: 0L
                }
            } else {
                presenter.view.showUgcList(data, false)
                presenter.hasNext = hasMore
                if (data.isNotEmpty()) {
                    presenter.firstBeginTime = data[0].beginDate?.toLong() ?: 0L
                }
            }
        }
    }

    // 个人作品列表
    fun loadUserWorks(comparison: String, uid: String) {
        // When the requested direction is exhausted, no request is sent: "gt" calls
        // setLoadMoreEnabled(false) and "lt" calls setLoadMoreEnabled(true). Any other comparison
        // value passes this check and is treated like "gt" for the timestamp and in the callback.
        if ((comparison == "gt" && !hasNext) || (comparison == "lt" && !hasPrevious)) {
            val useLoadMore = if (comparison == "gt") false else true
            view.setLoadMoreEnabled(useLoadMore)
            return
        }
        val isLt = comparison == "lt"
        val request = RequestParams<Any>()
        val url = StringBuffer(CartoonApi.baseUrl())
                .append(CartoonApi.shortVideoListMy)
        UrlParamBuilder.appendDefaultParams(url)
        // "lt" pages from lastBeginTime and other values from firstBeginTime; both are 0 until
        // updateCurrentData or a reply sets them.
        url.append("&timestamp=").append(if (isLt) lastBeginTime else firstBeginTime)
                .append("&comparison=").append(comparison)
                .append("&target_id=").append(uid)
                .append("&target_qdsf=").append(ResourceUtils.signQuery(uid))
        request.setUrl(url.toString())
        request.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(this.hashCode(), request, MineVideoCallback(comparison, this, isLt))
    }

    // 关注圈子列表
    fun loadFollowVideos(comparison: String) {
        // Same guard as in loadUserWorks, applied to the follow list.
        if ((comparison == "gt" && !hasNext) || (comparison == "lt" && !hasPrevious)) {
            val useLoadMore = if (comparison == "gt") false else true
            view.setLoadMoreEnabled(useLoadMore)
            return
        }
        val isLt = comparison == "lt"
        val request = RequestParams<Any>()
        val url = StringBuffer(CartoonApi.baseUrl())
                .append(CartoonApi.followVideos)
        UrlParamBuilder.appendDefaultParams(url)
        url.append("&timestamp=").append(if (isLt) lastBeginTime else firstBeginTime)
                .append("&comparison=").append(comparison)
        request.setUrl(url.toString())
        request.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(this.hashCode(), request, FollowVideoCallback(comparison, this, isLt))
    }

    /**
     * Makes curData the pivot for time paging. Both timestamps take its beginDate, so an entity
     * with beginDate 1000 makes the first "gt" and "lt" requests both send timestamp=1000. Null
     * fields become 0 or empty strings. The paging flags keep their values, so only reset reopens
     * a direction that has been closed.
     */
    fun updateCurrentData(curData: UgcClubEntity) {
        firstBeginTime = curData.beginDate?.toLong() ?: 0
        lastBeginTime = curData.beginDate?.toLong() ?: 0
        currentId = curData.id ?: ""
        currentTvId = curData.tvId ?: ""
    }

    /** Whether an older page ("lt") may still be requested. */
    fun canLoadPrevious(): Boolean = hasPrevious

    /**
     * Returns every paging field to its start value. Without this, a has-flag that has turned
     * false keeps blocking requests when the presenter is reused for a new list.
     */
    fun reset() {
        page = 1
        hasMore = true
        session = ""

        hasPrevious = true
        hasNext = true

        firstBeginTime = 0
        lastBeginTime = 0

        currentId = ""
        currentTvId = ""
    }
}
