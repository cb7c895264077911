/*
 * Shows the signed-in user's prize list as a paged, scrolling list, with a two-column grid on
 * tablets and a single column on phones. onCreate builds the views and requests page 1, and
 * scrolling near the end requests the next page. loadPage sends a signed request carrying the auth
 * cookie and page number, and PrizeInfoCallback either fills the list or records a failure. The
 * isLoading and hasFailed flags decide when a further page may be requested, and only the reload
 * action clears hasFailed.
 */
package com.velreren.video.child.elrenia

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.iqiyi.video.upload.R
import com.velreren.video.child.elrenia.entities.ClubMinePrizeHolderItem
import com.velreren.video.child.elrenia.entities.parsePrizeInfo
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.httpmanager.request.HttpRequest
import com.velreren.video.child.httpmanager.HttpCallback
import com.velreren.video.child.httpmanager.HttpManager
import com.velreren.video.child.databinding.ActivityPrizeDetailBinding
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener
import com.velreren.video.child.listener.ScrollCallback
import com.velreren.video.child.passport.PassportHelper
import com.velreren.video.child.utils.StatusBarUtils
import utils.DeviceUtils
import app.globals.AppContext
import com.velreren.video.child.config.ApiConfig
import com.velreren.video.child.view.CommonReloadView
import com.velreren.video.child.view.ReloadCallback
import net.common.http.utils.UrlSigner

