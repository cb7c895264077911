/*
 * Holds a paged list of AI drafts loaded from SyteVoRepo and exposes list, loading, empty,
 * delete-progress, delete-result and message LiveData for a screen to observe. refresh restarts
 * from page 1 and bumps a generation counter so late replies from earlier requests are dropped,
 * while loadMore appends the next page. Deletions remove items locally only after the repo reports
 * success. onPublishSuccess triggers at most one refresh per workId that is present in the list.
 * All updates use setValue, which LiveData requires on the main thread.
 */
package eltezo.voice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.syrovel.SyteVoRepo
import logging.LogHolder
import com.velreren.video.child.elrenia.sytevo.model.AiResponse
import com.velreren.video.child.elrenia.sytevo.model.ClubAiLinesVideoWork
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.Status

class AiDraftBoxViewModel : ViewModel() {

    companion object {
        private const val TAG = "AiDraftBoxViewModel"
        /**
         * A reply with fewer items than this marks the last page.
         */
        private const val PAGE_SIZE = 20
        private const val DEFAULT_ERROR_MSG = "加载失败，请重试"
        private const val DEFAULT_DELETE_MSG = "删除失败，请重试"
    }

    // --- 草稿列表 ---
    private val _drafts = MutableLiveData<List<ClubAiLinesVideoWork>>(emptyList())
    val drafts: LiveData<List<ClubAiLinesVideoWork>> = _drafts

    // --- 加载状态 ---
    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    // --- 空状态 ---
    private val _empty = MutableLiveData(false)
    val empty: LiveData<Boolean> = _empty

    // --- 分页 ---
    private var page = 1
    private var hasMore = true
    /**
     * Each request captures this value, and a reply whose captured value no longer matches is
     * discarded.
     */
    private var requestGen = 0

    // --- 删除进度 ---
    private val _deleteProgress = MutableLiveData(false)
    val deleteProgress: LiveData<Boolean> = _deleteProgress

    // --- 删除结果 ---
    private val _deleteResult = MutableLiveData<Boolean>()
    val deleteResult: LiveData<Boolean> = _deleteResult

    // --- 错误消息 ---
    private val _message = MutableLiveData<String>()
    val message: LiveData<String> = _message

    // --- 已处理的 workId，防重复 ---
    private val handledWorkIds = mutableSetOf<String>()

    // ========================================================================
    // 公开接口
    // ========================================================================

    /**
     * 从第一页重新加载草稿列表
     */
    fun refresh() {
        page = 1
        hasMore = true
        // The pending reply now sees a different generation and returns early without clearing
        // loading. Resetting loading here is what lets the new request pass the guard in
        // requestPage.
        requestGen++
        _loading.value = false
        // Observers see an empty list while the first page loads; empty is not updated until that
        // reply arrives.
        _drafts.value = emptyList()
        requestPage(isRefresh = true)
    }

    /**
     * 加载更多（分页）
     */
    fun loadMore() {
        if (!hasMore || _loading.value == true) return
        requestPage(isRefresh = false)
    }

    /**
     * 发布成功后回调，防重复刷新
     *
     * @param workId 发布成功的作品ID
     */
    fun onPublishSuccess(workId: String?) {
        if (workId.isNullOrBlank()) return
        // Handled ids are never cleared, so a given workId refreshes the list at most once for
        // this ViewModel. An id that is not found in the list is not recorded, so a later call can
        // still trigger a refresh.
        if (handledWorkIds.contains(workId)) {
            LogHolder.debug(TAG, "onPublishSuccess: already handled workId=$workId, skip")
            return
        }
        // 验证该 workId 是否在草稿列表中
        val currentDrafts = _drafts.value ?: emptyList()
        if (currentDrafts.any { it.id.toString() == workId }) {
            handledWorkIds.add(workId)
            LogHolder.info(TAG, "onPublishSuccess: refresh draft list for workId=$workId")
            refresh()
        } else {
            LogHolder.debug(TAG, "onPublishSuccess: workId=$workId not in draft list, skip")
        }
    }

    /**
     * 删除单条草稿
     */
    fun deleteDraft(workId: Long) {
        // The single id is wrapped in a list so the result handler can use the same filter as a
        // bulk delete.
        val ids = listOf(workId)
        SyteVoRepo.deleteDraft(ids) { res -> handleDeleteDraftResult(res, ids) }
    }

