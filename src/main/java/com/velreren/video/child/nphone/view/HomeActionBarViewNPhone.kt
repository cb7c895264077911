package com.velreren.video.child.nphone.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import com.velreren.video.child.R
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.AcgTagView
import com.velreren.video.child.view.FontTextView
import com.velreren.video.child.view.WebPAnimImageView
import app.bratavia.BrataViaHelper
import logging.Logger2
import app.player.dialog.LoginChecker
import app.pingback3.PingbackHelper
import app.util6.CartoonRouterUtils
import app.util6.EventBusUtils
import app.util6.NetworkUtils2
import app.util6.ParamBuilder
import utils.appendLanguageSuffix

/**
 * Home top bar holding search, history and the deer entry, plus the hot-word list that is handed
 * to the search screen.
 */
class HomeActionBarViewNPhone @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var rlHomeSearch: RelativeLayout
    private lateinit var tvHomeSearchHint: FontTextView
    private lateinit var imgSearchHomeIcon: ImageView
    private lateinit var tagSearchAction: AcgTagView
    private lateinit var imgDeer: WebPAnimImageView
    private lateinit var imgHistoryHome: ImageView
    private var hotWords: List<String> = emptyList()
    private val statics: BabelStatics = BabelStatics()

    init {
        initViews()
        bindClicks()
    }

    private fun buildStatics(): BabelStatics {
        val rSeat = "dhw_home".appendLanguageSuffix()
        // The suffixed seat is recomputed on each call and written back only when it changed, so
        // one shared statics object follows the current language.
        if (statics.rseat.isNullOrEmpty() || statics.rseat != rSeat) {
            statics.rseat = rSeat
        }
        return statics
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_home_action_bar_nphone, this, true)

        rlHomeSearch = findViewById(R.id.rl_home_search)
        tvHomeSearchHint = findViewById(R.id.tv_home_search_hint)
        imgSearchHomeIcon = findViewById(R.id.img_search_home_icon)
        tagSearchAction = findViewById(R.id.tag_search_action)
        // The icon gets a no-op listener, so taps on it are consumed and do not reach the search
        // bar behind it.
        imgSearchHomeIcon.setOnClickListener { onIconClick() }

        imgDeer = findViewById(R.id.img_deer)
        BrataViaHelper.showSmallDeer(imgDeer)
        imgHistoryHome = findViewById(R.id.img_history_home)
    }

    private fun bindClicks() {
        imgDeer.setOnClickListener { onDeerClick() }
        // The deer block pingback is sent once, when the view is built, not on each display.
        PingbackHelper.sendBlock(buildStatics(), "deer")
        rlHomeSearch.setOnClickListener { onSearchClick() }
        tagSearchAction.setOnClickListener { onSearchHintClick() }
        imgHistoryHome.setOnClickListener { onHistoryClick() }
    }

    private fun openSearch(word: String?) {
        Logger2.log(TAG, "点击搜索，传递热搜词列表，数量: ${hotWords.size}, 当前搜索词: $word")
        if (hotWords.isNotEmpty()) {
            // A bar click passes an empty word and opens the hot-word list; a hint click passes
            // the hint text as the keyword.
            if (word.isNullOrEmpty()) {
                // 搜索栏点击，传递热搜词列表
                CartoonRouterUtils.openSearchActivity(context, ArrayList(hotWords))
            } else {
                // 搜索提示点击，传递热搜词列表和当前提示词
                CartoonRouterUtils.openSearchActivity(context, ArrayList(hotWords), word)
            }
        } else {
            // With no hot words the plain search screen opens and any hint text is not passed on.
            CartoonRouterUtils.openSearchActivity(context)
        }
        // The pingback is sent after navigation for every path, including when no hot words are
        // set.
        PingbackHelper.sendEventWithRandom(
            buildStatics()
                .setPageId("home_top_menu")
                .setBlockId("search")
        )
    }

    private fun onSearchClick() { openSearch("") }

    private fun onSearchHintClick() {
        val hint = getSearchHint()
        openSearch(hint)
    }

    private fun onHistoryClick() {
        Logger2.log(TAG, "点击了历史记录按钮")
        CartoonRouterUtils.openUserTraceNew(imgHistoryHome.context)
        PingbackHelper.sendEventWithRandom(
            buildStatics()
                .setPageId("home_top_menu")
                .setBlockId("history")
        )
    }

    fun setLightMode(isLightModel: Boolean) {
        Logger2.log(TAG, "切换视图模式: isLightModel=$isLightModel")
        // Both branches currently set the same icons and color, so the flag has no visible effect.
        if (isLightModel) {
            imgSearchHomeIcon.setImageResource(R.drawable.ic_search_home_new)
            imgHistoryHome.setImageResource(R.drawable.ic_home_history)
            tvHomeSearchHint.setTextColor(context.resources.getColor(R.color.text_color_light))
        } else {
            imgSearchHomeIcon.setImageResource(R.drawable.ic_search_home_new)
            imgHistoryHome.setImageResource(R.drawable.ic_home_history)
            tvHomeSearchHint.setTextColor(context.resources.getColor(R.color.text_color_light))
        }
    }

    /**
     * 获取当前搜索提示文本
     */
    fun getSearchHint(): String? {
        // This returns the displayed text, which setDefaultSearchWord may have set apart from the
        // hot words.
        return tvHomeSearchHint.text?.toString()
    }

    /**
     * 获取热搜词列表
     */
    fun getHotWords(): List<String> {
        return hotWords
    }

    private fun onDeerClick() {
        val statics: BabelStatics = buildStatics()
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(statics, "deer", "click")
        )
        // Offline, the login check is skipped and event 4262 goes out on the event bus for some
        // other component to handle.
        if (NetworkUtils2.isNetworkAvailable()) {
            LoginChecker.check(context, statics, false)
        } else {
            // 否则通过事件总线发送 4262 事件
            val errorEvent = ParamBuilder<Any>()
            errorEvent.setLimit(4262)
            EventBusUtils.post(errorEvent)
        }
    }

    // 点击搜索图标不做处理
    private fun onIconClick() {
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The guard covers a detach that happens before initViews has assigned the deer view.
        if (::imgDeer.isInitialized) {
            imgDeer.pauseAnimation()
        }
    }

    /**
     * 暂停小鹿动画
     */
    fun stopDeerAnimation() {
        if (::imgDeer.isInitialized) {
            imgDeer.pauseAnimation()
        }
    }

    /**
     * 开始小鹿动画
     */
    fun startDeerAnimation() {
        if (::imgDeer.isInitialized) {
            imgDeer.startAnimation()
        }
    }

    /**
     * 设置默认搜索词
     */
    fun setDefaultSearchWord(searchWord: String) {
        Logger2.log(TAG, "设置默认搜索词: $searchWord")
        tvHomeSearchHint.text = searchWord
    }

    /**
     * 设置热搜词列表
     * @param hotWords 热搜词列表
     */
    fun setHotWords(hotWords: List<String>) {
        Logger2.log(TAG, "设置热搜词列表，数量: ${hotWords.size}")
        // An empty list is ignored, so the earlier words and hint stay in place rather than being
        // cleared.
        if (hotWords.isNotEmpty()) {
            // The caller's list is stored by reference; openSearch copies it into an ArrayList
            // when it is used.
            this.hotWords = hotWords
            // 设置第一个搜索词为默认提示
            val firstWord = hotWords[0]
            tvHomeSearchHint.text = firstWord
            Logger2.log(TAG, "设置第一个热搜词为提示: $firstWord")
        }
    }

    /**
     * Shows the search action (the hint tag that searches the current hint word) only while the
     * holder allows it, as over the movie page's transparent top; hidden otherwise.
     */
    fun setSearchEnabled(enabled: Boolean) {
        tagSearchAction.visibility = if (enabled) VISIBLE else GONE
        tagSearchAction.isEnabled = enabled
    }

    companion object {
        private const val TAG = "HomeActionBarViewNPhone"
    }
}
