/*
 * Fills a scrolling page with a title, a deadline footer, tag chips, an ad banner, a collapsible
 * description, an expandable image and a grid of _B items under a header item. The public setters
 * store their input in fields and update the views at once; while the binding is null those view
 * calls are skipped, but the fields keep the data. Once a view is visible, resumed and not behind
 * the placeholder, the grid is attached and bindPendingData replays the stored fields through the
 * same setters. The "jianjie" block pingback comes from two places: onResume sends it when the
 * fragment is visible, and setVisibleToUser sends it when the fragment is already resumed.
 */
package app.detail

import android.os.Bundle
import com.velreren.video.child.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import com.velreren.video.child.baseview.BaseCardView
import com.velreren.video.child.view.FontTextView
import ad.click.AdClickHandler
import ads.AdJsonParser
import app.cards.CardAdapter
import app.cards.CardItem
import app.cards.ExtraCardItem
import app.cards.SpacingDecoration
import app.globals.AppContext
import nullsafe.ifBothNonNull
import app.pingback3.PingbackHelper
import app.resources6.DrawableResourceIds
import app.resources7.ResourceIds
import app.ui.ClickThrottle
import app.util6.TextHelper
import app.util9.LayoutSizeUtil
import ui.binding.DetailBinding
import org.teldetix.video.cartoon.view.ExpandImageView
import org.teldetix.video.view.EllipseTextViewCompat
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._AD
import org.velreren.basecore.card.model.item._B

/**
 * contentType is passed to the CardAdapter and to the expandable image; -1 is used when no value
 * is given.
 */
class IntroFragment(private var contentType: Int = -1) : BaseCardView(), CardAdapter.Listener {
    /**
     * Rebuilt from scratch by each setCourseList call: one header item followed by one item per
     * course, or left empty when the list is empty.
     */
    private var items: MutableList<CardItem>? = null
    private var binding: DetailBinding? = null
    /**
     * Created in init, before any view exists, so setCourseList can fill it while the grid is not
     * yet attached.
     */
    private val adapter: CardAdapter

    /**
     * These three fields hold the last values given to setItem, setCard and setCourseList, so
     * bindPendingData can apply them once the views exist.
     */
    private var selectedItem: _B? = null
    private var card: Card? = null
    private var courseList: List<_B>? = null
    /**
     * While true, the scroll content is hidden, tagText is shown instead, and the one-time grid
     * setup is held back.
     */
    private var showingPlaceholder: Boolean = false

    private var isVisibleToUser = false
    private var initialized = false
    private val itemWidth: Int

    init {
        adapter = CardAdapter(this, contentType, babelStatics)
        val screenWidth = LayoutSizeUtil.getThirdScreenWidth()
        val padding = AppContext.getAppContext().resources.getDimensionPixelOffset(R.dimen.drawable_id_grid_spacing)
        // The width the description may use, for example a third of the screen of 360 px minus
        // twice a 12 px spacing gives 360 - 24 = 336 px.
        itemWidth = screenWidth - 2 * padding
    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // The binding stays null until this runs, which is why every view access elsewhere goes
        // through a safe call.
        binding = DetailBinding.inflate(layoutInflater, container, false)
        return binding!!
    }

    override fun shouldLoadOnResume(): Boolean {
        return false
    }

