/*
 * Backs a paged draft-box list. It asks MivoViaRepository for pages of drafts by cursor, keeps
 * only items passing isVisibleInDraftBox, and exposes the merged list plus refreshing, load-more,
 * empty, notice, toast and scroll-target streams as LiveData. Each page request takes a fresh
 * requestCounter id, and callbacks whose id is stale are dropped, so a newer refresh, resume or
 * onCleared overrides older responses. A resume refresh registered by nextResumeToken waits in
 * pendingResume until no load runs, then re-fetches the same number of pages through
 * DraftListLoader and reports a ScrollTarget with its token. Delete and clear-all share one busy
 * flag, so only one runs at a time.
 */
package app.mivovia.browse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mivovia.MivoViaRepository
import com.velreren.video.child.elrenia.mivovia.model.MivoViaDraftItemEntity
import com.velreren.video.child.elrenia.mivovia.model.MivoViaDraftListData
import com.velreren.video.child.elrenia.mivovia.model.isVisibleInDraftBox
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.Status
import kotlinx.coroutines.launch

class MivoViaDraftBoxViewModel : ViewModel() {

    /**
     * The repository is keyed by this view model's hashCode, and onCleared cancels requests
     * through this same instance.
     */
    private val resourceLoader = MivoViaRepository(hashCode())

    private val draftsSource = MutableLiveData<List<MivoViaDraftItemEntity>>(emptyList())
    /**
     * Incremented for each page request and on clear; results whose captured id no longer matches
     * are ignored.
     */
    private var requestCounter = 0
    private var nextCursor: String? = null
    /**
     * hasMore gates loadNextPage and needs both the server flag and a usable cursor, while
     * noMoreData only mirrors the server flag, so a page reporting more but with an empty
     * nextLastId leaves both false.
     */
    private var hasMore = true
    private var noMoreData = false
    private val showLoadMoreSource = MutableLiveData(false)
    private var loading = false
    private var busy = false
    private var currentDrafts: List<MivoViaDraftItemEntity> = emptyList()
    val drafts: LiveData<List<MivoViaDraftItemEntity>> = draftsSource
    /**
     * Ids of the first page from the last forced refresh or resume; applyRemovedIds hides the
     * notice once none of them remain.
     */
    private var pinnedIds: Set<String> = emptySet()
    private val scrollSource = MutableLiveData<ScrollTarget>()
    private val noticeSource = MutableLiveData(false)
    private val emptySource = MutableLiveData(false)
    private val refreshingSource = MutableLiveData(false)
    private val loadingMoreSource = MutableLiveData(false)
    private val toastSource = MutableLiveData<String>()
    /**
     * Pages loaded since the last first-page load; a resume re-fetches at least this many so the
     * list keeps its length.
     */
    private var pageCount = 0
    private var pendingResume: PendingResumeRefresh? = null

    private data class PendingResumeRefresh(
        val token: Int,
        val targetPageCount: Int
    )
    private var resumeCounter = 0
    /**
     * Token of the resume in flight; resetPaging flushes it with keepPosition false when a reset
     * interrupts it.
     */
    private var pendingResumeToken: Int? = null
    val emptyLive: LiveData<Boolean> = emptySource
    val refreshing: LiveData<Boolean> = refreshingSource
    val loadingMore: LiveData<Boolean> = loadingMoreSource
    val toast: LiveData<String> = toastSource
    val showLoadMore: LiveData<Boolean> = showLoadMoreSource
    val scrollTarget: LiveData<ScrollTarget> = scrollSource
    val notice: LiveData<Boolean> = noticeSource

    private fun drainPendingResume() {
        // A resume never starts alongside another load; finishLoad and failLoad call this again
        // once loading clears.
        if (loading) return
        val pending = pendingResume ?: return
        pendingResume = null
        // pageCount may have grown since registration, so the larger wins: registered at 2 pages,
        // then one loadNextPage makes pageCount 3, so 3 pages are re-fetched.
        val targetPages = maxOf(pending.targetPageCount, pageCount.coerceAtLeast(1))
        val loader = DraftListLoader(targetPages)
        // Taking a new id here makes any page response still in flight stale.
        val nextRequestId = ++requestCounter
        loading = true
        pendingResumeToken = pending.token
        refreshingSource.p(true)
        fetchResumePage(nextRequestId, pending.token, loader)
    }

    private fun flushPendingResume() {
        val token = pendingResumeToken ?: return
        pendingResumeToken = null
        scrollSource.p(ScrollTarget(token, false))
    }

