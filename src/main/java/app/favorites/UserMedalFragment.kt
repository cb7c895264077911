/*
 * Shows a user's medals in a two-row horizontal grid, fetched through the MedalManager singleton,
 * and switches between the list, an empty view and an offline error. requestMedals drives loading:
 * canLoad blocks overlapping requests, and a successful request copies the manager's results into
 * medals, which the adapter, the span lookup and the summary text all read. A request is made on
 * resume while the fragment is visible, when it becomes visible with no medals, and on login
 * through a listener registered in onViewCreated and removed in onDestroy. The loading flag is
 * what onSwipeLeft reports to the swipe host.
 */
package app.favorites

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.log5.ListUtils
import app.globals.AppContext
import logging.Logger
import login.LoginListener
import app.passport.LoginListenerRegistry
import app.dialog4.PageScrollListener
import app.dialog4.PositionCallback
import app.ui.binding.EmptyStateBinding
import app.ui.ClickThrottle
import app.util6.DeviceUtils2
import app.util6.MedalManager
import app.util6.NetworkUtils2
import app.util6.ResourceUtils
import app.util6.TextHelper
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.data.MedalResult
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.widget.ViewPagerDetectBottom

class UserMedalFragment : BaseFragmentWithoutBinding(), ViewPagerDetectBottom.SwipeListener {

    /**
     * Guards requestMedals against overlapping requests; cleared before a request and set again
     * when it completes, whether it succeeds or fails.
     */
    private var canLoad = true
    /**
     * Set true by updateEmptyState and by the list's dismiss callback; set false on a right swipe
     * and on resume while the fragment is visible.
     */
    private var loading = false
    private lateinit var binding: EmptyStateBinding
    private var adapter: BaseNewRecyclerAdapter<MedalResult>? = null
    private var layoutManager:
            GridLayoutManager? = null
    private var medals: ArrayList<MedalResult>? = null
    private val TAG = "UserOriginalWorksMedalFragment"
    /**
     * -1 means no tab has been chosen yet, which lets onViewCreated tell a first creation from a
     * recreated view.
     */
    private var currentTab = -1

