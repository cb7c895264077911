/*
 * Runs a filter screen for album cards. Filter rows come from CardSearchLoader.loadFilters, and
 * onFiltersLoaded turns each one into a TabLayout: index 0 goes to thirdTab, 1 to firstTab, 2 to
 * secondTab and 3 to fourthTab. selectionMap is shared by every step and holds, for each row tag,
 * the chosen entry string and all of that row's entries. Picking a tab writes the pick into the
 * map and calls fetchCards with the whole map. The results go to onCardsLoaded, which fills a
 * horizontal list or shows an empty view. onCreate must call initView before loadData so the
 * adapter exists before cards arrive.
 */
package com.velreren.video.child.search

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.view.FontTextView
import ad.click.AdEventListener
import search.CardSearchLoader
import app.pingback3.PingbackHelper
import app.util6.AdPingbackSender
import app.util6.DeviceUtils2
import app.util6.ImmersionHelper
import app.util6.ScreenUtils
import app.util6.TextHelper
import app.ui.binding.TabPageBinding
import app.log5.ListUtils
import ad.click.AdClickHandler
import ads.AdJsonParser
import app.globals.AppContext
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._AD

class SearchFilterActivity : BaseNewActivity(), CardSearchLoader.LoaderCallback {

    private lateinit var binding: TabPageBinding
    private var presenter: CardSearchLoader? = null
    private var adapter: BaseNewRecyclerAdapter<Card>? = null
    /**
     * Keyed by row tag; first is the selected entry string, such as "12,Cartoon", and second is
     * the row's full entry list.
     */
    private var selectionMap: MutableMap<String?, Pair<String, Array<String>?>?>? = null
    private var searchTags: String? = null
    private lateinit var statsKey: String

    companion object {}

    /**
     * Paired with setStatusBarEnabled(false) in onCardsLoaded, which clears the flag once results
     * return.
     */
    private fun refreshAlbums(selections: Map<*, *>?, reset: Boolean) {
        setStatusBarEnabled(true)
        if (!reset) presenter?.resetPage()
        presenter?.fetchCards(selections, "album", reset, "")
    }

