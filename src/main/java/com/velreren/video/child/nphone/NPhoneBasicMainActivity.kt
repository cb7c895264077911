/*
 * Basic home screen that loads one page of cards and shows them in a vertical list. onCreate
 * builds the list, marks home as active, starts the request and offers a one-time tip on the
 * title. The request callback ends either in showCards or in showEmptyState, and both turn off the
 * loading state set before sending. Tapping the title goes to the base class's privacy dialog.
 * Scrolling swaps the header between a cover image with a clear bar and an opaque bar.
 */
package com.velreren.video.child.nphone

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView

import animators.NoChangeItemAnimator
import app.ads.CartoonApi
import app.globals.AppContext
import app.ui.binding.HomeBasicBinding
import app.card.parser.ParserHolder
import app.dialog4.ScrollThresholdListener
import app.dialog4.ToggleListener
import app.player.dialog.LoginChecker
import app.monitor.PageTraceHooks
import lanmetra.RequestParams
import startup.StartupHelper
import app.parallel.TaskManager
import app.url2.UrlParamBuilder
import app.util6.ImmersionHelper
import app.util6.NetworkUtils2

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.view.LinearLayoutManagerWrap

import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page

class NPhoneBasicMainActivity : BasicBaseNphoneActivity() {
    private lateinit var binding: HomeBasicBinding
    /**
     * The layout manager and the adapter are created when the instance is constructed, with this
     * activity as their context.
     */
    private val layoutManager = LinearLayoutManagerWrap(this, RecyclerView.VERTICAL, false)
    private val adapter = BaseNewRecyclerAdapter<Card>(this, 1, "dhw_home")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HomeBasicBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleText.setOnClickListener { onEnterFullFuncClick(it) }
        setupRecyclerView()
        // Home is marked active here and marked inactive again in onDestroy.
        AppContext.setHomeActive(true)
        requestHomePage()
        showTipPopup(binding.titleText, getString(2131820852))
        StartupHelper.onHomeCreated()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val notchH = ImmersionHelper.getNotchHeight(this)
        binding.actionBar.updatePadding(top = notchH)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppContext.setHomeActive(false)
    }

    override fun onResume() {
        super.onResume()
        TaskManager.getInstance().startWorkers(2131367399)
        // The page-resume hook is posted to the list, so it runs after the current frame's pending
        // work.
        binding.recyclerView.post { onResumeDelayed() }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = layoutManager
        adapter.setLifecycleEnabled(true)
            .setLifecycleOwner(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = NoChangeItemAnimator()
        setupScrollListener()
    }

    private fun setupScrollListener() {
        val listener = ScrollThresholdListener(0, object : ToggleListener {
            // When scrolled is true, the cover hides and the bar becomes opaque. When it is false,
            // both are restored.
            override fun onToggled(scrolled: Boolean) {
                if (scrolled) {
                    binding.coverImage.visibility = View.GONE
                    binding.actionBar.setBackgroundColor(Color.parseColor("#FDFDFD"))
                } else {
                    binding.coverImage.visibility = View.VISIBLE
                    binding.actionBar.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        })
        binding.recyclerView.addOnScrollListener(listener)
    }

    private fun requestHomePage() {
        val param = RequestParams<String>()
        // The URL is the API base plus the home path, with the base parameters appended to the
        // same buffer before it is converted to a string.
        val uri = StringBuffer(CartoonApi.baseUrl).apply {
            append("ct_page_phone/ct_home_basic")
        }
        UrlParamBuilder.appendBaseParams(uri)
        param.setUrl(uri.toString())

        // The card request is sent only in the else branch, when a network is available. When the
        // network is off, only the login check runs.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(this, babelStatics3, false)
        } else {
            // Enabling the status bar starts the loading state. hideLoading reverses it when the
            // callback ends.
            setStatusBarEnabled(true)
            CartoonRequestManager.getInstance().send(
                hashCode(),
                param,
                object : ResponseCallback<String> {
                    override fun onSuccess(code: Int, response: String?) {
                        // An empty response and a page with no cards are both routed to onFail.
                        // Every unsuccessful result therefore ends in showEmptyState.
                        if (TextUtils.isEmpty(response)) {
                            onFail(0, "")
                            return
                        }
                        val page: Page? = ParserHolder.getInstance().parsePage(response)
                        val dataList = page?.cards
                        if (dataList != null && dataList.size != 0) {
                            showCards(dataList)
                        } else {
                            onFail(0, "")
                        }
                    }

                    override fun onFail(resultCode: Int, failInfo: Any?) {
                        showEmptyState()
                    }
                }
            )
        }
    }

    private fun showCards(dataList: List<Card>?) {
        hideLoading()
        // The adapter's data is replaced only for a non-empty list, but the loading state ends in
        // every case.
        if (!dataList.isNullOrEmpty()) {
            adapter.setData(dataList)
        }
    }

    private fun showEmptyState() {
        // The message and the empty layout are shown before the loading state is cleared.
        binding.emptyLayout.text.text = getString(2131821715)
        binding.emptyLayout.content.visibility = View.VISIBLE
        hideLoading()
    }

    private fun hideLoading() {
        setStatusBarEnabled(false)
    }

    private fun onEnterFullFuncClick(v: View) {
        showPrivacyDialogIfNeeded()
    }

    private fun onResumeDelayed() {
        PageTraceHooks.onPageResumed(this)
    }
}