    private var currUserId: String? = ""
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): EmptyStateBinding {
        binding = EmptyStateBinding.inflate(inflater, container, false)
        return binding
    }

    protected override fun getLayoutResId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Ends a load that produced nothing to show. The empty view replaces the summary only if
     * medals is null or empty, so a failure after an earlier success keeps the old list on screen.
     */
    private fun updateEmptyState() {
        showLoading(false)
        loading = true
        if (ListUtils.isEmpty(medals)
        ) {
            binding.messageText.setVisibility(View.GONE)
            binding.emptyView.setVisibility(View.VISIBLE)
        }
    }

    private fun initRecyclerView() {
        layoutManager =
            GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
        binding.listView.addOnScrollListener(PageScrollListener(object :
            PositionCallback {
            override fun onPositionSelected(position: Int) {}
            override fun onDismissed() {
                // Returns early if ClickThrottle reports another call within 200 ms.
                if (ClickThrottle.isRapidClickWithin(200)) {
                    return
                }
                loading = true
            }
        }))
        binding.listView.setLayoutManager(layoutManager)
        adapter = BaseNewRecyclerAdapter(
            getActivity(),
            1165,
            babelStatics.rseat
        )
        binding.listView.adapter = adapter
    }

    private fun initWithTab(currentTab: Int) {
        this.currentTab = currentTab
        currUserId = arguments?.getString("CurrUserId")
        initRecyclerView()
    }

    private fun updateHeaderState() {
        // Prepares the empty view with the default message. When offline, it hides the list and
        // shows the disconnect error instead. onResume calls this before any request.
        if (binding.listView != null) {
            binding.emptyView.showEmpty(
                R.string.common_empty_message,
                R.drawable.ic_empty_state_message,
                0, null
            )
            binding.emptyView.applyMargins(2)
            if (NetworkUtils2.isOffline()) {
                binding.listView.setVisibility(View.GONE)
                binding.emptyView.setVisibility(View.VISIBLE)
                binding.emptyView.showError(R.drawable.ic_empty_state_disconnect)
            }
        }
    }

    private fun setupBanner() {
        val isLargeScreenDevice = DeviceUtils2.isLargeScreen()
        if (isLargeScreenDevice) {
            // The cast only succeeds if listView's parent is a RelativeLayout.
            val layoutParams = binding.listView.getLayoutParams() as RelativeLayout.LayoutParams
            layoutParams.bottomMargin =
                AppContext.getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.video_bottom_height)
            layoutParams.topMargin =
                AppContext.getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.qitan_main_title_height)
            binding.listView.setLayoutParams(layoutParams)
        }
        // Tab 1 gets its own background image; every other tab value gets the default one.
        if (currentTab == 1) {
            binding.topBackground.setImageUrl("https://static.example/medal/tab_one_background.png")
        } else {
            binding.topBackground.setImageUrl("https://images.example/medal/tab_default_background.png")
        }
    }


    private fun updateMedalList() {
        // Takes a copy of the manager's list, so clearing that list in onDestroy does not empty
        // this one. The span lookup is set before setData so the adapter lays out with the current
        // list.
        medals = ArrayList(MedalManager.getInstance().getMedalResults())
        setupSpanSizeLookup()
        adapter?.setData(medals)
        binding.emptyView.setVisibility(View.GONE)
        binding.listView.setVisibility(View.VISIBLE)
        // The summary counts come from the first entry and are shown only while the fragment is
        // visible to the user.
        if (userVisibleHint) {
            showMedalSummary(medals?.get(0)?.completeCount, medals?.get(0)?.totalCount)
        }
    }

    private fun setupSpanSizeLookup() {
        layoutManager?.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // Entries with a title take the whole span, others take half of it
            override fun getSpanSize(position: Int): Int {
                // Positions outside the list take the full span of 2. For [titled, a, b], position
                // 0 fills both rows of one column, and positions 1 and 2 share the next column.
                if (position < 0 || position >= medals!!.size) {
                    return 2
                }
                val result = medals!![position]
                return if (result.hasTitle()) 2 else 1
            }
        })
    }


    /**
     * Fetches medals for userId, one request at a time. The success path checks the manager's
     * stored results rather than the result argument.
     */
    fun requestMedals() {
        if (!canLoad) {
            return
        }
        canLoad = false
        showLoading(true)
        MedalManager.getInstance()
            .requestGameMedal(userId, "", object : ResponseCallback<MedalResult> {
                override fun onSuccess(code: Int, result: MedalResult) {
                    canLoad = true
                    showLoading(false)
                    if (ListUtils.isEmpty(MedalManager.getInstance().getMedalResults())) {
                        updateEmptyState()
                    } else {
                        updateMedalList()
                    }
                }

                // This path does not call showLoading(false) itself; updateEmptyState does it.
                override fun onFail(code: Int, `object`: Any?) {
                    canLoad = true
                    updateEmptyState()
                }
            })
    }

    private fun showMedalSummary(completeCount: Int?, totalCount: Int?) {
        // The summary is skipped only when both counts equal 0; otherwise the formatted string is
        // rendered as HTML.
        if (completeCount != 0 || totalCount != 0) {
            binding.messageText.setVisibility(View.VISIBLE)
            binding.messageText.setText(
                Html.fromHtml(
                    ResourceUtils.getFormattedString(
                        R.string.qitan_medals_summary, completeCount, totalCount
                    )
                )
            )
        }
    }

    /**
     * Uses the CurrUserId argument, and falls back to the passport user id when TextHelper treats
     * that argument as a null string.
     */
    val userId: String?
        get() {
            val userId = arguments?.getString("CurrUserId")
            if (TextHelper.isNullString(userId)) {
                return CartoonPassportUtils.getUserId()
            }
            return userId
        }

    override fun onSwipeRight() {
        loading = false

    }

    /**
     * Returns false; the request on resume is made by this fragment's own onResume.
     */
    override fun shouldLoadOnResume(): Boolean {
        return false
    }

    override fun onSwipeLeft(): Boolean {
        return loading
    }


    /**
     * Unregisters the login listener with the same TAG plus hashCode key used in onViewCreated. It
     * also releases the manager and clears its shared results, so a later fragment starts with
     * none.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (adapter != null) {
            adapter!!.releaseHolders()
            adapter = null
        }
        LoginListenerRegistry.getInstance()
            .unregisterListener(TAG + hashCode())
        MedalManager.getInstance().release()
        MedalManager.getInstance().getMedalResults().clear()
    }

    override fun onResume() {
        super.onResume()
        updateHeaderState()
        Logger.log("wqr3344", "userVisibleHint---$userVisibleHint")
        // Only a visible fragment requests; loading is reset before the request.
        if (userVisibleHint) {
            loading = false
            requestMedals()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPingbackPage("dhw_portfolio")
        // The tab is chosen only once; a recreated view gets a new grid and adapter holding the
        // medals already loaded.
        if (currentTab == -1) {
            // Bundle.getInt returns 0 for a missing key, so the default of 1 applies only when
            // arguments itself is null.
            initWithTab(arguments?.getInt("CurrentTab") ?: 1)
        } else {
            initRecyclerView()
            setupSpanSizeLookup()
            if (medals != null) {
                adapter?.setData(medals)
            }
        }
        setupBanner()
        // Re-applies the current hint now that binding exists. This shows the summary, or requests
        // medals if none are loaded yet.
        setUserVisibleHint(userVisibleHint)
        // Only the top padding changes, set to the tab layout height so the first row is not
        // covered.
        binding.listView.setPadding(
            binding.listView.getPaddingLeft(),
            resources.getDimensionPixelOffset(R.dimen.qitan_tab_layout_height),
            binding.listView.getPaddingRight(),
            binding.listView.getPaddingBottom()
        )
        // The key includes hashCode so that each fragment instance registers and unregisters its
        // own listener.
        LoginListenerRegistry.getInstance().registerListener(TAG + hashCode(), object :
            LoginListener {
            override fun onLoginUserInfoChanged() {}
            override fun login() {
                requestMedals()
            }

            override fun logout() {
                Logger.log("wqr3344", "logout")
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A visible fragment shows the summary if medals are loaded and requests them otherwise. A
        // hidden one hides the summary, but only once binding is initialized, because this can be
        // called before the view exists.
        if (userVisibleHint) {
            if (!ListUtils.isEmpty(medals)) {
                showMedalSummary(medals?.get(0)?.completeCount, medals?.get(0)?.totalCount)
            } else {
                requestMedals()
            }
        } else if (::binding.isInitialized) {
            binding.messageText.setVisibility(View.GONE)
        }
    }
}
