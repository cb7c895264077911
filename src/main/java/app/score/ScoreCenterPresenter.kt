/*
 * Drives a score-center view from two requests to the same score list endpoint. load() fetches the
 * tab list with content_type=1 and splits the parsed cards by subshow_type into a header card, a
 * tabs card, an items card and the remaining content cards. attach() fetches one tab's cards with
 * content_type=2. Both requests go through requestScoreList and RemotePropCallback, which sends a
 * failure or an empty body to the fallback. Score updates from ScoreManager reach the view through
 * a listener added at construction and removed in release(). After release() the view is null, so
 * every later view call does nothing.
 */
package app.score

import app.ads.CartoonApi
import app.card.parser.ParserHolder
import logging.LogHolder
import app.url2.UrlParamBuilder
import app.util6.TextHelper
import card.tabs.TabInfo
import card.tabs.TabMapper
import cartoon.score.ScoreManager
import lanmetra.RequestParams
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.passport.CartoonPassportUtils
import org.json.JSONObject
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B

class ScoreCenterPresenter(private var mView: ScoreListView?) : ScoreListPresenter {
    private var currentTab: String = ""
    /**
     * Kept in a field so that release() can remove the same instance that init registered.
     */
    private val sizeListener = ScoreManager.ScoreChangeListener { first, second -> onSizeChanged(first, second) }
    /**
     * The argument is ignored, and any reset request sets the page display to 0, 0.
     */
    private fun onResetRequested(integer: Int?) {
        mView?.showPage(0, 0)
    }

    private fun onSizeChanged(first: Int, second: Int) {
        mView?.showPage(first, second)
    }

    private fun fetchTabCards(baseCard: Card, onTabSelected: (TabInfo) -> Unit) {
        TabMapper.loadTabs(baseCard,  { list -> applyTabs(onTabSelected,list)})
    }

    /**
     * With no current tab, the first tab whose isDefault is the string "true" is checked and
     * selected; if there is none, the first tab is. Otherwise every tab whose tabCode equals
     * currentTab is checked and selected. For example, with an empty currentTab and tabs [A,
     * B(isDefault="true")], B is selected. The list is shown even when it is empty.
     */
    private fun applyTabs(onTabSelected: (TabInfo) -> Unit, list: List<TabInfo>) {
        if (list.isNotEmpty()) {
            if (TextHelper.isStringEmpty(currentTab)) {
                val tab = list.firstOrNull { "true" == it.isDefault }
                tab?.checked = true
                tab?.let { onTabSelected(it) } ?: run {
                    list[0].checked = true
                    onTabSelected(list[0])
                }
            } else {
                list.forEach { tab ->
                    if (tab.tabCode == currentTab) {
                        tab.checked = true
                        onTabSelected(tab)
                    }
                }
            }
        }
        mView?.showRecords(list)
    }

    private fun showBItems(card: Card) {
        mView?.showItems(card.bItems)
    }

