/*
 * Shows a VIP tab page: a tab strip bound to a ViewPager of child pages, up to three image
 * buttons, and a top banner image. On view creation it sets up listeners, observes the ViewModel's
 * cards LiveData and asks it to load the top menu. Each SUCCESS result splits the first card's
 * entries into a button list and a pager list, rebuilds the adapter and tabs, and then applies any
 * selection requested earlier through selectTab. ERROR or EMPTY results show a reload view whose
 * retry reloads the menu. User, VIP and logout callbacks reload the same way, and an event
 * listener and onResume can show an ad popup.
 */
package app.base2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import ad.click.AdClickHandler
import app.event.EventBus2
import app.event.PlayerEventListener
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseFragment
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.npad.MainNPadActivity
import com.velreren.video.child.npad.view.NadVipTopTabLayout
import com.velreren.video.child.utils.VipPageAdPopupManager
import com.velreren.video.child.view.DynamicControlViewPager
import app.pingback3.PingbackHelper
import app.util6.ActivityStack
import app.util6.EventBusUtils
import app.util6.appendLanguageSuffix
import app.util6.setDebouncedClickListener
import logging.Logger
import app.ui.binding.ViewPagerTabBinding
import app.home.viewmodel.VipPadViewModel
import npad.VipNPadFragmentAdapter
import npadcallback.MovieFocusListener
import org.greenrobot.eventbus.EventBus
import org.teldetix.video.view.CommonReloadView
import org.teldetix.video.view.ListStatus
import org.teldetix.video.view.Reloadable
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B

class VipTabFragment : UserEventBasePage(), MovieFocusListener {

    /**
     * Set in onCreate and read only through getActiveViewModel, so calls made after detach or
     * before creation do nothing.
     */
    private var vipViewModel: VipPadViewModel? = null

    // View Binding
    private lateinit var _binding: ViewPagerTabBinding
    /**
     * Holds the same three image views that getTabImageViews builds; evaluating it needs _binding
     * to be initialized first.
     */
    private val tabImageViews: Lazy<List<FrescoImageView>> = lazy {
        listOf(getBinding().imageOne, getBinding().imageTwo, getBinding().imageThree)
    }

