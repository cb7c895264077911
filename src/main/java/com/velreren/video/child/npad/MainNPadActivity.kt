package com.velreren.video.child.npad

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.base2.HomeChildPageFragment
import app.base2.ScoreNPadFragment
import app.base2.VipTabFragment
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.elrenia.pad.ClubHomeActivityPad
import com.velreren.video.child.npad.viewmodel.MainPadViewModel
import com.velreren.video.child.view.CartoonNaviView
import com.velreren.video.child.httpmanager.Resource
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B

/**
 * The main page of the pad layout: the navigation bar on the left, built from the bottom menu
 * page that the view model loads, and the page of the chosen entry (home, VIP, score) beside it.
 * The club entry opens the club home. The "router" extra names the entry to open.
 */
class MainNPadActivity : BaseNewActivity() {

    private lateinit var viewModel: MainPadViewModel
    private lateinit var naviBar: LinearLayout
    private val tabsById = LinkedHashMap<String, _B>()
    private var currentTabId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_npad)
        naviBar = findViewById(R.id.main_npad_navi_bar)
        currentTabId = savedInstanceState?.getString(KEY_CURRENT_TAB) ?: intent.getStringExtra("router")
        viewModel = ViewModelProvider(this).get(MainPadViewModel::class.java)
        viewModel.pageLiveData.observe(this) { resource: Resource<Page>? -> resource?.data?.let { page -> showTabs(page) } }
        viewModel.attach(this)
        viewModel.loadBottomTab()
    }

    /** The bar is rebuilt only when the entries changed, so a reload keeps the page shown. */
    private fun showTabs(page: Page) {
        val tabs = page.cards?.firstOrNull()?.bItems ?: return
        if (!viewModel.isTabItemsChanged(tabs)) return
        viewModel.setCurrentItems(tabs)
        naviBar.removeAllViews()
        tabsById.clear()
        for (tab in tabs) {
            val id = tab._id ?: continue
            tabsById[id] = tab
            val item = CartoonNaviView(this)
            item.bindCard(tab, babelStatics3)
            item.setOnClickListener { switchTab(id) }
            naviBar.addView(item)
        }
        val first = currentTabId?.takeIf { tabsById.containsKey(it) } ?: tabsById.keys.firstOrNull()
        currentTabId?.let { old -> supportFragmentManager.findFragmentByTag(old)?.let { supportFragmentManager.beginTransaction().hide(it).commitAllowingStateLoss() } }
        currentTabId = null
        first?.let { switchTab(it) }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.getStringExtra("router")?.let { switchTab(it) }
    }

    private fun switchTab(tabId: String) {
        if (tabId == "club") {
            startActivity(Intent(this, ClubHomeActivityPad::class.java))
            return
        }
        if (tabId == currentTabId) return
        val tab = tabsById[tabId] ?: return
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        currentTabId?.let { old -> fm.findFragmentByTag(old)?.let { transaction.hide(it) } }
        val existing = fm.findFragmentByTag(tabId)
        if (existing != null) {
            transaction.show(existing)
        } else {
            val fragment = createPage(tabId, tab) ?: return
            transaction.add(R.id.main_npad_container, fragment, tabId)
        }
        transaction.commitAllowingStateLoss()
        currentTabId = tabId
        for (i in 0 until naviBar.childCount) {
            val child = naviBar.getChildAt(i)
            child.isSelected = tabsById.keys.elementAtOrNull(i) == tabId
        }
    }

    private fun createPage(tabId: String, tab: _B): Fragment? = when (tabId) {
        "home" -> HomeChildPageFragment.newInstance(tab)
        "vip_second_page" -> VipTabFragment.newInstance(tab)
        "score" -> ScoreNPadFragment.newInstance(tab)
        else -> null
    }

    /** The id of the entry shown ("home", "vip_second_page" ...), null before the bar is built. */
    fun getCurrentTabId(): String? = currentTabId

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        currentTabId?.let { outState.putString(KEY_CURRENT_TAB, it) }
    }

    companion object {
        private const val KEY_CURRENT_TAB = "CURRENT_TAB_ID"
    }
}
