/*
 * Shows a vertical ranking of agent roles from the same Activity-scoped AgentRoleViewModel,
 * observing rankRoles and loading with true. Each delivered list replaces the adapter contents and
 * fills a header image and subtitle from the first role, or switches to an empty message. The
 * binding is held as a nullable field that is cleared when the view is destroyed, and updateList
 * checks it before touching any view. An AgentRankUpdateEvent from EventBus reloads the ranking,
 * and a tap only sends an "IP_toplist" pingback keyed by the role's rank.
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
import app.log.LogUtils
import app.belroria.IpPingbackHelper
import app.ui.binding.CartoonListBinding
import app.util6.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 角色排行榜Fragment
 */
class AgentRoleRankFragment : BaseLazyLoadFragment(), RoleRankAdapter.OnRoleClickListener {

    /**
     * Set in onCreateView and read by every later step; touching it before onCreateView has run
     * or after onDestroyView throws.
     */
    private var _binding: CartoonListBinding? = null
    /**
     * The !! turns any access while _binding is null into an immediate NullPointerException.
     */
    private val binding: CartoonListBinding get() = _binding!!
    private var adapter: RoleRankAdapter? = null
    private lateinit var viewModel: AgentRoleViewModel

    companion object {
        fun newInstance(): AgentRoleRankFragment {
            return AgentRoleRankFragment()
        }
    }

    override fun getLayoutResId(): Int {
        return 2131559385
    }

    override fun shouldTrackVisibility(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 共享 Activity 级别的 ViewModel
        viewModel = ViewModelProvider(requireActivity()).get(AgentRoleViewModel::class.java)
        // This stays registered until onDestroy, so reload events can arrive while no view exists.
        EventBusUtils.register(this)
        setPingbackPage("IP_toplist")
        setGameId("dhw_AI")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CartoonListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unlike the role list, no loading dialog is shown here, and the observer alone reacts to
        // the load.
        setupRecyclerView()
        // 观察数据变化
        viewModel.rankRoles.observe(viewLifecycleOwner) { rankRoles ->
            handleRankList(rankRoles)
        }
        // 加载数据
        viewModel.loadRoleList(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Scroll listeners are cleared and the binding is dropped so nothing holds on to the old
        // list.
        binding.listView.clearOnScrollListeners()
        adapter = null
        _binding = null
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
            orientation = LinearLayoutManager.VERTICAL
        }
        binding.listView.apply {
            this.layoutManager = layoutManager
            if (this@AgentRoleRankFragment.adapter == null) {
                // The adapter is created only when absent, so a repeated call on the same view
                // keeps the existing items.
                this@AgentRoleRankFragment.adapter = RoleRankAdapter(requireContext(), 2).apply {
                    setListener(this@AgentRoleRankFragment)
                }
            }
            adapter = this@AgentRoleRankFragment.adapter
            // Removing the old decoration at index 0 first stops repeated setup from adding
            // spacing twice.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            val spacing = resources.getDimensionPixelSize(R.dimen.p_dimen_10)
            addItemDecoration(ItemSpacingDecoration(spacing))
        }
    }

    /**
     * 更新列表数据
     */
    fun updateList(roles: List<AgentRoleDetailModel>?, append: Boolean) {
        // updateList is public, so a call after onDestroyView, when _binding is null, returns
        // quietly instead of throwing through the getter.
        if (_binding == null) return
        // Null or empty input hides the list and leaves both the header and the adapter with their
        // previous contents.
        if (roles.isNullOrEmpty()) {
            LogUtils.log("AgentRoleRankFragment", "暂无排行榜数据")
            showEmptyState(true)
            return
        }
        LogUtils.log("AgentRoleRankFragment", "更新排行榜数据: ${roles.size}个")
        showEmptyState(false)
        if (adapter == null) {
            adapter = RoleRankAdapter(requireContext(), 2).apply {
                setListener(this@AgentRoleRankFragment)
            }
            binding.listView.adapter = adapter
        }
        // The header always mirrors the first element of the delivered list, which is taken as the
        // top-ranked role.
        if (roles.isNotEmpty()) {
            binding.imageRight.setImageUrl(roles[0].role_img)
            binding.subtitleText.text = roles[0].role_name
            // When append is false, true is passed here, and this fragment always replaces the
            // whole ranking.
            adapter?.setRoles(roles, !append)
        }
    }

    /**
     * 展示或隐藏空态
     */
    private fun showEmptyState(show: Boolean) {
        if (show) {
            binding.titleText.text = "暂无排行榜数据"
            binding.titleText.visibility = View.VISIBLE
            binding.listView.visibility = View.GONE
        } else {
            binding.titleText.visibility = View.GONE
            binding.listView.visibility = View.VISIBLE
        }
    }

    private fun handleRankList(rankRoles: List<AgentRoleDetailModel>?) {
        LogUtils.log("AgentRoleRankFragment", "收到排行榜数据: ${rankRoles?.size ?: 0}个")
        updateList(rankRoles, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgentRankUpdateEvent(event: AgentRankUpdateEvent) {
        // The same reload as the initial one, so an event refreshes rankRoles, and the observer
        // redraws only while a view exists.
        viewModel.loadRoleList(true)
    }

    override fun onRoleClick(role: AgentRoleDetailModel, position: Int) {
        // Ignored ids get no pingback; otherwise the pingback uses rank rather than role_id, and
        // no navigation happens.
        if (role.role_id == "0" || role.role_id.isEmpty()) return
        IpPingbackHelper.sendPageWithReset(
            "IP_toplist",
            IpPingbackHelper.concatPrefix("IP_", role.rank.toString()),
            IpPingbackHelper.concatPrefix("IP_", role.rank.toString())
        )
    }

    private class ItemSpacingDecoration(
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Every item after the first gets spacing above it, so the first row sits flush at the
            // top. A view whose adapter position is unknown (-1) also gets no offset.
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.top = spacing
            }
        }
    }
}
