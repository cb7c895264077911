/*
 * Holds the state of a paged template browse screen and its summary card, exposed as LiveData.
 * refresh resets paging and starts a first-page load and, optionally, the draft summary and
 * limit-count requests, clearing submitting once all of them report back. loadMore fetches the
 * next page using pageIndex and nextPageSeed. requestSeq lets only the newest summary response
 * publish, and onCleared bumps it and cancels outstanding requests.
 */
package app.mivovia.browse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mivovia.MivoViaRepository
import app.mivovia.PingbackComponents
import app.mivovia.PingbackManager
import app.mivovia.TemplateListMerger
import com.velreren.video.child.elrenia.mivovia.logic.SummaryType
import com.velreren.video.child.elrenia.mivovia.model.MivoViaTemplateBrowseState
import com.velreren.video.child.elrenia.mivovia.model.MivoViaTemplateEntity
import com.velreren.video.child.elrenia.mivovia.model.toBrowseItem
import com.velreren.video.child.httpmanager.Status
import java.util.concurrent.atomic.AtomicInteger

class MivoViaTemplateBrowseViewModel : ViewModel() {
    companion object {
        /**
         * Builds the summary card text from pre-built components.
         */
        fun summaryText(components: PingbackComponents?): String = when (components?.type ?: return "") {
            SummaryType.FAILED -> "${components.count}个作品创作失败"
            SummaryType.CREATING -> "${components.count}个作品创作中"
            SummaryType.COMPLETED -> "${components.count}个作品创作完成"
            SummaryType.PENDING -> "${components.count}个作品待发布"
        }
    }

    private val repository = MivoViaRepository(hashCode())
    private val requestSeq = AtomicInteger(0)

    private val _templates = MutableLiveData<List<MivoViaTemplateEntity>>(emptyList())
    val templates: LiveData<List<MivoViaTemplateEntity>> = _templates

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    private val _pageLoading = MutableLiveData(false)
    val pageLoading: LiveData<Boolean> = _pageLoading

    private val _submitting = MutableLiveData(false)
    val submitting: LiveData<Boolean> = _submitting

    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> = _errorMessage

    private val _userLimitCount = MutableLiveData(0)
    val userLimitCount: LiveData<Int> = _userLimitCount

    private val _summary = MutableLiveData<PingbackComponents?>()
    val summary: LiveData<PingbackComponents?> = _summary

    /**
     * pageIndex starts at 1 and advances only after a successful page that reports more;
     * nextPageSeed holds the seed from the last successful page.
     */
    private var pageIndex = 1
    private var nextPageSeed: String? = null
    private var hasMore = true

    override fun onCleared() {
        requestSeq.incrementAndGet()
        repository.cancelRequests()
        super.onCleared()
    }

    /**
     * Snapshots the loaded list and the current paging cursor so a browse state can continue
     * paging from here, with the selected template's id as the initial one.
     */
    fun buildBrowseState(selectedItem: MivoViaTemplateEntity): MivoViaTemplateBrowseState =
        MivoViaTemplateBrowseState(
            items = _templates.value.orEmpty().map { it.toBrowseItem() },
            initialTemplateId = selectedItem.templateId,
            pageIndex = pageIndex,
            nextPageSeed = nextPageSeed,
            hasMore = hasMore,
        )

    fun loadMore() {
        // Skipped while any load, including a refresh, is in flight, or once the last page
        // reported no more, so a page is not requested twice.
        if (!hasMore || _loading.value == true) return
        loadTemplates(reset = false)
    }

    fun refresh(includeSummary: Boolean): Boolean {
        // Returns false without resetting anything if a load is already running, so the caller
        // knows the refresh was ignored.
        if (_loading.value == true) return false

        pageIndex = 1
        nextPageSeed = null
        hasMore = true
        _submitting.postValue(true)

        // Template load plus the two summary requests each report completion once
        val pending = AtomicInteger(if (includeSummary) 3 else 1)
        // Only the last callback to finish clears submitting, e.g. with summary the count goes
        // 3→2→1→0 as the template load, draft summary and limit count return, in any order.
        val onComplete = { if (pending.decrementAndGet() == 0) _submitting.value = false; Unit }

        loadTemplates(reset = true, onComplete)
        if (includeSummary) {
            refreshSummary(onComplete)
        }
        return true
    }

    fun refreshSummary(onComplete: (() -> Unit)? = null) {
        // Bumping the sequence marks any earlier summary request as stale, so its late response
        // cannot overwrite a newer summary.
        val seq = requestSeq.incrementAndGet()
        repository.getDraftSummary { res ->
            if (seq == requestSeq.get()) {
                // A failed request or missing data clears the summary to null rather than keeping
                // the previous one.
                _summary.value = res.data?.takeIf { res.status === Status.SUCCESS }
                    ?.let { PingbackManager.fromSummary(it) }
            }
            // Invoked even for a stale response so the refresh counter still reaches zero.
            onComplete?.invoke()
        }
        repository.getLimitCount { res ->
            val limitCount = res.data
            if (res.status === Status.SUCCESS && limitCount != null) {
                // Failures leave the previous limit untouched, and negative counts are clamped to
                // 0.
                _userLimitCount.value = limitCount.userLimitCount.coerceAtLeast(0)
            }
            onComplete?.invoke()
        }
    }

    private fun loadTemplates(reset: Boolean, onComplete: (() -> Unit)? = null) {
        // Set synchronously so the guards in loadMore and refresh see the load at once.
        _loading.value = true
        if (!reset) _pageLoading.postValue(true)

        repository.listTemplates(pageIndex, 20, nextPageSeed) { res ->
            val data = res.data
            // On failure the list and paging cursor stay as they were, so the next loadMore
            // retries the same page; a blank message falls back to a generic retry prompt.
            if (res.status !== Status.SUCCESS || data == null) {
                updateLoadingState(reset)
                _errorMessage.value = res.message?.takeIf { it.isNotBlank() } ?: "加载失败，请重试"
                onComplete?.invoke()
                return@listTemplates
            }

            // A reset replaces the list with the first page, while later pages are merged into
            // what is already shown.
            val existing = if (reset) emptyList() else _templates.value.orEmpty()
            _templates.value = TemplateListMerger.merge(existing, data.items)
            // Only the integer 1 means more pages; any other value stops loadMore.
            hasMore = data.hasMore == 1
            nextPageSeed = data.nextPageParams?.templateSeed
            if (hasMore) pageIndex += 1
            updateLoadingState(reset)
            onComplete?.invoke()
        }
    }

    /**
     * pageLoading is cleared only for appended pages, matching loadTemplates, which sets it only
     * when reset is false.
     */
    private fun updateLoadingState(reset: Boolean) {
        _loading.value = false
        if (!reset) _pageLoading.value = false
    }
}
