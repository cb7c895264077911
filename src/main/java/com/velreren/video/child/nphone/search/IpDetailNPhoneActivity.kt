/*
 * Shows the detail screen for the id passed in the "character_qipuId" extra. onCreate loads the
 * main page through the ViewModel, and handleMainPage fills the header (name, count, avatar and
 * blurred background). It also sets up the two filter bars if the first card is a filter card. The
 * card list is filled only when a filter is picked: loadFilterData observes that filter's
 * LiveData, loadFilter starts the request, and handleFilterResult hands the cards to the adapter.
 * Scrolling the NestedScrollView fades in the top bar, shows the title and shows the floating
 * filter bar. Picking an item in either bar copies its selected index to the other bar.
 */
package com.velreren.video.child.nphone.search

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.iqiyi.video.qyplayersdk.util.BlurUtils
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.view.RecyclerViewScrollListener
import app.ui.binding.FilterScrollPageBinding
import app.dialog4.PositionCallback
import app.home.IpDetailViewModel
import logging.Logger2
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B
import app.pingback3.PingbackHelper
import com.velreren.video.child.pingback.PingbackSender
import app.log5.ListUtils

/**
 * IP详情页
 */
class IpDetailNPhoneActivity : BaseNewActivity(), PositionCallback {

    /**
     * ViewModel 负责数据请求
     */
    private lateinit var viewModel: IpDetailViewModel
    /**
     * lateinit, assigned first in onCreate; every helper below reads it, so none may run before
     * that assignment.
     */
    private lateinit var binding: FilterScrollPageBinding
    /**
     * Created in setupRecyclerView, which onCreate calls before any data can arrive;
     * updateCardList still uses a safe call.
     */
    private var adapter: BaseNewRecyclerAdapter<Card>? = null

    /**
     * IP 标识
     */
    private var qipuId: String = ""
    /**
     * Filled after the first layout pass, because the view's height is 0 until it has been
     * measured.
     */
    private var topBarHeight: Int = 0

    /**
     * 常量
     */
    companion object {
        private const val TAG = "IpDetailNPhoneActivity"
        
        // 颜色常量
        private const val COLOR_TRANSPARENT = Color.TRANSPARENT

        // 滚动阈值
        private const val SCROLL_THRESHOLD_DP = 45f  // 滚动45dp后完全不透明
        /**
         * Compared with the alpha from updateScrollAlpha: 255 * scrollDp / 45 >= 230 holds from
         * about 40.6 dp of scroll.
         */
        private const val TITLE_SHOW_THRESHOLD = 230  // Alpha值230以上显示标题
    }

    /**
     * Order matters: the binding exists before the helpers touch views, and observeMainData
     * attaches its observer before loadDetail starts the request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 使用 ViewBinding
        binding = FilterScrollPageBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // Scoped to this activity, so the same ViewModel instance is returned after a
        // configuration change.
        viewModel = ViewModelProvider(this).get(IpDetailViewModel::class.java)

        // 返回按钮点击事件
        binding.btnBack.setOnClickListener { _: View ->
            playFadeOutAndBack(binding.btnBack)
        }

        // With no extras, setRpage is skipped and qipuId keeps its default.
        intent.extras?.let { bundle ->
            qipuId = bundle.getString("character_qipuId", "")
            setRpage(buildPageName(qipuId))
        }

        initViews()
        setupRecyclerView()
        setupScrollListener()
        observeMainData()
        
        // Activity 创建时就拉主数据
        setStatusBarEnabled(true)
        viewModel.loadDetail(qipuId, false)
    }

    /**
     * 初始化 Views
     */
    private fun initViews() {
        // notch_layout 初始透明
        binding.notchLayout.background = ColorDrawable(COLOR_TRANSPARENT)

        // 记录顶部栏高度
        binding.notchLayout.post { recordTopBarHeight(this) }

        // 设置筛选栏数据
        binding.filterOne.apply {
            // The same id is given to both bars; each listener passes a characterId back, and the
            // handler forwards it to loadFilter.
            setCharacterId(qipuId)
            setFilterListener { item, filterType, characterId ->
                onFilterSelected(this@IpDetailNPhoneActivity, item, filterType, characterId)
            }
        }

        binding.filterTwo.apply {
            setCharacterId(qipuId)
            setFilterListener { item, filterType, characterId ->
                onFloatingFilterSelected(this@IpDetailNPhoneActivity, item, filterType, characterId)
            }
        }
    }

