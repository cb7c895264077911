/*
 * Drives a score-center list screen by fetching card JSON through requestCards, parsing it with
 * the shared card parser, sorting the cards by subclass-supplied type codes and pushing each group
 * to the view. load fetches the page cards (content_type 1) and refreshes the user header, while
 * attach fetches one tab's cards (content_type 2). A ScoreManager listener registered at
 * construction forwards page changes until release. Subclasses supply the type codes and the query
 * fragment for the request URL.
 */
package app.score

import app.ads.CartoonApi
import app.card.parser.ParserHolder
import app.url2.UrlParamBuilder
import app.util6.TextHelper
import card.tabs.TabInfo
import card.tabs.TabMapper
import cartoon.score.ScoreManager
import lanmetra.RequestParams
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.passport.CartoonPassportUtils
import org.json.JSONObject
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B

/**
 * 积分中心列表的基础 Presenter
 */
abstract class ScoreCenterPresenter2 (view: ScoreListView) : ScoreListPresenter {

    /**
     * Set to null by release, so callbacks that arrive after release reach no view.
     */
    private var view: ScoreListView? = view
    // 当前tab 标记
    private var currentTab: String = ""

    /**
     * Kept in a field so release can remove the same instance that init added.
     */
    private val selectionListener = ScoreManager.ScoreChangeListener { page, index ->
        onSelectionChanged(page, index)
    }

    /**
     * Registration happens on construction, so every instance needs release to unregister.
     */
    init {
        ScoreManager.getInstance().addListener(selectionListener)
    }


    /**
     * The tab code is stored before loading so a later selectTab marks this tab instead of the
     * default one.
     */
    override fun attach(tabInfo: TabInfo) {
        this.currentTab = tabInfo.tabCode
        loadTabCards(tabInfo.tabCode)
    }

    override fun load() {
        loadCards()
        refresh()
    }

    /**
     * Logged in, this requests score counters and shows the current child's profile; logged out,
     * it clears the header with the login flag true and resets the page to 0.
     */
    override fun refresh() {
        if (CartoonPassportUtils.isLoggedIn()) {
            registerListeners()
            val userData = UserControlDataOperator.getInstance().userData
            // Stays empty when there is no current child or when isNullString rejects the child's
            // icon.
            var icon: String? = ""
            if (userData?.mCurrentChild != null) {
                val child = userData.mCurrentChild
                if (!TextHelper.isNullString(child.icon)) {
                    icon = child.icon
                }
                view?.showResult(child.nickname, icon, child.gender, false, CartoonPassportUtils.isVipUser())

            } else {
                view?.showResult("宝贝", icon, 0, false, CartoonPassportUtils.isVipUser())
            }
        } else {
            view?.showResult("", "", 0, true, false)
            view?.showPage(0, 0)
        }
    }

    override fun release() {
        view = null
        ScoreManager.getInstance().removeListener(selectionListener)
    }


    /**
     * Uses currentTab, which stays empty unless attach ran earlier; an empty tab leaves the tab
     * parameter out of the URL.
     */
    private fun loadCards() {
        requestCards(
            contentType = 1,
            tab = currentTab,
            success = { result ->
                handleCardsResult(result)
            },
            fail = {
                fallbackToEmpty()
            }
        )
    }

    /**
     * runCatching is inline, so the returns leave this method; a missing cards array, a null
     * parser or any thrown exception all end in resetView.
     */
    private fun handleCardsResult(result: String) {
        runCatching {
            val cardObj = JSONObject(result).optJSONArray("cards")
            if (cardObj == null) {
                resetView()
                return
            }

            val cardsObj = ParserHolder.getInstance().cardParser?.parseList(cardObj, null)
            if (cardsObj == null) {
                resetView()
                return
            }

            val (
                taskCardList,
                signTaskList,
                tabCard,
                activityCard,
                merchCardList
            ) = partitionCards(cardsObj, getShowType(), getSignSubType(), getTaskSubType(), getTabSubType())
            // Without a tab card the empty state is shown, but activity, task and sign cards are
            // still pushed below.
            if (tabCard != null) {
                processTabCard(tabCard) { tabInfo ->
                    showTabCards(merchCardList, tabInfo)
                }
            } else {
                showEmptyState()
            }
            view?.showCard(activityCard)
            view?.showCards(taskCardList)
            view?.showItems(signTaskList)
        }.onFailure {
            resetView()
        }
    }

    /**
     * An empty merchandise list shows the placeholder card under the tab title.
     */
    private fun showTabCards(merchCardList: List<Card>, tabInfo: TabInfo) {
        if (merchCardList.isNotEmpty()) {
            view?.showCardsWithTitle(merchCardList, tabInfo.tabCode)
        } else {
            showPlaceholderCard(tabInfo.tabCode)
        }
    }

    private fun fallbackToEmpty() {
        resetView()

    }

    /**
     * The first lambda receives the score counters and the second only resets the page indicator.
     */
    protected fun registerListeners() {
        ScoreManager.getInstance().requestScore(
            ({ updateCounters(it) }),
            ({ resetSelection(it) })
        )
    }

    /**
     * Arrays shorter than four are ignored; for example [3, 5, 40, 100] gives showPage(3, 0) and
     * showProgress(5, 40, 100).
     */
    private fun updateCounters(counts: LongArray) {
        if (counts.size >= 4) {
            view?.showPage(counts[0].toInt(), 0)
            view?.showProgress(counts[1].toInt(), counts[2], counts[3])
        }
    }

    private fun resetSelection(integer: Int?) {
        view?.showPage(0, 0)
    }

