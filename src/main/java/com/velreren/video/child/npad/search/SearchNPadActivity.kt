package com.velreren.video.child.npad.search

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.base2.SearchHintNPadFragment
import app.home.browse.SearchResultFragment2
import app.home.viewmodel.SearchViewModel
import app.player.dialog.LoginChecker
import app.pingback3.PingbackHelper
import app.ui.binding.SearchBarBinding
import app.util6.CartoonRouterUtils
import app.util6.KeyboardUtils
import app.util6.ToastUtils
import com.velreren.video.child.dlan.QimoBaseActivity
import logging.Logger2
import java.util.ArrayList
import org.json.JSONObject

/**
 * The pad search page (route search_npad): the search bar over the hint panel (history, hot words,
 * guess-you-like: [SearchHintNPadFragment]) or the result panel ([SearchResultFragment2]).
 */
class SearchNPadActivity : QimoBaseActivity() {

    private lateinit var binding: SearchBarBinding
    private lateinit var viewModel: SearchViewModel
    private var hotWords: List<String> = listOf()
    private var currentFragment: Fragment? = null
    private var searchHintFragment: SearchHintNPadFragment? = null
    private var searchResultFragment: SearchResultFragment2? = null
    private var resultToClose: Boolean = false
    private var keyword: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchBarBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setRpage("dhw_fig")
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        readIntentExtras()
        binding.backButton.setOnClickListener { playFadeOutAndBack(binding.backButton) }
        binding.tagView.setOnClickListener {
            PingbackHelper.sendEventWithRandom(
                babelStatics3.setRseat(getStatisticsPage()).setPageId("search_bar").setBlockId("search")
            )
            searchInputOrHint()
        }
        binding.searchInput.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId != 3) {
                return@OnEditorActionListener false
            }
            PingbackHelper.sendEventWithRandom(
                babelStatics3.setRseat(getStatisticsPage()).setPageId("search_bar").setBlockId("search")
            )
            searchInputOrHint()
            true
        })
        if (keyword.isEmpty()) {
            showHotWords()
        }
    }

    private fun readIntentExtras() {
        intent.getStringArrayListExtra("hotWords")?.let {
            hotWords = it
            Logger2.log("SearchNPadActivity", "接收到热搜词列表，数量: ${it.size}")
            if (it.isNotEmpty()) {
                binding.searchInput.setHint(it[0])
            }
        }
        resultToClose = intent.getBooleanExtra("resultToClose", false)
        intent.getStringExtra("command")?.let { command ->
            try {
                handleIntentJson(JSONObject(command))
            } catch (e: Exception) {
            }
        }
        if (intent.getBooleanExtra("showLoftInput", false)) {
            binding.searchInput.requestFocus()
            window.setSoftInputMode(5)
        }
    }

    private fun handleIntentJson(obj: JSONObject) {
        val keywordValue = obj.optString("keyword", "")
        val tagValue = obj.optString("tag", "")
        val from = obj.optString("fromLabel", "")
        if (!TextUtils.isEmpty(keywordValue)) {
            keyword = keywordValue
            binding.searchInput.setHint(keywordValue)
            performSearch(keywordValue)
            return
        }
        if (!TextUtils.isEmpty(tagValue)) {
            if ("true" == from && resultToClose) {
                finish()
            }
            CartoonRouterUtils.openCategoryPage(this)
        }
    }

    private fun searchInputOrHint() {
        val editText = binding.searchInput.text.toString().trim()
        val text = if (!TextUtils.isEmpty(editText)) editText else binding.searchInput.getHint()?.toString() ?: ""
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShortText("请输入你要搜索的内容")
            return
        }
        searchWithKeyword(text)
    }

    fun searchWithKeyword(keyword: String) {
        if (keyword.isEmpty()) {
            return
        }
        Logger2.log("SearchNPadActivity", "设置搜索框文本并执行搜索: $keyword")
        binding.searchInput.setText(keyword)
        binding.searchInput.setSelection(keyword.length)
        KeyboardUtils.hideKeyboard(binding.searchInput)
        performSearch(keyword)
    }

    private fun performSearch(keyword: String) {
        if (isSessionMissing()) {
            LoginChecker.check(this, babelStatics3)
            return
        }
        if (keyword.isEmpty()) {
            return
        }
        this.keyword = keyword
        binding.searchInput.setHint(keyword)
        viewModel.addHistory(keyword)
        if (searchResultFragment != null) {
            searchResultFragment?.updateKeyword(keyword)
        } else {
            searchResultFragment = SearchResultFragment2.newInstance(keyword)
        }
        switchFragment(searchResultFragment!!)
    }

    private fun showHotWords() {
        if (searchHintFragment == null) {
            searchHintFragment = SearchHintNPadFragment.newInstance(ArrayList(hotWords))
        }
        switchFragment(searchHintFragment!!)
    }

    private fun switchFragment(fragment: Fragment) {
        val fragmentManager: FragmentManager = supportFragmentManager
        if (fragmentManager.isStateSaved()) {
            return
        }
        fragmentManager.executePendingTransactions()
        val tag = fragment.javaClass.name
        val targetFragment = fragmentManager.findFragmentByTag(tag) ?: fragment
        val transaction = fragmentManager.beginTransaction()
        currentFragment?.let { current ->
            if (current !== targetFragment && current.isAdded()) {
                transaction.hide(current)
            }
        }
        if (targetFragment.isAdded()) {
            transaction.show(targetFragment)
        } else {
            transaction.add(binding.fragmentContainer.id, targetFragment, tag)
        }
        transaction.commitAllowingStateLoss()
        currentFragment = targetFragment
    }

    private fun getStatisticsPage(): String {
        return if (currentFragment is SearchResultFragment2) "dhw_fig_result" else "dhw_fig"
    }

    override fun playFadeOutAndBack(view: View) {
        if (searchResultFragment != null && searchHintFragment != null && currentFragment is SearchResultFragment2) {
            switchFragment(searchHintFragment!!)
            binding.searchInput.setText("")
        } else {
            super.playFadeOutAndBack(view)
        }
    }

    override fun onBackPressed() {
        if (resultToClose) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideKeyboard(binding.searchInput)
    }
}
