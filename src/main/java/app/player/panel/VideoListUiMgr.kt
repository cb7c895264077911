/*
 * Shows recommended video sections as a six-column grid of cards while the screen is not
 * fullscreen and protect mode is off. While visible, a store subscription on
 * curRecommandVideoState flattens the sections into card items, replaces the adapter contents and
 * scrolls to the top unless the state came from a load-more. When scrolling stops near the end and
 * the store reports hasMore, one LoadMoreVideoSections intent is dispatched; loadingMore blocks
 * further ones until the next state is bound. The item decoration reads the same item list to add
 * spacing by item type, and becoming visible sends a block pingback.
 */
package app.player.panel

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cards.CardAdapter
import app.cards.CardItem
import app.cards.ExtraCardItem
import app.merch.PlayerSessionManager
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.util6.AppUtil
import com.velreren.video.child.view.GridLayoutManagerWrap
import mvi.core.Disposable
import org.teldetix.video.portrait.redux.PlayerIntent
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.RecommandVideoState
import org.teldetix.video.portrait.redux.state.UIMgrType
import org.teldetix.video.portrait.redux.state.VideoSection
import ui.binding.ListBinding2

class VideoListUiMgr(
    activity: Activity,
    playerId: Int,
    parentView: ViewGroup?
) : UiMgrBase(activity, playerId, parentView) {


    /**
     * Set when a load-more is dispatched and cleared only in bindRecommandState. So at most one
     * request is in flight until the store emits a new recommended state.
     */
    private var loadingMore = false

    private var sourceTag = ""

    private lateinit var binding: ListBinding2
    private lateinit var mMultiAdapter: CardAdapter

    /**
     * Rebuilt on each bind and read by the item decoration. It stays null until the first bind,
     * and until then only the side margins are applied.
     */
    private var items: MutableList<CardItem?>? = null

    override fun createView(parentView: ViewGroup) {
        binding = ListBinding2.inflate(activity.getLayoutInflater(), parentView, true)
        mMultiAdapter = CardAdapter({ }, this.playerId, getPingbackStatics())

        // Six spans per row, with the width of each item taken from the adapter's span size
        // lookup.
        val gridLayoutManager = GridLayoutManagerWrap(this.activity, 6)
        gridLayoutManager.setTag(VideoListUiMgr::class.java.getName())
        mMultiAdapter.setupSpanSizeLookup(gridLayoutManager)
        binding.recyclerView.setLayoutManager(gridLayoutManager)
        binding.recyclerView.setAdapter(mMultiAdapter)

        binding.recyclerView.addItemDecoration(createItemDecoration())

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadMoreVideos(recyclerView)
                }
            }
        })
    }

    private fun loadMoreVideos(view: RecyclerView) {
        val storeInstance = PlayerStore.getInstance()
        val state: PlayerState? = storeInstance?.getState()
        val hasMore = if (storeInstance == null || state == null || state.curRecommandVideoState == null) {
            false
        } else {
            state.curRecommandVideoState?.hasMore == true
        }
        if (!this.loadingMore && hasMore) {
            val layoutManager = view.getLayoutManager()
            val gridLayoutManager = if (layoutManager is GridLayoutManager) layoutManager else null
            // For example, with 30 items a load is triggered once the last visible position is 27
            // or higher, because 27 >= 30 - 3.
            if (gridLayoutManager != null && gridLayoutManager.findLastVisibleItemPosition() >= gridLayoutManager.getItemCount() - 3) {
                this.loadingMore = true
                val instance = PlayerStore.getInstance()
                instance?.dispatch(PlayerIntent.VideoList.LoadMoreVideoSections)
            }
        }
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Every item gets the same left and right margin, whatever its type.
                outRect.left = activity.getResources()
                    .getDimensionPixelSize(R.dimen.list_item_side_margin)
                outRect.right = activity.getResources()
                    .getDimensionPixelSize(R.dimen.list_item_side_margin)

                val position = parent.getChildAdapterPosition(view)
                if (position == RecyclerView.NO_POSITION) return

                // bottom spacing when this item and the next two are all 1013 cards
                if (items != null && position + 2 < items!!.size) {
                    // The size check above keeps this look-ahead in range. With 10 items, position
                    // 7 can check 7, 8 and 9, while positions 8 and 9 never get this bottom
                    // margin.
                    if (items?.get(position)?.getType() == 1013 &&
                        items?.get(position + 1)?.getType() == 1013 && items?.get(
                            position + 2
                        )
                            ?.getType() == 1013
                    ) {
                        outRect.bottom = activity.getResources().getDimensionPixelSize(
                            R.dimen.list_row_bottom_margin
                        )
                    }
                }

                // top spacing for a section title
                if (items != null && position < items!!.size) {
                    // Type 1012 is the type addSection gives to section title items.
                    if (items?.get(position)?.getType() == 1012) {
                        outRect.top = activity.getResources().getDimensionPixelSize(
                            R.dimen.list_section_top_margin
                        )
                    }
                }
            }
        }
    }


    private fun bindRecommandState(state: RecommandVideoState) {
        // Any new recommended state ends the wait, so scrolling can trigger the next load-more.
        loadingMore = false
        var sections: List<VideoSection> = state.sections

        items = mutableListOf<CardItem?>()

        for (section in sections) {
            addSection(section)
        }

        // The whole list is replaced and redrawn on every bind, including after a load-more adds
        // sections.
        mMultiAdapter.replaceItems(items, getPingbackStatics())
        mMultiAdapter.notifyDataSetChanged()
        // On a load-more the scroll position is kept, so the newly added items appear below where
        // the user already is.
        if (!state.isFromRepoLoadMore) {
            binding.recyclerView.scrollToPosition(0)
        }
    }

    private fun addSection(section: VideoSection) {
        // A section with no items adds nothing, not even its title.
        if (section.items.isNotEmpty()) {
            if (section.title.length > 0) {
                val extraCardItem = ExtraCardItem()
                extraCardItem.setTitle(section.title)
                extraCardItem.setType(1012)
                extraCardItem.setSubtitle(section.cardBlock)
                items?.add(extraCardItem)
            }
            val allowExpand = section.allowExpand
            // Example: an expandable section with 9 items yields a title, 6 cards and one type
            // 1015 item that holds the section. With 5 items it yields the title and 5 cards, with
            // no 1015 item. A non-expandable section with 9 items yields all 9 cards.
            val takeCount: Int =
                if (allowExpand) 6 else section.items.size

            for (cartoonItemModel in section.items.take(takeCount)) {
                val model = ExtraCardItem()
                model.setData(cartoonItemModel)
                model.setType(section.itemType)
                model.setSubtitle(section.block)
                items?.add(model)
            }

            if (allowExpand && section.items.size > 6) {
                val model = ExtraCardItem()
                model.setSection(section)
                model.setType(1015)
                model.setSubtitle(section.block)
                items?.add(model)
            }
        }

    }

    override fun getUiMgrType(): UIMgrType {
        return uiMgrType
    }
    private val uiMgrType = UIMgrType.VIDEO_LIST

    override fun getSubscriptions(): List<Disposable> {

        // listOfNotNull drops the missing subscription when there is no store instance, so the
        // base class then holds an empty list.
        return listOfNotNull(PlayerStore.getInstance()
            ?.observeState(
                selector = { it.curRecommandVideoState },
                observer = { state ->
                    if (state != null) {
                        bindRecommandState(state)
                    }
                }
            ))
    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        // The tag is chosen again on each show from this player's UI config, and the pingback uses
        // it.
        sourceTag = if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()) "knowledge_same_label" else "related_video"
        PingbackHelper.sendBlock(getPingbackStatics(), sourceTag)
    }


    override fun createVisibilityPredicate(): (PlayerState) -> Boolean {
        return {
            !it.screenMode.isFullScreen &&
                    !AppUtil.isProtectModeOn()
        }
    }

    companion object

}
