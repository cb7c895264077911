/*
 * Home screen that builds the basic-home URL, fetches it through CartoonRequestManager, parses the
 * response into a Page and feeds its cards to a horizontal list adapter. A response with at least
 * one card goes through onCardsLoaded to updateCards. An empty body, a null page or zero cards is
 * routed to onFail, which shows the empty-state text. AppContext's basic mode is switched on in
 * onCreate and off in onDestroy, bracketing this activity's lifetime. The status-bar flag is set
 * just before the request and cleared by hideLoading on either outcome. When offline, the request
 * is never sent and the flag is never set.
 */
package com.velreren.video.child.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import animators.NoChangeItemAnimator
import app.ads.CartoonApi
import app.globals.AppContext
import app.ui.binding.EmptyStateListBinding
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.view.LinearLayoutManagerWrap
import app.player.dialog.LoginChecker
import app.monitor.PageTraceHooks
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page
import app.card.parser.ParserHolder
import lanmetra.RequestParams
import startup.StartupHelper
import app.parallel.TaskManager
import app.url2.UrlParamBuilder
import app.ui.ClickThrottle
import app.util6.NetworkUtils2

/**
 * Home screen that loads and shows the basic home page cards.
 */
class BasicMainActivity : BasicBaseActivity() {
    
    /**
     * Assigned in onCreate; onResume later posts to binding.listView, which relies on onCreate
     * having run first.
     */
    private lateinit var binding: EmptyStateListBinding
    // 0 is the horizontal orientation
    private val layoutManager = LinearLayoutManagerWrap(this, 0, false)
    private val adapter = BaseNewRecyclerAdapter<Card>(this, 1, "dhw_home")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EmptyStateListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val activity = this
        // The title opens the privacy-protection screen, the header opens BasicSearchActivity and
        // the more button opens BasicPrivacyActivity. Each target is named here because the
        // handler names do not match them.
        binding.titleText.setOnClickListener { onFullScreenClick(activity, it) }
        binding.headerLayout.setOnClickListener { onSearchClick(activity, it) }
        binding.moreButton.setOnClickListener { onPrivacyClick(activity, it) }

        binding.listView.apply {
            setLayoutManager(this@BasicMainActivity.layoutManager)
            this@BasicMainActivity.adapter.setLifecycleEnabled(true).setLifecycleOwner(this@BasicMainActivity)
            setAdapter(this@BasicMainActivity.adapter)
            setItemAnimator(NoChangeItemAnimator())
        }

        AppContext.setBasicMode(true)

        loadHomePage()
        
        // The tip is skipped if this class's simple name is already recorded, so it appears at
        // most once per class name.
        showTip(binding.titleText, getString(2131820852))
        
        StartupHelper.onHomeCreated()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppContext.setBasicMode(false)
    }

    override fun onResume() {
        super.onResume()
        TaskManager.getInstance().startWorkers(2131367399)
        val activity = this
        // The page-resume trace runs only once the list view's queue reaches it, not during
        // onResume itself.
        binding.listView.post { onResumeDelayed(activity) }
    }

    private fun loadHomePage() {
        val requestParams = RequestParams<String>()
        // The URL is the API base, then the home path, then the common parameters appended by
        // UrlParamBuilder.
        val urlSb = StringBuffer(CartoonApi.getBaseUrl())
        urlSb.append("ct_page/ct_home_basic")
        UrlParamBuilder.appendBaseParams(urlSb)
        requestParams.setUrl(urlSb.toString())

        // The URL is built first but not sent. Offline, LoginChecker.check runs instead and
        // neither cards nor the empty state are shown.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(this, getBabelStatics3(), false)
            return
        }

        // hideLoading clears this flag on both the success path and the failure path.
        setStatusBarEnabled(true)
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, response: String?) {
                // A null or empty body is treated as a failure, so the user sees the empty state
                // rather than a blank list.
                if (TextUtils.isEmpty(response)) {
                    onFail(0, "")
                    return
                }
                val page: Page? = ParserHolder.getInstance().parsePage(response)
                // A page with null cards or zero cards calls onFail(0, "") and shows the empty
                // state. A page with three cards passes all three to the adapter.
                if (page?.cards != null && page.cards.size != 0) {
                    onCardsLoaded(this@BasicMainActivity, page.cards)
                } else {
                    onFail(0, "")
                }
            }

            override fun onFail(code: Int, msg: Any?) {
                onLoadFailed(this@BasicMainActivity)
            }
        })
    }

    private fun updateCards(cards: List<Card>?) {
        hideLoading()
        // With a null or empty list, loading is still hidden but the adapter keeps whatever data
        // it already had.
        if (cards != null && cards.isNotEmpty()) {
            adapter.setData(cards)
        }
    }

    private fun showEmptyState() {
        binding.emptyLayout.text.setText(getString(2131821715))
        binding.emptyLayout.content.setVisibility(View.VISIBLE)
        // The message is filled in and made visible before loading is hidden, so failure always
        // ends the loading state.
        hideLoading()
    }

    private fun hideLoading() {
        setStatusBarEnabled(false)
    }

    companion object {
        private fun onFullScreenClick(activity: BasicMainActivity, view: View) {
            activity.openPrivacyProtect()
        }

        private fun onSearchClick(activity: BasicMainActivity, view: View) {
            if (ClickThrottle.isRapidClick()) return
            activity.startActivityOf(BasicSearchActivity::class.java)
        }

        private fun onPrivacyClick(activity: BasicMainActivity, view: View) {
            if (ClickThrottle.isRapidClick()) return
            activity.startActivityOf(BasicPrivacyActivity::class.java)
        }

        private fun onResumeDelayed(activity: BasicMainActivity) {
            PageTraceHooks.onPageResumed(activity)
        }

        fun onCardsLoaded(activity: BasicMainActivity, cards: List<Card>?) {
            activity.updateCards(cards)
        }

        fun onLoadFailed(activity: BasicMainActivity) {
            activity.showEmptyState()
        }
    }
}
