/*
 * Shows a secondary content page as a scrolling list of cards fetched from the server, under an
 * app bar that can carry a background image, a title and a horizontal filter of navigation blocks.
 * Query parameters start from the launching intent and are later replaced by whichever filter
 * block is chosen. Each load builds a URL, sends it, parses the reply into a Page, and passes it
 * to applyPageContent and then showPage. The first non-paged success sets up the header once and
 * sets initialized, which later loads check to skip that setup and drop the repeated navigation
 * card. pageNum grows with each load-more request and is rolled back when that request fails.
 */
package com.velreren.video.child.nphone

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import app.player.dialog.LoginChecker
import app.ads.CartoonApi
import app.card.parser.ParserHolder
import app.dialog4.LoadingDialogManager
import app.dialog4.PositionCallback
import app.dialog7.DialogFactory
import logging.Logger2
import app.log5.ListUtils
import app.pingback3.PingbackHelper
import app.ui.binding.AppBarPageBinding
import app.url2.UrlParamBuilder
import lanmetra.RequestParams
import com.google.android.material.appbar.AppBarLayout
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.dlan.QimoBaseActivity
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.RecyclerViewScrollListener
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlin.jvm.internal.Ref
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B

class CommonSecPageNPhoneActivity : QimoBaseActivity(), PositionCallback {
    private lateinit var binding: AppBarPageBinding
    private lateinit var contentAdapter: BaseNewRecyclerAdapter<Card>
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * resourceId, dataFilter and tagValue become the resource_id, data_filter and tag_value query
     * parameters; appendParam omits any that are null or empty.
     */
    private var resourceId: String? = null
    /**
     * Last page shown; onDismissed reads its has_next to decide whether another page exists.
     */
    private var page: Page? = null
    /**
     * Makes sendPageStat fire once; a swipe refresh clears it so the next reply that carries a
     * statistics rpage reports again.
     */
    private var rpageReported: Boolean = false
    /**
     * Scroll distance at which the filter row reaches the top of the collapsed bar, measured in
     * updateHeaderOffset.
     */
    private var headerOffset: Int = 0
    private var dataFilter: String? = ""
    private var rpage: String = "hot"
    private var textColor: String? = null
    private var pageNum: Int = 1
    private var tagValue: String? = null
    private var selectedIndex: Int = 0
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null
    /**
     * Set by showTitleOnly; while true the offset listener stops fading the bar.
     */
    private var titleFixed: Boolean = false
    private var initialized: Boolean = false
    /**
     * True while the filter view is bound in code, so the filter listener ignores selections made
     * during that bind.
     */
    private var isSelectingBlock: Boolean = false
    private var topRankNote: String = ""
    override fun shouldSendPageStat(): Boolean = true
    /**
     * Loads the next page when the last reply had has_next, otherwise puts the end card in the
     * footer with the fixed text.
     */
    override fun onDismissed() {
        if (page != null && page?.has_next == true) {
            loadPage(true)
        } else {
            showEndCard("啊哦～到底啦～")
        }
    }
    override fun onPositionSelected(position: Int) {

    }

