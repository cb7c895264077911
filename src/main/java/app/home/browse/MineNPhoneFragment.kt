package app.home.browse

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base2.UserEventBasePage
import app.home.HomePhoneViewModel
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.Status
import logging.Logger2
import org.teldetix.video.view.CommonReloadView
import org.teldetix.video.view.ListStatus
import org.teldetix.video.view.Reloadable
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B

/**
 * The "mine" tab of the phone home: the card page that the bottom menu configures for the tab,
 * requested as the home pages are (by the tab's click type). Pull to refresh reloads it, and so
 * does every account event (login, logout, user or VIP info changed), since the page shows the
 * account's state.
 */
class MineNPhoneFragment : UserEventBasePage() {

    private var tabData: _B? = null
    private var pageType = 0
    private lateinit var viewModel: HomePhoneViewModel
    private var adapter: BaseNewRecyclerAdapter<Card>? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var contentLayout: FrameLayout? = null

    companion object {
        private const val TAG = "MineNPhoneFragment"

        fun create(tabData: _B): MineNPhoneFragment {
            return MineNPhoneFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("tab_data", tabData)
                }
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_mine_nphone

    /** The page is loaded once its view exists and again on account events, not on each resume. */
    override fun shouldLoadOnResume(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabData = arguments?.getSerializable("tab_data") as? _B
        pageType = tabData?.click_event?.type ?: 0
        viewModel = ViewModelProvider(this).get(HomePhoneViewModel::class.java)
        Logger2.d(TAG, "onCreate - tab ${tabData?._id}, pageType $pageType")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentLayout = view.findViewById(R.id.mine_content_layout)
        val recyclerView = view.findViewById<RecyclerView>(R.id.mine_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = BaseNewRecyclerAdapter<Card>(requireContext()).also {
            it.setBabelStatics(babelStatics)
            recyclerView.adapter = it
        }
        refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.mine_refresh_layout).also {
            it.setOnRefreshListener { reloadPage() }
        }
        viewModel.getPageLiveData(pageType).observe(viewLifecycleOwner) { res -> showPage(res) }
        reloadPage()
    }

    /** Requests the first page again; without tab data there is nothing to request. */
    fun reloadPage() {
        val tab = tabData
        if (tab == null || view == null) {
            refreshLayout?.isRefreshing = false
            return
        }
        viewModel.loadPage(pageType, tab, true, 1, null)
    }

    private fun showPage(res: ApiResource<Page>) {
        refreshLayout?.isRefreshing = false
        val container = contentLayout ?: return
        val cards = res.data?.cards
        if (res.status == Status.SUCCESS && cards != null) {
            CommonReloadView.removeReloadView(container)
            adapter?.setData(cards)
        } else if (res.status == Status.ERROR || res.status == Status.EMPTY) {
            Logger2.w(TAG, "页面加载失败: code=${res.code}, message=${res.message}")
            CommonReloadView.addReloadView(container, babelStatics, object : Reloadable {
                override fun reload() {
                    CommonReloadView.removeReloadView(container)
                    reloadPage()
                }
            }, ListStatus.ErrorWithIllustrationState)
        }
    }

    override fun onLogin() {
        super.onLogin()
        reloadPage()
    }

    override fun onLogout() {
        super.onLogout()
        reloadPage()
    }

    override fun onUserInfoChanged() {
        super.onUserInfoChanged()
        reloadPage()
    }

    override fun onVipInfoChanged() {
        super.onVipInfoChanged()
        reloadPage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
        refreshLayout = null
        contentLayout = null
    }
}