    /**
     * 处理tab卡片
     */
    protected fun processTabCard(tabCard: Card, parseFinish: (tab: TabInfo) -> Unit) {
        TabMapper.loadTabs(tabCard) { list ->
            selectTab(
                parseFinish,
                list
            )
        }
    }


    /**
     * With no current tab, this checks the first tab whose isDefault is "true", or else the first
     * tab; otherwise it checks every tab whose code matches, so the callback may run zero or
     * several times. showRecords receives the list even when it is empty.
     */
    private fun selectTab(callback: (TabInfo) -> Unit, tabList: List<TabInfo>){
        tabList.let {
            if (it.isNotEmpty()) {
                if (TextHelper.isNullString(currentTab)) {
                    val tabInfo = it.firstOrNull { tab -> tab.isDefault == "true" }
                        ?: it[0]
                    tabInfo.let {
                        it.checked = true
                        callback(it)
                    }
                } else {
                    it.forEach { tab ->
                        if (tab.tabCode == currentTab) {
                            tab.checked = true
                            callback(tab)
                        }
                    }
                }
            }
        }
        view?.showRecords(tabList)
    }


    private fun onSelectionChanged(page: Int, index: Int) {
        view?.showPage(page, index)
    }


    /**
     * 加载指定 tab 的卡片
     */
    protected fun loadTabCards(tab: String) {
        requestCards(
            contentType = 2,
            tab = tab,
            success = { result ->
                handleRemoteCards(tab, result)
            },
            fail = {
                fallbackToTab(tab)
            }
        )
    }

    /**
     * Activity cards are dropped before display, and every failure path shows the placeholder card
     * instead.
     */
    private fun handleRemoteCards(tab: String, result: String) {
        runCatching {
            val remoteCards = JSONObject(result).optJSONArray("cards")
            if (remoteCards != null) {
                val cardList = ParserHolder.getInstance().cardParser?.parseList(remoteCards, null)
                if (cardList != null) {
                    val filtered = cardList.filter {
                        !isTargetCard(it)
                    }
                    view?.showCardsWithTitle(filtered, tab)
                } else {
                    fallbackToTab(tab)
                }
            } else {
                fallbackToTab(tab)
            }
        }.onFailure {
            fallbackToTab(tab)
        }
    }

    private fun fallbackToTab(tab: String) {
        showPlaceholderCard(tab)
    }

    /**
     * i is the show type, i1 sign, i2 task and i3 tab. Cards with another show_type are skipped,
     * and the rest are keyed by subshow_type plus i: with show type 10 and subshow_type 3 the key
     * is 13, which lands in the task list if getTaskSubType() returns 13. When codes coincide the
     * earlier when branch wins, and for the tab and activity cards the last match overwrites
     * earlier ones.
     */
    protected fun partitionCards(
        cardList: List<Card>,
        i: Int,
        i1: Int,
        i2: Int,
        i3: Int
    ): PartitionResult {
        val taskCardList = mutableListOf<Card>()
        val signTaskList = mutableListOf<_B>()
        var tabCard: Card? = null
        var activityCard: Card? = null
        val merchCardList = mutableListOf<Card>()

        cardList.forEach { card ->
            if (card.show_type != i) return@forEach

            val purchaseData = card.subshow_type + i

            when (purchaseData) {
                i2 -> taskCardList += card
                i3 -> tabCard = card
                i1 -> signTaskList += card.bItems
                getActivitySubType() -> activityCard = card
                else -> merchCardList += card
            }
        }
        return PartitionResult(taskCardList, signTaskList, tabCard, activityCard, merchCardList)
    }

    protected data class PartitionResult (
        val taskCardList: List<Card>,
        val signTaskList: List<_B>,
        val tabCard: Card?,
        val activityCard: Card?,
        val merchCardList: List<Card>)


    /**
     * Applies the same key sum as the activity branch of partitionCards.
     */
    protected fun isTargetCard(card: Card): Boolean {
        return card.show_type == getShowType()
                && (getShowType() + card.subshow_type) == getActivitySubType()
    }


    /**
     * Shared by the tab-load failure paths and by an empty merchandise list.
     */
    protected fun showPlaceholderCard(tab:String) {
        // 加载失败或无数据时显示的占位卡片
        view?.showCardsWithTitle(listOf(Card().apply {
            subshow_type = 696
        }), tab)
    }

    protected fun showEmptyState() {
        view?.showEmpty()
    }

    /**
     * Clears the activity card before showing the empty state.
     */
    protected fun resetView() {
        view?.showCard(null)
        showEmptyState()

    }

    /**
     * The URL is the base URL, then the subclass query fragment, then the default params, then
     * content_type and an optional tab. Automatic params are disabled because the defaults are
     * already appended here. The request key is this presenter's hashCode.
     */
    protected fun requestCards(
        contentType: Int,
        tab: String,
        success: (String) -> Unit,
        fail: () -> Unit
    ) {
        val requestParams = RequestParams<Any>()
        val builder = StringBuffer(CartoonApi.baseUrl())
        builder.append(getRequestParams())
        UrlParamBuilder.appendDefaultParams(builder)
        builder.append("&content_type=$contentType")
        if (tab.isNotEmpty()) {
            builder.append("&tab=$tab")
        }
        requestParams.url = builder.toString()
        requestParams.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, RemotePropCallback(
            fail,
            success,
        ))
    }

    /**
     * Values returned by these type getters are summed in partitionCards and isTargetCard, so they
     * must be chosen together.
     */
    protected abstract fun getShowType():Int

    protected abstract fun getTaskSubType():Int

    protected abstract fun getSignSubType(): Int

    protected abstract fun getTabSubType(): Int

    protected abstract fun getActivitySubType(): Int

    protected abstract fun getRequestParams():String
}
