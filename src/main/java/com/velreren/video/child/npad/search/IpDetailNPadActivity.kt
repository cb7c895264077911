/*
 * Shows a character's detail screen on tablet. The id from the launch extras drives a ViewModel
 * load, and its page fills the header, the blurred poster and the filter bar, while the list is
 * filled only by filter results. Choosing a filter first observes that filter's LiveData and then
 * asks the ViewModel to load it, so the result flows through loadFilterData into the adapter.
 * Scrolling the list fades the top bar from transparent to opaque white over the first 45dp. All
 * observers are bound to this activity's lifecycle.
 */
package com.velreren.video.child.npad.search

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.NotchFilterBinding
import app.log5.ListUtils
import com.iqiyi.video.qyplayersdk.util.BlurUtils
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.view.RecyclerViewScrollListener
import app.dialog4.PositionCallback
import logging.Logger2
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B
import app.pingback3.PingbackHelper
import com.velreren.video.child.pingback.PingbackSender
import app.home.viewmodel.IpDetailNPadViewModel
import app.webbridge.WebBridge

class IpDetailNPadActivity : BaseNewActivity(), PositionCallback {

    private lateinit var mBinding: NotchFilterBinding
    private var adapter: BaseNewRecyclerAdapter<Card>? = null
    private lateinit var viewModel: IpDetailNPadViewModel
    private var qipuId: String = ""
    private var scrollListener: RecyclerView.OnScrollListener? = null

    companion object {}

    /**
     * Position selections and dismissals from PositionCallback are accepted and ignored.
     */
    override fun onPositionSelected(position: Int): Unit = Unit

