/*
 * Shows a paged list of club competition records. onCreate picks the layout for large or normal
 * screens, then loadPage requests page 1 and hands the parsed items to ClubListAdapter. Later
 * pages are requested from the scroll listener's onRefresh. The fields page, isLastPage and
 * isLoading are shared by the scroll callback, the request callbacks and ReloadListener, and
 * together decide whether another request may start. A first-page failure puts a reload view over
 * topLayout, whose reload() starts again from page 1, while the adapter footer shows hint text
 * during paging.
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
import app.ads.CartoonApi
import app.globals.AppContext
import lanmetra.RequestParams
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionItem
import com.velreren.video.child.elrenia.entities.parseCompetitionDetailList
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener
import com.velreren.video.child.passport.CartoonPassportUtils
import app.binding.RelativeRecyclerBinding
import org.teldetix.video.view.CommonReloadView
import org.teldetix.video.view.Reloadable
import org.json.JSONObject
import com.velreren.video.child.R
import ad.click.AdEventListener
import app.url2.UrlParamBuilder
import app.util6.DeviceUtils2
import app.util6.ImmersionHelper

class CompetitionDetailActivity : BaseNewActivity() {

    private lateinit var binding: RelativeRecyclerBinding
    private val pageTag = "dhw_club_award_record"
    private val adapter = ClubListAdapter<ClubMineCompetitionItem>(this, pageTag)
    /**
     * Last page that loaded successfully. It only advances when a later page arrives, so after a
     * failed page request the next scroll asks for the same page again.
     */
    private var page = 1
    /**
     * Set from the response's hasNext flag and also set to true by any failure, which stops
     * further paging until ReloadListener clears it.
     */
    private var isLastPage = false
    /**
     * True from the start of a request until its success or failure callback runs, so a scroll
     * during a request does not start a second one.
     */
    private var isLoading = false

    override fun isTimingEnabled(): Boolean {
        return true
    }

    override fun onCutoutReady() {
        super.onCutoutReady()
        // The header takes its dimension height plus the notch height and pads its top by the
        // notch, so its content sits below the cutout. For example, a 120 px dimension and an 80
        // px notch give a 200 px header with 80 px of top padding.
        val notchHeight = ImmersionHelper.getNotchHeight(this)
        val layoutParams = binding.contentFrame.layoutParams as RelativeLayout.LayoutParams
        val height = if (DeviceUtils2.isLargeScreen()) {
            R.dimen.dimenIdLarge
        } else {
            R.dimen.dimenIdDefault
        }
        layoutParams.height = AppContext.getAppContext().resources.getDimensionPixelOffset(height) + notchHeight
        binding.contentFrame.layoutParams = layoutParams
        binding.contentFrame.setPadding(0, notchHeight, 0, 0)
        binding.contentFrame.setBackgroundColor(
            if (DeviceUtils2.isLargeScreen())
                resources.getColor(R.color.headerBackground)
            else
                Color.parseColor("#F2F5FA")
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RelativeRecyclerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setRpage(pageTag)
        putGameId("dhw_club")
        requestedOrientation = if (DeviceUtils2.isLargeScreen()) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        initView()
        loadPage()
    }

    private fun initView() {
        if (DeviceUtils2.isLargeScreen()) {
            binding.leftLayout.visibility = View.VISIBLE
            binding.rightLayout.visibility = View.GONE
        } else {
            binding.leftLayout.visibility = View.GONE
            binding.rightLayout.visibility = View.VISIBLE
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(BaseRecyclerViewScrollListener(1, object :
            AdEventListener {
            override fun onRangeChanged(i: Int, i1: Int) {
            }

            // Loads the next page once the list has been scrolled down
            override fun onRefresh() {
                // A zero offset means the list has not been scrolled, so a list shorter than the
                // screen never triggers paging.
                if (binding.recyclerView.computeVerticalScrollOffset() > 0) {
                    if (!isLoading) {
                        if (isLastPage && page > 1) {
                            showHint("没有更多数据了")
                            return
                        }
                        showHint("正在加载...")
                        loadPage(page + 1)
                    }
                }
            }

            override fun onIndexChanged(i: Int) {
            }

            override fun onCountChanged(i: Int) {
            }

            override fun onVisibilityChanged(isVisibility: Boolean) {
            }
        }))

        if (DeviceUtils2.isLargeScreen()) {
            binding.recyclerView.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        } else {
            binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        }

        binding.backIcon.setOnClickListener { view -> playFadeOutAndBack(view) }
        binding.closeIcon.setOnClickListener { view -> playFadeOutAndBack(view) }
    }

    private fun showHint(text: String) {
        // The hint text is wrapped in a ClubMineCompetitionItem and shown as the adapter footer
        // rather than as a separate view.
        val item = ClubMineCompetitionItem(1218, text, null)
        adapter.setFooter(true, item)
    }

    private fun loadPage(p: Int = 1) {
        // No request is made past the last page, and the footer hint is cleared instead. Page 1 is
        // requested whatever isLastPage says.
        if (p > 1 && isLastPage) {
            adapter.setFooter(false, null)
            return
        }
        isLoading = true
        setStatusBarEnabled(true)
        val params = RequestParams<String>()
        // The URL is built by hand from the base URL, endpoint path, default params, authCookie
        // and page, so the second page ends in &page=2.
        val sb = StringBuffer(CartoonApi.baseUrl())
        sb.append(CartoonApi.COMPETITION_RECORD)
        UrlParamBuilder.appendDefaultParams(sb)
        sb.append("&authCookie=")
            .append(CartoonPassportUtils.getAuthCookie())
            .append("&page=").append(p)
        params.setUrl(sb.toString())
        // The query string is already complete here, so automatic parameter addition is turned
        // off.
        params.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(activityId, params, object : ResponseCallback<String> {
            override fun onFail(t: Int, obj: Any?) {
                adapter.setFooter(false, null)
                // Only a first-page failure touches the reload view: it is added for any code
                // other than 10002 and removed for 10002. Later-page failures just hide the
                // footer.
                if (p == 1) {
                    if (t != 10002)
                        CommonReloadView.addReloadView(
                            binding.topLayout,
                            babelStatics3,
                            ReloadListener(this@CompetitionDetailActivity)
                        )
                    else
                        CommonReloadView.removeReloadView(binding.topLayout)
                }
                isLoading = false
                isLastPage = true
                setStatusBarEnabled(false)
            }

            override fun onSuccess(code: Int, data: String?) {
                if (data == null) {
                    // A null body goes through onFail with -1, so on page 1 it shows the reload
                    // view like any other failure.
                    onFail(-1, null)
                    return
                }
                // Invalid JSON or a missing key counts as more pages to come. Only an explicit
                // false ends paging, so {"hasNext":false} gives isLastPage true.
                isLastPage = !(runCatching { JSONObject(data) }.getOrNull()?.optBoolean("hasNext", true) ?: true)
                parseCompetitionDetailList(data, {
                    adapter.setFooter(false, null)
                    // Page 1 replaces the list and clears any reload view. Later pages are
                    // appended, and only then does page advance.
                    if (p == 1) {
                        CommonReloadView.removeReloadView(binding.topLayout)
                        adapter.setData(it, false)
                    } else {
                        adapter.setData(it, true)
                        page = p
                    }
                    isLoading = false
                    setStatusBarEnabled(false)
                }, {
                    // A parse failure is passed to onFail with its value as the code, so it is
                    // handled like a request failure.
                    onFail(it.toInt(), null)
                })
            }

        })
    }

    // Restarts loading from the first page
    private class ReloadListener(private val activity: CompetitionDetailActivity): Reloadable {
        /**
         * isLastPage must be cleared here because any earlier failure set it, which would
         * otherwise block scrolling past the reloaded first page.
         */
        override fun reload() {
            activity.page = 1
            activity.isLastPage = false
            activity.loadPage()
        }
    }
}
