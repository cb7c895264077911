/*
 * Shows an activity-shared list of agent roles in a two-column grid and keeps the loading dialog,
 * reload view and empty message in step with it. onViewCreated shows a loading dialog, builds the
 * grid, subscribes to the ViewModel's rolesLoading and roles LiveData, then asks the ViewModel to
 * load. The observers dismiss the dialog and route data through updateRoleList. Rank update events
 * from EventBus start another load, scroll offsets go to the host's PageAlphaListener, and tapping
 * a role opens its interaction screen and sends a pingback.
 */
package agent.role

import agent.AgentRoleViewModel
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import logging.Logger2
import app.page.PageAlphaListener
import app.rank.AgentRoleRankAdapter
import app.belroria.IpPingbackHelper
import app.ui.binding.RecyclerWithHeaderBinding
import app.util6.EventBusUtils
import app.util9.AgentRoleIntentUtils
import app.dialog4.LoadingDialogManager
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseLazyLoadFragment
import com.velreren.video.child.model.AgentRankUpdateEvent
import com.velreren.video.child.model.AgentRoleDetailModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.view.CommonReloadView

class AgentRoleListFragment : BaseLazyLoadFragment(),
    AgentRoleRankAdapter.RankItemClickListener {

    /**
     * Set only in onCreateView; the binding getter just returns this lateinit field, so reading it
     * before then throws.
     */
    private lateinit var _binding: RecyclerWithHeaderBinding
    private val binding: RecyclerWithHeaderBinding
        get() = _binding
    /**
     * Nullable so onDestroyView can drop it; setupRecyclerView and updateRoleList each create one
     * on demand and register this fragment as its click listener.
     */
    private var adapter: AgentRoleRankAdapter? = null
    /**
     * Obtained from the activity's ViewModelProvider, so its data and loading state are shared
     * with other users of the same activity and outlive this fragment's views.
     */
    private lateinit var viewModel: AgentRoleViewModel
    /**
     * Set in onAttach only when the host context implements PageAlphaListener; while it is null,
     * every scroll report is dropped.
     */
    private var listener: PageAlphaListener? = null
    
    // 跟踪角色数据加载状态
    private var isLoadingRoles: Boolean = false

    companion object {
        fun newInstance(): AgentRoleListFragment {
            return AgentRoleListFragment()
        }
    }

    /**
     * 设置 RecyclerView 网格：
     * - 两列，垂直滚动。
     */
    private fun setupRecyclerView() {
        val layoutManager = GridLayoutManager(context, 2).apply {
            orientation = RecyclerView.VERTICAL
        }
        binding.recyclerView.apply {
            this.layoutManager = layoutManager
            // Reuses the adapter from an earlier pass so its data stays; after onDestroyView has
            // cleared it, a fresh one with data type 1 is made.
            if (this@AgentRoleListFragment.adapter == null) {
                  this@AgentRoleListFragment.adapter = AgentRoleRankAdapter(requireContext(), mDataType = 1).apply {
                      setListener(this@AgentRoleListFragment)
                  }
            }
            this.adapter = this@AgentRoleListFragment.adapter
            // Only one decoration is ever added here, so removing index 0 keeps repeated setup
            // from stacking the spacing.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            // 列间距装饰（等分列宽）
            val spacing = resources.getDimensionPixelSize(R.dimen.agent_role_item_spacing)
            addItemDecoration(ItemSpacingDecoration(spanCount = 2, spacingPx = spacing))
            // Each scroll re-reports the absolute vertical offset rather than the delta;
            // onDestroyView clears these listeners.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    updateScrollOffset()
                }
            })
            // Reports the starting offset right away so the host can set its initial alpha before
            // any scroll.
            updateScrollOffset()
        }
    }

    /**
     * Sends the grid's total vertical scroll offset in pixels to the host, always tagged with page
     * index 0.
     */
    private fun updateScrollOffset() {
        val offsetY = binding.recyclerView.computeVerticalScrollOffset()
        listener?.onPageAlphaChanged(0, offsetY)
    }

    /**
     * 网格间隔装饰器（等分列宽 + 间距）
     */
    private class ItemSpacingDecoration(
        private val spanCount: Int,
        private val spacingPx: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount
            // With spanCount 2 and spacing 12, column 0 gets left 12 and right 6, and column 1
            // gets left 6 and right 12. The outer edges get the full spacing, the gap between
            // columns is 6 + 6 = 12, and both columns lose the same 18 px of width.
            outRect.left = spacingPx - column * spacingPx / spanCount
            outRect.right = (column + 1) * spacingPx / spanCount
            // Only items below the first row get top spacing, so the grid starts flush with the
            // top.
            if (position >= spanCount) {
                outRect.top = spacingPx
            }
        }
    }

    /**
     * Both observers are bound to viewLifecycleOwner, so they stop with the view. Because the
     * ViewModel is activity-scoped, they can receive a value kept from an earlier load once the
     * view starts.
     */
    private fun observeViewModel() {
        // 观察角色列表加载状态
        viewModel.rolesLoading.observe(viewLifecycleOwner) { loading ->
            if (loading == true) {
                // 设置正在加载状态
                isLoadingRoles = true
                // 关闭加载框，显示重新加载视图
                setLoading(isFullScreen = false)
                // While rolesLoading is true, the grid is hidden behind the reload view, and
                // isLoadingRoles makes the roles observer ignore empty results in the meantime.
                showReloadView()
            } else {
                // 取消正在加载状态
                isLoadingRoles = false
                CommonReloadView.removeReloadView(binding.root)
            }
        }
        
        // 观察角色列表数据
        viewModel.roles.observe(viewLifecycleOwner) { rolesList ->
            // 如果正在加载中，不处理数据
            if (isLoadingRoles && (rolesList == null || rolesList.isEmpty())) {
                // Empty or null lists are dropped only while the loading flag is up; once it
                // clears, the same kind of list reaches updateRoleList and shows the empty
                // message.
                return@observe
            }
            
            Logger2.log(
                "AgentRoleListNPhoneFragment",
                "收到角色列表数据: ${rolesList?.size ?: 0}个"
            )
            // 隐藏加载状态
            setLoading(isFullScreen = false)
            CommonReloadView.removeReloadView(binding.root)
            // false means this is not a load-more page, so updateRoleList passes true to setData.
            updateRoleList(rolesList, false)
        }
    }

    /**
     * 显示空状态
     */
    private fun showEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            // The header text view doubles as the empty message, and the grid is hidden instead of
            // cleared.
            binding.headerText.text = "暂无角色数据"
            binding.headerText.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.headerText.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * 设置加载状态
     */
    private fun setLoading(isFullScreen: Boolean) {
        // Always asks for a transparent dialog; false dismisses whatever dialog
        // LoadingDialogManager is showing.
        setFullScreenMode(isFullScreen, true)
    }

    /**
     * 显示重新加载视图
     */
    private fun showReloadView() {
        showEmptyState(false)
        // showEmptyState(false) makes the grid visible, so it is hidden again right after, leaving
        // only the reload view.
        binding.recyclerView.visibility = View.GONE
        CommonReloadView.addReloadView(
            binding.root, getBabelStatics2(),
            object : org.teldetix.video.view.Reloadable {
                // Swaps the reload view back for the grid and a full-screen dialog, then requests
                // the same list as onViewCreated; the observers dismiss the dialog when data or a
                // loading state arrives.
                override fun reload() {
                    CommonReloadView.removeReloadView(binding.root)
                    binding.recyclerView.visibility = View.VISIBLE
                    setLoading(isFullScreen = true)
                    // 重新加载角色列表数据
                    viewModel.loadRoleList(needRank = false)
                }
            },
            org.teldetix.video.view.ListStatus.ErrorWithIllustrationState
        )
    }

    /**
     * 设置全屏加载状态
     */
    private fun setFullScreenMode(fullScreen: Boolean, transparent: Boolean) {
        if (fullScreen) {
            // Shown on the fragment's current activity and cancelable by the user.
            LoadingDialogManager.getInstance().showLoadingCancelable(activity, transparent)
        } else {
            LoadingDialogManager.getInstance().dismissLoading()
        }
    }

    override fun getLayoutResId(): Int = R.layout.recycler_with_header

    override fun shouldTrackVisibility() = true
    
    /**
     * 角色点击处理
     */
    override fun onItemClick(model: AgentRoleDetailModel?, position: Int) {
        // Roles with no id or the id "0" are ignored, with no navigation and no pingback.
        if (model == null || model.role_id == "0" || model.role_id.isEmpty()) {
            return
        }
        AgentRoleIntentUtils.navigateToInteract(requireActivity(), model)
        // The prefixed role id is used as both block and reset for a pingback on the IP_list page,
        // which is also the page name set in onCreate.
        val pageRpage = IpPingbackHelper.concatPrefix("IP_", model.role_id)
        IpPingbackHelper.sendPageWithReset(
            rpage = "IP_list",
            block = pageRpage,
            reset = pageRpage
        )
    }
    
    /**
     * 更新角色列表数据
     */
    fun updateRoleList(rankList: List<AgentRoleDetailModel>?, isLoadingMore: Boolean) {
        // Public, so callers other than the roles observer can push data. An empty or null list
        // only switches to the empty message and leaves the adapter's old items in place.
        if (rankList != null && rankList.isNotEmpty()) {
            Logger2.log(
                "AgentRoleListNPhoneFragment",
                "更新角色列表数据: ${rankList.size}个"
            )
            showEmptyState(false)
            binding.recyclerView.visibility = View.VISIBLE
            
            if (adapter == null) {
                // Covers calls that arrive when no adapter exists, for example after
                // onDestroyView; binding must already be inflated.
                adapter = AgentRoleRankAdapter(requireContext(), mDataType = 1)
                adapter?.setListener(this)
                binding.recyclerView.adapter = adapter
            }
            
            // The second argument is true for a normal load and false for load-more; for example,
            // updateRoleList(list, true) passes false.
            adapter?.setData(rankList, !isLoadingMore)
        } else {
            Logger2.log(
                "AgentRoleListNPhoneFragment",
                "角色列表数据为空"
            )
            showEmptyState(true)
        }
    }

    /**
     * Runs on the main thread and only starts a reload; results come back through the roles
     * observer while a view is alive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgentRankUpdateEvent(event: AgentRankUpdateEvent) {
        viewModel.loadRoleList(needRank = false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PageAlphaListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger2.log(
            "AgentRoleListNPhoneFragment",
            "onCreate: Phone竖版智能体角色列表Fragment"
        )

        // 初始化 ViewModel
        viewModel = ViewModelProvider(requireActivity()).get(AgentRoleViewModel::class.java)

        // 注册 EventBus
        EventBusUtils.register(this)
        setPingbackPage("IP_list")
        setGameId("dhw_AI")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = RecyclerWithHeaderBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onDestroy() {
        // Pairs with the register call in onCreate, so rank events are still received between
        // onDestroyView and onDestroy.
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the scroll listener added in setupRecyclerView and drops the adapter, so the next
        // view gets a new adapter and exactly one listener.
        binding.recyclerView.clearOnScrollListeners()
        adapter = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 显示加载状态
        setLoading(isFullScreen = true)
        // The order matters. The dialog goes up first so any observer delivery can dismiss it, the
        // grid exists before the observers call updateRoleList, and the observers are in place
        // before the load is requested.
        setupRecyclerView()
        
        // 观察ViewModel数据
        observeViewModel()
        
        // 发起数据请求
        Logger2.log("AgentRoleListNPhoneFragment", "请求角色列表数据")
        viewModel.loadRoleList(needRank = false)
    }
}