    /**
     * 设置顶部栏透明度
     */
    private fun setTopBarAlpha(alpha: Int) {
        // Only the alpha changes: at 0 the bar is fully transparent, at 255 it is solid white.
        val color = Color.argb(alpha, 255, 255, 255)
        binding.notchLayout.background = ColorDrawable(color)
    }

    /**
     * 生成页面名
     */
    private fun buildPageName(qipuId: String): String {
        return "IPpage_$qipuId"
    }

    /**
     * 加载筛选数据
     */
    private fun loadFilterData(filterType: String) {
        // Old observers are removed before adding one. If getFilterData returns the same LiveData
        // again, picking a filter twice would otherwise call handleFilterResult twice for each
        // update.
        viewModel.getFilterData(filterType).let { liveData ->
            liveData.removeObservers(this)
            liveData.observe(this) { handleFilterResult(filterType, it) }
        }
    }

    /**
     * 观察主数据变化
     */
    private fun observeMainData() {
        // Bound to the activity lifecycle, so no update is delivered after the activity is
        // destroyed.
        viewModel.detailLiveData.observe(this) { handleMainPage(it) }
    }

    /**
     * 处理主页面数据
     */
    private fun handleMainPage(apiResource: Resource<*>) {
        when (apiResource.status) {
            Status.SUCCESS -> {
                // Unchecked cast of the payload; a null payload or an empty card list only logs
                // and leaves the screen unchanged.
                val page = apiResource.data as Page?
                if (page == null) {
                    Logger2.warn(TAG, "数据加载成功但内容为空")
                    return
                }

                val cards = page.cards
                if (cards == null || cards.isEmpty()) {
                    Logger2.warn(TAG, "数据加载成功但cards为空")
                    return
                }

                Logger2.info(TAG, "数据加载成功: cardCount=${cards.size}")

                // Errors while binding the header or filters are logged here rather than crashing
                // the activity.
                try {
                    updateHeaderInfo(page)

                    // 初始化筛选栏 - 使用 bindCard
                    if (cards.isNotEmpty()) {
                        val firstCard = cards[0]
                        // Only a first card with show_type 900 and subshow_type 29 is treated as
                        // filter data. Both bars bind the same card, and the floating bar starts
                        // at index 0.
                        if (firstCard.show_type == 900 && firstCard.subshow_type == 29) {
                            binding.filterOne.bindCard(firstCard, true, 0)
                            binding.filterTwo.bindCard(firstCard, false, 0)
                            binding.filterTwo.selectIndex(0)
                            Logger2.info(TAG, "初始化筛选栏: show_type=${firstCard.show_type}, subshow_type=${firstCard.subshow_type}")
                        } else {
                            Logger2.info(TAG, "跳过筛选栏初始化: show_type=${firstCard.show_type}, subshow_type=${firstCard.subshow_type}")
                        }
                    }


                } catch (e: Exception) {
                    Logger2.error(TAG, "更新UI时发生异常: ${e.message}", e)
                }
            }
            else -> {
                Logger2.info(TAG, "其他状态: ${apiResource.status}")
            }
        }
    }

    /**
     * 更新头部信息
     */
    private fun updateHeaderInfo(page: Page) {
        // The optString defaults mean missing keys give an empty name, a count of "0" and no
        // avatar load.
        val kvpairs = page.kvpairsMap

        // 从 kvpairs 获取 IP 名字并更新标题
        val ipName = kvpairs.optString("character_name", "")
        binding.textOne.text = ipName
        if (ipName.isNotEmpty()) {
            Logger2.info(TAG, "更新IP名称: $ipName")
        }

        // 更新作品数量
        val totalCount = kvpairs.optString("total_count", "0")
        // A total_count of "12" is passed as the format argument of ip_detail_works_count.
        binding.textThree.text = resources.getString(R.string.ip_detail_works_count, totalCount)
        Logger2.info(TAG, "更新作品数量: $totalCount")

        // 加载IP头像
        val ipImage = kvpairs.optString("img", "")
        if (ipImage.isNotEmpty()) {
            binding.imageTwo.setImageUrl(ipImage)
            Logger2.info(TAG, "更新IP头像: $ipImage")
        }

        // 加载并设置背景模糊图片
        updateBlurBackground(page)
    }

    /**
     * 更新背景模糊
     */
    private fun updateBlurBackground(page: Page) {
        val pageCards = page.cards
        // Needs at least two cards, and the second card needs at least three items. The image then
        // comes from that card's item at index 1; with only two items, nothing is blurred.
        if (!pageCards.isNullOrEmpty() && pageCards.size > 1) {
            val card = pageCards[1]
            if (!ListUtils.isEmpty(card.bItems) && card.bItems.size > 2) {
                val backgroundSourceItem = card.bItems[1]
                if (backgroundSourceItem != null && !backgroundSourceItem.img.isNullOrEmpty()) {
                    BlurUtils.showUrlBlur(binding.imageOne, backgroundSourceItem.img, 12, 10)
                }
            }
        }
    }