    override fun getMiniVideoState(): Int = 2
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views and the adapter must exist before listeners and the app bar are wired; the first
        // request is made in onResume, not here.
        binding = AppBarPageBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initRecyclerView()
        bindListeners()
        initAppBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The offset listener is removed so the app bar stops calling back into this destroyed
        // activity.
        offsetListener?.let {
            binding.appBar.removeOnOffsetChangedListener(it)
            offsetListener = null
        }
        LoadingDialogManager.getInstance().dismissLoading()
    }

    /**
     * The page reloads from page 1 on every resume. The intent is parsed only until the first page
     * has been set up, so a reload keeps the block the user chose in the filter view.
     */
    override fun onResume() {
        super.onResume()
        if (!initialized) {
            parseIntentData()
        }
        // A non-load-more call, so pageNum goes back to 1 and the list is replaced.
        loadPage(false)
    }

    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Created with the default "hot" page name; updateRpage and bindPage rename it once a
        // reply arrives.
        contentAdapter = BaseNewRecyclerAdapter(this, 1, rpage)
        binding.contentList.apply {
            layoutManager = this@CommonSecPageNPhoneActivity.layoutManager
            adapter = contentAdapter
            addOnScrollListener(RecyclerViewScrollListener(this@CommonSecPageNPhoneActivity))
        }
    }

    private fun bindListeners() {
        binding.swipeRefresh.setOnRefreshListener {
            // Resetting rpageReported lets the refreshed page send its page stat again.
            pageNum = 1
            rpageReported = false
            loadPage(false)
        }
        binding.btnBack.setOnClickListener { view ->
            playFadeOutAndBack(view)
        }
        binding.filterView.setFilterListener { item, _, _ ->
            selectedIndex = binding.filterView.getSelectedIndex()
            // Nothing reloads while a programmatic bind is running or when the no-network check
            // reports a problem.
            if (!isSelectingBlock && !LoginChecker.showNoNetworkIfNeeded(this, BabelStatics())) {
                scrollToTop()
                applyNavigationFilter(item, true)
            }
        }
    }

    private fun parseIntentData() {
        // If the extra is missing, the parameters keep their defaults: null for resourceId and
        // tagValue, and "" for dataFilter.
        val item = intent?.getSerializableExtra("key") as? _B
        if (item == null) {
            Logger2.w(TAG, "parseIntentData but PAGE_KEY missing")
            return
        }
        // Empty strings are skipped by appendParam, so the request then carries only the default
        // parameters.
        if (item.click_event == null || item.click_event.data == null) {
            Logger2.w(TAG, "parseIntentData: click_event or data is null, using empty parameters")
            resourceId = ""
            dataFilter = ""
            tagValue = ""
            return
        }

        // trimOrNull turns blank values and the literal text "null" into null, so they are left
        // out of the URL.
        resourceId = trimOrNull(item.click_event.data?.resource_id)
        dataFilter = trimOrNull(item.click_event.data?.data_filter)
        tagValue = trimOrNull(item.click_event.data?.tag_value)
    }

    private fun loadPage(isLoadMore: Boolean) {
        if (!isLoadMore) {
            pageNum = 1
        }
        setLoadingState(true)
        // Clearing the footer removes an earlier end card before new data arrives.
        contentAdapter.setFooterItem(false, null)
        requestPage(isLoadMore)
    }

    private fun requestPage(isLoadMore: Boolean) {
        // Example: with resourceId "12", dataFilter null and tagValue "a b", the URL ends in
        // sub_common_page?resource_id=12&tag_value=a+b, because URLEncoder writes a space as '+'.
        val url = StringBuffer(CartoonApi.baseUrl())
        url.append("ct_page_phone/sub_common_page")
        val hasParam = Ref.BooleanRef()
        appendParam(url, hasParam, "resource_id", resourceId)
        appendParam(url, hasParam, "data_filter", dataFilter)
        appendParam(url, hasParam, "tag_value", tagValue)
        if (isLoadMore) {
            // pg_num is sent only on load-more and is incremented first, so the first load-more
            // after a fresh load asks for pg_num=2.
            pageNum++
            appendParam(url, hasParam, "pg_num", pageNum.toString())
        }
        UrlParamBuilder.appendDefaultParams(url)
        val request = RequestParams<String>()
        request.setUrl(url.toString())
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(statusCode: Int, response: String?) {
                val model = response?.let { ParserHolder.getInstance().parsePage(it) }
                if (model != null) {
                    // applyPageContent runs first because, on the first load, it sets rpage and
                    // removes the navigation card from page.cards before showPage hands the cards
                    // to the adapter.
                    applyPageContent(model, isLoadMore)
                    showPage(model, isLoadMore)
                    return
                }
                if (isLoadMore) {
                    // Rolling back lets the next load-more ask for the same page again: pageNum 2
                    // becomes 3 for the request, and on failure it returns to 2.
                    pageNum--
                }
                // The list keeps its previous content; only the loading and refreshing states are
                // cleared.
                showRequestError("parse page fail")
            }
            override fun onFail(statusCode: Int, response: Any?) {
                if (isLoadMore) {
                    pageNum--
                }
                val failMsg = response?.toString() ?: "Unknown error"
                showRequestError(failMsg)
            }
        })
    }

    // The first non-empty parameter is prefixed with '?', the rest with '&'.
    private fun appendParam(url: StringBuffer, hasParam: Ref.BooleanRef, key: String, value: String?) {
        // Skipped values leave hasParam unchanged, so the next value present still gets the '?'
        // prefix.
        if (!value.isNullOrEmpty()) {
            url.append(if (hasParam.element) "&" else "?")
            url.append(key)
            url.append("=")
            url.append(encodeUrlParam(value))
            hasParam.element = true
        }
    }

    private fun showPage(page: Page, isLoadMore: Boolean) {
        setLoadingState(false)
        binding.swipeRefresh.isRefreshing = false
        // Stored before the adapter update so onDismissed sees the newest has_next.
        this.page = page
        // An empty card list leaves the adapter's current content alone, but the header is still
        // rebound.
        if (!ListUtils.isEmpty(page.cards)) {
            // On a refresh after the first load the navigation card is already shown above the list.
            val cards = if (!isLoadMore && initialized) trimFirstCard(page.cards) else page.cards
            contentAdapter.setDataInternal(cards, isLoadMore)
        }
        bindPage(page)
    }

    /**
     * drop returns a new list, so page.cards is left unchanged; a null list gives an empty one.
     */
    private fun trimFirstCard(cards: List<Card>?): List<Card> {
        if (cards.isNullOrEmpty()) {
            return cards ?: emptyList()
        }
        if (isFilterLayout(cards[0])) {
            return cards.drop(1)
        }
        return cards
    }

    private fun applyPageContent(page: Page, isLoadMore: Boolean) {
        // Header setup happens only for the first non-paged reply; refreshes and load-more pages
        // skip it.
        if (isLoadMore || initialized) {
            return
        }
        val cards = page.cards
        val backUrl = page.getKvpairValue("back_ground_img", "")
        val hasBackground = !backUrl.isNullOrEmpty()
        // With no cards, the page gets a fixed title bar and an rpage built from resourceId.
        if (cards.isNullOrEmpty()) {
            updateRpage(false)
            showTitleOnly(hasBackground)
            initialized = true
            return
        }
        val firstCard = cards[0]
        val hasNavigation = isFilterLayout(firstCard)
        // Example: with resourceId "7", a navigation card and no background image, isHotRanking is
        // false and rpage becomes "dhw_subpage_7"; with a background image too it stays "hot".
        val isHotRanking = hasNavigation && hasBackground
        updateRpage(isHotRanking)
        binding.topBackground.visibility = if (hasBackground) View.VISIBLE else View.GONE
        if (hasNavigation) {
            updateNavigationFilterView(firstCard)
            removeFirstCard(cards, page)
        } else {
            binding.horizontalScroll.visibility = View.GONE
        }
        // With neither a background nor navigation, the bar is fixed and plain; non-hot pages are
        // also fixed, but showTitleOnly hides the filter row, so its visibility is saved and
        // restored.
        if (backUrl.isNullOrEmpty() && !hasNavigation) {
            showTitleOnly(false)
        } else if (!isHotRanking) {
            val filterVisibility = binding.horizontalScroll.visibility
            showTitleOnly(hasBackground)
            binding.horizontalScroll.visibility = filterVisibility
        }
        initialized = true
    }

    /**
     * The navigation card is recognised only by this pair of type values.
     */
    private fun isFilterLayout(card: Card): Boolean = card.show_type == 900 && card.subshow_type == 53
    private fun updateRpage(isHotRankingPage: Boolean) {
        rpage = if (isHotRankingPage) {
            "hot"
        } else {
            resourceId?.takeIf { it.isNotEmpty() }?.let { "dhw_subpage_$it" } ?: "hot"
        }
        // The base activity and the adapter get the same name so both report the same rpage.
        setRpage(rpage)
        contentAdapter.setPageName(rpage)
        Logger2.d(TAG, "updateRpageValue: isHotRankingPage=$isHotRankingPage, rpageValue=$rpage")
    }

    private fun updateNavigationFilterView(firstCard: Card) {
        val items = firstCard.bItems
        // With no items, the filter row is hidden and the header offset is measured again for the
        // shorter bar.
        if (items.isNullOrEmpty()) {
            binding.horizontalScroll.visibility = View.GONE
            updateHeaderOffset()
            return
        }
        binding.horizontalScroll.visibility = View.VISIBLE
        // Visibility changes alter the bar heights, so the offset is measured after the next
        // layout pass.
        updateHeaderOffset()
        selectedIndex = findDefaultBlockIndex(firstCard, dataFilter)
        isSelectingBlock = true
        // finally resets the guard even if binding or the pingbacks throw.
        try {
            binding.filterView.bindCard(firstCard, true, selectedIndex)
            val babelStatics = BabelStatics().setRseat(rpage)
            // A block pingback is sent for each item that has a non-empty block value.
            for (item in items) {
                val block = item.getStrOtherInfo("block")
                if (block.isNotEmpty()) {
                    PingbackHelper.sendBlock(babelStatics, block)
                }
            }
            // findDefaultBlockIndex returns either 0 or a found index, so this lookup stays inside
            // items.
            val defaultItem = items[selectedIndex]
            val block = defaultItem.getStrOtherInfo("block")
            if (block.isNotEmpty()) {
                val statics = BabelStatics().setRseat(rpage).setPageId(block)
                contentAdapter.setBabelStatics(statics)
                Logger2.d(TAG, "updateNavigationFilterView: set default block=$block, rpage=$rpage")
            }
        } finally {
            isSelectingBlock = false
        }
        // When the intent gave no data_filter, the default item's parameters are stored without a
        // reload and are used by the next load, for example the next onResume.
        if (dataFilter.isNullOrEmpty()) {
            applyNavigationFilter(items[selectedIndex], false)
        }
    }

    /**
     * Example: with dataFilterValue "b" and item filters ["a","b"], the result is 1; with no
     * match, or when the value is empty, it is 0.
     */
    private fun findDefaultBlockIndex(firstCard: Card, dataFilterValue: String?): Int {
        if (dataFilterValue.isNullOrEmpty()) {
            return 0
        }
        val items = firstCard.bItems ?: return 0
        val index = items.indexOfFirst { getDataFilter(it) == dataFilterValue }
        return if (index >= 0) index else 0
    }

    private fun applyNavigationFilter(item: _B?, shouldReload: Boolean) {
        if (item == null) {
            return
        }
        val filterValue = getDataFilter(item)
        val resourceIdValue = getResourceId(item)
        val tagValueValue = getTagValue(item)
        // Blank values keep the current dataFilter and resourceId, but tagValue is always
        // overwritten, so a block without one drops tag_value from the next request.
        if (!filterValue.isNullOrBlank()) {
            dataFilter = filterValue
        }
        if (!resourceIdValue.isNullOrBlank()) {
            resourceId = resourceIdValue
        }
        tagValue = tagValueValue
        val block = item.getStrOtherInfo("block")
        if (block.isNotEmpty()) {
            val statics = BabelStatics()
                .setRseat(rpage)
                .setPageId(block)
            contentAdapter.setBabelStatics(statics)
            Logger2.d(TAG, "applyNavigationFilter: set block=$block, rpage=$rpage")
        }
        if (shouldReload) {
            loadPage(false)
        }
    }

    private fun getDataFilter(item: _B?): String? =
        resolveString { item?.click_event?.data?.data_filters }

    private fun getResourceId(item: _B?): String? =
        resolveString { item?.click_event?.data?.resource_id }

    private fun getTagValue(item: _B?): String? =
        resolveString { item?.click_event?.data?.tag_value }

    /**
     * Blank results become null, so callers only need one isNullOrBlank-style check.
     */
    private fun resolveString(producer: () -> String?): String? {
        val raw = producer()
        return if (raw.isNullOrBlank()) null else raw
    }

    /**
     * Runs for every reply, including load-more pages, so later pages can change the title,
     * background, colour and note.
     */
    private fun bindHeader(page: Page) {
        binding.pageTitle.text = page.page_name
        val backUrl = page.getKvpairValue("back_ground_img", "")
        binding.topBackground.setImageUrl(backUrl)
        textColor = page.getKvpairValue("text_color", "")
        applyTitleColor()
        topRankNote = page.getKvpairValue("top_rank_note", "")
        bindTopRankNote(topRankNote)
    }

    private fun bindTopRankNote(note: String?) {
        // With no note, header views are cleared so an earlier note header does not stay on the
        // list.
        if (note.isNullOrEmpty()) {
            contentAdapter.clearHeaderViews()
            return
        }
        val headerView = LayoutInflater.from(this).inflate(
            2131559579,
            binding.contentList,
            false
        )
        headerView.setOnClickListener {
            // Reads the topRankNote field when clicked, so the dialog shows the note from the most
            // recent reply.
            DialogFactory.showRankExplanationDialog(supportFragmentManager, this, topRankNote)
        }
        contentAdapter.addHeaderView(headerView, true)
    }

    private fun applyTitleColor() {
        val defaultColor = ContextCompat.getColor(this, defaultTextColor)
        // Only values containing '#' are parsed. "#FF0000" gives red, while "red" falls back to
        // the default colour because it has no '#'.
        val color = textColor?.let { it.takeIf { s ->
            s.contains("#")
        }?.let { s ->
            try {
                Color.parseColor(s)
            } catch (e: IllegalArgumentException) {
                Logger2.e(TAG, "applyTitleColor parse fail: ${e.message}")
                null
            }
        } }
        val resolved = color ?: defaultColor
        binding.pageTitle.setTextColor(resolved)
    }

    private fun showEndCard(text: String) {
        val endCard = Card()
        endCard.subshow_type = -9
        endCard.name = text
        val others = hashMapOf<String, Any>()
        others["no_img"] = 1
        endCard.mOthers = others
        contentAdapter.setFooterItem(true, endCard)
    }

    private fun scrollToTop() {
        // The app bar is expanded as well, so the header is fully visible when the list returns to
        // its start.
        binding.appBar.setExpanded(true, true)
        binding.contentList.scrollToPosition(0)
    }

    private fun setLoadingState(isLoading: Boolean) {
        setStatusBarEnabled(isLoading)
    }

    private fun showRequestError(message: String?) {
        Logger2.e(TAG, "request common sec page fail: $message")
        if (binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = false
        }
        setLoadingState(false)
    }

    // Read-only lists are copied before the navigation card is removed.
    private fun removeFirstCard(cards: List<Card>, page: Page) {
        // Either branch leaves page.cards without its first card; the caller has already checked
        // that the list is not empty.
        if (cards is MutableList<Card>) {
            cards.removeAt(0)
        } else {
            val list = cards.toMutableList()
            list.removeAt(0)
            page.cards = list
        }
    }

    private fun encodeUrlParam(value: String): String =
        try {
            URLEncoder.encode(value, "UTF-8")
        } catch (error: UnsupportedEncodingException) {
            // UTF-8 is always available on the JVM, so this fallback returns the raw value only in
            // theory.
            value
        }

    private fun resetAppBarScroll() {
        val child = binding.appBar.getChildAt(0) ?: return
        val params = child.layoutParams as? AppBarLayout.LayoutParams
        // Clearing the scroll flags stops the header from collapsing, which keeps the fixed title
        // bar in place.
        params?.scrollFlags = 0
        child.layoutParams = params
    }

    private fun initAppBar() {
        val dimColor = ContextCompat.getColor(this, 2131100119)
        binding.pageTitle.visibility = View.INVISIBLE
        binding.titleBar.setBackgroundColor(Color.TRANSPARENT)
        offsetListener = AppBarLayout.OnOffsetChangedListener { appBar: AppBarLayout, offset: Int ->
            if (titleFixed) {
                return@OnOffsetChangedListener
            }
            // A range of 0 or less means the bar cannot collapse, and returning early also avoids
            // dividing by zero.
            val range = appBar.totalScrollRange
            if (range <= 0) {
                return@OnOffsetChangedListener
            }
            val scrolled = minOf(-offset, range)
            // Example: range 300 and offset -150 give scrolled 150, ratio 0.5 and alpha 127, so
            // the bar is about half dimmed.
            val ratio = scrolled.toFloat() / range
            val alpha = (255 * ratio).toInt().coerceIn(0, 255)
            val dimmed = ColorUtils.setAlphaComponent(dimColor, alpha)
            binding.titleBar.setBackgroundColor(dimmed)
            binding.horizontalScroll.setBackgroundColor(dimmed)
            val filterVisible = binding.horizontalScroll.visibility == View.VISIBLE && headerOffset > 0
            // With the filter showing, the title appears once the filter reaches the top. For
            // example, range 300 and filter height 100 give headerOffset 200. Without the filter,
            // it appears at 80% of the range.
            val show = if (filterVisible) {
                scrolled >= headerOffset
            } else {
                ratio >= 0.8f
            }
            binding.pageTitle.visibility = if (show) View.VISIBLE else View.INVISIBLE
        }
        binding.appBar.addOnOffsetChangedListener(offsetListener)
        updateHeaderOffset()
    }

    private fun updateHeaderOffset() {
        binding.appBar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first so it measures only once; each call registers
                // a new one-shot listener.
                binding.appBar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val range = binding.appBar.totalScrollRange
                val filterHeight = binding.horizontalScroll.height
                // The result is clamped at 0 for when the filter row is taller than the scroll
                // range.
                headerOffset = maxOf(range - filterHeight, 0)
            }
        })
    }

    private fun bindPage(page: Page) {
        bindHeader(page)
        val rpageValue = page.statistics?.rpage
        // A server-supplied statistics rpage overrides the name chosen by updateRpage; without
        // one, no page stat is sent.
        if (!rpageValue.isNullOrEmpty()) {
            contentAdapter.setPageName(rpageValue)
            setRpage(rpageValue)
        }
        if (!rpageReported && !rpageValue.isNullOrEmpty()) {
            sendPageStat()
            rpageReported = true
        }
    }

    private fun showTitleOnly(hasBackground: Boolean) {
        // Turns the header into a static white bar with a visible title in the default colour;
        // titleFixed makes the offset listener stop changing it.
        titleFixed = true
        if (!hasBackground) {
            binding.topBackground.visibility = View.GONE
        }
        binding.horizontalScroll.visibility = View.GONE
        binding.pageTitle.visibility = View.VISIBLE
        binding.pageTitle.setTextColor(
            ContextCompat.getColor(this, defaultTextColor)
        )
        binding.titleBar.setBackgroundColor(Color.WHITE)
        resetAppBarScroll()
        updateHeaderOffset()
    }

    private fun trimOrNull(value: String?): String? {
        // Example: "  null " returns null and " 42 " returns "42".
        val trimmed = value?.trim()
        if (trimmed.isNullOrEmpty() || trimmed.equals("null", true)) {
            return null
        }
        return trimmed
    }

    companion object {
        private const val TAG = "CommonSecPageNPhone"
        private val defaultTextColor = 2131100706
    }
}
