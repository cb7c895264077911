/*
 * Shows search results for a keyword as a horizontal list of cards, with a footer card while more
 * results are available. onCreate reads the keyword from the arguments and creates a
 * MixSearchPresenter with this fragment as its listener. onViewCreated sizes the root view, sets
 * up the list and starts the first search. Results return through onDataReady, where code 2
 * carries the card list and an append flag. Failures return through onRequestFailed, which swaps
 * the list for an empty-state message. reload lets the host pass a new keyword and search again.
 */
package app.debug2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBinding
import ad.click.AdEventListener
import ad.click.AdEventNotifier
import app.dialog4.LoadingDialogManager
import app.log5.ListUtils
import app.ui.binding.EmptyListBinding2
import app.util6.AppUtil
import app.util6.DeviceUtils2
import app.util6.ScreenUtils
import app.util6.TextHelper
import app.viewmodel.FlagViewModel
import com.velreren.video.child.baseview.BaseCardView
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener
import org.velreren.basecore.card.model.Card
import search.CardSearchView
import search.MixSearchPresenter

/**
 * 搜索结果展示 Fragment。
 *
 * <p>混合搜索关键字时展示搜索结果。
 *
 */
class SearchResultFragment() : BaseCardView(), CardSearchView {

    /**
     * 关键字。
     */
    private var keyword: String = ""
        /**
         * The setter is private, so the keyword changes only through readKeyword.
         */
        private set

    /**
     * 接收传入的参数。
     */
    private fun readKeyword(bundle: Bundle?) {
        // A null bundle leaves the current keyword unchanged and a bundle without the key sets it
        // to an empty string, so reload(null) repeats the previous search.
        bundle?.let { keyword = it.getString("keyword", "") }
    }

    /**
     * ViewBinding。
     */
    private lateinit var binding: EmptyListBinding2

    /**
     * 搜索结果适配器。
     */
    private lateinit var resultAdapter: BaseNewRecyclerAdapter<Card>

    /**
     * 是否还有更多数据。
     */
    private var hasMore: Boolean = false

    /**
     * 搜索结果 Presenter。
     */
    private lateinit var presenter: MixSearchPresenter

