/*
 * Collects draft items across paged draft-list responses, keeping only those visible in the draft
 * box, and tells the caller after each page whether to request another. Responses are fed to
 * appendPage in order, and getUniqueDrafts then reads the accumulated list.
 */
package app.mivovia.browse

import com.velreren.video.child.elrenia.mivovia.model.MivoViaDraftItemEntity
import com.velreren.video.child.elrenia.mivovia.model.MivoViaDraftListData
import com.velreren.video.child.elrenia.mivovia.model.isVisibleInDraftBox

class DraftListLoader(maxPages: Int) {
    private val maxPages = maxPages.coerceAtLeast(1)
    private val drafts = ArrayList<MivoViaDraftItemEntity>()
    var draftIds: Set<String> = emptySet()
        private set
    var hasMore: Boolean = true
        private set
    var pageCount: Int = 0
        private set
    var nextLastId: String? = null
        private set
    var noMore: Boolean = false
        private set

    /** Append page data. Returns true if more pages need to be loaded. */
    fun appendPage(response: MivoViaDraftListData): Boolean {
        val visible = response.pendingPublishList.filter { it.isVisibleInDraftBox() }
        if (pageCount == 0) {
            // Only the first page's visible ids are recorded, and later pages never change
            // draftIds.
            draftIds = visible.mapTo(LinkedHashSet()) { it.id }
        }
        drafts += visible
        pageCount += 1
        nextLastId = response.nextLastId.takeIf { it.isNotEmpty() }
        // An empty cursor ends paging even when the server reports more, while noMore follows the
        // server flag alone.
        hasMore = response.hasMore && nextLastId != null
        noMore = !response.hasMore
        return pageCount < maxPages && hasMore
    }

    fun getUniqueDrafts(): List<MivoViaDraftItemEntity> {
        val seenIds = HashSet<String>()
        // HashSet.add returns false for a repeated id, so the first occurrence wins and arrival
        // order is kept.
        return drafts.filter { seenIds.add(it.id) }
    }
}
