/*
 * Shows a horizontal list of agent roles taken from an Activity-scoped AgentRoleViewModel that it
 * shares with other fragments of the same Activity. When the view is created, it shows a
 * cancelable loading dialog, builds the RecyclerView, observes viewModel.roles and then asks the
 * ViewModel to load with false. Each list that arrives first dismisses the dialog and then
 * replaces the adapter contents, or shows an empty message. An AgentRankUpdateEvent received
 * through EventBus triggers a fresh load. Tapping a role with a usable id opens the interaction
 * screen and sends an "IP_list" pingback.
 */
package app.agentrole.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.iqiyi.video.adview.R
import com.velreren.video.child.baseview.BaseLazyLoadFragment
import com.velreren.video.child.model.AgentRankUpdateEvent
import com.velreren.video.child.model.AgentRoleDetailModel
import agent.AgentRoleViewModel
import agent.chat.RoleRankAdapter
import app.dialog4.LoadingDialogManager
import app.log.LogUtils
import app.belroria.IpPingbackHelper
import app.ui.binding.RecyclerWithTitleBinding
import app.util6.EventBusUtils
import app.util9.AgentRoleIntentUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 角色列表Fragment
 */
class AgentRoleListFragment : BaseLazyLoadFragment(), RoleRankAdapter.OnRoleClickListener {

    /**
     * Assigned in onCreateView and never cleared, so any use before onCreateView has run throws.
     */
    private lateinit var binding: RecyclerWithTitleBinding
    /**
     * Nulled in onDestroyView and created again lazily by setupRecyclerView or updateList,
     * whichever runs first with a view.
     */
    private var adapter: RoleRankAdapter? = null
    private lateinit var viewModel: AgentRoleViewModel

    companion object {
        fun newInstance(): AgentRoleListFragment {
            return AgentRoleListFragment()
        }
    }

    override fun getLayoutResId(): Int {
        return 2131559387
    }

    override fun shouldTrackVisibility(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 共享 Activity 级别的 ViewModel
        viewModel = ViewModelProvider(requireActivity()).get(AgentRoleViewModel::class.java)
        // Registered for the whole fragment lifetime and unregistered in onDestroy, so events can
        // still arrive between onDestroyView and onDestroy.
        EventBusUtils.register(this)
        setPingbackPage("IP_list")
        setGameId("dhw_AI")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerWithTitleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog is shown before anything is observed, and handleRoleList closes it on the
        // first delivered list, empty or not.
        requestRoleList(true)
        setupRecyclerView()
        // 观察数据变化
        viewModel.roles.observe(viewLifecycleOwner) { roles ->
            handleRoleList(roles)
        }
        // 加载数据
        LogUtils.log("AgentRoleListFragment", "请求角色列表数据")
        viewModel.loadRoleList(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.recyclerView.clearOnScrollListeners()
        adapter = null
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * 设置RecyclerView
     */
    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.recyclerView.apply {
            this.layoutManager = layoutManager
            // The adapter is built only when none exists, so calling this again on a live view
            // keeps the current adapter and its items.
            if (this@AgentRoleListFragment.adapter == null) {
                this@AgentRoleListFragment.adapter = RoleRankAdapter(requireContext(), 1).apply {
                    setListener(this@AgentRoleListFragment)
                }
            }
            adapter = this@AgentRoleListFragment.adapter
            // Dropping the decoration at index 0 first stops repeated setup from stacking a second
            // spacing decoration and doubling the gaps.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            val startMargin = resources.getDimensionPixelSize(R.dimen.p_dimen_60)
            val interval = resources.getDimensionPixelSize(R.dimen.p_dimen_30)
            addItemDecoration(HorizontalItemDecoration(startMargin, interval))
        }
    }

    /**
     * 更新列表数据
     */
    fun updateList(roles: List<AgentRoleDetailModel>?, append: Boolean) {
        // For null or empty input the adapter is left untouched, so any old items stay in it while
        // the list is hidden behind the message.
        if (roles.isNullOrEmpty()) {
            LogUtils.log("AgentRoleListFragment", "角色列表数据为空")
            showEmptyState(true)
            return
        }
        LogUtils.log("AgentRoleListFragment", "更新角色列表数据: ${roles.size}个")
        showEmptyState(false)
        if (adapter == null) {
            adapter = RoleRankAdapter(requireContext(), 1).apply {
                setListener(this@AgentRoleListFragment)
            }
            binding.recyclerView.adapter = adapter
        }
        // Passing append = false sends true here, which the handlers in this fragment always use
        // to replace the contents.
        adapter?.setRoles(roles, !append)
    }

    /**
     * 展示或隐藏空态
     */
    private fun showEmptyState(show: Boolean) {
        if (show) {
            binding.titleView.text = "暂无角色数据"
            binding.titleView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.titleView.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * The loading dialog is dismissed before the list is applied, so an empty result still clears
     * it.
     */
    private fun handleRoleList(roles: List<AgentRoleDetailModel>?) {
        LogUtils.log("AgentRoleListFragment", "收到角色列表数据: ${roles?.size ?: 0}个")
        requestRoleList(false)
        updateList(roles, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgentRankUpdateEvent(event: AgentRankUpdateEvent) {
        viewModel.loadRoleList(false)
    }

    override fun onRoleClick(role: AgentRoleDetailModel, position: Int) {
        // Roles whose id is "0" or empty are ignored, with no navigation and no pingback.
        if (role.role_id == "0" || role.role_id.isEmpty()) return
        AgentRoleIntentUtils.navigateToInteract(requireActivity(), role)
        IpPingbackHelper.sendPageWithReset(
            "IP_list",
            IpPingbackHelper.concatPrefix("IP_", role.role_id),
            IpPingbackHelper.concatPrefix("IP_", role.role_id)
        )
    }

    private fun updateLoadingState(show: Boolean, cancelable: Boolean) {
        if (show) {
            LoadingDialogManager.instance.showLoadingCancelable(activity, cancelable)
        } else {
            LoadingDialogManager.instance.dismissLoading()
        }
    }

    /**
     * Despite its name, this only toggles the loading dialog: true shows it as cancelable and
     * false dismisses it.
     */
    private fun requestRoleList(isInit: Boolean) {
        updateLoadingState(isInit, cancelable = true)
    }

    private class HorizontalItemDecoration(
        private val edgeOffset: Int,
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The first item gets edgeOffset on its left, and every neighbour pair is separated by
            // two halves of spacing; with spacing 30 that gives 15 + 15 = 30 px, and with 31
            // integer division gives 15 + 15 = 30 px.
            val position = parent.getChildAdapterPosition(view)
            if (position == 0) {
                outRect.left = edgeOffset
                outRect.right = spacing / 2
            } else {
                outRect.left = spacing / 2
                outRect.right = spacing / 2
            }
        }
    }
}