    override fun release() {
        LoadingDialogManager.getInstance().dismissLoading()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // The inflated binding is kept in the field because setupRecyclerView, requestData and
        // onRequestFailed read it, so it must exist before onViewCreated runs them.
        return EmptyListBinding2.inflate(inflater, container, false).also {
            binding = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keyword is read here so it is ready for the first requestData call in onViewCreated.
        readKeyword(arguments)
        presenter = MixSearchPresenter()
        presenter.setListener(this)
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        // fragment 底部对齐。
        (contentView.layoutParams as RelativeLayout.LayoutParams).apply {
            // The root view's parent must use RelativeLayout params. Its height is the screen
            // height minus the status and navigation bars, for example 2000 - 80 - 120 = 1800 px,
            // and it is pinned to the parent's bottom.
            height = ScreenUtils.getInstance().screenHeight - ScreenUtils.getInstance()
                .getStatusBarHeight(contentView.context) - ScreenUtils.getInstance().navigationBarHeight
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }.run {
            contentView.layoutParams = this
        }
        setupRecyclerView()
        requestData()
    }

    /**
     * 请求搜索结果数据。
     */
    private fun requestData() {
        showLoading(true)
        // Showing the list and hiding the empty state reverses what onRequestFailed did for an
        // earlier search.
        binding.listView.visibility = View.VISIBLE
        binding.emptyState.content.visibility = View.GONE
        presenter.search(false, keyword)
    }

    /**
     * 读取新的关键字并重新请求搜索结果。
     */
    fun reload(bundle: Bundle?) {
        readKeyword(bundle)
        requestData()
    }

    /**
     * 准备 RecyclerView。
     */
    private fun setupRecyclerView() {
        // 横向布局。
        binding.listView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // 去除单项刷新动画。
        (binding.listView.itemAnimator as SimpleItemAnimator).let {
            // Change animations are turned off so items updated in place are redrawn without a
            // cross-fade.
            it.supportsChangeAnimations = false
        }
        resultAdapter = BaseNewRecyclerAdapter(context, 1, "dhw_fig")
        resultAdapter.setBabelStatics(getBabelStatics2())
        binding.listView.adapter = resultAdapter
        binding.listView.addOnScrollListener(BaseRecyclerViewScrollListener(1, object : AdEventListener{
            override fun onRefresh() {
                // Scroll-triggered refreshes are delegated to the presenter, and their results
                // return through onDataReady.
                presenter.refresh()
            }

            override fun onIndexChanged(index: Int) {
            }

            override fun onCountChanged(itemCount: Int) {
                AdEventNotifier.onCountChanged(this, itemCount)
            }

            override fun onRangeChanged(minIndex: Int, maxIndex: Int) {
            }

            override fun onVisibilityChanged(isVisible: Boolean) {
                // The footer is updated only when visibility is reported as false. With more
                // results, a card of subshow_type 699 is set as the footer; otherwise the footer
                // is removed.
                if (!isVisible) {
                    if (hasMore) {
                        // 添加底部卡片。
                        Card().apply {
                            subshow_type = 699
                        }.run {
                            resultAdapter.setFooterItem(true, this)
                        }
                    } else {
                        // 移除底部卡片。
                        resultAdapter.setFooterItem(false, null)
                    }
                }
                // The flag lives in an activity-scoped ViewModel and is set to true on every
                // visibility change, whichever way it goes.
                ViewModelProvider(requireActivity()).get(FlagViewModel::class.java).setFlag(true)
            }
        }))
        adjustLayoutParams()
    }

    /**
     * 调整搜索结果列表的布局参数。
     */
    private fun adjustLayoutParams() {
        (binding.listView.layoutParams as RelativeLayout.LayoutParams).also {
            // On large screens the list takes the content height. Otherwise its height is left as
            // laid out and its top margin is cleared. Both cases get the same bottom margin.
            if (DeviceUtils2.isLargeScreen()) {
                it.height = ScreenUtils.getInstance().contentHeight
                it.bottomMargin = resources.getDimensionPixelOffset(2131165666)
            } else {
                it.topMargin = 0
                it.bottomMargin = resources.getDimensionPixelOffset(2131165666)
            }
        }.run {
            binding.listView.layoutParams = this
        }
    }

    override fun onDataReady(data: Any?, what: Int, append: Boolean) {
        // Only code 2 is handled; every other code is ignored.
        when (what) {
            2 -> {
                // hasMore is taken from the presenter on each result and read later by the footer
                // logic in onVisibilityChanged.
                hasMore = presenter.isHasMore
                val cards = data as List<Card?>
                if (!TextHelper.isCollectionEmpty(cards)) {
                    // When the first card has no items, the cards go to the adapter at once and
                    // the method returns; other results fall through to the isAdded check below.
                    if (!ListUtils.isNotEmpty(cards[0]!!.bItems)) {
                        resultAdapter.setDataInternal(cards, append)
                        return
                    }
                }
                // A result that arrives after the fragment is detached is dropped; otherwise it
                // reaches the adapter.
                if (!isAdded) {
                    return
                }
                resultAdapter.setDataInternal(cards, append)
            }

            else -> {}
        }
    }

    override fun onRequestFailed() {
        // Nothing changes once the activity is gone. Otherwise the list is hidden and the
        // empty-state text and container are shown until requestData runs again.
        if (!AppUtil.isActivityGone(activity)) {
            if (binding.listView != null) {
                with(binding.listView) {
                    visibility = View.GONE
                    with(binding.emptyState.text) {
                        text = getString(2131821715)
                    }
                    binding.emptyState.content.visibility = View.VISIBLE
                }
            }
        }
    }
}
