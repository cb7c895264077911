/*
 * Shows an expanded grid of one recommended video section while not in full screen and with
 * protect mode off. The store subscription on expandedSection feeds refreshSection, which rebuilds
 * expandedItems, hands them to the adapter and scrolls to the top. The collapse button dispatches
 * a null section, which hides the layer through the visibility predicate. The item decoration
 * reads expandedItems for its spacing, so the spacing always follows the list last handed to the
 * adapter; showing and hiding are animated, and each time the layer becomes visible a block
 * pingback is sent.
 */
package app.player.panel

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.album.ViewAnimator2
import app.cards.CardAdapter
import app.cards.CardItem
import app.cards.ExtraCardItem
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.util6.AppUtil
import com.velreren.video.child.view.GridLayoutManagerWrap
import mvi.core.Disposable
import org.teldetix.video.portrait.redux.PlayerIntent
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.UIMgrType
import org.teldetix.video.portrait.redux.state.VideoSection
import ui.binding.ImageListTextBinding

class ExpandedVideoListLayer(
    activity: Activity,
    playerId: Int,
    container: ViewGroup
) : UiMgrBase(activity, playerId, container) {

    private lateinit var binding: ImageListTextBinding
    private lateinit var adapter: CardAdapter
    /**
     * Replaced on each non-null refreshSection; while null, the decoration adds only side margins.
     */
    private var expandedItems: MutableList<CardItem?>? = null

    override fun getUiMgrType(): UIMgrType = UIMgrType.VIDEO_LIST_EXPAND

    override fun createVisibilityPredicate(): (PlayerState) -> Boolean {
        return { state ->
            !state.screenMode.isFullScreen
                    && !AppUtil.isProtectModeOn()
                    && state.curRecommandVideoState?.expandedSection != null
        }
    }

    override fun createView(parentView: ViewGroup) {
        binding = ImageListTextBinding.inflate(activity.layoutInflater, parentView, true)
        adapter = CardAdapter(::doNothing, playerId, pingbackStatics)
        // A six-column grid; the adapter's span size lookup sets how many columns each item takes.
        val layoutManager = GridLayoutManagerWrap(activity, 6).apply {
            setTag(ExpandedVideoListLayer::class.java.name)
        }
        adapter.setupSpanSizeLookup(layoutManager)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(createItemDecoration())
        binding.titleText.paint.isFakeBoldText = true
        binding.image.setOnClickListener(::onCollapseClick)
    }

    override fun getSubscriptions(): List<Disposable> {
        return listOfNotNull(
            PlayerStore.getInstance()?.observeState(
                { it.curRecommandVideoState?.expandedSection },
                ::refreshSection
            )
        )
    }

    private fun onCollapseClick(view: View) {
        PlayerStore.getInstance()?.dispatch(
            PlayerIntent.VideoList.ChangeExpandedVideoSection(null)
        )
    }

    private fun doNothing() {
        // no-op callback for CardAdapter
    }

    private fun addSectionItems(section: VideoSection) {
        // An empty section adds nothing, so the adapter receives an empty list and the old title
        // stays.
        if (section.items.isEmpty()) return
        if (section.title.isNotEmpty()) {
            binding.titleText.text = section.title
        }
        for (item in section.items) {
            expandedItems?.add(
                ExtraCardItem().apply {
                    data = item
                    type = section.itemType
                    setSubtitle(section.block)
                }
            )
        }
    }

    private fun refreshSection(section: VideoSection?) {
        // A null section is ignored, leaving the old items in place while the predicate hides the
        // layer.
        if (section == null) return
        // A fresh list each time, so items from the previous section never carry over.
        expandedItems = ArrayList()
        addSectionItems(section)
        adapter.replaceItems(expandedItems, pingbackStatics)
        adapter.notifyDataSetChanged()
        binding.recyclerView.scrollToPosition(0)
    }

    private fun createItemDecoration() = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val dim = activity.resources.getDimensionPixelSize(R.dimen.list_item_side_margin)
            outRect.left = dim
            outRect.right = dim
            val position = parent.getChildAdapterPosition(view)
            // Views with no adapter position get only the side margins.
            if (position == RecyclerView.NO_POSITION) return
            // An item followed by two more items of type 1013 gets a bottom margin; e.g. with five
            // such items in a row, positions 0 to 2 get it and the last two do not.
            if (expandedItems != null &&
                position + 2 < expandedItems!!.size &&
                expandedItems!![position]?.type == 1013 &&
                expandedItems!![position + 1]?.type == 1013 &&
                expandedItems!![position + 2]?.type == 1013
            ) {
                outRect.bottom = activity.resources.getDimensionPixelSize(R.dimen.list_row_bottom_margin)
            }
            // Items of type 1012 get an extra top margin.
            if (expandedItems != null &&
                position < expandedItems!!.size &&
                expandedItems!![position]?.type == 1012
            ) {
                outRect.top = activity.resources.getDimensionPixelSize(R.dimen.list_section_top_margin)
            }
        }
    }

    override fun setContainerVisible(visible: Boolean) {
        if (visible) ViewAnimator2.show(container)
        else ViewAnimator2.hide(container)
    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        // Sent on every transition to visible, after the base class handling.
        PingbackHelper.sendBlock(pingbackStatics, "dhw_ip_chaojuji")
    }
}