    /**
     * Builds base URL + "ct_page/score/list" + default params + "&content_type=N", and adds
     * "&tab=T" only for a non-empty tab. Automatic params are turned off because the defaults were
     * already appended here. The presenter's hashCode is passed to send() as its first argument.
     */
    private fun requestScoreList(source: Int, tab: String, payloadDeliver: (String) -> Unit, failDeliver: () -> Unit) {
        val requestParams = RequestParams<String>()
        val urlBuffer = StringBuffer(CartoonApi.getBaseUrl())
        urlBuffer.append("ct_page/score/list");
        UrlParamBuilder.appendDefaultParams(urlBuffer)
        urlBuffer.append("&content_type=$source")
        if (tab.isNotEmpty()) {
            urlBuffer.append("&tab=$tab")
        }
        requestParams.url = urlBuffer.toString()
        requestParams.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, RemotePropCallback(failDeliver, payloadDeliver))
    }

    /**
     * Used for every tab-list failure. It clears the header card, shows a single blank item and
     * switches the view to its empty state.
     */
    private fun showLoadFailed() {
        mView?.showCard(null)
        showBlankItems()
        notifyNoData()
    }

    private fun loadScoreCards(tabParam: String) {
        requestScoreList(2, tabParam,  { response -> parseCards(tabParam,response)}, { showCardFallback(tabParam) })
    }

    /**
     * A missing body, a missing "cards" array or any exception shows the placeholder for the tab.
     * Otherwise it drops cards of subshow_type 674, the type parseTabList treats as the header
     * card.
     */
    private fun parseCards(tabParam: String, response: String?) {
        try {
            val jsonObject = response?.let { JSONObject(it) }
            jsonObject?.let { json ->
                val cardsArray = json.optJSONArray("cards")
                cardsArray?.let { cards ->
                    val cardList: List<Card> = ParserHolder.getInstance().cardParser.parseList(cards, null)
                    cardList?.let {
                        val filteredCards = it.filter { baseCard -> baseCard.subshow_type != 674 }
                        mView?.showCardsWithTitle(filteredCards, tabParam)
                    } ?: showPlaceholder(tabParam)
                } ?: showPlaceholder(tabParam)
            } ?: showPlaceholder(tabParam)
        } catch (e: Exception) {
            showPlaceholder(tabParam)
        }
    }

    private fun showCardFallback(tabParam: String) {
        showPlaceholder(tabParam)
    }

    /**
     * Passes currentTab, which stays empty until attach() has stored a tab code.
     */
    private fun loadTabList() {
        requestScoreList(1, currentTab,  { response -> parseTabList(response)}, { showEmptyFallback() })
    }

    /**
     * Any missing step or an exception leads to showLoadFailed. Otherwise cards are sorted by
     * subshow_type: 662 goes to the items card, 663 to the tabs card, 674 to the header card, and
     * anything else to tabCards. A later card of the same type overwrites an earlier one.
     */
    private fun parseTabList(response: String?) {
        try {
            val jsonObject = response?.let { JSONObject(it) }
            jsonObject?.let { json ->
                val cardsArray = json.optJSONArray("cards")
                cardsArray?.let { cards ->
                    val cardList: List<Card> = ParserHolder.getInstance().cardParser.parseList(cards, null)
                    cardList?.let {
                        val tabCards = ArrayList<Card>()
                        var headerCard: Card? = null
                        var tabsCard: Card? = null
                        var itemsCard: Card? = null
                        it.forEach { baseCard ->
                            when (baseCard.subshow_type) {
                                662 -> itemsCard = baseCard
                                663 -> tabsCard = baseCard
                                674 -> headerCard = baseCard
                                else -> tabCards.add(baseCard)
                            }
                        }
                        // True only when a header card exists and has at least one bItem.
                        val hasValidTabs = headerCard?.bItems?.isNotEmpty() == true
                        // Shown even when it is null, which clears the header.
                        mView?.showCard(headerCard)
                        // With a tabs card, loading its tabs selects one and shows tabCards.
                        // Without one, the view gets an empty record list when the header has
                        // items, or the empty view when it has none.
                        tabsCard?.let { fetchTabCards(it,{ tabInfo -> loadTabContent(tabCards,tabInfo)}) } ?: if (hasValidTabs) mView?.showRecords(emptyList()) else notifyNoData()
                        itemsCard?.let  { showBItems(it) } ?: showBlankItems()
                    } ?: showLoadFailed()
                } ?: showLoadFailed()
            } ?: showLoadFailed()
        } catch (e: Exception) {
            showLoadFailed()
        }
    }

    /**
     * Shows the same tabCards list whatever tab is selected, titled with that tab's code.
     */
    private fun loadTabContent(cardList:List<Card>,tabInfo: TabInfo) {
        if (cardList.isNotEmpty()) {
            mView?.showCardsWithTitle(cardList, tabInfo.tabCode)
        } else {
            showPlaceholder(tabInfo.tabCode)
        }
    }

    private fun showEmptyFallback() {
        showLoadFailed()
    }

    /**
     * Shows a list holding only a new card of subshow_type 696, titled with the given code.
     */
    private fun showPlaceholder(source: String) {
        val card = Card().apply { subshow_type = 696 }
        mView?.showCardsWithTitle(listOf(card), source)
    }

    private fun notifyNoData() {
        mView?.showEmpty()
    }

    /**
     * Shows one default _B, so the items area has a single entry rather than none.
     */
    private fun showBlankItems() {
        val blankCard = _B()
        val card = ArrayList<_B>()
        card.add(blankCard)
        mView?.showItems(card)
    }

    init {
        ScoreManager.getInstance().addListener(sizeListener)
    }

    /**
     * The code is stored before loading, so a later loadTabList sends it as the tab and applyTabs
     * selects it again.
     */
    override fun attach(info: TabInfo) {
        currentTab = info.tabCode
        loadScoreCards(info.tabCode)
    }

    /**
     * refresh() runs right after the tab-list request is sent, without waiting for its response.
     */
    override fun load() {
        loadTabList()
        refresh()
    }

    override fun refresh() {
        // When logged in, the view shows the current child's nickname, icon and gender, with a
        // blank icon sent as "". With no child data it shows a fixed name and gender 0. The fourth
        // argument is true only on the logged-out path.
        if (CartoonPassportUtils.isLoggedIn()) {
            registerPlayerListeners()
            val userControlData: UsercontrolDataNew? = UserControlDataOperator.getInstance().userData
            var iconPath: String? = ""
            if (userControlData != null && userControlData.mCurrentChild != null) {
                val childInfo: UsercontrolDataNew.ChildData = userControlData.mCurrentChild
                iconPath = if (!TextHelper.isStringEmpty(childInfo.icon)) childInfo.icon else ""
                mView?.showResult(childInfo.nickname,iconPath!!, childInfo.gender,false,CartoonPassportUtils.isVipUser())
            } else {
                mView?.showResult("宝贝", "", 0,false,CartoonPassportUtils.isVipUser())
            }
        }else{
            //退出登录了
            mView?.showResult( "", "", 0,true,false)
            mView?.showPage(0,0)
        }
    }

    private fun registerPlayerListeners() {
        // Runs on every logged-in refresh. Score arrays go to handlePlayerState and reset requests
        // go to onResetRequested.
        ScoreManager.getInstance().requestScore({ longs -> handlePlayerState(longs) }, { integer -> onResetRequested(integer) })
    }

    private fun handlePlayerState(longs: LongArray) {
        // Arrays with fewer than four values are ignored. For example, [3, 10, 20, 30] gives
        // showPage(3, 0) and showProgress(10, 20, 30).
        if (longs.size >= 4) {
            mView?.showPage(longs[0].toInt(), 0)
            mView?.showProgress(longs[1].toInt(), longs[2], longs[3])
        }
    }

    /**
     * A failure and an empty body both run the fallback, so onResult only ever gets a non-empty
     * string.
     */
    class RemotePropCallback internal constructor(private val fallback: () -> Unit, private val onResult: (String) -> Unit) : ResponseCallback<String> {
        override fun onFail(rcode: Int, response: Any?) {
            logging.Logger2.log("ScoreCenterPresenter", "loadRemoteProp#fail")
            fallback()
        }

        override fun onSuccess(rcode: Int, response: String?) {
            logging.Logger2.log("ScoreCenterPresenter", "loadRemoteProp#success")
            if (TextHelper.isStringEmpty(response)) {
                fallback()
            } else {
                response?.let { onResult(it) }
            }
        }

    }

    /**
     * The view is cleared first, so any callback that arrives later does nothing. Then the size
     * listener added in init is unregistered.
     */
    override fun release() {
        mView = null
        ScoreManager.getInstance().removeListener(sizeListener)
    }

}
