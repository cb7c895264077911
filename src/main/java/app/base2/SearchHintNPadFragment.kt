/*
 * Shows three sections of a search hint page: the user's search history as editable tags, a
 * shuffled sample of hot search words, and a "guess you like" card list. All three draw on a
 * SearchViewModel shared at activity scope. onViewCreated sets things up in order: it reads the
 * hot words from the arguments, gets the ViewModel, builds the RecyclerView, attaches the LiveData
 * observers, wires the click listeners and then starts the loads. History edits go to the
 * ViewModel and come back through the history LiveData into updateHistoryUI. Hot words live in one
 * field that the arguments and each non-empty successful response overwrite. A tapped tag is
 * searched only when the host is SearchNPadActivity, and most actions send a pingback.
 */
package app.base2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import app.home.viewmodel.SearchViewModel
import app.pingback3.PingbackHelper
import com.velreren.video.child.pingback.PingbackSender
import app.ui.binding.RecyclerPageBinding2

import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.baseview.BaseRecyclerView
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.npad.search.SearchNPadActivity
import com.velreren.video.child.npad.view.EditableFlowLayout

import logging.LogHolder

import org.teldetix.video.cartoon.view.CartoonCommonDialog
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page

/**
 * 搜索提示页 Fragment（NPad版本）
 * 包含：热搜词、历史搜索、猜你喜欢
 */
class SearchHintNPadFragment : BaseFragmentWithoutBinding() {
    
    /**
     * Set in onCreateView; as a lateinit, reading it before then throws, so every view access here
     * assumes the view exists.
     */
    private lateinit var binding: RecyclerPageBinding2
    /**
     * Comes from the activity's ViewModelProvider, so other fragments of the same activity share
     * its history and request state; read it through safeViewModel.
     */
    private var viewModel: SearchViewModel? = null
    
