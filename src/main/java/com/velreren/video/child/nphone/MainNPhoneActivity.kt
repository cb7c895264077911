package com.velreren.video.child.nphone

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import app.tabs.PhoneMainFragmentManager
import app.tabs.TabManager
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.nphone.viewmodel.MainPhoneViewModel
import com.velreren.video.child.httpmanager.Resource
import org.velreren.basecore.card.model.Page

/**
 * The main page of the new phone layout: the tab pages (home, VIP, score, mine) above the bottom
 * tab bar. The bar comes from the bottom menu page that the view model loads; the page of a tab
 * is kept by the fragment manager. The "router" extra names the tab to open.
 */
class MainNPhoneActivity : BaseNewActivity() {

    private lateinit var viewModel: MainPhoneViewModel
    private lateinit var pageManager: PhoneMainFragmentManager
    private lateinit var tabManager: TabManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_nphone)
        pageManager = PhoneMainFragmentManager(this, R.id.main_nphone_container)
        pageManager.init(savedInstanceState, intent.getStringExtra("router"))
        tabManager = TabManager(findViewById<LinearLayout>(R.id.main_nphone_tab_bar))
        tabManager.setFragmentManager(pageManager)
        tabManager.setOnTabChangeListener { _, toTabId -> pageManager.selectTab(toTabId) }
        pageManager.setOnTabChangedListener { tabId -> tabManager.switchTab(tabId, updateVisual = true) }

        viewModel = ViewModelProvider(this).get(MainPhoneViewModel::class.java)
        viewModel.pageData.observe(this) { resource: Resource<Page>? -> resource?.data?.let { page -> showTabs(page) } }
        viewModel.attachActivity(this)
        viewModel.refreshBottomMenu()
    }

    /** The bar is rebuilt only when the tabs changed, so a reload keeps the page shown. */
    private fun showTabs(page: Page) {
        val tabs = page.cards?.firstOrNull()?.bItems ?: return
        if (!viewModel.isTabItemsChanged(tabs)) return
        viewModel.setTabItems(tabs)
        pageManager.setTabs(tabs)
        tabManager.setTabs(page.text_color ?: "", page.text_selected_color ?: "", tabs,
            getCurrentTabId() ?: intent.getStringExtra("router"))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.getStringExtra("router")?.let { tabManager.switchTab(it) }
    }

    /** The id of the tab shown ("home", "vip_second_page" ...), null before the bar is built. */
    fun getCurrentTabId(): String? = tabManager.getCurrentTabId()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        pageManager.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        pageManager.dispatchStart()
    }

    override fun onResume() {
        super.onResume()
        pageManager.dispatchResume()
    }

    override fun onPause() {
        pageManager.dispatchPause()
        super.onPause()
    }

    override fun onStop() {
        pageManager.dispatchStop()
        super.onStop()
    }
}
