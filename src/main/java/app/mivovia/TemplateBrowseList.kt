/*
 * Holds a pageable template list that starts from a selected template and is built from route
 * arguments by Factory.create. Positions are counted from the selected template. While more pages
 * exist, the list ends at the last loaded item; once loading is done, it wraps around endlessly.
 * appendPage merges each page through TemplateMerger and advances the page number and seed that
 * pageRequest returns.
 */
package app.mivovia

import com.velreren.video.child.elrenia.mivovia.model.MivoViaRouteArgs
import com.velreren.video.child.elrenia.mivovia.model.MivoViaTemplateEntity
import com.velreren.video.child.elrenia.mivovia.model.MivoViaTemplateListData

internal class TemplateBrowseList private constructor(
    items: List<MivoViaTemplateEntity>,
    private val selectedTemplateId: String,
    initialNextPageNum: Int,
    private var templateSeed: String?,
    private var hasMore: Boolean
) {
    /**
     * Initial items are filtered and deduplicated the same way as appended pages, so only itemType
     * 12 entries with a non-blank id remain.
     */
    private val templates = TemplateMerger.mergeTemplates(emptyList(), items).toMutableList()
    private var nextPageNum: Int = initialNextPageNum.coerceAtLeast(1)

    /**
     * If the selected id is not in the list, this falls back to index 0.
     */
    private fun selectedIndex(): Int = templates.indexOfFirst { it.templateId == selectedTemplateId }.coerceAtLeast(0)

    /**
     * Counts the items from the selected one to the end, never fewer than 1: with 10 templates and
     * the selection at index 3, this gives 7, so positions 0..6 are valid.
     */
    private fun remainingCount(): Int = (templates.size - selectedIndex()).coerceAtLeast(1)

    fun itemCount(): Int = templates.size

    fun firstIndex(): Int = 0

    fun isFirst(index: Int): Boolean = index == firstIndex()

    fun isLastIndex(index: Int): Boolean = hasMore && index == remainingCount() - 1

    /**
     * When no pages remain the limit is effectively unbounded, so a pager can scroll in a loop.
     */
    fun pageLimit(): Int = if (hasMore) remainingCount() else Int.MAX_VALUE

    fun getItem(position: Int): MivoViaTemplateEntity {
        require(position in 0 until pageLimit()) { "position $position is out of bounds" }
        // With 5 templates, the selection at index 3 and no more pages, position 4 maps to (3+4)%5
        // = 2.
        val index = if (hasMore) {
            selectedIndex() + position
        } else {
            // 没有更多页时循环取模；用 Long 相加避免溢出
            ((selectedIndex().toLong() + position) % templates.size).toInt()
        }
        return templates[index]
    }

    fun canLoadMore(): Boolean = hasMore

    fun pageRequest(): MivoViaTemplatePageRequest? {
        if (!hasMore) return null
        return MivoViaTemplatePageRequest(nextPageNum, templateSeed)
    }

    fun appendPage(data: MivoViaTemplateListData) {
        val merged = TemplateMerger.mergeTemplates(templates, data.items)
        templates.clear()
        templates += merged
        // hasMore is true only when the server sends exactly 1, and the page number advances only
        // while more pages remain.
        hasMore = data.hasMore == 1
        templateSeed = data.nextPageParams?.templateSeed
        if (hasMore) nextPageNum += 1
    }

    /**
     * Prefetch starts at the second-to-last loaded slot: with remainingCount 7, visible index 5
     * triggers it.
     */
    fun shouldPrefetch(visibleIndex: Int): Boolean = hasMore && visibleIndex >= remainingCount() - 2

    companion object Factory {
        /**
         * Throws IllegalArgumentException when the template or browse state is missing, the id is
         * blank, the ids differ, or the selected id is absent from the items.
         */
        fun create(args: MivoViaRouteArgs): TemplateBrowseList {
            val rawSelectedTemplate = args.template
                ?: throw IllegalArgumentException("template is required")
            val state = args.templateBrowseState
                ?: throw IllegalArgumentException("templateBrowseState is required")
            require(rawSelectedTemplate.templateId.isNotBlank()) { "templateId is required" }
            require(state.selectedTemplateId == rawSelectedTemplate.templateId) {
                "selected template must match browse state"
            }
            val merged = state.items
                .map { it.toTemplateEntity() }
                .toMutableList()
            val selectedIndex = merged.indexOfFirst { it.templateId == rawSelectedTemplate.templateId }
            require(selectedIndex >= 0) { "selected template must exist in browse state" }
            // The route's own template replaces its copy with itemType forced to 12, so the
            // constructor's merge filter keeps it.
            merged[selectedIndex] = rawSelectedTemplate.copy(itemType = 12)
            return TemplateBrowseList(
                items = merged,
                selectedTemplateId = state.selectedTemplateId,
                initialNextPageNum = state.nextPageNum,
                templateSeed = state.templateSeed,
                hasMore = state.hasMore
            )
        }
    }
}