class PrizeDetailActivity : BaseNewActivity() {
    private val pageName = "dhw_club_account_allaward"
    /**
     * Built when the activity object is constructed, so it already exists when initView attaches
     * it to the RecyclerView.
     */
    private val adapter = ClubPrizeAdapter<ClubMinePrizeHolderItem>(this, pageName)
    private lateinit var binding: ActivityPrizeDetailBinding
    private var isLoading = false
    /**
     * Set by any failed load, page 1 included, and cleared only by the reload callback. While it
     * is true, no further pages are requested.
     */
    private var hasFailed = false
    /**
     * Changes only when a page after the first loads successfully, so it stays 1 after page 1. For
     * example, once page 2 succeeds it becomes 2, and the next load-more asks for page 3.
     */
    private var pageNum = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrizeDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setPageName(pageName)
        requestedOrientation =
            if (DeviceUtils.isPad()) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        initView()
        loadPage(1)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        //统一沉浸式样式
        val statusHeight = StatusBarUtils.getStatusBarHeight(this)
        (binding.titleBar.layoutParams as RelativeLayout.LayoutParams).apply {
            // Title bar height is the status bar height plus 55dp on tablets or 64dp on phones.
            // The top padding set below pushes the title content under the status bar.
            height = statusHeight + AppContext.getContext().resources.getDimensionPixelOffset(
                if (DeviceUtils.isPad())
                    R.dimen.dimen_55dp
                else R.dimen.dimen_64dp
            )
            binding.titleBar.layoutParams = this
        }
        binding.titleBar.setPadding(0, statusHeight, 0, 0)
        binding.titleBar.setBackgroundColor(
            if (DeviceUtils.isPad()) resources.getColor(com.norvabex.cupid.R.color.white)
            else Color.parseColor("#F2F5FA")
        )
    }

    private fun initView() {
        if (DeviceUtils.isPad()) {
            binding.padTitleView.visibility = View.VISIBLE
            binding.phoneTitleView.visibility = View.GONE
        } else {
            binding.padTitleView.visibility = View.GONE
            binding.phoneTitleView.visibility = View.VISIBLE
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(
            BaseRecyclerViewScrollListener(1, object : ScrollCallback {
                override fun onVisibleRangeChanged(firstItemPosition: Int, lastItemPosition: Int) {}

                override fun onScrollDistance(deltaY: Int) {}

                override fun onLoadMore() {
                    // A zero scroll offset means the list has not been scrolled, so load-more is
                    // skipped then. The two flags also stop duplicate requests and any requests
                    // after a failure.
                    if (binding.recyclerView.computeVerticalScrollOffset() > 0 && !isLoading && !hasFailed) {
                        showLoadingItem("正在加载...")
                        loadPage(pageNum + 1)
                    }
                }

                override fun onScrollIdle(isIdle: Boolean) {}
            })
        )
        if (DeviceUtils.isPad()) {
            // Tablets use a two-column vertical grid.
            binding.recyclerView.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        } else {
            binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        }
        //设置点击事件
        binding.backButton.setOnClickListener { handleViewClick(it) }
        binding.titleBackButton.setOnClickListener { handleViewClick(it) }
    }

    //在列表底部显示加载提示
    private fun showLoadingItem(tips: String) {
        // The footer item carries the given tips text.
        val item = ClubMinePrizeHolderItem(1205, tips, null)
        adapter.showFooter(true, item)
    }

    private fun loadPage(page: Int) {
        // Later pages are not requested after a failure: the footer is hidden and isLoading is
        // left as it is.
        if (page > 1 && hasFailed) {
            adapter.showFooter(false, null)
            return
        }
        // Cleared again in both onSuccess and onFail, which together keep load-more from firing
        // while a request is in flight.
        isLoading = true
        setLoadingVisible(true)
        val request = HttpRequest<String>()
        val urlBuilder = StringBuffer(ApiConfig.getBaseUrl())
        urlBuilder.append(ApiConfig.PRIZE_LIST_PATH)
        // Signing covers only the base URL and path, because authCookie and page are appended
        // after sign runs.
        UrlSigner.sign(urlBuilder)
        request.setUrl(
            urlBuilder
                .append("&authCookie=").append(PassportHelper.getAuthCookie())
                .append("&page=").append(page).toString()
        )
        request.build()
        HttpManager.getInstance().sendRequest(
            getRequestTag(),
            request,
            PrizeInfoCallback(this, page)
        )
    }

   /**
    * The activity passed in is the same instance as the outer one, so activity.x and plain x refer
    * to the same state.
    */
   inner  class PrizeInfoCallback(private val activity: PrizeDetailActivity, private val page: Int) :
        HttpCallback<String> {
        override fun onSuccess(code: Int, result: String?) {
            if (result != null) {
                // A parse error is routed to onFail with the error code that parsePrizeInfo
                // supplies.
                parsePrizeInfo(result,
                    onResult = { resultList ->
                        activity.adapter.showFooter(false, null)
                        if (page == 1) {
                            CommonReloadView.hide(activity.binding.container)
                            // Page 1 hides any reload view and calls setData with false. Later
                            // pages call it with true and record the page in pageNum.
                            activity.adapter.setData(resultList, false)
                        } else {
                            activity.adapter.setData(resultList, true)
                            activity.pageNum = page
                        }
                        isLoading = false
                        setLoadingVisible(false)
                    },
                    onError = { err ->
                        onFail(err, null)
                    }
                )
            } else onFail(-1, null)
        }


        /**
         * A null response body also reaches this method, with code -1.
         */
        override fun onFail(code: Int, obj: Any?) {
            activity.adapter.showFooter(false, null)
            if (page == 1) {
                // On page 1, code 10002 hides the reload view and any other code shows it.
                // Failures on later pages only hide the footer.
                if (code != 10002)
                    CommonReloadView.show(
                        activity.binding.container, getStatisticsInfo(),
                        object : ReloadCallback {
                            override fun reload() {
                                // Resetting both values first lets loadPage(1) and later load-more
                                // requests go through again.
                                pageNum = 1
                                hasFailed = false
                                activity.loadPage(1)
                            }
                        }
                    )
                else CommonReloadView.hide(activity.binding.container)
            }
            isLoading = false
            // This is set even when page 1 fails, so scrolling cannot load more until the user
            // triggers reload.
            hasFailed = true
            setLoadingVisible(false)
        }
    }
}