    companion object {
        /**
         * Stores tabData as a Serializable argument so it survives fragment recreation; onCreate
         * reads it back with a safe cast, which leaves tabData null if the stored type differs.
         */
        fun newInstance(tabData: _B): VipTabFragment {
            return VipTabFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_TAB_DATA, tabData)
                }
                Logger.debug(TAG, "newInstance called with tabData id: ${tabData._id}")
            }
        }

        private const val ARG_TAB_DATA = "tab_data"
        private const val TAG = "VipNPadFragment"
    }

    private lateinit var mViewPager: DynamicControlViewPager
    private lateinit var mTabLayout: NadVipTopTabLayout

    // Adapter实例
    private var adapter: VipNPadFragmentAdapter? = null

    // 标签页面数据列表
    private val mainItems = mutableListOf<_B>()
    /**
     * Holds entries whose click_event.position is exactly "tr". They go to the image buttons in
     * list order, and any beyond the third are not shown.
     */
    private val trItems = mutableListOf<_B>()

    // 从参数中解析的Tab数据
    private var tabData: _B? = null

    // 缓存待处理的位置，初始为null
    private var pendingPosition: Int? = null

    // 数据加载状态标识，初始为false
    private var dataLoaded = false

    /**
     * Registered in onCreate and unregistered in onDestroy, so it can fire while the fragment
     * exists even when it has no view.
     */
    private val eventListener = PlayerEventListener { data ->
        // 收到事件时检查是否需要显示广告弹框
        showPopupIfVipPage(data)
    }

    /**
     * 根据EventType查找Tab位置
     */
    private fun findPositionByEventType(eventType: Int): Int? {
        // Scans the pager entries in order and returns the first index whose click event type
        // matches, or null when none match. Duplicate types resolve to the lowest index: types [3,
        // 7, 7] with eventType 7 gives 1.
        mainItems.forEachIndexed { index, item ->
            if (item.click_event?.type == eventType) {
                return index
            }
        }
        return null
    }

    private fun getBinding(): ViewPagerTabBinding {
        // Throws if called before onCreateView assigns _binding; every view access in this class
        // goes through here.
        return _binding
    }

    private fun getTabImageViews(): List<FrescoImageView> {
        return listOf(getBinding().imageOne, getBinding().imageTwo, getBinding().imageThree)
    }

    /**
     * Returns null when the fragment is not added, is detached, or its lifecycle is below CREATED,
     * so callers chain with ?. and skip the work.
     */
    private fun getActiveViewModel(): VipPadViewModel? {
        if (vipViewModel == null) return null
        if (!isAdded || isDetached) return null
        if (lifecycle.currentState < Lifecycle.State.CREATED) return null
        return vipViewModel
    }

    private fun updateTabImages() {
        // Shows one image view per tr entry, up to the three available, and hides the rest. Each
        // visible view keeps its entry in tag for the click listeners and sends a block pingback.
        // With two tr entries, imageOne and imageTwo are shown and imageThree is hidden.
        val tabCount = trItems.size
        val maxTabCount = getTabImageViews().size
        
        for (i in 0 until maxTabCount) {
            if (i < tabCount) {
                // Show this tab
                getTabImageViews()[i].visibility = View.VISIBLE
                getTabImageViews()[i].setImageUrl(trItems[i].click_event?.icon)
                getTabImageViews()[i].tag = trItems[i]
                PingbackHelper.sendBlock(babelStatics.setRseat("dhw_vip_subpagenew".appendLanguageSuffix()), trItems[i].click_event?.eventStatistics?.rseat ?: "")
            } else {
                // Hide this tab
                getTabImageViews()[i].visibility = View.GONE
            }
        }
    }

    /**
     * 绑定卡片数据到标签页
     *
     * @param cards 卡片数据列表
     */
    private fun bindCards(cards: List<Card>) {
        // An empty card list, or missing or empty bItems, leaves the current tabs, adapter and
        // buttons untouched.
        if (cards.isEmpty()) return

        // 获取第一个卡片的B项数据
        val firstCard = cards[0]
        val itemList = firstCard.bItems ?: return
        if (itemList.isEmpty()) return

        // Both lists are cleared before sorting again, so a reload replaces the entries instead of
        // appending to them.
        trItems.clear()
        mainItems.clear()
        
        itemList.forEach { item ->
            if (!item.click_event?.position.isNullOrEmpty() && item.click_event?.position == "tr") {
                trItems.add(item)
            } else {
                mainItems.add(item)
            }
        }
        
        // The buttons are refreshed before the fallback below, so they reflect only the tr split.
        refreshTabs()
        
        // When every entry is tr, the pager gets all of the card's entries instead of none, so
        // those entries appear both as pages and as buttons.
        if (mainItems.isEmpty() && trItems.isNotEmpty()) {
            mainItems.addAll(firstCard.bItems)
        }

        // 设置当前背景图
        if (mainItems.isNotEmpty()) {
            setTabBackground(mainItems.first())
        }

        // 清理旧的adapter并清空ViewPager
        adapter?.apply {
            // The old adapter's cache is cleared and the adapter is detached before the new one is
            // set, so pages built from the previous data are not reused.
            clearCache()
            mViewPager.adapter = null
            Logger.debug(getLogTag(), "已清理旧的adapter")
        }

        // 更新ViewModel缓存数据
        getActiveViewModel()?.items = mainItems
        Logger.debug(getLogTag(), "更新缓存数据，新的缓存大小: ${getActiveViewModel()?.items?.size}")

        // 创建新的adapter
        adapter = VipNPadFragmentAdapter(childFragmentManager, mainItems, this)

        // 设置ViewPager和Tab
        mViewPager.adapter = adapter
        // Keeps every page alive off screen, so each child fragment stays created once it is
        // built.
        mViewPager.offscreenPageLimit = mainItems.size
        adapter?.notifyDataSetChanged()
        // Tabs start at index 0. A pending selection is applied afterwards by handleViewState.
        mTabLayout.populateTabs(mainItems, mViewPager, 0, babelStatics.setRseat("dhw_vip_subpagenew".appendLanguageSuffix()))

        Logger.info(
            getLogTag(), "VipTabLayout 初始化完成，共" + this.mainItems.size + "个标签页"
        )
    }

    private fun refreshTabs() {
        if (trItems.isNotEmpty()) {
            updateTabImages()
        } else {
            hideTabViews()
        }
    }

    /**
     * All three image buttons are hidden here.
     */
    private fun hideTabViews() {
        getBinding().imageOne.visibility = View.GONE
        getBinding().imageTwo.visibility = View.GONE
        getBinding().imageThree.visibility = View.GONE
    }

    /**
     * Hide the keyboard
     */
    private fun hideKeyboard() {
        // Uses the focused view's window token when there is one, otherwise the decor view's. With
        // no activity or no input manager nothing is hidden, but the web fragments below are still
        // refreshed.
        val activity = getActivity()
        if (activity != null) {
            // Get the Android keyboard manager service
            var imm: InputMethodManager? =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

            // Get the current focused view
            var view: View? = activity.getCurrentFocus()
            if (view != null && imm != null) {
                // Use the currently focused View's token to hide the keyboard
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
            } else if (imm != null) {
                // Without a focused view, use the window's decorView (root view)
                var decorView: View? = activity.getWindow()?.getDecorView()

                if (decorView != null) {
                    // Hide the keyboard using the decorView's token
                    imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0)
                }
            }
        }

        // Runs on every page change, whether or not a keyboard was shown.
        adapter?.refreshWebFragments()
    }

    /**
     * 初始化监听器
     */
    private fun setupViews() {
        mViewPager = getBinding().viewPager
        mTabLayout = getBinding().tabLayout

        // 设置页面切换监听，同步背景图并上报点击
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The adapter lookup can return null for a position. In that case the background
            // update and pingback are skipped, while the keyboard has already been hidden.
            override fun onPageSelected(position: Int) {
                Logger.debug(getLogTag(), "页面切换到: $position")
                // 隐藏键盘
                hideKeyboard()
                val currentAdapter = adapter ?: return
                val item = currentAdapter.getTabItem(position)
                if (item != null) {
                    setTabBackground(item)
                    PingbackHelper.sendEventWithRandom(
                        babelStatics.setRseat("dhw_vip_subpagenew".appendLanguageSuffix())
                            .setPageId("dhw_vipmenu")
                            .setBlockId(item._id)
                    )
                }


            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Reads the entry that updateTabImages stored in the view tag; a button that was never
        // bound has a null tag and does nothing.
        getBinding().imageOne.setDebouncedClickListener(onClick = { v ->
            // Handle tab one click
            val tag = v.tag as _B?
            if (tag != null) {
                // The same rseat value serves as both page id and block id, with an empty string
                // when the statistics are missing.
                val fr = babelStatics.setRseat("dhw_vip_subpagenew".appendLanguageSuffix()).setPageId(tag.click_event?.eventStatistics?.rseat ?: "")
                    .setBlockId(tag.click_event?.eventStatistics?.rseat ?: "")
                PingbackHelper.sendEventWithRandom(fr)
                // Puts block and rseat into the click event's localOther map, creating the map if
                // it is null, before the ad click handler receives the entry.
                tag.click_event.apply {
                    if (localOther == null) localOther = HashMap()
                    localOther.put("block", tag.click_event?.eventStatistics?.rseat ?: "")
                    localOther.put("rseat", tag.click_event?.eventStatistics?.rseat ?: "")
                }

                // Handle AD click
                AdClickHandler.getInstance().handleClick(requireContext(), tag, fr)
            }

        })
        // Same handling as imageOne, for the second tr entry.
        getBinding().imageTwo.setDebouncedClickListener(onClick = { v ->
            // Handle tab two click
            val tag = v.tag as _B?
            if (tag != null) {
                val fr = babelStatics.setRseat("dhw_vip_subpagenew".appendLanguageSuffix()).setPageId(tag.click_event?.eventStatistics?.rseat ?: "")
                    .setBlockId(tag.click_event?.eventStatistics?.rseat ?: "")
                PingbackHelper.sendEventWithRandom(fr)
                tag.click_event.apply {
                    if (localOther == null) localOther = HashMap()
                    localOther.put("block", tag.click_event?.eventStatistics?.rseat ?: "")
                    localOther.put("rseat", tag.click_event?.eventStatistics?.rseat ?: "")
                }

                // Handle AD click
                AdClickHandler.getInstance().handleClick(requireContext(), tag, fr)
            }
        })
    }

    /**
     * 显示广告弹框管理器
     * @param data 传递过来的数据
     */
    private fun showPopupIfVipPage(data: Any?) {
        // Shows the popup only when the top activity is MainNPadActivity and its current tab id is
        // "vip_second_page"; the event data is not inspected.
        val topActivity = ActivityStack.getTopActivity()
        // 判断当前页面是否是Vip页面
        if (topActivity is MainNPadActivity && topActivity.getCurrentTabId() == "vip_second_page") {
            showAdPopup()
        }
    }

    // 显示VIP页广告弹框
    private fun showAdPopup() {
        // Other host activities are skipped, and the popup manager's result is only logged.
        if (getActivity() is BaseNewActivity) {
            val result = VipPageAdPopupManager.tryShowPopup(getActivity() as BaseNewActivity)
            Logger.info(getLogTag(), result.toString())
        }
    }

    private fun observeViewModel() {
        // Observes with the view lifecycle owner, so updates stop when the view is destroyed and a
        // new observer is added on each onViewCreated. Nothing is observed if the ViewModel is
        // inactive.
        getActiveViewModel()?.cards?.observe(getViewLifecycleOwner()) { resource ->
            handleViewState(resource)
        }
    }

    private fun handleViewState(resource: ApiResource<List<Card>>?) {
        // Loading is hidden for every status, including null and unhandled ones.
        showLoading(false)
        when (resource?.status) {
            Status.SUCCESS -> {
                CommonReloadView.removeReloadView(getBinding().root)
                // 数据加载成功，标记为已加载
                dataLoaded = true
                // dataLoaded is set before binding so scrollToPendingPosition can run right after.
                // A null data list still counts as loaded.
                resource.data?.let { cards ->
                    this.bindCards(cards)
                }
                // 尝试处理待处理的位置
                this.scrollToPendingPosition()
            }

            // Error and empty show the same illustrated reload view over the root; retry shows
            // loading and reloads the top menu.
            Status.ERROR, Status.EMPTY -> {
                CommonReloadView.addReloadView(
                    getBinding().root,
                    babelStatics,
                    // 错误重试
                    object : Reloadable {
                        override fun reload() {
                            showLoading(true)
                            getActiveViewModel()?.loadTopMenu()
                        }
                    },
                    ListStatus.ErrorWithIllustrationState
                )
            }

            else -> {}
        }
    }

    /**
     * Reloads the whole top menu through refreshPage.
     */
    override fun onVipInfoChanged() {
        Logger.debug(getLogTag(), "奇巴布账号信息变更事件 - 执行轻量级页面刷新")
        refreshPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Parse tab data from arguments
        arguments?.let { args ->
            tabData = args.getSerializable(ARG_TAB_DATA) as? _B
            // tabData stays null when there are no arguments or the stored value is not of the
            // expected type.
            Logger.debug(getLogTag(), "onCreate - Tab data parsed with id: ${tabData?._id}")
        }

        // Initialize ViewModel
        vipViewModel = ViewModelProvider(this).get(
            VipPadViewModel::class.java
        )

        // Register event listeners
        EventBus2.getInstance().register(eventListener)
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_page_tab
    }

    /**
     * Inflates without attaching to the container; the returned root is what getBinding().root
     * gives afterwards.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate with ViewBinding
        _binding = ViewPagerTabBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroy() {
        super.onDestroy()
        // 注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            // The default EventBus registration is checked first, so only a registered subscriber
            // is unregistered.
            EventBusUtils.unregister(this)
        }

        // 清理adapter缓存
        adapter?.apply {
            clearCache()
        }

        adapter = null
        // mViewPager is lateinit and set only in onViewCreated, so it is cleared only when the
        // view was created.
        if (this::mViewPager.isInitialized) {
            mViewPager.adapter = null
        }

        // 取消注册事件监听器
        EventBus2.getInstance().unregister(eventListener)
        Logger.debug(getLogTag(), "onDestroy called, all resources cleared")
    }

    override fun onResume() {
        super.onResume()
        // Tries the ad popup on each resume, without the current tab check that showPopupIfVipPage
        // makes.
        showAdPopup()
    }

    /**
     * 清除Fragment内部缓存数据
     */
    fun clearCache() {
        // Clears only the ViewModel cache; the adapter and entry lists keep their data until the
        // next bind.
        Logger.info(getLogTag(), "清除VIP Fragment内部缓存数据")
        // 清除ViewModel中的缓存数据
        getActiveViewModel()?.clearCache()
        Logger.debug(getLogTag(), "VIP Fragment内部缓存数据已清除")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pager and tab layout must be assigned here before any card result can reach
        // bindCards. Loading is shown before the request starts.
        setupViews()
        observeViewModel()
        showLoading(true)
        // Start loading data
        getActiveViewModel()?.loadTopMenu()
    }

    fun getCurrentPageView(): BaseFragment? {
        if (!this::mViewPager.isInitialized) {
            return null
        }
        // Returns the adapter's cached fragment for the current page, or null before the view
        // exists or when no adapter is set.
        return adapter?.getCachedFragment(mViewPager.currentItem)
    }

    /**
     * 刷新页面数据
     */
    fun refreshPage() {
        // The loading indicator stays until the observer receives the next result.
        showLoading(true)
        // Reload data
        getActiveViewModel()?.loadTopMenu()
    }

    fun selectTab(position: Int): Boolean {
        // The argument is stored as pending and later matched against click_event.type, not used
        // as an index. For example, selectTab(5) before data arrives returns false, and after a
        // successful load the first pager entry with type 5 is selected.
        pendingPosition = position
        return this.scrollToPendingPosition()
    }

    /**
     * 滚动到待处理位置
     *
     * @return true如果成功执行，false如果条件不满足
     */
    private fun scrollToPendingPosition(): Boolean {
        // 检查是否有待处理的位置，如果没有则返回false
        if (pendingPosition == null) {
            return false
        }

        // 检查Fragment状态、ViewPager是否初始化、adapter是否存在、数据是否加载完成
        if (!isAdded || !this::mViewPager.isInitialized || this.adapter == null || !dataLoaded) {
            // The pending value stays stored when any condition fails, so a later successful load
            // can still apply it.
            return false
        }

        // When no entry matches, the pending value is kept and false is returned.
        val position: Int = findPositionByEventType(pendingPosition!!) ?: return false

        pendingPosition = null
        // The switch has no animation. Selecting the tab directly covers the case where the pager
        // is already at that position.
        if (mViewPager.currentItem != position) {
            mViewPager.setCurrentItem(position, false)
        } else {
            mTabLayout.getTabAt(position)?.select()
        }

        return true
    }

    /**
     * 设置背景图
     *
     * @param item 标签页数据项
     */
    private fun setTabBackground(item: _B) {
        // The banner uses the entry's bg_img. It is set for the first pager entry after binding
        // and again on each page change.
        getBinding().topBanner.setImageUrl(item.click_event.bg_img)
    }

    override fun shouldLoadOnResume(): Boolean {
        // Opts out of loading on resume; data loads in onViewCreated and on the user, VIP and
        // logout callbacks.
        return false
    }


    /**
     * 用户信息变化时刷新页面
     */
    override fun onUserInfoChanged() {
        // The base handling runs first, then the top menu reloads.
        super.onUserInfoChanged()
        this.refreshPage()
    }
    /**
     * 用户退出登录
     */
    override fun onLogout() {
        super.onLogout()
        // Reloads the top menu after the base logout handling.
        this.refreshPage()
    }
}