    /**
     * 清空全部草稿
     */
    fun clearAllDrafts() {
        val current = _drafts.value ?: emptyList()
        // With nothing loaded, success is reported without calling the repo.
        if (current.isEmpty()) {
            _deleteResult.value = true
            return
        }
        // Success requires both Status.SUCCESS and resultCode "A00000". Otherwise the message
        // falls back to DEFAULT_DELETE_MSG when the reply's message is null or blank.
        SyteVoRepo.clearAllDrafts { res ->
            if (res.status == Status.SUCCESS && res.data?.resultCode == "A00000") {
                _drafts.value = emptyList()
                _empty.value = true
                _deleteResult.value = true
            } else {
                LogHolder.error(TAG, "clearAllDrafts failed: ${res.message}")
                _deleteResult.value = false
                _message.value = res.message?.takeIf { it.isNotBlank() } ?: DEFAULT_DELETE_MSG
            }
        }
    }

    /**
     * 显示删除进度
     */
    fun showDeleteProgress() {
        // These two setters only toggle the flag and are not tied to any delete request.
        _deleteProgress.value = true
    }

    /**
     * 隐藏删除进度
     */
    fun hideDeleteProgress() {
        _deleteProgress.value = false
    }

    // ========================================================================
    // 内部请求逻辑
    // ========================================================================

    /**
     * 请求指定页的草稿列表
     *
     * @param isRefresh 是否刷新模式（true=替换列表, false=追加）
     */
    private fun requestPage(isRefresh: Boolean) {
        // Both refresh and loadMore pass through this guard; refresh supersedes any pending
        // request, whose reply is then ignored.
        if (_loading.value == true) return
        _loading.value = true
        val gen = requestGen

        SyteVoRepo.fetchDraftList(page, PAGE_SIZE) { apiRes ->
            if (gen != requestGen) return@fetchDraftList
            // Loading is cleared for both success and failure, so a failed page does not block
            // later loadMore calls.
            _loading.value = false

            when (apiRes.status) {
                Status.SUCCESS -> {
                    val list = apiRes.data ?: emptyList()

                    // 最后一页检测
                    if (list.size < PAGE_SIZE) {
                        // With PAGE_SIZE 20, a 13-item reply ends paging, but a reply of exactly
                        // 20 keeps hasMore. A final full page therefore costs one extra request
                        // that returns 0 items and only then stops paging.
                        hasMore = false
                    }

                    // For example, with 20 items shown, loadMore receiving 13 publishes 33 items;
                    // a refresh receiving 13 publishes just those 13.
                    val merged = if (isRefresh) {
                        list
                    } else {
                        (_drafts.value ?: emptyList()) + list
                    }
                    _drafts.value = merged
                    _empty.value = merged.isEmpty()
                    // Because page only advances here, the next loadMore after a failure asks for
                    // the same page again.
                    page++
                }
                else -> {
                    // 失败：空状态由当前列表为空判断
                    val current = _drafts.value ?: emptyList()
                    // On failure, page and hasMore stay unchanged, and empty reflects only the
                    // items already held.
                    _empty.value = current.isEmpty()
                    _message.value = apiRes.message?.takeIf { it.isNotBlank() } ?: DEFAULT_ERROR_MSG
                }
            }
        }
    }

    /**
     * Removes the deleted ids from the current list by id; ids that are not in the list have no
     * effect, but the delete is still reported as successful.
     */
    private fun handleDeleteDraftResult(res: Resource<AiResponse<*>>, ids: List<Long>) {
        if (res.status == Status.SUCCESS && res.data?.resultCode == "A00000") {
            val current = _drafts.value ?: emptyList()
            val filtered = current.filter { it.id !in ids }
            _drafts.value = filtered
            _empty.value = filtered.isEmpty()
            _deleteResult.value = true
        } else {
            LogHolder.error(TAG, "deleteDraft failed: ${res.message}")
            _deleteResult.value = false
            _message.value = res.message?.takeIf { it.isNotBlank() } ?: DEFAULT_DELETE_MSG
        }
    }
}