    private fun bindTabListener(index: Int) {
        // Must keep the same index-to-view mapping as buildTabs so each row's listener reaches the
        // row that was built for it.
        val tab: TabLayout? = when (index) {
            0 -> binding.thirdTab
            1 -> binding.firstTab
            2 -> binding.secondTab
            3 -> binding.fourthTab
            else -> null
        }
        tab?.run {
            // Clearing first keeps repeated calls, such as the rebind in onTabSelected, from
            // stacking handlers.
            clearOnTabSelectedListeners()
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(com1: TabLayout.Tab?) {
                    // Three arguments resolve to the activity's private onTabSelected; tag is this
                    // TabLayout's row key, set in buildTabs.
                    onTabSelected(com1, index == 2, tag as String?)
                }
                override fun onTabUnselected(com1: TabLayout.Tab?) {}
                override fun onTabReselected(com1: TabLayout.Tab?) {}
            })
        }
    }

    private fun adjustTabPadding(tab: TabLayout?, isTitleTab: Boolean) {
        if (tab != null && tab.childCount > 0) {
            val tabGroup = tab.getChildAt(0) as ViewGroup
            resources.getDimensionPixelOffset(2131165713)
            val resId2 = if (DeviceUtils2.isLargeScreen()) 2131165759 else 2131165440
            val padding = resources.getDimensionPixelOffset(resId2)
            for (i in 0 until tabGroup.childCount) {
                val child = tabGroup.getChildAt(i)
                val params = child.layoutParams as ViewGroup.MarginLayoutParams
                if (i == 0 && isTitleTab) {
                    // Shrinks the first tab of the title row to nothing, because titleText shows
                    // that label instead (see buildTabs).
                    params.width = 0
                    params.height = 0
                } else {
                    // All other tabs get the same horizontal padding, taken from a different
                    // resource on large screens.
                    child.setPadding(padding, 0, padding, 0)
                }
            }
        }
    }

    private fun showEmptyState(show: Boolean) {
        binding.contentLayout.visibility = if (show) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (!show) View.VISIBLE else View.GONE
        if (show) {
            binding.emptyView.showEmpty(
                2131821435,
                2131234468,
                0, null
            )
        }
    }

    private fun initView() {
        var lp = binding.thirdTab.layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = AppContext.getContext().resources.getDimensionPixelOffset(2131165499)
        lp.height = AppContext.getContext().resources.getDimensionPixelOffset(2131165617)
        binding.thirdTab.layoutParams = lp

        lp = binding.bottomLayout.layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = AppContext.getContext().resources.getDimensionPixelOffset(2131165499)
        lp.height = AppContext.getContext().resources.getDimensionPixelOffset(2131165650)
        binding.bottomLayout.layoutParams = lp

        lp = binding.firstTab.layoutParams as ViewGroup.MarginLayoutParams
        lp.height = AppContext.getContext().resources.getDimensionPixelOffset(2131165617)
        binding.firstTab.layoutParams = lp

        lp = binding.titleText.layoutParams as ViewGroup.MarginLayoutParams
        lp.height = AppContext.getContext().resources.getDimensionPixelOffset(2131165650)
        binding.titleText.layoutParams = lp

        lp = binding.secondTab.layoutParams as ViewGroup.MarginLayoutParams
        lp.height = AppContext.getContext().resources.getDimensionPixelOffset(2131165650)
        binding.secondTab.layoutParams = lp

        lp = binding.fourthTab.layoutParams as ViewGroup.MarginLayoutParams
        lp.height = AppContext.getContext().resources.getDimensionPixelOffset(2131165617)
        binding.fourthTab.layoutParams = lp

        binding.iconImage.setOnClickListener { playFadeOutAndBack(it) }
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = BaseNewRecyclerAdapter(context, 1, "dhw_fig")
        adapter!!.setBabelStatics(getBabelStatics3())
        binding.recyclerView.adapter = adapter

        // Paging callback: it passes no selections and true, so resetPage is skipped before the
        // fetch.
        binding.recyclerView.addOnScrollListener(BaseRecyclerViewScrollListener(1, object : AdEventListener {
            override fun onIndexChanged(index: Int) {}
            override fun onRangeChanged(start: Int, end: Int) {}
            override fun onCountChanged(itemCount: Int) {}
            override fun onRefresh() {
                refreshAlbums(null, true)
            }
            override fun onVisibilityChanged(visible: Boolean) {}
        }))

        lp = binding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
        lp.height = ImmersionHelper.getContentHeight()
        if (DeviceUtils2.isLargeScreen()) {
            lp.height = ScreenUtils.getInstance().getLargeScreenRowHeight()
            lp.bottomMargin = AppContext.getContext().resources.getDimensionPixelOffset(2131165862)
            AdPingbackSender.setViewSize(
                binding.iconImage,
                resources.getDimensionPixelOffset(2131165290),
                resources.getDimensionPixelOffset(2131165290)
            )
        } else {
            lp.bottomMargin = AppContext.getContext().resources.getDimensionPixelOffset(2131165666)
        }
        binding.recyclerView.layoutParams = lp

        binding.titleText.paint.isFakeBoldText = true
        // Selecting the first tab of secondTab fires its listener, which keeps titleText selected
        // while position 0 is active.
        binding.titleText.setOnClickListener {
            if (!binding.titleText.isSelected) {
                binding.titleText.isSelected = true
                val tab = binding.secondTab.getTabAt(0)
                tab?.select()
            }
        }

        if (CartoonConstants.use_new_search_page) {
            // The ad to open is read from the view tag that showBanner sets.
            binding.backgroundImage.setOnClickListener {
                AdClickHandler.getInstance().handleClick(context, it.tag as _AD, getBabelStatics3())
            }
            loadTopBanner("")
        }
    }

    private fun loadData() {
        // Each load rereads the tags extra that buildTabs uses to preselect matching entries.
        intent?.let { searchTags = it.getStringExtra("tags") }
        presenter = CardSearchLoader(context, this)
        presenter!!.loadFilters("album")
    }

    private fun showBanner(ad: _AD) {
        binding.backgroundImage.setImageUrl(ad.banner_pic)
        binding.backgroundImage.tag = ad
        binding.backgroundImage.visibility = View.VISIBLE
    }

    override fun onFiltersLoaded(map: Map<Any?, Any?>?) {
        // Unchecked cast; every later read assumes String keys and Pair values of a selected entry
        // and an entry array.
        selectionMap = map as MutableMap<String?, Pair<String, Array<String>?>?>
        val entries = map.entries.iterator()
        val total = map.entries.size
        var index = 0
        while (entries.hasNext()) {
            val entry = entries.next() as Map.Entry<*, *>
            // isLast marks the final row, whose build starts the first album fetch.
            buildTabs(index, entry.value as Pair<String, Array<String>>, entry.key as String?, index == total - 1)
            bindTabListener(index)
            index++
        }
    }

    private fun buildTabs(index: Int, selection: Pair<String, Array<String>>, tag: String?, isLast: Boolean) {
        val tab: TabLayout? = when (index) {
            0 -> binding.thirdTab
            1 -> binding.firstTab
            2 -> binding.secondTab
            3 -> binding.fourthTab
            else -> null
        }
        if (tab == null) return
        // Removes existing tabs so a second filter load rebuilds rows instead of appending to
        // them.
        if (tab.tabCount > 0) tab.removeAllTabs()
        tab.tag = tag
        var selectedValue = selection.first
        val entries = selection.second

        // Preselects from search tags: with entry "12,Cartoon" and tags "Cartoon,Music", parts[1]
        // matches and selectedValue becomes "12,Cartoon". If several entries match, the last one
        // wins, and entries without a comma are never matched.
        if (!TextHelper.isNullString(searchTags) && entries != null) {
            for (value in entries) {
                val parts = value.split(",").toTypedArray()
                if (parts.size > 1 && searchTags!!.contains(parts[1])) {
                    selectedValue = "${parts[0]},${parts[1]}"
                }
            }
        }

        if (entries != null) {
            for (i in entries.indices) {
                val entry = entries[i]
                val tabChild: TabLayout.Tab = try {
                    // If newTab fails, the method returns at once, skipping the rest of the row's
                    // tabs and adjustTabPadding.
                    tab.newTab()!!
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    return
                }
                val parts = entry.split(",").toTypedArray()
                // "12,Cartoon" shows "Cartoon"; an entry without a comma shows the whole string.
                val label = if (parts.size > 1) parts[1] else parts[0]
                val itemView = createTabItemView(label, index != 2)
                // For the title row, its first label is copied to titleText, which is selected
                // when the chosen value contains that label.
                if (i == 0 && index == 2) {
                    binding.titleText.text = itemView.text
                    if (selectedValue.contains(itemView.text)) {
                        binding.titleText.isSelected = true
                    }
                }
                tabChild.setCustomView(itemView)
                tabChild.setTag(entry)
                // Only the tab whose entry string equals selectedValue exactly is added as
                // selected.
                tab.addTab(tabChild, i, TextHelper.contentEquals(selectedValue, entry))
                // Stores the row's chosen value while keeping the entry array the loader supplied
                // for that tag.
                selectionMap?.put(tag, Pair(selectedValue, selectionMap?.get(tag)?.second))
                if (isLast) refreshAlbums(selectionMap, false)
            }
        }
        adjustTabPadding(tab, index == 2)
    }

    private fun onTabSelected(tab: TabLayout.Tab?, isTitleTab: Boolean, tag: String?) {
        // Row tag "a,Age" with selected tab tag "3,Baby" gives label "Age", key "3" and labelName
        // "Baby", so the pingback block is "Age_3".
        if (tab == null) return
        // titleText stays selected only while the first tab of the title row is active.
        if (isTitleTab) binding.titleText.isSelected = tab.position == 0
        tab.customView?.isSelected = true
        val selectedTag = tab.tag
        if (selectedTag is String && tag != null) {
            val parts = tag.split(",").toTypedArray()
            val label = if (parts.size > 1) parts[1] else parts[0]
            val selectedValue = tab.tag as String
            val selectedParts = selectedValue.split(",").toTypedArray()
            // A selected tab tag without a comma uses the whole string as its label name.
            val key = selectedParts[0]
            val labelName = if (selectedParts.size > 1) selectedParts[1] else selectedParts[0]

            if (isTitleTab) {
                // The fourth filter row is only shown for English content
                if (TextHelper.contentEquals(labelName, "英语")) {
                    binding.fourthTab.visibility = View.VISIBLE
                    // Reattaches the handler that is removed when this row is hidden.
                    bindTabListener(3)
                } else if (binding.fourthTab.visibility == View.VISIBLE) {
                    val fourthTag = binding.fourthTab.tag
                    if (fourthTag != null) {
                        binding.fourthTab.visibility = View.GONE
                        // Listeners are cleared before select(), so resetting the hidden row does
                        // not trigger its own fetch. Its first entry is then stored as the
                        // selection, and the refresh below uses it.
                        binding.fourthTab.clearOnTabSelectedListeners()
                        var firstSelection = binding.fourthTab.getTabAt(0)
                        firstSelection?.select()
                        val resetValues = selectionMap?.get(fourthTag as? String)?.second
                        selectionMap?.put(fourthTag as? String, Pair(resetValues?.get(0), resetValues))
                    }
                }
            }

            // The map is updated and refetched only for rows whose tag already has an entry array
            // in selectionMap.
            val values = selectionMap?.get(tag)?.second
            values?.let {
                selectionMap?.put(tag, Pair(tab.tag as String, it))
                refreshAlbums(selectionMap, false)
            }
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_click_filter", "${label}_$key")
            )
        }
    }

    override fun onCardsLoaded(cards: List<Card>?, append: Boolean, total: String?) {
        setStatusBarEnabled(false)
        // Results count only when the list is non-empty and its first card has items. A failed
        // append leaves the current list untouched, and only a fresh load shows the empty view.
        if (!TextHelper.isCollectionEmpty(cards) && !ListUtils.isEmpty(cards!![0].bItems)) {
            showEmptyState(false)
            PingbackHelper.sendBlock(getBabelStatics3(), statsKey)
            updateCards(cards, append)
            // A fresh result set scrolls back to the start; appended pages keep the scroll
            // position.
            if (!append) binding.recyclerView.scrollToPosition(0)
            return
        }
        if (!append) showEmptyState(true)
    }

    private fun updateCards(cards: List<Card>?, append: Boolean) {
        adapter?.setDataInternal(cards, append)
    }

    private fun createTabItemView(text: String, isPrimary: Boolean): FontTextView {
        val view = FontTextView(context)
        view.text = text
        // Rows other than index 2 pass true: plain text and primary color. The title row passes
        // false: bold text and its own color. Large screens use a separate pair of size resources.
        view.paint.isFakeBoldText = !isPrimary
        val color = if (isPrimary) 2131101361 else 2131101370
        view.setTextColor(context.resources.getColorStateList(color))
        val textSize = if (DeviceUtils2.isLargeScreen()) {
            val dimenId = if (isPrimary) 2131165440 else 2131165465
            context.resources.getDimensionPixelSize(dimenId)
        } else {
            val dimenId = if (isPrimary) 2131165465 else 2131165488
            context.resources.getDimensionPixelSize(dimenId)
        }
        // Sizes come from pixel dimensions, so COMPLEX_UNIT_PX stops them being scaled again.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        view.setSingleLine()
        view.gravity = Gravity.CENTER
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TabPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Used both as the page name and as the block sent when cards arrive.
        statsKey = "dhw_click_filter"
        setRpage(statsKey)
        initView()
        loadData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Builds a new loader and reloads filters; tab rows are rebuilt by buildTabs when the
        // filters arrive.
        loadData()
    }

    fun loadTopBanner(type: String) {
        // Logged-in VIP users get no banner.
        if (CartoonPassportUtils.isLoggedIn() && CartoonPassportUtils.isVipUser()) return
        val ads = AdJsonParser.getAds(184)
        // Only the first ad in the list is used, and only if it is non-null.
        if (ads != null && ads.size > 0) {
            val ad = ads[0]
            if (ad != null) bindBanner(ad)
        }
    }

    private fun bindBanner(ad: _AD?) {
        // An ad without a banner picture is neither shown nor reported.
        if (ad != null && !TextUtils.isEmpty(ad.banner_pic)) {
            showBanner(ad)
            PingbackHelper.sendAdEvent(getBabelStatics3(), ad)
        }
    }

    override fun getMiniVideoState(): Int = 2
}