    /**
     * 清空草稿箱；已有删除请求进行中时忽略。
     */
    fun clearAll() {
        if (busy) return
        busy = true
        resourceLoader.clearAllDrafts { clearAllResult(it) }
    }

    private fun clearAllResult(result: Resource<List<String>>) {
        viewModelScope.launch {
            busy = false
            val ids = result.data
            // Null data counts as failure even when status is SUCCESS.
            if (result.status == Status.SUCCESS && ids != null) {
                noticeSource.p(false)
                // After clearing, paging restarts from the first page instead of emptying the list
                // locally.
                resetPaging()
            } else {
                toastSource.p(result.message?.takeIf { it.isNotBlank() } ?: "删除失败，请重试")
            }
        }
    }

    /**
     * 删除草稿（批量接口单条调用）。
     */
    fun deleteDraft(item: MivoViaDraftItemEntity) {
        // Items without an id are ignored, and the call is dropped, not queued, while another
        // delete runs.
        if (item.id.isEmpty() || busy) return
        busy = true
        // Only the ids returned in the result are removed locally.
        resourceLoader.deleteDrafts(listOf(item.id)) { deleteResult(it) }
    }

    private fun deleteResult(result: Resource<List<String>>) {
        viewModelScope.launch {
            busy = false
            val ids = result.data
            if (result.status == Status.SUCCESS && ids != null) {
                applyRemovedIds(ids.toSet())
            } else {
                toastSource.p(result.message?.takeIf { it.isNotBlank() } ?: "删除失败，请重试")
            }
        }
    }

    /**
     * 加载下一页；无更多数据或正在加载时忽略。
     */
    fun loadNextPage() {
        if (!hasMore || loading) return
        requestPage(isFirstLoad = false, isForcedRefresh = false)
    }

    /**
     * 手动刷新草稿箱。
     * @return true 已发起请求；false 正在加载（[loading]），本次未请求。
     */
    fun refreshDrafts(): Boolean {
        if (loading) return false
        // Cursor state is reset first so the first page replaces the list; isForcedRefresh makes
        // its ids the new pinnedIds.
        nextCursor = null
        hasMore = true
        noMoreData = false
        showLoadMoreSource.p(false)
        requestPage(isFirstLoad = true, isForcedRefresh = true)
        return true
    }

    /**
     * 登记一次恢复刷新（按当前已加载页数从头重新拉取），返回其 token。
     */
    fun nextResumeToken(): Int {
        val token = ++resumeCounter
        // A second call before draining replaces this entry, so the earlier token never receives a
        // ScrollTarget.
        pendingResume = PendingResumeRefresh(token, pageCount.coerceAtLeast(1))
        drainPendingResume()
        return token
    }

    fun setNotice(show: Boolean) {
        noticeSource.p(show)
    }

    override fun onCleared() {
        // Bumping the counter turns every late callback into a stale one, so nothing is published
        // after clearing.
        requestCounter++
        pendingResume = null
        resourceLoader.cancelRequests()
        super.onCleared()
    }

    private fun resetPaging() {
        flushPendingResume()
        nextCursor = null
        hasMore = true
        noMoreData = false
        showLoadMoreSource.p(false)
        // Clears loading so the new request is not blocked; any request in flight becomes stale
        // through the new id.
        loading = false
        requestPage(true, false)
    }

    private fun requestPage(isFirstLoad: Boolean, isForcedRefresh: Boolean) {
        val requestId = ++requestCounter
        val cursor = nextCursor
        loading = true
        if (isFirstLoad) refreshingSource.p(true) else loadingMoreSource.p(true)
        resourceLoader.listDrafts(lastId = cursor, pageSize = DRAFT_PAGE_SIZE) {
            onPageLoaded(requestId, isFirstLoad, isForcedRefresh, it)
        }
    }

    private fun onPageLoaded(
        requestId: Int,
        isFirstLoad: Boolean,
        isForcedRefresh: Boolean,
        result: Resource<MivoViaDraftListData>
    ) {
        viewModelScope.launch {
            // Stale responses return before touching loading, since the newer request owns it.
            if (requestId != requestCounter) return@launch
            loading = false
            val data = result.data
            if (result.status != Status.SUCCESS || data == null) {
                finishLoad(isFirstLoad)
                toastSource.p(result.message?.takeIf { it.isNotBlank() } ?: "加载失败，请重试")
                return@launch
            }
            val pageDrafts = data.pendingPublishList.filter { it.isVisibleInDraftBox() }
            val drafts = if (isFirstLoad) pageDrafts else currentDrafts + pageDrafts
            // An empty nextLastId becomes null, which stops loadNextPage even when the server
            // still reports more.
            nextCursor = data.nextLastId.takeIf { it.isNotEmpty() }
            hasMore = data.hasMore && nextCursor != null
            noMoreData = !data.hasMore
            if (isFirstLoad) {
                // 强制刷新时记录首页草稿 id
                if (isForcedRefresh) pinnedIds = pageDrafts.map { it.id }.toSet()
                pageCount = 1
            } else {
                // coerceAtLeast(1) keeps the count right if a next page arrives while pageCount is
                // still 0.
                pageCount = pageCount.coerceAtLeast(1) + 1
            }
            // distinctBy keeps the first occurrence of each id, so an item repeated on a later
            // page is not shown twice.
            setDrafts(drafts.distinctBy { it.id })
            finishLoad(isFirstLoad)
        }
    }

