/*
 * Runs a search screen: each edit with non-blank text asks SuggestPresenter for suggestions, and
 * it calls back into onSuggestLoaded, which fills a list inside contentFrame. Submitting via the
 * keyboard action, the secondary image or a suggestion click does not search directly; the keyword
 * is broadcast through SearchListenerHub, and the activity's own registered searchCallback
 * receives it and opens or reloads SearchResultFragment. The binding, presenter and viewModel are
 * lateinit and set during onCreate, before any listener can fire. The hub registration made in
 * initView is undone in onDestroy.
 */
package com.velreren.video.child.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.velreren.video.child.R
import com.velreren.video.child.adapter.SearchAssociateAdapter
import com.velreren.video.child.search.SearchListener
import com.velreren.video.child.search.SearchListenerHub

import androidx.collection.ArrayMap

import app.cartoon.view.SuggestView

import app.ui.binding.SearchBarBinding2

import app.player.dialog.LoginChecker

import app.debug2.SearchResultFragment

import com.velreren.video.child.pingback.PingbackSender

import app.cartoon.SuggestPresenter

import org.velreren.basecore.utils.KeyboardUtils
import com.velreren.video.child.utils.NetworkUtils
import com.velreren.video.child.utils.StringUtils
import app.util6.ToastUtils

import app.viewmodel.FlagViewModel

class BasicSearchActivity : com.velreren.video.child.activity.BasicBaseActivity(), SuggestView {
    /**
     * Inflated on the first non-empty suggestion result and reused for all later results, as is
     * suggestAdapter.
     */
    private var suggestListView: ListView? = null
    private var suggestAdapter: SearchAssociateAdapter? = null
    private lateinit var binding: SearchBarBinding2
    private lateinit var presenter: SuggestPresenter
    private lateinit var viewModel: FlagViewModel

    private val textWatcher = object: TextWatcher {
        override fun beforeTextChanged(s: CharSequence,
                                       start: Int,
                                       count: Int,
                                       after: Int) {}

        override fun onTextChanged(s: CharSequence,
                                   start: Int,
                                   before: Int,
                                   count: Int) {}

        // Only the trimmed text is checked, so "   " sends no request, but the untrimmed text is
        // what gets sent. The setText("") in startSearch also lands here and, being empty,
        // requests nothing and leaves the panel as it is.
        override fun afterTextChanged(s: Editable) {
            if (!TextUtils.isEmpty(
                    binding.searchInput.text.toString().trim().toString())
            ) {
                presenter.requestSuggest(binding.searchInput.text.toString())
            }
        }
    }

