/*
 * Keeps a paged list of AI image drafts as LiveData and runs one list request at a time, guarded
 * by the requesting flag. refresh and loadCurrentPage rebuild the list by fetching pages from 1 up
 * to a target page. loadMore appends the next page, and a delete or clear reloads the list
 * afterwards. A page with 20 or more items counts as full and implies a next page. Callbacks that
 * arrive after onCleared are dropped through the released flag.
 */
package aiimage.descviewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.aiimage.AiImageRepository
import com.velreren.video.child.elrenia.aiimage.model.ClubAiImageDraftItemEntity
import com.velreren.video.child.httpmanager.Status

class AiImageDraftViewModel : ViewModel() {
    private val _drafts = MutableLiveData<List<ClubAiImageDraftItemEntity>>(emptyList())
    val drafts: LiveData<List<ClubAiImageDraftItemEntity>> = _drafts
    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading
    private val _loadingMore = MutableLiveData(false)
    val loadingMore: LiveData<Boolean> = _loadingMore
    private val _hasMore = MutableLiveData(false)
    val hasMore: LiveData<Boolean> = _hasMore
    private val _empty = MutableLiveData(false)
    val empty: LiveData<Boolean> = _empty
    private val _editMode = MutableLiveData(false)
    val editMode: LiveData<Boolean> = _editMode
    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> = _errorMessage
    private val _loaded = MutableLiveData<Boolean?>()
    val loaded: LiveData<Boolean?> = _loaded

    /**
     * Last page number included in the list; it stays 0 until the first successful load, and
     * loadMore does nothing while it is 0.
     */
    private var page = 0
    private var hasNextPage = true
    private var requesting = false
    /**
     * Highest page asked for while a request was running; 0 means none, and finishLoading replays
     * it.
     */
    private var pendingPage = 0
    /**
     * Blocks overlapping delete and clear calls until the server answers.
     */
    private var deleting = false
    private var released = false

    fun refresh() {
        requestPage(1)
    }

    fun loadCurrentPage() {
        // Re-fetches pages 1 through page so the list matches the server again; a page of 0
        // becomes 1.
        requestPage(page.coerceAtLeast(1))
    }

    fun loadMore() {
        // Unlike requestPage, a call made while busy is dropped here rather than queued.
        if (requesting || !hasNextPage || page == 0) return
        requesting = true
        _loadingMore.value = true
        AiImageRepository.getDraftList(page + 1) { resource ->
            if (released) return@getDraftList
            val data = resource.data
            if (resource.status == Status.SUCCESS && data?.resultCode == "A00000") {
                val newItems = data.list.orEmpty()
                page += 1
                hasNextPage = newItems.size >= 20
                // Existing items come first, so distinctBy keeps the copy already shown when a new
                // page repeats an id.
                val items = (_drafts.value.orEmpty() + newItems
                    .filter { it.status in 0..2 && it.id.isNotBlank() })
                    .distinctBy { it.id }
                publishDrafts(items)
            } else {
                _errorMessage.value = data?.message ?: resource.message ?: "加载更多失败"
            }
            finishLoading()
        }
    }

    fun setEditMode(enabled: Boolean) {
        _editMode.value = enabled
    }

    fun clearErrorMessage() {
        _errorMessage.value = null
    }

    fun deleteDraft(item: ClubAiImageDraftItemEntity) {
        if (deleting) return
        deleting = true
        AiImageRepository.deleteDraft(item.id) { resource ->
            if (released) return@deleteDraft
            deleting = false
            val data = resource.data
            if (resource.status != Status.SUCCESS || data?.resultCode != "A00000") {
                _errorMessage.value = data?.message ?: resource.message ?: "删除失败，请重试"
                return@deleteDraft
            }
            val items = (_drafts.value.orEmpty()).filterNot { it.id == item.id }
            _drafts.value = items
            _hasMore.value = !hasNextPage && items.size >= 20
            if (items.isEmpty()) _editMode.value = false
            // Reloads pages 1..page from the server so the local list matches it after the
            // removal.
            loadCurrentPage()
        }
    }

    fun clearDrafts() {
        if (deleting) return
        deleting = true
        AiImageRepository.clearDrafts { resource ->
            if (released) return@clearDrafts
            deleting = false
            val data = resource.data
            if (resource.status == Status.SUCCESS && data?.resultCode == "A00000") {
                _drafts.value = emptyList()
                _hasMore.value = false
                _editMode.value = false
                // Reloads page 1 to get the emptied list from the server.
                refresh()
            } else {
                _errorMessage.value = data?.message ?: resource.message ?: "清空失败，请重试"
            }
        }
    }

    private fun requestPage(targetPage: Int) {
        if (requesting) {
            // Example: refresh (page 1) and loadCurrentPage with page 3 both arrive during a
            // request, so pendingPage becomes 3 and a single reload of pages 1–3 follows.
            pendingPage = maxOf(pendingPage, targetPage)
            return
        }
        requesting = true
        _loading.value = true
        _errorMessage.value = null
        fetchPages(1, targetPage, mutableListOf())
    }

    // Loads pages from currentPage up to targetPage one after another, collecting the items.
    private fun fetchPages(
        currentPage: Int,
        targetPage: Int,
        output: MutableList<ClubAiImageDraftItemEntity>,
    ) {
        AiImageRepository.getDraftList(currentPage) { resource ->
            if (released) return@getDraftList
            val data = resource.data
            if (resource.status == Status.SUCCESS && data?.resultCode == "A00000") {
                val newItems = data.list.orEmpty()
                output.addAll(newItems.filter { it.status in 0..2 && it.id.isNotBlank() })
                // Example: with target 3, if page 2 returns 12 items the chain stops there,
                // leaving page 2 and hasNextPage false.
                if (newItems.size >= 20 && currentPage < targetPage) {
                    fetchPages(currentPage + 1, targetPage, output)
                } else {
                    page = currentPage
                    hasNextPage = newItems.size >= 20
                    publishDrafts(output.distinctBy { it.id })
                    _loaded.value = true
                    finishLoading()
                }
            } else {
                // On failure the items collected so far are discarded and page keeps its previous
                // value.
                _errorMessage.value = data?.message ?: resource.message ?: "获取草稿列表失败"
                _loaded.value = false
                finishLoading()
            }
        }
    }

    override fun onCleared() {
        // Makes pending repository callbacks return without touching LiveData.
        released = true
        super.onCleared()
    }

    private fun publishDrafts(items: List<ClubAiImageDraftItemEntity>) {
        _hasMore.value = !hasNextPage && items.size >= 20
        _drafts.value = items
        _empty.value = items.isEmpty()
        // An empty list leaves nothing to edit, so edit mode is switched off.
        if (items.isEmpty()) _editMode.value = false
    }

    // Ends the current request and runs a page request that arrived meanwhile.
    private fun finishLoading() {
        requesting = false
        _loading.value = false
        _loadingMore.value = false
        // pendingPage is reset before requestPage runs, so the replayed request can queue a new
        // one.
        val nextPage = pendingPage
        pendingPage = 0
        if (nextPage > 0) requestPage(nextPage)
    }
}