    /**
     * 更新列表数据
     */
    private fun updateCardList(cards: List<Card>) {
        // Runs before the empty check. It clears the flag that onCreate set to true, once the
        // first filter result with cards arrives.
        setStatusBarEnabled(false)
        if (cards.isEmpty()) {
            Logger2.info(TAG, "列表数据为空")
            return
        }

        Logger2.info(TAG, "更新列表数据: cardCount=${cards.size}")
        // Called only from handleFilterResult, after the non-empty check, so the cards given here
        // always have at least one entry.
        adapter?.setData(cards)
    }

    /**
     * 设置 RecyclerView
     */
    private fun setupRecyclerView() {
        adapter = BaseNewRecyclerAdapter<Card>(this)
        adapter?.setLifecycleOwner(this)
        adapter?.setBabelStatics(getBabelStatics3())

        val layoutManager = LinearLayoutManager(this)
        binding.contentList.layoutManager = layoutManager
        binding.contentList.adapter = adapter
        // Keeps up to 10 off-screen item views. Fixed size is off because the card list changes
        // with each filter.
        binding.contentList.setItemViewCacheSize(10)
        binding.contentList.setHasFixedSize(false)
        binding.contentList.addOnScrollListener(RecyclerViewScrollListener(this))
    }

    /**
     * 监听滚动，实现顶部栏渐变透明度
     */
    private fun setupScrollListener() {
        // Only scrollY is used; the other values are passed through and ignored.
        binding.nestedScroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            onNestedScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
        })
    }

    /**
     * Required by PositionCallback; this screen does nothing with it.
     */
    override fun onPositionSelected(position: Int) {

    }

    /**
     * Required by PositionCallback as well, and also left empty.
     */
    override fun onDismissed() {

    }

    /**
     * 记录顶部栏高度
     */
    private fun recordTopBarHeight(activity: IpDetailNPhoneActivity) {
        // Runs from post() in initViews, so the layout has measured the bar by now.
        topBarHeight = activity.binding.notchLayout.height
        Logger2.info(TAG, "顶部栏高度: $topBarHeight")
    }

    /**
     * 根据滚动距离调整顶部栏透明度
     * 滚动距离0-45dp时，透明度从0到255
     * 标题Alpha值达到230以上时显示
     * 当filter_one滑动到顶部栏下方时，显示浮动筛选栏
     */
    private fun updateScrollAlpha(scrollY: Int) {
        // Pixels are converted to dp so the 45 dp threshold is the same on all densities. Example:
        // density 3 and scrollY 60 give 20 dp, so alpha = 255 * 20 / 45 = 113.
        val scrollDp = scrollY / resources.displayMetrics.density

        val alpha = when {
            scrollDp <= 0f -> 0
            scrollDp >= SCROLL_THRESHOLD_DP -> 255
            else -> (255 * scrollDp / SCROLL_THRESHOLD_DP).toInt()
        }
        setTopBarAlpha(alpha)
        updateTitleVisibility(alpha)
        updateFloatingFilterVisibility(scrollY)
    }

    /**
     * 根据Alpha值更新标题显示状态
     */
    private fun updateTitleVisibility(alpha: Int) {
        // The title text is copied from textOne only when it turns visible. The visibility checks
        // keep repeated scroll events from resetting the views and logging again.
        if (alpha >= TITLE_SHOW_THRESHOLD) {
            if (binding.textTwo.visibility != View.VISIBLE) {
                binding.textTwo.visibility = View.VISIBLE
                // 同步标题内容
                binding.textTwo.text = binding.textOne.text
                Logger2.info(TAG, "显示顶部标题: ${binding.textOne.text}")
            }
        } else {
            if (binding.textTwo.visibility != View.GONE) {
                binding.textTwo.visibility = View.GONE
                Logger2.info(TAG, "隐藏顶部标题")
            }
        }
    }

    /**
     * 更新浮动筛选栏显示状态
     * 当filter_one滑动到顶部栏下方时显示浮动筛选栏
     */
    private fun updateFloatingFilterVisibility(scrollY: Int) {
        // Both positions are in screen coordinates, so they compare correctly whatever the scroll
        // offset. Example: bar top 0 and height 150 give a bottom of 150, and a filterOne top of
        // 140 shows the floating bar.
        val filterLocation = IntArray(2)
        binding.filterOne.getLocationOnScreen(filterLocation)
        val filterViewTop = filterLocation[1]

        val topBarLocation = IntArray(2)
        binding.notchLayout.getLocationOnScreen(topBarLocation)
        val topBarBottom = topBarLocation[1] + binding.notchLayout.height

        // 当filter_one滑动到顶部栏下方时显示浮动筛选栏
        val shouldShowFloatingFilter = filterViewTop <= topBarBottom

        if (shouldShowFloatingFilter) {
            if (binding.scrollTabs.visibility != View.VISIBLE) {
                binding.scrollTabs.visibility = View.VISIBLE
                Logger2.info(TAG, "显示悬浮筛选栏 scrollY=$scrollY, filterViewTop=$filterViewTop, topBarBottom=$topBarBottom")
            }
        } else {
            if (binding.scrollTabs.visibility != View.GONE) {
                binding.scrollTabs.visibility = View.GONE
                Logger2.info(TAG, "隐藏悬浮筛选栏 scrollY=$scrollY, filterViewTop=$filterViewTop, topBarBottom=$topBarBottom")
            }
        }
    }

    /**
     * 处理NestedScrollView滚动变化
     */
    private fun onNestedScrollChanged(@Suppress("UNUSED_PARAMETER") v: NestedScrollView, @Suppress("UNUSED_PARAMETER") scrollX: Int, scrollY: Int, @Suppress("UNUSED_PARAMETER") oldScrollX: Int, @Suppress("UNUSED_PARAMETER") oldScrollY: Int) {
        updateScrollAlpha(scrollY)
    }

    /**
     * 处理筛选结果
     */
    private fun handleFilterResult(filterType: String, apiResource: Resource<*>) {
        // Same checks as handleMainPage, but a success here replaces the list instead of the
        // header.
        when (apiResource.status) {
            Status.SUCCESS -> {
                val page = apiResource.data as Page?
                if (page == null) {
                    Logger2.warn(TAG, "筛选数据加载成功但内容为空: filterType=$filterType")
                    return
                }

                val cards = page.cards
                if (cards == null || cards.isEmpty()) {
                    Logger2.warn(TAG, "筛选数据加载成功但cards为空: filterType=$filterType")
                    return
                }
                Logger2.info(TAG, "筛选数据加载成功: filterType=$filterType, cardCount=${cards.size}")
                try {
                    updateCardList(cards)
                } catch (e: Exception) {
                    Logger2.error(TAG, "更新筛选UI时发生异常: filterType=$filterType, ${e.message}", e)
                }
            }
            else -> {
                Logger2.info(TAG, "筛选其他状态: filterType=$filterType, ${apiResource.status}")
            }
        }
    }

    /**
     * 处理原始筛选栏filter_one的选择变化
     */
    private fun onFilterSelected(activity: IpDetailNPhoneActivity, @Suppress("UNUSED_PARAMETER") item: _B, filterType: String, characterId: String) {
        // The two selection handlers do the same work; they differ only in which bar's index is
        // copied to the other.
        Logger2.info(TAG, "原始筛选栏选择: filterType=$filterType, characterId=$characterId")



        // Sends a "filter" event with the chosen filterType before the data loads.
        PingbackHelper.sendEventWithRandom(PingbackSender.withBlockAndRseat(activity.getBabelStatics3(), "filter", filterType))

        // 加载筛选数据
        activity.loadFilterData(filterType)
        // Runs after loadFilterData has attached the observer, so the result this request posts
        // reaches handleFilterResult.
        activity.viewModel.loadFilter(characterId, filterType)

        // 同步到另一个筛选栏
        activity.binding.filterTwo.selectIndex(activity.binding.filterOne.getSelectedIndex())
    }

    /**
     * 处理悬浮筛选栏filter_two的选择变化
     */
    private fun onFloatingFilterSelected(activity: IpDetailNPhoneActivity, @Suppress("UNUSED_PARAMETER") item: _B, filterType: String, characterId: String) {
        // Mirror of onFilterSelected: same pingback and loading, but it copies filterTwo's index
        // into filterOne.
        Logger2.info(TAG, "悬浮筛选栏选择: filterType=$filterType, characterId=$characterId")



        PingbackHelper.sendEventWithRandom(PingbackSender.withBlockAndRseat(activity.getBabelStatics3(), "filter", filterType))

        // 加载筛选数据
        activity.loadFilterData(filterType)
        activity.viewModel.loadFilter(characterId, filterType)

        // 同步到原始筛选栏
        activity.binding.filterOne.selectIndex(activity.binding.filterTwo.getSelectedIndex())
    }

}