    companion object {
        private const val TAG = "SearchHintNPadFragment"

        /**
         * Stores the words under the "hot_words" key that onViewCreated reads back; an empty list
         * leads onViewCreated to request hot words itself.
         */
        fun newInstance(hotWords: java.util.ArrayList<String>): SearchHintNPadFragment {
            return SearchHintNPadFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList("hot_words", hotWords)
                }
            }
        }
    }

    // 布局资源 id
    override fun getLayoutResId(): Int = 2131559428

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false for attachToParent because the fragment manager attaches the returned root
        // itself.
        binding = RecyclerPageBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The same page string is passed to the guess-you-like adapter in initRecyclerView.
        setPingbackPage("dhw_fig")
        
        // 从 Bundle 接收 hotWords
        arguments?.getStringArrayList("hot_words")?.let { words ->
            hotWords = words
            // When the key is missing, hotWords keeps its empty default and the hot-word request
            // below is sent.
            LogHolder.info(TAG, "接收到 hotWords，数量: ${words.size}")
        }
        
        // 初始化 ViewModel
        viewModel = ViewModelProvider(requireActivity()).get(SearchViewModel::class.java)
        
        // 初始化适配器和RecyclerView
        initRecyclerView()
        
        // 观察历史数据
        observeHistory()
        
        // 初始化历史搜索
        setupViews()
        
        // 观察猜你喜欢数据
        observeGuessData()
        
        // The hot-word and guess observers are registered before their requests below, so the
        // results of those requests reach the handlers.
        observeHotWords()
        
        // 如果初始 hotWords 为空，立即请求
        if (hotWords.isEmpty()) {
            LogHolder.info(TAG, "初始 hotWords 为空，开始请求热搜词")
            // Requests hot words only when the arguments supplied none; otherwise the argument
            // list is used and no request is made.
            safeViewModel()?.loadHotWords()
        }

        // 加载猜你喜欢数据
        loadGuessYouLike()
    }
    
    /**
     * 安全获取 ViewModel，检查 Fragment 状态
     * @return ViewModel，如果 Fragment 状态无效则返回 null
     */
    private fun safeViewModel(): SearchViewModel? {
        // Returns null once the fragment is removed or detached, so late callbacks such as dialog
        // buttons or tag listeners do nothing instead of calling into a stale ViewModel.
        return viewModel.takeIf { 
            isAdded && !isDetached && 
            lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.CREATED) 
        }
    }

    /**
     * Pool that the random hot-word selection draws from; the "change" button reshuffles from
     * whatever it holds at click time.
     */
    private var hotWords = listOf<String>()

    private fun setupViews() {
        val currentViewModel = safeViewModel()
        // With no usable ViewModel this is an empty list, so the history section starts in its
        // empty state.
        val internalHistoryItems = currentViewModel?.getHistoryList() ?: emptyList()
        val rawHistoryCount = internalHistoryItems.size
        LogHolder.info(TAG, "初始化搜索历史记录，条数: $rawHistoryCount")

        // Block exposure pingbacks for the history and hot sections, sent once each time the view
        // is created.
        PingbackHelper.sendBlock(
            babelStatics2,
            "search_history"
        )
        PingbackHelper.sendBlock(
            babelStatics2,
            "search_hot"
        )

        // Initial render from getHistoryList; later renders come from the history LiveData
        // observer registered earlier.
        updateHistoryUI(internalHistoryItems)

        binding.flowLayout1.setOnTagClickListener(object : EditableFlowLayout.OnTagClickListener {
            override fun onTagClick(tag: String, pos: Int) {
                LogHolder.info(TAG, "点击历史搜索标签: $tag, position=$pos")
                // Only a SearchNPadActivity host runs the search; under any other host a tap just
                // sends the pingback.
                if (activity is SearchNPadActivity) {
                    (activity as SearchNPadActivity).searchWithKeyword(tag)
                }
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(babelStatics2, "search_history", "word")
                )
            }
        })

        binding.flowLayout1.setOnTagDeleteListener(object : EditableFlowLayout.OnTagDeleteListener {
            override fun onTagDelete(tag: String, pos: Int) {
                // The tag is removed only in the ViewModel; the flow layout changes when the
                // history LiveData emits and updateHistoryUI runs.
                safeViewModel()?.removeHistory(tag)
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(babelStatics2, "search_history", "delete_single")
                )
            }
        })

        // The edit icon switches the history tags into delete mode.
        binding.imageView1.setOnClickListener {
            updateHistoryView(true)
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics2, "search_history", "delete_edit")
            )
        }

        // Shows at most 20 shuffled words from the pool; with an empty pool the tags are left
        // unset and the empty text is shown.
        if (hotWords.isNotEmpty()) {
            binding.flowLayout2.setTags(getRandomHotWords(hotWords))
        }
        showHotSearchLayout(hotWords)

        binding.flowLayout2.setOnTagClickListener(object : EditableFlowLayout.OnTagClickListener {
            override fun onTagClick(tag: String, pos: Int) {
                LogHolder.info(TAG, "点击热门搜索标签: $tag, position=$pos")
                if (activity is SearchNPadActivity) {
                    (activity as SearchNPadActivity).searchWithKeyword(tag)
                }
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(babelStatics2, "search_hot", "word")
                )
            }
        })

        // Reshuffles the pool. With 30 words, each click shows a different random 20; with 20 or
        // fewer, the same words come back in a new order.
        binding.linearLayout2.setOnClickListener {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics2, "search_hot", "change")
            )
            if (hotWords.isNotEmpty()) {
                binding.flowLayout2.setTags(getRandomHotWords(hotWords))
                val rotateAnimation = android.view.animation.RotateAnimation(
                    0f, 360f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f
                ).apply {
                    // One full turn about the icon's center in 300 ms; with fillAfter false the
                    // icon ends at its original angle.
                    duration = 300
                    fillAfter = false
                }
                binding.imageView2.startAnimation(rotateAnimation)
            }
        }

        // The "finish" text leaves delete mode.
        binding.textView2.setOnClickListener {
            updateHistoryView(false)
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics2, "search_history", "finish")
            )
        }

        // Opens a confirmation dialog before anything is cleared.
        binding.textView1.setOnClickListener {
            showClearHistoryDialog()
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics2, "search_history", "delete_all")
            )
        }
    }
    
    private fun showClearHistoryDialog() {
        PingbackHelper.sendBlock(
            babelStatics2,
            "search_history_clear"
        )
        // Only the negative button clears the history; the positive button just logs a cancel
        // event, and the close button does nothing.
        val dialog = CartoonCommonDialog.Builder(requireContext())
            .setMessage("确认清空所有搜索历史吗？")
            .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
            .setCloseButton(true) { _, _ -> }
            .setPositiveButton("取消") { _, _ ->
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(babelStatics2, "search_history_clear", "cancel")
                )
            }
            .setNegativeButton("清空") { _, _ ->
                safeViewModel()?.clearHistory()
                // Delete mode is left right away; the final layout also depends on the history
                // LiveData emission handled by updateHistoryUI.
                updateHistoryView(false)
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(babelStatics2, "search_history_clear", "clear")
                )
            }
            .build()
        dialog.show()
    }

    /**
     * The history count comes from the LiveData's current value, not from the tags shown. At zero,
     * the edit icon and delete bar are hidden, delete mode is forced off and the empty text is
     * shown, whatever isEdit is. Otherwise isEdit chooses between the edit icon (normal mode) and
     * the linearLayout1 bar (editing mode).
     */
    private fun updateHistoryView(isEdit: Boolean) {
        // Applied first, then forced back off if the history turns out empty.
        binding.flowLayout1.setDeleteMode(isEdit)
        val historyCount = safeViewModel()?.getHistoryLive()?.value?.size ?: 0
        if (historyCount == 0) {
            binding.imageView1.visibility = View.GONE
            binding.linearLayout1.visibility = View.GONE
            binding.flowLayout1.setDeleteMode(false)
            binding.textView5.visibility = View.VISIBLE
        } else {
            if (isEdit) {
                binding.imageView1.visibility = View.GONE
                binding.linearLayout1.visibility = View.VISIBLE
                binding.flowLayout1.setDeleteMode(true)
            } else {
                binding.imageView1.visibility = View.VISIBLE
                binding.linearLayout1.visibility = View.GONE
                binding.flowLayout1.setDeleteMode(false)
            }
        }
    }
    
    /**
     * 初始化RecyclerView和适配器
     */
    private fun initRecyclerView() {
        recyclerView = binding.recyclerView
        
        // 配置RecyclerView
        recyclerView?.apply {
            isNestedScrollingEnabled = true
            // Declares that item changes won't resize the RecyclerView itself, so it can skip
            // re-measuring on adapter updates.
            setHasFixedSize(true)
            
            // 直接使用LinearLayoutManager（竖向列表）
            val layoutManager = androidx.recyclerview.widget.LinearLayoutManager(requireActivity())
            this.layoutManager = layoutManager
        }

        // 创建适配器
        guessAdapter = BaseNewRecyclerAdapter<Card>(
            context,
            1,
            "dhw_fig"
        ).apply {
            // 设置Pingback埋点参数
            setBabelStatics(PingbackSender.withBlock(this@SearchHintNPadFragment.babelStatics2, "guess_you_like_n"))
        }

        // 设置适配器
        recyclerView?.adapter = guessAdapter
    }

    /**
     * 观察猜你喜欢数据
     */
    private fun observeGuessData() {
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and a
        // recreated view gets a fresh one.
        safeViewModel()?.getGuessLike()?.observe(viewLifecycleOwner) { resource ->
            handleGuessResult(resource)
        }
    }
    
    /**
     * 处理猜你喜欢请求结果
     */
    private fun handleGuessResult(resource: ApiResource<Page>) {
        // Made visible on any result; loadGuessYouLike hides it while the request is in flight.
        binding.relativeLayout.visibility = View.VISIBLE
        
        when (resource.status) {
            Status.SUCCESS -> {
                // 发送block埋点（推荐内容加载完成后）
                PingbackHelper.sendBlock(babelStatics2, "guess_you_like_n")
                
                // 隐藏加载状态
                showLoading(false)
                
                // A SUCCESS with null data hides the loading state but adds no cards and no
                // footer.
                resource.data?.let { page ->
                    guessPage = page
                    val cardCount = page.cards?.size ?: 0
                    LogHolder.info(TAG, "猜你喜欢数据加载成功: cardCount=$cardCount")
                    // The footer is added after the cards so it follows the list with its "end
                    // reached" text.
                    showGuessCards(page)
                    setLoading(false)
                    
                    // 显示页脚
                    updateGuessFooter(true, "啊哦～到底啦～")
                }
            }
            Status.ERROR -> {
                LogHolder.error(TAG, "猜你喜欢数据加载失败: ${resource.message}")
                // showErrorState and showEmptyState only write to the log.
                showErrorState(resource.message ?: "加载失败")
                showLoading(false)
                setLoading(false)
            }
            Status.EMPTY -> {
                LogHolder.warn(TAG, "猜你喜欢数据为空: ${resource.message}")
                showEmptyState("暂无数据")
                showLoading(false)
                setLoading(false)
            }
            else -> {
                LogHolder.info(TAG, "猜你喜欢数据其他状态: ${resource.status}")
                // Other statuses only log and don't touch the loading view.
                setLoading(false)
            }
        }
    }

    /**
     * 处理历史数据变化
     */
    private fun observeHistory() {
        // Every emission re-renders the history, including those caused by single deletes and
        // clear-all.
        safeViewModel()?.getHistoryLive()?.observe(viewLifecycleOwner) { historyList ->
            LogHolder.info(TAG, "搜索历史数据更新，条数: ${historyList.size}")
            updateHistoryUI(historyList)
        }
    }

    private fun updateHistoryUI(historyList: List<String>) {
        val hasHistory = historyList.isNotEmpty()
        // An example: with history, imageView1 and linearLayout1 are first both made visible, then
        // linearLayout1 is hidden again because the icon is visible.
        binding.textView5.visibility = if (hasHistory) View.GONE else View.VISIBLE
        binding.flowLayout1.visibility = if (hasHistory) View.VISIBLE else View.GONE
        binding.imageView1.visibility = if (hasHistory) View.VISIBLE else View.GONE
        binding.linearLayout1.visibility = if (hasHistory) View.VISIBLE else View.GONE
        if (binding.imageView1.visibility == View.VISIBLE) {
            binding.linearLayout1.visibility = View.GONE
        }
        if (hasHistory) {
            binding.flowLayout1.setTags(historyList)
        } else {
            binding.flowLayout1.setTags(emptyList())
        }
        // Reapplying the current delete mode keeps edit mode across updates. Deleting one of 3
        // tags leaves 2 tags still in delete mode; deleting the last one falls into the empty
        // branch of updateHistoryView.
        updateHistoryView(binding.flowLayout1.isDeleteMode())
    }

    private fun observeHotWords() {
        // Statuses other than SUCCESS and EMPTY, such as errors, are ignored, so the previously
        // shown words stay.
        safeViewModel()?.getHotWordsLive()?.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    val words = resource.data
                    if (!words.isNullOrEmpty()) {
                        LogHolder.info(TAG, "热搜词数据加载成功: count=${words.size}")
                        // Replaces the pool, including words that came from the arguments.
                        hotWords = words
                        binding.flowLayout2.setTags(getRandomHotWords(hotWords))
                        showHotSearchLayout(hotWords)
                    } else {
                        LogHolder.warn(TAG, "热搜词数据加载成功但列表为空")
                        showHotSearchLayout(emptyList())
                    }
                }
                Status.EMPTY -> {
                    LogHolder.warn(TAG, "热搜词数据为空: ${resource.message}")
                    showHotSearchLayout(emptyList())
                }
                else -> { }
            }
        }
    }

    /**
     * An empty list hides the tags and the "change" button and shows the textView6 placeholder
     * instead.
     */
    private fun showHotSearchLayout(words: List<String>) {
        val isEmpty = words.isNullOrEmpty()
        binding.flowLayout2.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.linearLayout2.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.textView6.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * Shuffles a copy and caps it at 20. For example, 35 words give 20 random ones, 12 words give
     * all 12 reordered, and an empty list gives an empty list.
     */
    private fun getRandomHotWords(words: List<String>): List<String> {
        val randomWords = if (words.size > 20) {
            words.shuffled().take(20)
        } else {
            words.shuffled()
        }
        LogHolder.info(TAG, "随机取热搜词，原始数量: ${words.size}，随机取: ${randomWords.size}")
        return randomWords
    }

    // 加载猜你喜欢数据
    private fun loadGuessYouLike() {
        LogHolder.info(TAG, "开始请求猜你喜欢数据")
        // Shows the loading state and hides the result container until handleGuessResult runs.
        showLoading(true)
        binding.relativeLayout.visibility = View.GONE
        safeViewModel()?.loadGuessLike()
    }
    
    private fun setLoading(loading: Boolean) {
    }

    /**
     * 显示猜你喜欢卡片
     */
    private fun showGuessCards(page: Page) {
        val cards = page.cards
        if (cards.isNullOrEmpty()) {
            showEmptyState("暂无数据")
            return
        }
        
        LogHolder.info(TAG, "更新猜你喜欢UI: cardCount=${cards.size}")
        // If the adapter was never created, the empty state is logged instead.
        guessAdapter?.setData(cards) ?: showEmptyState("暂无数据")
    }

    private fun showErrorState(message: String?) {
        LogHolder.error(TAG, "显示错误状态: $message")
    }

    private fun showEmptyState(message: String?) {
        LogHolder.info(TAG, "显示空状态: $message")
    }

    private var recyclerView: BaseRecyclerView? = null
    private var guessAdapter: BaseNewRecyclerAdapter<Card>? = null
    private var guessPage: Page? = null // 保存当前页面数据

    /**
     * 更新猜你喜欢页脚
     */
    private fun updateGuessFooter(hasMore: Boolean, footerText: String?) {
        // The footer is a Card that carries the text as its name, subshow_type -9 and a no_img
        // entry of 1 in mOthers.
        val footerCard = Card().apply {
            subshow_type = -9
            name = footerText
            mOthers = LinkedHashMap<String, Any>().apply {
                put("no_img", 1)
            }
        }

        // When hasMore is false, null is passed as the footer item.
        guessAdapter?.setFooterItem(hasMore, if (hasMore) footerCard else null)
    }
}