    override fun onDismissed(): Unit = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = NotchFilterBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)

        viewModel = ViewModelProvider(this)[IpDetailNPadViewModel::class.java]

        // 设置返回按钮点击事件
        mBinding.btnBack.setOnClickListener { 
            playFadeOutAndBack(mBinding.btnBack)
        }

        // 读取 qipuId 并设置 rpage
        intent.extras?.let { bundle ->
            qipuId = bundle.getString("character_qipuId", "")
            // The id must be read before setupFilterView below passes it to the filter view. With
            // no extras, it stays empty and no rpage is set. For example, id "123" gives rpage
            // "IPpage_123".
            setRpage(buildPageKey(qipuId))
        }

        setupFilterView()
        setupRecyclerView()
        observeData()
        setStatusBarEnabled(true)
        // observeData is attached before this load, so the resulting page is handled by the
        // observer.
        viewModel.loadIpDetail(qipuId, false)
    }

    /**
     * 设置顶部标题栏透明度
     * @param alpha 透明度值 (0-255)
     */
    private fun setTopBarAlpha(alpha: Int) {
        // Pure white at the given alpha: 0 leaves the bar fully transparent and 255 makes it solid
        // white.
        val color = Color.argb(alpha, 255, 255, 255)
        mBinding.notchLayout.background = ColorDrawable(color)
        Logger2.debug("IpDetailNPadActivity", "设置顶部栏透明度: $alpha")
    }

    /**
     * 计算滑动距离与透明度的对应关系
     * @param recyclerView RecyclerView实例
     */
    private fun updateAlphaOnScroll(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // Any index above 0 at the top means item 0 has left the screen, so the bar goes opaque.
        // An empty list reports -1, which passes this check, and the null view lookup below then
        // leaves the alpha unchanged.
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        
        // 第一个可见项的索引大于0，说明首项已滑出顶部
        if (firstVisiblePosition > 0) {
            // 设置透明度为255（完全不透明）
            setTopBarAlpha(255)
            return
        }
        
        // 获取第一个可见项
        val firstVisibleView = layoutManager.findViewByPosition(firstVisiblePosition) ?: return
        
        // 计算滑动距离（第一个可见项的top值的负值）
        val scrollDistance = -firstVisibleView.top
        
        // 将滑动距离转换为dp
        val density = resources.displayMetrics.density
        // The top offset is in pixels and is divided by density to get dp. For example, top =
        // -45px at density 2 gives 22.5dp.
        val scrollDistanceDp = scrollDistance / density
        
        // 如果滑动距离小于等于0参照最顶部，透明度为0（透明）
        if (scrollDistanceDp <= 0) {
            // A distance of zero or less means item 0 sits at or below the top edge, so the bar
            // stays clear.
            setTopBarAlpha(0)
            return
        }
        
        // 如果滑动距离大于等于45dp，透明度为255（完全不透明）
        if (scrollDistanceDp >= 45) {
            setTopBarAlpha(255)
            return
        }
        
        // 计算透明度值，使用比例0-45dp对应透明度0-255（线性映射）
        // 使用比例计算确保在 0-45dp 内平滑过渡
        val alpha = (255 * scrollDistanceDp / 45f).toInt()
        // Between the bounds, alpha grows linearly and is truncated. For example, 22.5dp gives 255
        // * 22.5 / 45 = 127.5, which becomes 127.
        setTopBarAlpha(alpha)
    }

    private fun buildPageKey(qipuId: String): String {
        // The key is the fixed prefix plus the raw id, so an empty id yields just "IPpage_".
        return "IPpage_$qipuId"
    }

    @Suppress("UNCHECKED_CAST")
    private fun setupRecyclerView() {
        adapter = BaseNewRecyclerAdapter(this)
        adapter?.setLifecycleOwner(this)
        adapter?.setBabelStatics(getBabelStatics3())
        mBinding.contentList.apply {
            layoutManager = LinearLayoutManager(this@IpDetailNPadActivity)
            adapter = this@IpDetailNPadActivity.adapter
            setItemViewCacheSize(10)
            setHasFixedSize(true)
            addOnScrollListener(RecyclerViewScrollListener(this@IpDetailNPadActivity))
            
            // 添加滑动监听，更新顶部栏透明度
            scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    updateAlphaOnScroll(recyclerView)
                }
            }
            // Two scroll listeners are attached: the shared RecyclerViewScrollListener and this
            // one, whose reference is kept in scrollListener. Every scroll event recomputes the
            // bar alpha from the current first item.
            addOnScrollListener(scrollListener!!)
        }
    }

    /**
     * Runs after qipuId is read in onCreate, so the filter view receives the real id. The bar
     * starts transparent, which matches the zero alpha of an unscrolled list.
     */
    private fun setupFilterView() {
        // 设置顶部栏背景为透明色
        mBinding.notchLayout.background = ColorDrawable(Color.TRANSPARENT)
        
        // 将qipuId设置到filterView
        mBinding.filterView.setCharacterId(qipuId)
        
        // The chosen item, its filter type and the character id go straight to onFilterSelected.
        mBinding.filterView.setFilterListener { item, filterType, characterId ->
            onFilterSelected(item, filterType, characterId)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun observeData() {
        viewModel.page.observe(this) { resource: ApiResource<Page?> ->
            when (resource.status) {
                Status.SUCCESS -> {
                    val page = resource.data
                    if (page == null) {
                        Logger2.warn("IpDetailNPadActivity", "数据加载成功但内容为空")
                        // A success with no page or no cards only logs and leaves the screen as it
                        // was.
                        return@observe
                    }
                    val cards = page.cards
                    if (cards.isNullOrEmpty()) {
                        Logger2.warn("IpDetailNPadActivity", "数据加载成功但cards为空")
                        return@observe
                    }
                    Logger2.debug("IpDetailNPadActivity", "数据加载成功: cardCount=${cards.size}")
                    try {
                        // The header is updated first, then card 0 is handed to the filter view;
                        // this observer never fills the list adapter. An exception from either
                        // step is logged and swallowed rather than crashing the activity.
                        updateHeader(page)
                        // 将索引为0的卡片数据设置给filterView
                        if (!cards.isNullOrEmpty()) {
                            val filterCard = cards[0]
                            mBinding.filterView.setCard(filterCard, true)
                        }
                    } catch (e: Exception) {
                        Logger2.error("IpDetailNPadActivity", "更新UI时发生异常: ${e.message}", e)
                    }
                }
                else -> {
                    // Statuses other than SUCCESS are only logged, and nothing on screen changes
                    // for them.
                    Logger2.debug("IpDetailNPadActivity", "其他状态: ${resource.status}")
                }
            }
        }
    }

    private fun updateHeader(page: Page) {
        val kvPairs = page.kvpairsMap

        val characterName = kvPairs.optString("character_name", "")
        mBinding.titleText.text = characterName
        if (characterName.isNotEmpty()) {
            // A non-empty name is also passed to WebBridge.evaluateJs. A missing name only sets an
            // empty title.
            WebBridge.evaluateJs(characterName)
            Logger2.debug("IpDetailNPadActivity", "更新IP名称: $characterName")
        }

        val totalCount = kvPairs.optString("total_count", "0")
        // total_count stays a string, falls back to "0", and is formatted into detail_works_count.
        mBinding.subtitleText.text = resources.getString(R.string.detail_works_count, totalCount)
        Logger2.debug("IpDetailNPadActivity", "更新作品数量: $totalCount")

        updateBlurBackground(page)
    }

    /**
     * 使用第二张卡片中第二个条目的 img 来做模糊背景
     */
    private fun updateBlurBackground(page: Page) {
        val cards = page.cards
        // At least two cards are required, and card 1 is taken as the banner.
        if (cards.isNullOrEmpty() || cards.size <= 1) return
        val bannerCard = cards[1]
        
        // The item list must hold at least three entries before index 1 is read, so a banner with
        // exactly two items gets no blur.
        if (ListUtils.isEmpty(bannerCard.bItems) || bannerCard.bItems.size <= 2) return
        
        val blurItem = bannerCard.bItems[1] ?: return
        // A null or empty image URL leaves the poster unchanged.
        if (blurItem.img.isNullOrEmpty()) return
        
        // 使用 BlurUtils 加载模糊背景
        BlurUtils.showUrlBlur(mBinding.posterImage, blurItem.img, 6, 6)
    }

    /**
     * 点击筛选项 → 通过 ViewModel 加载筛选数据
     */
    @Suppress("UNCHECKED_CAST")
    private fun loadFilterData(filterType: String) {
        val liveData = viewModel.getFilterLiveData(filterType)
        // Observers this activity already placed on the same LiveData are removed first, so
        // choosing the same filter again does not handle each update twice.
        liveData.removeObservers(this)
        // This observer is registered before onFilterSelected calls loadFilter, so the result of
        // that load reaches updateFilterCards.
        liveData.observe(this) { resource: ApiResource<Page?>? ->
            when (resource?.status) {
                Status.SUCCESS -> {
                    val page = resource?.data
                    if (page == null) {
                        Logger2.warn("IpDetailNPadActivity", "筛选数据加载成功但内容为空: filterType=$filterType")
                        return@observe
                    }
                    val cards = page.cards
                    if (cards.isNullOrEmpty()) {
                        Logger2.warn("IpDetailNPadActivity", "筛选数据加载成功但cards为空: filterType=$filterType")
                        return@observe
                    }
                    Logger2.debug("IpDetailNPadActivity", "筛选数据加载成功: filterType=$filterType, cardCount=${cards.size}")
                    try {
                        updateFilterCards(cards)
                    } catch (e: Exception) {
                        Logger2.error("IpDetailNPadActivity", "更新筛选UI时发生异常: filterType=$filterType, ${e.message}", e)
                    }
                }
                else -> {
                    Logger2.debug("IpDetailNPadActivity", "筛选其他状态: filterType=$filterType, ${resource?.status}")
                }
            }
        }
    }

    /**
     * 更新列表区域
     */
    private fun updateFilterCards(cards: List<Card>) {
        // The status bar flag is switched off as soon as filter cards arrive, even if the list
        // then turns out empty.
        setStatusBarEnabled(false)
        // 使用 adapter.setData(cards) 刷新列表
        if (cards.isEmpty()) {
            Logger2.debug("IpDetailNPadActivity", "列表数据为空")
            return
        }
        Logger2.debug("IpDetailNPadActivity", "更新列表数据: cardCount=${cards.size}")
        // Non-empty cards are passed to adapter.setData. An empty list returns before this, so the
        // previous rows stay.
        adapter?.setData(cards)
    }

    private fun onFilterSelected(item: _B, filterType: String, characterId: String) {
        Logger2.debug("IpDetailNPadActivity", "选择筛选: filterType=$filterType, characterId=$characterId")
        // Each selection sends a pingback with block "filter" and the filter type as rseat before
        // any data loads.
        PingbackHelper.sendEventWithRandom(PingbackSender.withBlockAndRseat(babelStatics3, "filter", filterType))
        // 点击 → 加载筛选数据到列表区域
        loadFilterData(filterType)
        // 调用viewModel的loadFilter方法
        viewModel.loadFilter(characterId, filterType)
    }
}
