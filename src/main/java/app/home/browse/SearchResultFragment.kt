/*
 * Shows search results for a keyword as a vertical list of cards, fed by a PhoneSearchPresenter
 * that calls back into onDataReady and onRequestFailed. onCreate reads the keyword from the
 * arguments and creates the presenter with this fragment as its listener. onViewCreated sets up
 * the list and starts the search, and applyArguments reruns the search with a new keyword.
 * Reaching the list end triggers onRefresh, which adds a loading footer when more pages exist and
 * asks the presenter for more. hasNextPage is updated on each data delivery and decides whether
 * the footer stays.
 */
package app.home.browse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBinding
import com.iqiyi.video.adview.R
import app.ui.binding.EmptyListBinding2
import app.viewmodel.FlagViewModel
import app.dialog4.LoadingDialogManager
import app.log5.ListUtils
import logging.Logger
import app.util6.AppUtil
import app.util6.TextHelper
import com.velreren.video.child.baseview.BaseCardView
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener
import ad.click.AdEventListener
import ad.click.AdEventNotifier
import search.CardSearchView
import search.PhoneSearchPresenter
import org.velreren.basecore.card.model.Card

/**
 * 搜索结果fragment
 */
class SearchResultFragment : BaseCardView(), CardSearchView {

    private lateinit var binding: EmptyListBinding2
    private lateinit var presenter: PhoneSearchPresenter
    private lateinit var resultAdapter: BaseNewRecyclerAdapter<Card>
    /**
     * Replaced only when readKeyword gets a non-null bundle; a missing "keyword" entry sets it to
     * the default given there.
     */
    private var keyword: String = ""
    /**
     * Copies presenter.isHasMore from the last result with dataSource 2; onRefresh reads it to
     * decide whether to add a loading footer.
     */
    private var hasNextPage: Boolean = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = EmptyListBinding2.inflate(inflater, container, false)
        return binding
    }

    companion object {}

    /**
     * A null bundle leaves the previous keyword in place.
     */
    private fun readKeyword(bundle: Bundle?) {
        if (bundle != null) {
            keyword = bundle.getString("keyword", "")
        }
    }

    private fun initRecyclerView() {
        binding.listView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        (binding.listView.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        resultAdapter = BaseNewRecyclerAdapter(context, 1, "dhw_fig")
        resultAdapter.babelStatics = babelStatics2
        binding.listView.adapter = resultAdapter
        binding.listView.addOnScrollListener(
            BaseRecyclerViewScrollListener(1, object : AdEventListener {
                override fun onIndexChanged(i: Int) = Unit
                override fun onRangeChanged(i: Int, i2: Int) = Unit
                // Item count changes are forwarded to AdEventNotifier along with this listener.
                override fun onCountChanged(i: Int) {
                    AdEventNotifier.notifyState(this, i)
                }

                override fun onRefresh() {
                    if (hasNextPage) {
                        // The footer card is added only once; hasFooter stops repeated bottom
                        // events from stacking footers.
                        if (!resultAdapter.hasFooter()) {
                            val footerCard = Card()
                            footerCard.subshow_type = 6999
                            resultAdapter.setFooterItem(true, footerCard)
                            Logger.log("NphoneBasicSearchResultFragment", "onBottom: 立即显示 Footer 加载动画")
                        }
                    }
                    // refresh is called on every bottom event, whether or not a next page was
                    // reported.
                    presenter.refresh()
                }

                override fun onVisibilityChanged(z: Boolean) {
                    // Any visibility change sets the flag to true on the activity-scoped
                    // FlagViewModel, which other components of the same activity can share.
                    ViewModelProvider(requireActivity()).get(FlagViewModel::class.java).setFlag(true)
                }
            })
        )
    }

    private fun searchKeyword() {
        // The list is shown and the empty state hidden before searching, undoing what
        // onRequestFailed set.
        showLoading(true)
        binding.listView.visibility = View.VISIBLE
        binding.emptyState.emptyLayout.visibility = View.GONE
        presenter.search(false, keyword)
    }

    /**
     * Rereads the keyword from the new bundle and searches again; with a null bundle it repeats
     * the current keyword.
     */
    fun applyArguments(bundle: Bundle?) {
        readKeyword(bundle)
        searchKeyword()
    }

    override fun onDataReady(data: Any?, dataSource: Int, append: Boolean) {
        // Only results with dataSource 2 are handled; all others are ignored.
        if (dataSource == 2) {
            hasNextPage = presenter.isHasMore

            // When there are no more pages, the footer is removed.
            if (!hasNextPage) {
                resultAdapter.setFooterItem(false, null)
            }

            val cardList = data as List<Card?>
            // hasData needs a non-empty list whose first card has non-empty bItems; that first
            // entry is asserted non-null.
            val hasData = !TextHelper.isCollectionEmpty(cardList) && !ListUtils.isEmpty(cardList[0]!!.bItems)

            // The adapter is updated when there is data, when the fragment is not attached, or
            // when appending. An empty first page on an attached fragment leaves the old list in
            // place.
            if (hasData || !isAdded || append) {
                resultAdapter.setDataInternal(cardList, append)
            }
        }
    }

    override fun onRequestFailed() {
        // The error view is shown only while the activity is still around, and it swaps the list
        // for the empty layout with the failure text.
        if (!AppUtil.isActivityGone(activity)) {
            if (binding.listView != null) {
                binding.listView.visibility = View.GONE
                binding.emptyState.emptyText.text = getString(R.string.age_clear_my_collect_fail_text)
                binding.emptyState.emptyLayout.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readKeyword(arguments)
        // The presenter is created here, before onViewCreated calls searchKeyword, which depends
        // on it.
        presenter = PhoneSearchPresenter()
        presenter.setListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // The search starts as soon as the list exists, using the keyword read in onCreate.
        searchKeyword()
    }

    override fun dismissLoading() {
        // Loading is dismissed through the shared LoadingDialogManager instance rather than the
        // base class.
        LoadingDialogManager.getInstance().dismissLoading()
    }
}
