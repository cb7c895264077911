/*
 * Shows the search hint page: a header of search history and hot words above a list of "guess you
 * like" cards. onViewCreated wires the steps in order: it reads the hot words from the arguments,
 * gets the activity-scoped view model, inflates the header, builds the list, binds the history and
 * listeners, then starts observing and loading. History, hot words and card pages come back
 * through view model LiveData, and each rebinds part of the header or the adapter. Edit mode,
 * history count and hot-word presence together decide which header views are visible, and
 * updateHeaderVisibility hides the whole header when both panels are gone. Scroll offsets go to
 * the host through IntCallback, and taps, deletes and block views send pingbacks.
 */
package app.home.browse

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.IntCallback
import app.dialog7.DialogFactory
import app.home.SearchNPhoneViewModel
import app.pingback3.PingbackHelper
import com.velreren.video.child.pingback.PingbackSender
import app.ui.binding.EditableTagsBinding
import app.ui.binding.RecyclerOnlyBinding
import logging.LogHolder
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.baseview.BaseRecyclerView
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.nphone.search.SearchNPhoneActivity
import com.velreren.video.child.npad.view.EditableFlowLayout
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page
import java.util.ArrayList

class SearchHintFragment : BaseFragmentWithoutBinding() {

    /**
     * Set in onCreateView and holds only the RecyclerView. The header has its own binding in
     * headerBinding.
     */
    private lateinit var binding: RecyclerOnlyBinding

    private var viewModel: SearchNPhoneViewModel? = null

    /**
     * Holds the last page whose SUCCESS result carried non-null data. It is kept even when that
     * page has no cards.
     */
    private var page: Page? = null

    private var recyclerView: BaseRecyclerView? = null

    private var adapter: BaseNewRecyclerAdapter<Card>? = null

    /**
     * Inflated in initBinding and added to the adapter as a header view. It is set to null in
     * onDestroyView, so every header update is skipped until a new view is created.
     */
    private var headerBinding: EditableTagsBinding? = null
    
    /**
     * Starts from the "hot_words" argument and is replaced only by a non-empty SUCCESS result from
     * hotWordsLiveData. It is the source for each reshuffle.
     */
    private var hotWords: List<String> = emptyList()

    /**
     * -1 is below any real offset, so the first reportScrollOffset after the view is built always
     * notifies the host. onDestroyView puts it back to -1 so the next view reports again.
     */
    private var scrollOffset = -1

    private var offsetListener: IntCallback? = null

    override fun getLayoutResId(): Int = R.layout.layout_browse_search_hint_n

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Null when the host does not implement IntCallback, and then scroll offsets are never
        // reported.
        offsetListener = context as? IntCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerOnlyBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setPingbackPage("dhw_fig")
        
        // 从arguments获取hotWords
        arguments?.getStringArrayList("hot_words")?.let {
            // Words passed through newInstance. If they are missing or empty, they are fetched
            // below.
            hotWords = it
            logging.Logger2.d(TAG, "接收到 hotWords，数量: ${hotWords.size}")
        }

        val activity = requireActivity()
        // Scoped to the activity, so history, hot words and cards are shared with anything else
        // that gets this view model from the same activity.
        viewModel = ViewModelProvider(activity).get(SearchNPhoneViewModel::class.java)

        // Must run before initRecyclerView and setupListeners, because both use headerBinding and
        // skip all header work while it is null.
        initBinding()

        initRecyclerView()

        observeHistory()

        setupListeners()

        observeGuessYouLike()
        
        observeHotWords()
        
        // 如果初始 hotWords 为空，主动请求热搜词
        if (hotWords.isEmpty()) {
            logging.Logger2.d(TAG, "初始 hotWords 为空，开始请求热搜词")
            getViewModel()?.loadHotWords()
        }