    private fun finishLoad(isFirstLoad: Boolean) {
        if (isFirstLoad) refreshingSource.p(false) else loadingMoreSource.p(false)
        // A resume deferred during this load starts here.
        drainPendingResume()
    }

    private fun fetchResumePage(requestId: Int, token: Int, loader: DraftListLoader) {
        resourceLoader.listDrafts(
            lastId = loader.nextLastId,
            pageSize = DRAFT_PAGE_SIZE
        ) { result ->
            onResumePageLoaded(requestId, token, loader, result)
        }
    }

    private fun onResumePageLoaded(
        requestId: Int,
        token: Int,
        loader: DraftListLoader,
        result: Resource<MivoViaDraftListData>
    ) {
        viewModelScope.launch {
            if (requestId != requestCounter) return@launch
            val data = result.data
            if (result.status != Status.SUCCESS || data == null) {
                toastSource.p(result.message?.takeIf { it.isNotBlank() } ?: "加载失败，请重试")
                failLoad(token, false)
                return@launch
            }
            // appendPage's result decides whether another page is fetched; pages are requested one
            // after another under the same request id.
            val requestNext = loader.appendPage(data)
            if (requestNext) {
                fetchResumePage(requestId, token, loader)
                return@launch
            }

            // Cursor, flags, pinned ids, page count and list are replaced only after all pages
            // have arrived.
            nextCursor = loader.nextLastId
            hasMore = loader.hasMore
            noMoreData = loader.noMore

            pinnedIds = loader.draftIds.toSet()
            pageCount = loader.pageCount

            setDrafts(loader.getUniqueDrafts())

            // Success also ends through failLoad, here with keepPosition true.
            failLoad(token, true)
        }
    }


    /**
     * Shared by resume success and failure: clears loading and the in-flight token, emits the
     * ScrollTarget for that token, then starts any queued resume.
     */
    private fun failLoad(token: Int, keepPosition: Boolean) {
        loading = false
        pendingResumeToken = null
        refreshingSource.p(false)
        scrollSource.p(ScrollTarget(token, keepPosition))
        drainPendingResume()
    }

    /** 删除成功：本地剔除 ids。 */
    private fun applyRemovedIds(removedIds: Set<String>) {
        val updated = currentDrafts.filterNot { removedIds.contains(it.id) }
        currentDrafts = updated
        // Empty pinnedIds counts as still visible, so the notice is hidden only when the list
        // empties or every pinned id is gone.
        val pinnedStillVisible = pinnedIds.isEmpty() || updated.any { it.id in pinnedIds }
        if (updated.isEmpty() || !pinnedStillVisible) {
            noticeSource.p(false)
        }
        // 剩余不足一页且仍有更多数据时，重新从头拉取
        if (hasMore && updated.size < DRAFT_PAGE_SIZE) {
            // With 50 per page, deleting one item from a 50-item list leaves 49 while hasMore is
            // true, so paging restarts; the shortened list is shown meanwhile unless it is empty.
            if (updated.isNotEmpty()) {
                setDrafts(updated)
            }
            resetPaging()
        } else {
            setDrafts(updated)
        }
    }

    private fun setDrafts(list: List<MivoViaDraftItemEntity>) {
        currentDrafts = list
        // Empty state needs nothing left to load, so an empty page that still has a cursor shows
        // no empty state.
        emptySource.p(list.isEmpty() && !hasMore)
        draftsSource.p(list)
        // True only when at least a full page is shown and the server reports no more, e.g. 120
        // items with noMoreData gives true, 30 items gives false.
        showLoadMoreSource.p(list.size >= DRAFT_PAGE_SIZE && noMoreData)
    }

    companion object {
        /**
         * Page size for every list request and threshold used by applyRemovedIds and setDrafts.
         */
        private const val DRAFT_PAGE_SIZE = 50
    }

}