    /**
     * Returning true consumes the search action. Any other action returns false so the default
     * editor handling still runs.
     */
    private val editorActionListener =
            TextView.OnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
        // 3 is EditorInfo.IME_ACTION_SEARCH
        if (actionId == 3) {
            performSearch()
            return@OnEditorActionListener true
        }
        false
    }

    /**
     * The activity listens on the hub for its own broadcasts, so every submit path reaches
     * startSearch only through notifyKeywordSearched. Other hub listeners get the same keyword.
     */
    private val searchCallback = object: SearchListener {
        override fun onKeywordSearched(keyword: String?,
                                       fromSubtype: String?) {
            startSearch(keyword, fromSubtype)
        }

        // The remaining hub events need no reaction on this screen.
        override fun onKeywordSelected(keyword: String?) {}
        override fun onHistoryCleared() {}
        override fun onHistoryDeleted(keyword: String?) {}
        override fun onKeywordsLoaded(keyword: String?) {}
    }

    /**
     * The checks run in order on the trimmed text. A keyword with special characters is rejected
     * before the empty check, and only input that passes both is logged, hides the keyboard and
     * suggestions, and is broadcast.
     */
    private fun performSearch() {
        val keyword =
            binding.searchInput.text.toString().trim()
        when {
            StringUtils.containsSpecialChar(
                keyword
            ) -> {
                ToastUtils.showLongRes(
                    R.string.search_exception
                )
            }

            StringUtils.isNullString(keyword) -> {
                ToastUtils.showLongRes(
                    R.string.search_manager_input_tips
                )
            }

            else -> {
                PingbackSender.sendClick(
                    "dhw_fig",
                    "",
                    "dhw_f_search"
                )
                resetSearchInput()
                SearchListenerHub.getInstance()
                        .notifyKeywordSearched(
                            keyword, "4"
                        )
            }
        }
    }

    /**
     * With no network info it shows the dialog and returns, leaving the typed text in place so it
     * can be retried. On success the field is cleared and the keyword becomes the hint, so the
     * last query stays visible without being editable text.
     */
    private fun startSearch(keyword: String?,
                            fromSubtype: String?) {
        if (NetworkUtils.getNetworkInfo(
                baseContext
            )
            == null
        ) {
            LoginChecker.showNetworkDialog(
                this, babelStatics3, false
            )
            return
        }
        showSearchFragment(keyword, fromSubtype)
        binding.searchInput.setText("")
        binding.searchInput.hint = keyword
        resetSearchInput()
    }

    private fun bindListeners() {
        // setSuggestVisible(false) turns focusability off, and a tap on the input is what turns it
        // back on.
        binding.searchInput.setOnClickListener {
            binding.searchInput.isFocusable = true
            binding.searchInput.isFocusableInTouchMode = true
        }
        binding.backImage.setOnClickListener { onBackPressed() }
        binding.secondaryImage.setOnClickListener {
            // Only this path checks isOffline before performSearch; startSearch then checks again
            // with getNetworkInfo.
            if (NetworkUtils.isOffline()) {
                LoginChecker.showNetworkDialog(
                    it.context, babelStatics3, false
                )
                return@setOnClickListener
            }
            performSearch()
        }
        binding.clearImage.setOnClickListener { openPrivacyProtect() }
        // Any emitted flag value, whatever it holds, hides the keyboard and suggestions; the
        // observer is bound to this activity's lifecycle.
        viewModel.getFlag().observe(this) { _ -> resetSearchInput() }
    }

    private fun postResultLayoutAdjust() {
        // Posted so it runs after a layout pass. Before that, measuredWidth and left may still be
        // 0, which would give a wrong width and margin.
        binding.searchBar.post(object: Runnable {
            override fun run() {
                // The cast requires contentFrame's parent to be a RelativeLayout; any other parent
                // type throws ClassCastException.
                val params = binding.contentFrame.layoutParams as RelativeLayout.LayoutParams
                params.width =
                    binding.searchInput.measuredWidth - resources.getDimensionPixelSize(R.dimen.x160)
                params.height = resources.getDimensionPixelOffset(R.dimen.y530)
                params.leftMargin =
                    binding.searchBar.left + resources.getDimensionPixelSize(R.dimen.x200)
                binding.contentFrame.layoutParams = params
                binding.contentFrame.setPadding(
                    0, resources.getDimensionPixelOffset(R.dimen.y100), 0,
                    resources.getDimensionPixelOffset(R.dimen.y100)
                )
            }
        })
    }

    private fun setupSearchInput() {
        binding.searchInput.addTextChangedListener(textWatcher)
        binding.searchInput.setOnEditorActionListener(editorActionListener)
        // Focusability must be on before requestFocus, or the request is refused.
        binding.searchInput.isFocusable = true
        binding.searchInput.isFocusableInTouchMode = true
        binding.searchInput.requestFocus()
    }

    private fun setupWindowFlags() {
        // Re-apply immersive full screen whenever the system bars change
        window.decorView.setOnSystemUiVisibilityChangeListener {
            window.decorView.systemUiVisibility = 5894
        }
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE
        window.setSoftInputMode(5)
    }

    /**
     * A SearchResultFragment already in the container is reused through reload(args), returning
     * before the transaction is committed. Any other fragment is removed and replaced by a new
     * SearchResultFragment in the same transaction. commitAllowingStateLoss lets the commit go
     * through even after the state has been saved.
     */
    private fun showSearchFragment(keyword: String?,
                                   fromSubtype: String?) {
        val fragment =
            supportFragmentManager.findFragmentById(
                R.id.fragment_container
            )
        val args = Bundle()
            .apply {
                putString(
                    "from_subtype",
                    fromSubtype
                )
                putString(
                    "keyword",
                    keyword
                )
            }
        val transaction = supportFragmentManager.beginTransaction()
        if (null != fragment) {
            if (fragment is SearchResultFragment) {
                fragment.reload(args)
                return
            }
            transaction.remove(fragment)
        }
        val newFragment = SearchResultFragment()
        newFragment.arguments = args
        transaction
                .add(R.id.fragment_container, newFragment)
                .commitAllowingStateLoss()
    }

    /**
     * Shared by submit, suggestion click, the flag observer and onPause, so each of them both
     * hides the keyboard and collapses the suggestion panel.
     */
    private fun resetSearchInput() {
        KeyboardUtils.hideKeyboard(
            binding.searchInput
        )
        setSuggestVisible(false)
    }

    /**
     * Hiding also removes the input's focusability until the next tap. Showing re-posts the size
     * and margin adjustment every time, because the input's width may have changed.
     */
    private fun setSuggestVisible(visible: Boolean) {
        binding.contentFrame
                .setVisibility(if (visible) View.VISIBLE else View.GONE)
        if (visible) {
            postResultLayoutAdjust()
        } else {
            binding.searchInput.isFocusable = false
            binding.searchInput.isFocusableInTouchMode = false
        }
    }

    private fun initView() {
        presenter =
                SuggestPresenter(
                    this
                )
        // The viewModel must exist before bindListeners observes it, which the call order in
        // onCreate ensures.
        viewModel =
                ViewModelProvider(this).get(
                    FlagViewModel::class.java
                )
        SearchListenerHub.getInstance()
                .addListener(searchCallback)
        setupSearchInput()
        setupWindowFlags()
        showTip(
            binding.clearImage,
            getString(R.string.ai_open_program)
        )
    }

    fun shouldUseFullScreen(): Boolean {
        return true
    }

    override fun onSuggestLoaded(suggestions: ArrayMap<Int,
            String>?) {
        // A null or empty map changes nothing, so any suggestions already shown stay on screen.
        if (null != suggestions && suggestions.size != 0) {
            if (null == suggestListView) {
                suggestListView =
                        LayoutInflater.from(this)
                                .inflate(R.layout.suggest_list_view, null)
                                .findViewById(R.id.suggest_lv)
            }
            if (suggestAdapter == null) {
                suggestAdapter =
                        SearchAssociateAdapter(
                            this
                        )
                suggestListView?.adapter = suggestAdapter
                // Set only once, together with the adapter. A click stores the position and a
                // "suggest" source as extras on babelStatics3, then broadcasts the adapter's item
                // at that position, just as a typed search would.
                suggestListView?.onItemClickListener =
                        AdapterView.OnItemClickListener { _, _, position: Int, _ ->
                            babelStatics3
                                    .putExtra(
                                        "position",
                                        "" + position
                                    )
                            babelStatics3.putExtra("s_source", "suggest")
                            SearchListenerHub.getInstance()
                                    .notifyKeywordSearched(
                                        suggestAdapter?.getItem(
                                            position
                                        ), "4"
                                    )
                            resetSearchInput()
                        }
            }
            suggestAdapter?.setItems(suggestions)
            suggestAdapter?.notifyDataSetChanged()
            // The same list view is re-added for each result. Clearing the frame first removes it
            // from its old parent, since adding a view that already has a parent throws
            // IllegalStateException.
            binding.contentFrame.removeAllViews()
            binding.contentFrame.addView(suggestListView)
            setSuggestVisible(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before initView and bindListeners, because both dereference
        // it.
        binding =
                SearchBarBinding2.inflate(
                    layoutInflater
                )
        setContentView(binding.root)
        initView()
        bindListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, the hub would keep calling searchCallback after the activity is destroyed.
        SearchListenerHub.getInstance()
                .removeListener(searchCallback)
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard and suggestions whenever the screen leaves the foreground.
        resetSearchInput()
    }
}