        loadGuessYouLike()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            // Reloads the cards each time the fragment is shown again after being hidden.
            loadGuessYouLike()
        }
    }

    override fun onDestroyView() {
        // Detaching the listener stops onScrolled from reaching a recyclerView that belongs to the
        // destroyed view.
        recyclerView?.removeOnScrollListener(scrollTracker)
        scrollOffset = -1

        headerBinding = null

        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()

        offsetListener = null
    }

    private val scrollTracker = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            reportScrollOffset()
        }
    }

    /**
     * 显示空状态消息
     */
    private fun showEmptyMessage(message: String) {
        logging.Logger2.d(TAG, "显示空状态: $message")
    }
    
    /**
     * 显示错误状态消息
     */
    private fun showErrorMessage(message: String) {
        logging.Logger2.e(TAG, "显示错误状态: $message")
    }
    
    /**
     * 加载状态回调，当前不做处理
     */
    private fun setLoading(loading: Boolean) {
    }

    /**
     * 更新编辑模式
     */
    private fun updateEditMode(enable: Boolean) {
        // Applies the requested mode first, then overrides it by history count. Zero items forces
        // delete mode off and shows the empty label, whatever enable is. The count is read from
        // historyLiveData's current value, not from any list a caller just bound.
        headerBinding?.let { binding ->
            binding.tagsFlow.setDeleteMode(enable)
            
            // 获取当前缓存条数
            val currentList = getViewModel()?.historyLiveData?.value ?: emptyList()
            val historyCount = currentList.size
            
            // 缓存条数为0时
            if (historyCount == 0) {
                binding.deleteIcon.setVisibility(View.GONE)
                binding.hotSection.setVisibility(View.GONE)
                
                // 关闭编辑模式
                binding.tagsFlow.setDeleteMode(false)
                
                // 显示空状态提示：我的搜索
                binding.labelFive.setVisibility(View.VISIBLE)
            } else if (enable) {
                // 编辑模式开启：隐藏删除按钮，显示 hotSection
                binding.deleteIcon.setVisibility(View.GONE)
                binding.hotSection.setVisibility(View.VISIBLE)
                binding.tagsFlow.setDeleteMode(true)
            } else {
                // 编辑模式关闭：显示删除按钮，隐藏 hotSection
                binding.deleteIcon.setVisibility(View.VISIBLE)
                binding.hotSection.setVisibility(View.GONE)
                binding.tagsFlow.setDeleteMode(false)
            }

        }
    }
    private fun bindGuessYouLike(page: Page) {
        val cards = page.cards
        // A null or empty card list leaves the adapter's previous data in place.
        if (cards == null || cards.isEmpty()) {
            showEmptyMessage("暂无数据")
            return
        }
        
        logging.Logger2.d(TAG, "更新猜你喜欢UI: cardCount=${cards.size}")
        
        // The fallback message runs at least when adapter is null.
        adapter?.setData(cards) ?: showEmptyMessage("暂无数据")
    }

    private fun updateHeaderVisibility() {
        // The header root is shown if either the history panel or the hot-word panel is visible.
        // For example, with no history and 10 hot words, tagPanel is GONE, emptyPanel is VISIBLE,
        // and the root stays VISIBLE.
        val b = headerBinding ?: return
        
        val tagPanelVisible = b.tagPanel.getVisibility() == View.VISIBLE
        val emptyPanelVisible = b.emptyPanel.getVisibility() == View.VISIBLE
        
        if (tagPanelVisible || emptyPanelVisible) {
            b.root.setVisibility(View.VISIBLE)
        } else {
            b.root.setVisibility(View.GONE)
        }
        
        logging.Logger2.d(TAG, "更新Header可见性: hasHistory=$tagPanelVisible, hasHotSearch=$emptyPanelVisible")
    }

    private fun bindHistory(list: List<String>) {
        // hasData holds list.isEmpty(), so true here means there is no history. An empty list
        // hides tagPanel, tagsFlow, deleteIcon and hotSection and shows labelFive.
        val hasData = list.isEmpty()

        headerBinding?.let { binding ->
            // 我的搜索区域
            binding.tagPanel.setVisibility(if (hasData) View.GONE else View.VISIBLE)
            binding.labelFive.setVisibility(if (hasData) View.VISIBLE else View.GONE)

            // 标签流和删除按钮
            binding.tagsFlow.setVisibility(if (hasData) View.GONE else View.VISIBLE)
            binding.deleteIcon.setVisibility(if (hasData) View.GONE else View.VISIBLE)
            
            // 删除按钮可见时隐藏 hotSection
            binding.hotSection.setVisibility(if (hasData) View.GONE else View.VISIBLE)
            // deleteIcon and hotSection share one condition, so hotSection always ends up GONE
            // here. updateEditMode below may show it again.
            if (binding.deleteIcon.getVisibility() == View.VISIBLE) {
                binding.hotSection.setVisibility(View.GONE)
            }

            if (hasData) {
                binding.tagsFlow.setTags(emptyList<String>())
            } else {
                binding.tagsFlow.setTags(list)
            }
        }

        // Reapplies the current delete mode so the new list keeps the edit-state layout. With 3
        // items in edit mode, deleteIcon ends up hidden and hotSection shown.
        val isEditMode = headerBinding?.tagsFlow?.isDeleteMode() ?: false
        updateEditMode(isEditMode)

        updateHeaderVisibility()
    }

    /**
     * 绑定热搜词
     */
    private fun bindHotWords(list: List<String>) {
        // As in bindHistory, true means the list is empty. That hides the hot-word panel, flow and
        // change area and shows labelSix.
        val hasData = list.isEmpty()

        headerBinding?.let { binding ->
            binding.emptyPanel.setVisibility(if (hasData) View.GONE else View.VISIBLE)

            binding.historyFlow.setVisibility(if (hasData) View.GONE else View.VISIBLE)
            binding.historySection.setVisibility(if (hasData) View.GONE else View.VISIBLE)
            binding.labelSix.setVisibility(if (hasData) View.VISIBLE else View.GONE)
        }

        updateHeaderVisibility()
    }

    private fun reportScrollOffset() {
        // A missing recyclerView counts as offset 0.
        val offset = recyclerView?.computeVerticalScrollOffset() ?: 0

        // The host is notified only when the offset changes, so repeated scroll callbacks at the
        // same position are dropped.
        if (scrollOffset != offset) {
            scrollOffset = offset

            offsetListener?.onResult(offset)
        }
    }

    private fun loadGuessYouLike() {
        logging.Logger2.d(TAG, "开始请求猜你喜欢数据")
        // showLoading comes from the base fragment. handleGuessYouLike turns it off for SUCCESS,
        // EMPTY and ERROR, but not for other statuses.
        showLoading(true)

        getViewModel()?.loadGuessYouLike()
    }

    /**
     * 从热搜词列表中随机取值，最多取20个
     * @return 随机打乱后的热搜词列表
     */
    private fun pickRandomHotWords(list: List<String>): List<String> {
        // Returns at most 20 words in random order. For example, 25 words give a random 20 and 7
        // words give all 7 reshuffled. An empty list gives an empty list.
        val result = if (list.size > 20) {
            // 随机打乱并取前20个
            list.shuffled().take(20)
        } else {
            // 数据不足时全部返回
            list.shuffled()
        }
        
        logging.Logger2.d(TAG, "随机取热搜词，原始数量: ${list.size}，随机取: ${result.size}")
        return result
    }

    private fun getViewModel(): SearchNPhoneViewModel? {
        // Returns null before onViewCreated sets the view model, when the fragment is not added or
        // is detached, and when the lifecycle is below CREATED. Every caller uses ?. so the work
        // is skipped in those cases.
        val vm = viewModel ?: return null

        if (!isAdded || isDetached) {
            return null
        }

        if (lifecycle.currentState < Lifecycle.State.CREATED) {
            return null
        }

        return vm
    }

    /**
     * 设置监听
     */
    private fun setupListeners() {
        // History is read straight from the view model here, so the header is filled before
        // historyLiveData delivers its first value.
        val vm = getViewModel()

        // 初始化搜索历史
        val history = vm?.getHistory() ?: emptyList()
        logging.Logger2.d(TAG, "初始化搜索历史记录，条数: ${history.size}")

        // Block 上报 - 我的搜索
        PingbackHelper.sendBlock(babelStatics2, "search_history")
        
        // Block 上报 - 大家都在搜
        PingbackHelper.sendBlock(babelStatics2, "search_hot")

        // The history bind runs before the null check below, and skips its view work on its own if
        // there is no header.
        bindHistory(history)

        headerBinding?.let { binding ->
            // 我的搜索 - 点击搜索历史标签
            binding.tagsFlow.setOnTagClickListener(object : EditableFlowLayout.OnTagClickListener {
                override fun onTagClick(tag: String, position: Int) {
                    logging.Logger2.d(TAG, "点击历史搜索标签: $tag, position=$position")
                    // The search starts only inside SearchNPhoneActivity. The click pingback is
                    // sent in any host.
                    if (activity is SearchNPhoneActivity) {
                        (activity as SearchNPhoneActivity).searchWithKeyword(tag)
                    }
                    // 上报点击搜索历史
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics2, "search_history", "word"))
                }
            })

            // 我的搜索 - 删除标签
            binding.tagsFlow.setOnTagDeleteListener(object : EditableFlowLayout.OnTagDeleteListener {
                override fun onTagDelete(tag: String, position: Int) {
                    // Only asks the view model to remove the tag. The header is rebound when
                    // historyLiveData emits the changed list.
                    getViewModel()?.removeHistory(tag)
                    // 上报单个删除
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics2, "search_history", "delete_single"))
                }
            })

            // 我的搜索 - 删除按钮点击
            binding.deleteIcon.setOnClickListener { view ->
                onDeleteEditClick()
            }

            // 大家都在搜 - 随机展示热搜词
            if (hotWords.isNotEmpty()) {
                // An empty hotWords leaves historyFlow untouched, and bindHotWords then hides the
                // hot-word area.
                binding.historyFlow.setTags(pickRandomHotWords(hotWords))
            }

            bindHotWords(hotWords)

            binding.historyFlow.setOnTagClickListener(object : EditableFlowLayout.OnTagClickListener {
                override fun onTagClick(tag: String, position: Int) {
                    logging.Logger2.d(TAG, "点击热门搜索标签: $tag, position=$position")
                    // Same host check as the history tags. The search_hot pingback is sent
                    // regardless.
                    if (activity is SearchNPhoneActivity) {
                        (activity as SearchNPhoneActivity).searchWithKeyword(tag)
                    }
                    // 上报点击热搜
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics2, "search_hot", "word"))
                }
            })

            // 更换热搜词区域点击
            binding.historySection.setOnClickListener { view ->
                onChangeClick(binding)
            }

            // 完成按钮点击
            binding.labelTwo.setOnClickListener { view ->
                onFinishClick()
            }

            // 清空所有按钮点击
            binding.labelOne.setOnClickListener { view ->
                onClearAllClick()
            }
        }
    }

    /**
     * 处理删除编辑按钮点击
     */
    private fun onDeleteEditClick() {
        // Enters delete mode. With history present, this hides deleteIcon and shows hotSection,
        // where the finish and clear-all controls are wired.
        updateEditMode(true)
        // 上报delete_edit
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics2, "search_history", "delete_edit"))
    }

    /**
     * 处理更换按钮点击
     */
    private fun onChangeClick(binding: EditableTagsBinding) {
        // 上报change
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics2, "search_hot", "change"))
        
        // With no hot words, the tap only sends the pingback: no reshuffle and no animation.
        if (hotWords.isNotEmpty()) {
            binding.historyFlow.setTags(pickRandomHotWords(hotWords))
            
            // Refresh 图标旋转动画
            val animation = RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            // One 300 ms turn around the icon's centre. With fillAfter false, the icon returns to
            // its resting state afterwards.
            animation.duration = 300
            animation.fillAfter = false
            binding.closeIcon.startAnimation(animation)
        }
    }

    /**
     * 处理完成按钮点击
     */
    private fun onFinishClick() {
        // Leaves delete mode. With history present, deleteIcon is shown again and hotSection is
        // hidden.
        updateEditMode(false)
        // 上报finish
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics2, "search_history", "finish"))
    }

    /**
     * 处理清空所有按钮点击
     */
    private fun onClearAllClick() {
        // The delete_all pingback is sent when the dialog opens, before the user confirms or
        // cancels. The outcome is reported separately from the dialog callbacks.
        confirmClearHistory()
        // 上报delete_all
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics2, "search_history", "delete_all"))
    }

    private fun initRecyclerView() {
        recyclerView = binding.recyclerView
        recyclerView?.apply {
            setNestedScrollingEnabled(true)
            setHasFixedSize(true)

            val layoutManager = LinearLayoutManager(requireActivity())
            setLayoutManager(layoutManager)

            // Uses the same page name as the one given to setPingbackPage in onViewCreated.
            val newHintAdapter = BaseNewRecyclerAdapter<Card>(this@SearchHintFragment.getContext(), 1, "dhw_fig")
            newHintAdapter.setBabelStatics(PingbackSender.withBlock(babelStatics2, "guess_you_like_n"))
            this@SearchHintFragment.adapter = newHintAdapter

            setAdapter(newHintAdapter)

            // The header is added only if initBinding has already run, which the order in
            // onViewCreated ensures.
            headerBinding?.let { binding ->
                this@SearchHintFragment.adapter?.addHeaderView(binding.root, true)
            }

            addOnScrollListener(scrollTracker)

            // Pushes the starting offset to the host right away, before any scroll happens.
            reportScrollOffset()
        }
    }

    private fun observeGuessYouLike() {
        // Bound to viewLifecycleOwner, so updates stop with the view and resume on a new one
        // without duplicate observers.
        getViewModel()?.guessLikeLiveData?.observe(viewLifecycleOwner) { resource ->
            handleGuessYouLike(resource)
        }
    }
    
    /**
     * 处理猜你喜欢数据
     */
    private fun handleGuessYouLike(resource: Resource<Page>) {
        when (resource.status) {
            Status.SUCCESS -> {
                // Block 上报 - 猜你喜欢有数据展示
                PingbackHelper.sendBlock(babelStatics2, "guess_you_like_n")
                
                // 隐藏加载状态
                showLoading(false)

                val pageData = resource.data
                // A SUCCESS with null data has already hidden loading above, but it leaves page,
                // adapter and footer unchanged.
                if (pageData != null) {
                    page = pageData
                    val cards = pageData.cards
                    logging.Logger2.d(TAG, "猜你喜欢数据加载成功: cardCount=${cards?.size ?: 0}")
                    
                    bindGuessYouLike(pageData)
                    setLoading(false)
                    // The end-of-list footer is added only after a successful page.
                    setFooter(true, "啊哦～到底啦～")
                }
            }
            Status.EMPTY -> {
                // 空数据状态
                logging.Logger2.w(TAG, "猜你喜欢数据为空: ${resource.message}")
                showEmptyMessage("暂无数据")
                showLoading(false)
                setLoading(false)
            }
            Status.ERROR -> {
                // 错误状态
                logging.Logger2.e(TAG, "猜你喜欢数据加载失败: ${resource.message}")
                showErrorMessage(resource.message ?: "加载失败")
                showLoading(false)
                setLoading(false)
            }
            else -> {
                // 其他状态
                logging.Logger2.d(TAG, "猜你喜欢数据其他状态: ${resource.status}")
                // Unlisted statuses, such as loading, leave showLoading as it is.
                setLoading(false)
            }
        }
    }


    private fun observeHistory() {
        getViewModel()?.historyLiveData?.observe(viewLifecycleOwner) { list ->
            logging.Logger2.d(TAG, "搜索历史数据更新，条数: ${list.size}")
            bindHistory(list)
        }
    }

    /**
     * 观察热搜词数据
     */
    private fun observeHotWords() {
        getViewModel()?.hotWordsLiveData?.observe(viewLifecycleOwner) { resource ->
            handleHotWords(resource)
        }
    }
    
    /**
     * 处理热搜词数据
     */
    private fun handleHotWords(resource: Resource<List<String>>) {
        when (resource.status) {
            Status.SUCCESS -> {
                val hotWordsList = resource.data
                if (!hotWordsList.isNullOrEmpty()) {
                    logging.Logger2.d(TAG, "热搜词数据加载成功: count=${hotWordsList.size}")
                    // The new list replaces hotWords, so later taps on the change area reshuffle
                    // this list.
                    hotWords = hotWordsList
                    // 更新热门搜索区域
                    headerBinding?.historyFlow?.setTags(pickRandomHotWords(hotWords))
                    bindHotWords(hotWords)
                } else {
                    logging.Logger2.w(TAG, "热搜词数据加载成功但列表为空")
                    // A SUCCESS with no words hides the hot section but keeps the old hotWords for
                    // reshuffling.
                    bindHotWords(emptyList())
                }
            }
            Status.EMPTY -> {
                logging.Logger2.w(TAG, "热搜词数据为空: ${resource.message}")
                // Any other status, such as an error, changes nothing, so the words already shown
                // stay on screen.
                bindHotWords(emptyList())
            }
            else -> {}
        }
    }

    private fun initBinding() {
        val context = requireContext()
        val layoutInflater = LayoutInflater.from(context)
        // Inflated without a parent because the adapter attaches the root as a header view.
        headerBinding = EditableTagsBinding.inflate(layoutInflater)
    }

    private fun setFooter(visible: Boolean, text: String) {
        // Builds a footer card whose name is the given text, with a "no_img" entry in mOthers.
        val card = Card().apply {
            subshow_type = -9
            name = text
            mOthers = linkedMapOf<String, Any>("no_img" to 1)
        }

        // When visible is false, null is passed along with it.
        adapter?.setFooterItem(visible, if (visible) card else null)
    }

    private fun confirmClearHistory() {
        // Block - 清空弹窗展示
        PingbackHelper.sendBlock(babelStatics2, "search_history_clear")
        
        // The dialog goes to the parent fragment manager. The two runnables decide between
        // clearing and only reporting the cancel.
        val fm = getParentFragmentManager()
        val tt = "清空所有搜索历史?"
        val pp = "清空"
        val tl = "取消"
        DialogFactory.showClearSearchHistoryDialog(
            fm,
            tt,
            pp,
            tl,
            Runnable { clearHistoryConfirmed() },
            Runnable { cancelClear() }
        )
    }

    private fun clearHistoryConfirmed() {
        // Leaving edit mode afterwards hides the history controls, provided historyLiveData
        // already reads empty by then.
        getViewModel()?.clearHistory()
        // 清空为空数据后，退出编辑模式
        updateEditMode(false)
        // 上报clear
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics2, "search_history_clear", "clear"))
    }

    private fun cancelClear() {
        // 上报cancel
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics2, "search_history_clear", "cancel"))
    }

    companion object Factory {

        private const val TAG = "SearchHintNPhoneF"

        /**
         * The list is stored under "hot_words", the same key onViewCreated reads it from.
         */
        fun newInstance(hotWords: ArrayList<String>): SearchHintFragment {
            val instance = SearchHintFragment()
            val args = Bundle()
            args.putStringArrayList("hot_words", hotWords)
            instance.arguments = args
            return instance
        }
    }
}
