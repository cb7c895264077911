/*
 * Backs a vertical RecyclerView of club works with a read-only list that is replaced on every
 * change rather than edited. addItems and clearItems reshape the list and send the matching
 * notifications. Each view holder gets replaceEntity as a callback, so it can swap a refreshed
 * work into this list. The updater methods change matching entities in place.
 */
package app.elrenia.video

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util6.DeviceUtils2
import com.velreren.video.child.elrenia.comment.model.CommonCommentEntity
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.elrenia.video.ClubVideoVerticalViewHolder
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.R
import social.relation.FollowStatus

class UgcClubVideoAdapter(
    private val mContext: Context,
    private val mBabelStatics: BabelStatics,
    private val reportEnabled: Boolean,
    private val onCommentReportClick: (CommonCommentEntity?) -> Unit,
    private val onReportClick: () -> Unit,
) : RecyclerView.Adapter<ClubVideoVerticalViewHolder>() {

    /**
     * Each change assigns a new list, but the entities inside are shared, so they can still be
     * changed in place.
     */
    private var items: List<UgcClubEntity> = emptyList()

    fun clearItems() {
        items = emptyList()
        notifyDataSetChanged()
    }

    fun addItems(
        list: List<UgcClubEntity>,
        isLoadMore: Boolean
    ) {
        val before = items.size
        // Load-more appends after the current end: with 3 items and a page of 2, the new rows take
        // positions 3 and 4. Otherwise the page is prepended at 0 and 1, and the old rows shift to
        // 2 through 4.
        if (isLoadMore) {
            items = items + list
            notifyItemRangeInserted(before, list.size)
        } else {
            items = list + items
            notifyItemRangeInserted(0, list.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClubVideoVerticalViewHolder {
        // The layout is chosen for each created view by the large-screen check, so both sizes
        // share one view type.
        val itemView =
            if (DeviceUtils2.isLargeScreen()) {
                LayoutInflater.from(parent.context).inflate(R.layout.clubVideoItemLarge, parent, false)
            } else {
                LayoutInflater.from(parent.context).inflate(R.layout.clubVideoItem, parent, false)
            }
        return ClubVideoVerticalViewHolder(
            mContext,
            itemView,
            mBabelStatics,
            reportEnabled,
            onCommentReportClick,
            ::replaceEntity,
            onReportClick
        )
    }

    override fun onBindViewHolder(holder: ClubVideoVerticalViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /** The work at an adapter position, or null outside the list. */
    fun getItem(position: Int): UgcClubEntity? = items.getOrNull(position)

    override fun onViewAttachedToWindow(holder: ClubVideoVerticalViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onViewAttachedToWindow()
    }

    override fun onViewRecycled(holder: ClubVideoVerticalViewHolder) {
        holder.onViewRecycled()
        super.onViewRecycled(holder)
    }

    /**
     * Returns one entry per item in list order, with a missing tvId becoming an empty string, so
     * the indexes line up with adapter positions.
     */
    fun getTvIds(): List<String> = items.map { it.tvId.orEmpty() }

    /**
     * 更新列表中同 UID 用户的关注状态
     */
    fun updateFollowStatus(authorUid: String, status: FollowStatus) {
        items.filter { it.uid == authorUid }.forEach { entity ->
            entity.followStatus = status
        }
    }

    fun updateWorksById(workId: String, update: (UgcClubEntity) -> Unit) {
        items.filter { it.id == workId }.forEach { entity ->
            update(entity)
        }
    }

    private fun replaceEntity(detail: UgcClubEntity) {
        // A match is the same id and work type, or, for an entry with no id, a non-empty tvId
        // equal to the detail's; only the first match is replaced.
        val index = items.indexOfFirst {
            (it.id == detail.id && it.workType == detail.workType) ||
                    (it.id.isNullOrEmpty() && !it.tvId.isNullOrEmpty() && it.tvId == detail.tvId)
        }
        // A detail with no match is dropped. On a match the list is copied and reassigned with no
        // notify call, so the row shows the new data the next time it binds.
        if (index >= 0) {
            val newList = items.toMutableList()
            newList[index] = detail
            items = newList
        }
    }
}