    override fun onPlayStarted() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared for each new view, since the grid setup and data replay belong to the view being
        // created.
        initialized = false
        setPingbackPage("dhw_player_zhishi")
    }

    /**
     * The grid and the stored data are bound only once per view, when visible, resumed and not
     * showing the placeholder. Later resumes only send the "jianjie" pingback.
     */
    override fun onResume() {
        super.onResume()
        if (isVisibleToUser) {
            if (!initialized) {
                if (showingPlaceholder) {
                    // This re-applies the placeholder visibility to the new view, and the grid
                    // waits until setShowingPlaceholder(false).
                    setShowingPlaceholder(true)
                } else {
                    setupCourseGrid()
                    // Runs after the grid is attached, so the replayed setCourseList refreshes a
                    // list that is already on screen.
                    bindPendingData()
                    initialized = true
                }
            }
            PingbackHelper.sendBlock(babelStatics, "jianjie")
        }
    }

    /**
     * Only the title comes from the item, and only when click_event is non-null; a null
     * click_event leaves the previous title.
     */
    fun setItem(item: _B) {
        selectedItem = item
        val clickEvent = item.click_event
        if (clickEvent != null) {
            binding?.titleText?.text = clickEvent.txt
        }
    }

    /**
     * Each key missing from the card falls back to an empty string, which hides the matching view.
     * bindAd does not read the card and fetches ads on its own.
     */
    fun setCard(card: Card) {
        this.card = card
        val deadLine = card.getOtherStr("dead_line", "")
        bindDeadline(deadLine)
        val tag = card.getOtherStr("tag", "")
        bindTags(tag)
        bindAd()
        val des = card.getOtherStr("description", "")
        bindDescription(des)
        val img = card.getOtherStr("img", "")
        bindImage(img)
    }

    /**
     * Resets the scroll to the top and rebuilds the items, so three courses give four items: a
     * header of type 999, then three of type 998. An empty list clears the grid.
     */
    fun setCourseList(bList: List<_B>) {
        binding?.scrollView?.scrollTo(0, 0)
        courseList = bList
        items = mutableListOf<CardItem>()
        if (!TextHelper.isCollectionEmpty(bList)) {
            val titleItem = ExtraCardItem()
            titleItem.setTitle("知识礼包课程")
            titleItem.setType(999)
            titleItem.setSubtitle("jianjie_tuijian")
            items?.add(titleItem)
            for (b in bList) {
                val item = ExtraCardItem()
                item.setData(b)
                item.setType(998)
                item.setSubtitle("jianjie_tuijian")
                items?.add(item)
            }
        }
        adapter.replaceItems(items, babelStatics)
        adapter.notifyDataSetChanged()
    }

    fun setShowingPlaceholder(showingPlaceholder: Boolean) {
        this.showingPlaceholder = showingPlaceholder
        if (showingPlaceholder) {
            binding?.scrollView?.visibility = View.GONE
            binding?.tagText?.visibility = View.VISIBLE
        } else {
            binding?.scrollView?.visibility = View.VISIBLE
            binding?.tagText?.visibility = View.GONE
            // This is the second path to the one-time setup, for when onResume ran while the
            // placeholder was on; it still needs the fragment to be visible and resumed.
            if (!initialized && isVisibleToUser && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                setupCourseGrid()
                bindPendingData()
                initialized = true
            }
        }
    }

    /**
     * Only records the flag and may send the pingback. Becoming visible here does not build the
     * grid, which waits for the next onResume or for setShowingPlaceholder(false).
     */
    fun setVisibleToUser(visibleToUser: Boolean) {
        isVisibleToUser = visibleToUser
        if (visibleToUser && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            PingbackHelper.sendBlock(babelStatics, "jianjie")
        }
    }

    private fun setupCourseGrid() {
        // Six spans per row; how many spans each item takes is left to the adapter's span size
        // lookup.
        val layoutManager = GridLayoutManager(requireActivity(), 6)
        adapter.setupSpanSizeLookup(layoutManager)
        binding?.recyclerView?.layoutManager = layoutManager
        binding?.recyclerView?.adapter = adapter
        // Each call adds one more decoration, and the initialized flag keeps this to one call per
        // view.
        binding?.recyclerView?.addItemDecoration(
            SpacingDecoration(
                AppContext.getAppContext().resources.getDimensionPixelOffset(
                    R.dimen.drawable_id_grid_spacing
                ), true
            )
        )
    }

    // Applies data that was set before the fragment was first shown
    private fun bindPendingData() {
        // Each setter stores the value it is given again, so the replay leaves the fields
        // unchanged and only refreshes the views.
        selectedItem?.let {
            setItem(it)
        }
        card?.let {
            setCard(it)
        }
        courseList?.let {
            setCourseList(it)
        }
    }

    private fun bindTags(tags: String) {
        binding?.flexLayout?.let { flexLayout ->
            val tagList = tags.split(",")
            if (tags.isEmpty() || tagList.isEmpty()) {
                flexLayout.visibility = View.GONE
                return
            }
            flexLayout.visibility = View.VISIBLE
            // Old chips are removed first so repeated setCard calls do not stack tags.
            binding?.flexLayout?.removeAllViews()
            for (tag in tagList) {
                val tagText = View.inflate(
                    flexLayout.context,
                    R.layout.intro_tag_item,
                    null
                ) as FontTextView
                tagText.text = tag
                val params = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    AppContext.getAppContext().resources.getDimensionPixelOffset(
                        R.dimen.drawable_id_tag_height
                    )
                )
                params.rightMargin =
                    AppContext.getAppContext().resources.getDimensionPixelOffset(
                        R.dimen.drawable_id_right_margin
                    )
                params.bottomMargin = 1
                flexLayout.addView(tagText, params)
            }
        }
    }

    private fun bindDeadline(line: String) {
        binding?.footerText?.let { footerText ->
            if (line.isEmpty()) {
                footerText.visibility = View.GONE
                return
            }
            footerText.visibility = View.VISIBLE
            footerText.text = line
        }
    }

    private fun bindDescription(des: String) {
        // The block runs only when both description views exist, and an empty description hides
        // both.
        ifBothNonNull(binding?.infoText, binding?.ellipseText) { _, _ ->
            if (des.isEmpty()) {
                binding?.infoText?.visibility = View.GONE
                binding?.ellipseText?.visibility = View.GONE
            } else {
                binding?.infoText?.visibility = View.VISIBLE
                binding?.ellipseText?.visibility = View.VISIBLE
                // itemWidth is handed to the view before the text, so the view has a width to fit
                // the text into.
                binding?.ellipseText?.setAvailableWidth(this.itemWidth)
                binding?.ellipseText?.bindText(
                    des,
                    false,
                    IntroTextListener(this)
                )
            }
        }
    }

    private fun bindImage(img: String) {
        if (img.isEmpty()) {
            binding?.expandImage?.visibility = View.GONE
        } else {
            binding?.expandImage?.visibility = View.VISIBLE
            binding?.expandImage?.setImages(img, contentType, babelStatics)
            binding?.expandImage?.setExpandListener(object : ExpandImageView.ExpandListener {
                override fun onExpandChanged(expanded: Boolean) {
                    // Only a collapse triggers a scroll. It is posted to the scroll view's queue
                    // and reads expandImage.top when it runs, which brings the image's top edge
                    // back into view.
                    if (!expanded) {
                        // Scroll back to the image once it collapses
                        binding?.let { detail ->
                            detail.scrollView.post { detail.scrollView.scrollTo(0, detail.expandImage.top) }
                        }
                    }
                }
            })
        }
    }

    private fun bindAd() {
        // Only the first ad of the list returned for 460 is used; a null or empty list hides the
        // cover image.
        var ads: List<_AD>? = AdJsonParser.getAds(460)
        if (ads == null || ads.isEmpty()) {
            binding?.coverImage?.visibility = View.GONE
            return
        }
        val ad = ads[0]
        binding?.coverImage?.visibility = View.VISIBLE
        binding?.coverImage?.setImageUrl(ad.banner_pic)

        // The listener captures this ad, and a later bindAd call replaces it.
        binding?.coverImage?.setOnClickListener {
            // Clicks that ClickThrottle reports as rapid within 500 are dropped, so a quick double
            // tap handles the ad once.
            if (ClickThrottle.isRapidClickWithin(500)) return@setOnClickListener
            AdClickHandler.getInstance().handleClick(requireContext(), ad, babelStatics)
        }

    }

    /**
     * Expand and collapse taps on the description switch whether the text may be collapsed again,
     * and an expand tap also sends a "txt_more" event under the "jianjie" block. The shown and
     * fits callbacks do nothing.
     */
    class IntroTextListener(val intro: IntroFragment) : EllipseTextViewCompat.EllipseListener {
        override fun onTextFits() {
        }

        override fun onExpandClicked() {
            intro.binding?.ellipseText?.let { ellipse ->
                ellipse.setCollapsible(true)
            }
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(intro.babelStatics, "jianjie", "txt_more"))
        }

        override fun onExpandShown() {
        }

        override fun onCollapseClicked() {
            intro.binding?.ellipseText?.let { ellipse ->
                ellipse.setCollapsible(false)
            }
        }

        override fun onCollapseShown() {
        }
    }
}
