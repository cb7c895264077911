/*
 * Runs a search screen built around one text box. Typing is debounced by a Timer into view-model
 * suggestion requests, and the results show in an overlay fragment. Keyboard, button,
 * suggestion-click, intent, event-hub and voice submissions mostly funnel into performSearch,
 * which records history and swaps the hot-word fragment for a result fragment. Voice search goes
 * through a registry-provided VoiceSearchManager plus a lazily built SearchPresenter panel, whose
 * events arrive through the PlayerCallback overrides. The manualInput flag is cleared around
 * programmatic setText calls so those edits never trigger suggestion requests. onResume attaches
 * the event-hub listener and voice callback, and onPause detaches them.
 */
package com.velreren.video.child.nphone.search

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.callback.IntCallback
import app.home.SearchNPhoneViewModel
import app.home.browse.SearchAssociateNPhoneFragment
import app.home.browse.SearchHintFragment
import app.home.browse.SearchResultFragment2
import app.player.dialog.LoginChecker
import app.bratavia.showSmallDeer
import app.pingback3.PingbackHelper
import com.velreren.video.child.pingback.PingbackSender
import app.mode.PrefsStore
import app.ui.binding.FrescoPageBinding
import app.util6.CartoonRouterUtils
import app.util6.ImmersionHelper
import app.util6.KeyboardUtils
import app.util6.MarkUtil
import app.util6.PermissionHelper2
import app.util6.TextHelper
import app.util6.ToastUtils
import app.events3.EventHub
import app.events3.JsonListener
import player.callback.PlayerCallback
import player.callback.SearchPresenter
import player.callback.VoicePanelView
import app.globals.AppContext
import androidx.collection.SimpleArrayMap
import app.dialog5.AccountGuard
import widget.ImageAsset
import logging.Logger2
import com.iqiyi.video.adview.R
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.dlan.QimoBaseActivity
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject
import voice.state.VoiceSearchManager
import voice.state.VoiceSearchRegistry

/**
 * PlayerCallback overrides receive voice-panel events (pause, stop, error, recognized text), and
 * IntCallback.onResult feeds the title-bar fade with a scroll distance.
 */
class SearchNPhoneActivity : QimoBaseActivity(), PlayerCallback, IntCallback {

    /**
     * Both lateinit fields are assigned in onCreate; any path that reaches them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FrescoPageBinding
    private lateinit var viewModel: SearchNPhoneViewModel
    /**
     * Created lazily by ensureSuggestFragment. suggestShown mirrors whether it is currently shown,
     * so repeated show or hide calls do nothing.
     */
    private var suggestFragment: SearchAssociateNPhoneFragment? = null
    private var suggestShown: Boolean = false
    /**
     * Clears manualInput while the keyword is written into the box, so the TextWatcher takes its
     * hide branch instead of scheduling a suggestion request. It restores the flag once the search
     * has started.
     */
    private val suggestClickListener = object : SearchAssociateNPhoneFragment.KeywordListener {
        override fun onKeywordClick(keyword: String) {
            Logger2.log("SearchNPhoneActivity", "点击搜索联想词: $keyword")
            manualInput = false
            setSearchText(keyword)
            hideKeyboardAndSuggest()
            performSearch(keyword)
            manualInput = true
        }
    }
    /**
     * One background thread runs all debounced suggest tasks. It is cancelled in onDestroy, and a
     * cancelled java.util.Timer rejects any further schedule call.
     */
    private val timer = Timer()
    private var suggestTask: TimerTask? = null
    /**
     * True while edits come from the user. Every programmatic text write sets it false first and
     * back to true afterwards.
     */
    private var manualInput = true
    /**
     * True only while a user-typed query awaits suggestions. SearchSuggestTask and showSuggestions
     * both check it, so results that arrive after a search or a clear are dropped.
     */
    private var suggestVisible: Boolean = false
    private var hotWords: List<String> = listOf()
    /**
     * Resolved on first use and read by getScrollRange as the distance over which the title bar
     * fades in.
     */
    private val statusBarHeightLazy: Lazy<Int> = lazy { resources.getDimensionPixelSize(2131165676) }
    private var currentFragment: Fragment? = null
    private var searchHintFragment: SearchHintFragment? = null
    private var searchResultFragment: SearchResultFragment2? = null
    /**
     * Starts at -1, which no computed alpha (0..255) can equal, so the first updateScrollAlpha
     * call always paints.
     */
    private var lastScrimAlpha: Int = -1
    /**
     * Taken from the intent's SearchOrder extra, with 0 mapped to 1.
     */
    private var searchOrder: Int = 1
    /**
     * When true, back closes the activity directly, and a tag-only command with fromLabel "true"
     * finishes it.
     */
    private var resultToClose: Boolean = false
    private var voiceInput: Boolean = false
    private var keyword: String = ""
    private var tag: String = ""
    /**
     * Set true when a recognized voice phrase is submitted. Cleared when the search is blocked by
     * a missing session or by a special character.
     */
    private var pendingVoice: Boolean = false
    private var hintFromTag: Boolean = false
    private var searchEnabled: Boolean = true
    /**
     * Lets the first onResume skip hideKeyboardAndClearFocus, so focus requested during onCreate
     * keeps the keyboard up.
     */
    private var skipNextResume: Boolean = true
    /**
     * Handed to VoicePanelView and observed in observeVoiceState to start or stop voice search.
     */
    private val voiceActiveData = MutableLiveData<Boolean>()
    private var voiceView: ImageAsset? = null
    private var voiceController: SearchPresenter? = null
    private var voiceCallback: JsonListener? = null
    private var voicePanel: VoiceSearchManager? = null

    /**
     * EventHub may call the listener off the main thread, so handling is posted to the UI thread
     * because handleIntentJson touches views.
     */
    private fun notifyVoiceJson(obj: JSONObject) {
        Logger2.log("SearchNPhoneActivity", obj.toString())
        runOnUiThread { handleIntentJson(obj) }
    }

    /**
     * Only the first hot word becomes the hint; an empty list leaves the existing hint in place.
     */
    private fun showHotWordHint(hotWords: List<String>) {
        if (hotWords.isNotEmpty()) {
            val firstHotWord = hotWords[0]
            binding.textView5.setHint(firstHotWord)
            Logger2.log("SearchNPhoneActivity", "设置搜索框提示文本: $firstHotWord")
        }
    }

    private fun bindSearchInput() {
        binding.textView5.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val searchText = s?.toString()?.trim() ?: ""
                // Programmatic writes arrive with manualInput false and fall through to the hide
                // branch, as does an all-whitespace entry.
                if (searchText.isNotEmpty() && manualInput) {
                    suggestVisible = true
                    // Cancelling the previous task makes this a debounce: in "c", "ca", "cat"
                    // typed quickly, only the task for "cat" survives.
                    suggestTask?.cancel()
                    // suggestions are requested only after typing pauses for 300 ms
                    suggestTask = SearchSuggestTask(this@SearchNPhoneActivity, searchText)
                    timer.schedule(suggestTask!!, 300L)
                    return
                }
                // Clearing the flag makes any suggestion response still in flight be ignored by
                // showSuggestions.
                suggestVisible = false
                Logger2.log("SearchNPhoneActivity", "清空输入或非手动输入模式，隐藏联想词布局")
                setSuggestPanelVisible(false)
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }
        })
        binding.textView5.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                PingbackHelper.sendEventWithRandom(
                    babelStatics3.setRseat(getStatisticsPage()).setPageId("search_bar").setBlockId("input")
                )
                if (binding.textView5.getText().toString().trim().isEmpty()) {
                    Logger2.log("SearchNPhoneActivity", "搜索框获得焦点但内容为空，确保不显示联想词")
                    setSuggestPanelVisible(false)
                }
            }
        }
        binding.textView5.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId != 3) {
                return@OnEditorActionListener false
            }
            val editText = binding.textView5.text.toString().trim()
            PingbackHelper.sendEventWithRandom(
                babelStatics3.setRseat(getStatisticsPage()).setPageId("search_bar").setBlockId("search")
            )
            // Precedence is typed text, then the hint, then a toast. Example: an empty box with
            // hint "dinosaur" (a hot word or the last search, since performSearch writes the hint)
            // searches "dinosaur".
            if (!TextUtils.isEmpty(editText)) {
                Logger2.log("SearchNPhoneActivity", "执行搜索: $editText")
                manualInput = false
                setSuggestPanelVisible(false)
                setSearchText(editText)
                hideKeyboardAndSuggest()
                performSearch(editText)
                manualInput = true
            } else {
                val hint = binding.textView5.getHint()?.toString() ?: ""
                if (!TextUtils.isEmpty(hint)) {
                    manualInput = false
                    setSuggestPanelVisible(false)
                    setSearchText(hint)
                    hideKeyboardAndSuggest()
                    performSearch(hint)
                    manualInput = true
                } else {
                    ToastUtils.showShortTextDeprecated(this@SearchNPhoneActivity, "请输入内容")
                }
            }
            true
        })
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds, edges inclusive. A view at
     * (100, 200) sized 50×30 accepts x from 100 to 150 and y from 200 to 230. Hidden or null views
     * never match.
     */
    private fun isTouchInside(motionEvent: MotionEvent, view: View?): Boolean {
        if (view == null || view.visibility != View.VISIBLE) {
            return false
        }
        val iArr = IntArray(2)
        view.getLocationOnScreen(iArr)
        val i = iArr[0]
        val i2 = iArr[1]
        val width = view.width + i
        val height = view.height + i2
        val rawX = motionEvent.rawX.toInt()
        val rawY = motionEvent.rawY.toInt()
        return rawX >= i && rawX <= width && rawY >= i2 && rawY <= height
    }

    /**
     * While the presenter's hint view is visible, every touch outside its "search_panel" and
     * "search_close" views is consumed. Only ACTION_DOWN stops voice search; the rest of the same
     * gesture is swallowed without further action. Returning false lets the event reach the normal
     * view tree.
     */
    private fun handleTouchOutside(motionEvent: MotionEvent): Boolean {
        val searchPresenter = voiceController ?: return false
        val mVoicePanel = searchPresenter.getHintView() ?: return false
        if (mVoicePanel.visibility != View.VISIBLE) {
            return false
        }
        val containerView = findViewByName(mVoicePanel, "search_panel")
        val closeView = findViewByName(mVoicePanel, "search_close")
        if (isTouchInside(motionEvent, containerView) || isTouchInside(motionEvent, closeView)) {
            return false
        }
        if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
            setVoicePanelVisible()
        }
        return true
    }

    private fun isShowingResults(): Boolean {
        return currentFragment is SearchResultFragment2
    }

    /**
     * Allows one auto-show per calendar day and only before any result fragment exists. A true
     * result immediately stores the current time, so the day's allowance is spent even if the
     * caller does not show the panel. Example: a stored time from earlier today returns false.
     */
    private fun shouldAutoShowVoice(): Boolean {
        if (searchResultFragment != null) {
            return false
        }
        val lastAutoShowTime = PrefsStore.getLong(AppContext.get(), "AUTO_SHOW_VOICE_SEARCH", 0L)
        if (lastAutoShowTime > 0 && MarkUtil.isSameDay(lastAutoShowTime)) {
            return false
        }
        PrefsStore.put(AppContext.get(), "AUTO_SHOW_VOICE_SEARCH", System.currentTimeMillis())
        return true
    }

    /**
     * Hides the voice entry view, then calls startVoiceSearch with the same flag for both
     * arguments.
     */
    private fun hideVoicePanel(startImmediately: Boolean) {
        voiceView?.setVisibility(View.GONE)
        voicePanel?.startVoiceSearch(this, startImmediately, startImmediately)
    }

    private fun startVoiceInput() {
        // State 0 shows the authority dialog, state 2 requests the permission with request code 12
        // (matched in onRequestPermissionsResult), and any other state starts voice search at
        // once.
        when (PermissionHelper2.checkPermissionState(this, "android.permission.RECORD_AUDIO")) {
            0 -> {
                LoginChecker.showAuthorityDialog(this, getString(2131823904), babelStatics3, "android.permission.RECORD_AUDIO")
            }
            2 -> {
                PermissionHelper2.requestPermission(this, "android.permission.RECORD_AUDIO", 12)
            }
            else -> {
                hideVoicePanel(false)
            }
        }
    }

    private fun setVoicePanelVisible() {
        voicePanel?.stopVoiceSearch(true)
    }

    /**
     * Makes the box focusable in touch mode before requesting focus, then sets the window's soft
     * input mode.
     */
    private fun focusSearchInput() {
        binding.textView5.setFocusable(true)
        binding.textView5.setFocusableInTouchMode(true)
        binding.textView5.requestFocus()
        window.setSoftInputMode(5)
    }

    /**
     * Trimmed box text replaces keyword; an empty box keeps the previous keyword. Example: "  cat
     * " searches "cat", and an empty box after searching "dog" searches "dog" again. A special
     * character aborts with a toast, before any pingback or search.
     */
    private fun submitInput(voiceInput: Boolean) {
        this.voiceInput = voiceInput
        val text = binding.textView5.getText().toString()
        val trim = text.trim { it <= ' ' }
        if (TextUtils.isEmpty(trim)) {
            if (TextUtils.isEmpty(keyword)) {
                keyword = ""
            }
        } else {
            keyword = trim
        }
        if (TextHelper.containsSpecialChar(keyword)) {
            ToastUtils.showLongRes(2131823597)
            pendingVoice = false
            return
        }
        // Voice submissions already set s_source and s_token in onPlayerTitleChange, so only typed
        // input writes them here.
        if (!voiceInput) {
            babelStatics3.putExtra("s_source", "input")
            babelStatics3.putExtra("s_token", keyword)
        }
        PingbackSender.sendClick("dhw_fig", "", "dhw_f_search")
        hideKeyboardAndSuggest()
        performSearch(keyword)
    }

    private fun showHotWords() {
        // The hint fragment is built once from a copy of hotWords at that moment; later changes to
        // hotWords do not reach it.
        if (searchHintFragment == null) {
            searchHintFragment = SearchHintFragment.newInstance(ArrayList(hotWords))
        }
        switchFragment(searchHintFragment!!)
    }

    /**
     * A command extra is parsed as JSON and routed through handleIntentJson, and malformed JSON is
     * silently ignored. SearchOrder is read again afterwards, so it is set even when no command is
     * present.
     */
    private fun readIntentExtras() {
        intent.getStringArrayListExtra("hotWords")?.let {
            hotWords = it
            Logger2.log("SearchNPhoneActivity", "接收到热搜词列表，数量: ${it.size}")
            if (it.isNotEmpty()) {
                Logger2.log("SearchNPhoneActivity", "热搜词内容示例: ${it.take(3)}")
                showHotWordHint(it)
            }
        }
        intent.getStringExtra("command")?.let { command ->
            try {
                val order = intent.getIntExtra("SearchOrder", 1)
                searchOrder = if (order == 0) 1 else order
                resultToClose = intent.getBooleanExtra("resultToClose", false)
                handleIntentJson(JSONObject(command))
            } catch (e: Exception) {
            }
        }
        val order = intent.getIntExtra("SearchOrder", 1)
        searchOrder = if (order == 0) 1 else order
        if (intent.getBooleanExtra("showLoftInput", false)) {
            focusSearchInput()
        }
    }

    private fun showVoiceStatus(status: String) {
        voiceController?.setStatusText(status)
    }

    /**
     * Returns false if the intent disables voice, VOICE_SWITCH is set, or there is no session.
     * Otherwise it posts the decision to run after layout and returns true, so the entry may still
     * be hidden later.
     */
    private fun shouldShowVoiceEntry(): Boolean {
        if (!intent.getBooleanExtra("showVoiceSearch", true)) {
            return false
        }
        if (CartoonConstants.VOICE_SWITCH) {
            return false
        }
        if (isSessionMissing()) {
            return false
        }
        binding.secondary_home_container.post {
            // With no entry view, voice search starts directly.
            voiceView ?: run {
                hideVoicePanel(true)
                return@post
            }
            if (shouldAutoShowVoice()) {
                // Permission state 1 skips the guide and starts voice search immediately. Other
                // states show the entry and play the guide first.
                if (PermissionHelper2.checkPermissionState(this@SearchNPhoneActivity, "android.permission.RECORD_AUDIO") == 1) {
                    voiceView?.setVisibility(View.GONE)
                    hideVoicePanel(true)
                    return@post
                } else {
                    voiceView?.setVisibility(View.VISIBLE)
                    voiceView?.playGuide(true) {
                        // The guide callback can fire after the activity has started closing, so
                        // it is ignored once the activity is finishing or destroyed.
                        if (!this@SearchNPhoneActivity.isFinishing() && !this@SearchNPhoneActivity.isDestroyed()) {
                            runOnUiThread {
                                hideVoicePanel(true)
                            }
                        }
                    }
                }
            } else {
                voiceView?.setVisibility(View.GONE)
                focusSearchInput()
            }
        }
        return true
    }

    /**
     * One result fragment instance serves every search; later searches only push the new keyword
     * into it.
     */
    private fun showResultFragment(keyword: String) {
        if (searchResultFragment != null) {
            searchResultFragment?.updateKeyword(keyword)
        } else {
            searchResultFragment = SearchResultFragment2.newInstance(keyword)
        }
        switchFragment(searchResultFragment!!)
    }

    private fun showVoiceText(text: String) {
        voiceController?.showHintText(text)
    }

    private fun showVoiceFailed() {
        voiceController?.hideListeningAnimation()
    }

    /**
     * Adds the fragment hidden under tag "SearchSuggestNPhoneF" and runs pending transactions at
     * once, so isAdded is already true when show or setResults follow.
     */
    private fun ensureSuggestFragment() {
        if (suggestFragment == null) {
            suggestFragment = SearchAssociateNPhoneFragment.create()
            suggestFragment?.setListener(suggestClickListener)
        }
        val fragment = suggestFragment ?: return
        val fragmentManager: FragmentManager = supportFragmentManager
        if (fragment.isAdded()) {
            return
        }
        val transaction = fragmentManager.beginTransaction()
        transaction.add(2131365030, fragment, "SearchSuggestNPhoneF")
        transaction.hide(fragment)
        transaction.commitAllowingStateLoss()
        fragmentManager.executePendingTransactions()
    }

    /**
     * Hides fragment_container while suggestions are visible; hideSuggestFragment makes it visible
     * again.
     */
    private fun showSuggestFragment() {
        if (suggestShown) {
            return
        }
        ensureSuggestFragment()
        binding.fragment_container.setVisibility(View.GONE)
        val fragment = suggestFragment ?: return
        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.show(fragment)
        transaction.commitAllowingStateLoss()
        suggestShown = true
    }

    /**
     * The presenter is built once, bound to secondary_home_container with rseat "dhw_fig", and its
     * panel is shown on every call.
     */
    private fun ensureVoiceController() {
        if (voiceController == null) {
            voiceController = VoicePanelView(this, binding.secondary_home_container, babelStatics3.setRseat("dhw_fig"), voiceActiveData)
        }
        voiceController?.showPanel(binding.secondary_home_container)
    }

    private fun stopVoiceRecognition() {
        voiceController?.startListeningAnimation()
    }

    private fun finishVoiceReply() {
        voiceController?.stopThinkingAnimation()
    }

    /**
     * Skipped once state is saved, so no fragment change happens after onSaveInstanceState. Using
     * the class name as tag lets a fragment already in the manager be reused instead of added
     * twice. Example: hints showing, first search, then hints are hidden and results are added
     * under SearchResultFragment2's class name.
     */
    private fun switchFragment(fragment2: Fragment) {
        val fragmentManager: FragmentManager = supportFragmentManager
        if (fragmentManager.isStateSaved()) {
            return
        }
        fragmentManager.executePendingTransactions()
        val tag = fragment2.javaClass.name
        val existingFragment = fragmentManager.findFragmentByTag(tag)
        val targetFragment = existingFragment ?: fragment2
        val transaction = fragmentManager.beginTransaction()
        currentFragment?.let { current ->
            if (current !== targetFragment && current.isAdded()) {
                transaction.hide(current)
            }
        }
        if (targetFragment.isAdded()) {
            transaction.show(targetFragment)
        } else {
            transaction.add(R.id.fragment_container, targetFragment, tag)
        }
        transaction.commitAllowingStateLoss()
        currentFragment = targetFragment
    }

    private fun endVoiceSession() {
        voiceController?.startThinkingAnimation()
    }

    /**
     * Maps scroll distance onto the title bar's white alpha. With a range of 200, distance 100
     * gives 0.5, which becomes alpha 127; distance 300 clamps to 255 and hides top_banner. A
     * non-positive range leaves the bar unchanged.
     */
    private fun updateScrollAlpha(distance: Int) {
        val scrollRange = getScrollRange()
        if (scrollRange <= 0) {
            return
        }
        val progress = (distance.toFloat() / scrollRange).coerceIn(0.0f, 1.0f)
        val alpha = (progress * 255).toInt()
        if (alpha == lastScrimAlpha) {
            return
        }
        lastScrimAlpha = alpha
        binding.titleLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
        binding.top_banner.setVisibility(if (alpha == 255) View.INVISIBLE else View.VISIBLE)
    }

    /**
     * Without a session, login is prompted and the keyword is dropped. Otherwise the pending
     * suggest task is cancelled and suggestVisible cleared, so late suggestions cannot cover the
     * results. The keyword also becomes the hint, which lets an empty-box submit repeat it.
     */
    private fun performSearch(keyword: String) {
        if (isSessionMissing()) {
            pendingVoice = false
            LoginChecker.check(this, babelStatics3)
            return
        }
        if (keyword.isEmpty()) {
            return
        }
        suggestVisible = false
        suggestTask?.cancel()
        binding.textView5.setHint(keyword)
        viewModel.addHistory(keyword)
        setSuggestPanelVisible(false)
        showResultFragment(keyword)
    }

    /**
     * A non-empty "keyword" wins and searches directly. A "tag" alone opens the category page,
     * finishing this activity first when fromLabel is "true" and resultToClose is set. With
     * neither, nothing happens.
     */
    private fun handleIntentJson(obj: JSONObject) {
        val keywordValue = obj.optString("keyword", "")
        val tagValue = obj.optString("tag", "")
        val from = obj.optString("fromLabel", "")
        if (!TextUtils.isEmpty(keywordValue)) {
            keyword = keywordValue
            tag = keywordValue
            hintFromTag = false
            binding.textView5.setHint(tag)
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

    /**
     * Resolves a view id by name at runtime; 0 means no such id, so null is returned.
     */
    private fun findViewByName(parent: View, name: String): View? {
        val id = resources.getIdentifier(name, "id", packageName)
        return if (id == 0) null else parent.findViewById(id)
    }

    private fun getStatisticsPage(): String {
        return if (isShowingResults()) "dhw_fig_result" else "dhw_fig"
    }

    private fun getScrollRange(): Int {
        return statusBarHeightLazy.value
    }

    private fun resetVoiceOverlay() {
        voiceController?.showPanel(null)
    }

    /**
     * Acts only when the box has focus, so calling it on every resume is harmless when nothing is
     * focused.
     */
    private fun hideKeyboardAndClearFocus() {
        val imm = getSystemService("input_method") as InputMethodManager
        if (binding.textView5.hasFocus()) {
            imm.hideSoftInputFromWindow(binding.textView5.getWindowToken(), 0)
            window.setSoftInputMode(3)
            binding.textView5.clearFocus()
        }
    }

    /**
     * Suggestions are cleared after hiding, so the next show starts empty until setResults
     * supplies new ones.
     */
    private fun hideSuggestFragment() {
        if (!suggestShown) {
            return
        }
        binding.fragment_container.setVisibility(View.VISIBLE)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        suggestFragment?.let {
            if (it.isAdded()) {
                transaction.hide(it)
            }
        }
        transaction.commitAllowingStateLoss()
        suggestShown = false
        suggestFragment?.clearResults()
    }

    private fun releaseVoiceController() {
        voiceController?.release()
        voiceController = null
    }

    /**
     * Created once, so the same instance is added in onResume and removed in onPause, keeping the
     * EventHub registrations paired.
     */
    private fun registerVoiceCallback() {
        if (voiceCallback == null) {
            voiceCallback = JsonListener { obj -> notifyVoiceJson(obj) }
        }
    }

    /**
     * Shows the presenter panel, which creates it on first use, and hides the keyboard so it does
     * not cover the panel.
     */
    override fun onPlayerPause() {
        ensureVoiceController()
        PingbackHelper.sendBlock(babelStatics3, "dhw_fig_voice_mask_mini")
        hideKeyboardAndClearFocus()
    }

    override fun onPlayerResume() {
    }

    /**
     * Resets the status text and overlay, then calls the presenter's listening-animation and
     * thinking-animation starters in that order.
     */
    override fun onPlayerStop() {
        showVoiceStatus("正在聆听")
        resetVoiceOverlay()
        stopVoiceRecognition()
        endVoiceSession()
    }

    override fun getMiniVideoState(): Int {
        return 2
    }

    override fun shouldSendPageStat(): Boolean {
        return false
    }

    /**
     * Shows the supplied message as status, resets the overlay and stops the thinking animation.
     */
    override fun onPlayerError(tts: String) {
        showVoiceStatus(tts)
        resetVoiceOverlay()
        finishVoiceReply()
    }

    override fun isEyesProtectCutout(): Boolean {
        return true
    }

    /**
     * Removes the resource string from the suggestion text and prefixes it with a prompt line; the
     * listening animation is then hidden.
     */
    override fun onPlayerVideoChange(tts: String) {
        val prefix = AppContext.get().getString(2131824144)
        val text = "试着对我说\n" + tts.replace(prefix, "")
        showVoiceStatus("抱歉我没有听懂")
        showVoiceText(text)
        showVoiceFailed()
    }

    /**
     * Detaches the manager's callback before stopping voice search; called from onPause.
     */
    fun stopVoicePanel() {
        voicePanel?.clearCallback()
        setVoicePanelVisible()
    }

    override fun onPlayerAlbumChange(tts: String?) {
        if (tts != null) {
            showVoiceText(tts)
        }
    }

    fun stopVoiceDisplay() {
        voicePanel?.detachView(this)
    }

    /**
     * Re-registers the manager's callback; called from onResume, mirroring stopVoicePanel.
     */
    fun onVoicePanelPause() {
        voicePanel?.registerCallback()
    }

    /**
     * Leaves manualInput false; each caller sets it back to true afterwards. The cursor is placed
     * at the end of the new text.
     */
    private fun setSearchText(text: String) {
        manualInput = false
        setSuggestPanelVisible(false)
        binding.textView5.setText(text)
        binding.textView5.setSelection(text.length)
    }

    /**
     * Receives recognized speech and requires a non-null value. Voice search is stopped first,
     * then the phrase becomes hint, text and keyword, and it is submitted as voice input with
     * s_source "voice".
     */
    override fun onPlayerTitleChange(tts: String?) {
        voicePanel?.stopVoiceSearch(false)
        keyword = tts!!
        tag = tts
        hintFromTag = false
        voiceInput = true
        manualInput = false
        binding.textView5.setHint(tag)
        binding.textView5.setText(keyword)
        babelStatics3.putExtra("s_source", "voice")
        babelStatics3.putExtra("s_token", keyword)
        pendingVoice = true
        submitInput(true)
        manualInput = true
    }

    /**
     * Gives the voice-panel outside-touch handler first claim on every touch before normal
     * dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (handleTouchOutside(ev)) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Toggles root_layout together with the suggestion fragment so the overlay and its content
     * never disagree.
     */
    fun setSuggestPanelVisible(target: Boolean) {
        if (target) {
            binding.root_layout.setVisibility(View.VISIBLE)
            showSuggestFragment()
        } else {
            binding.root_layout.setVisibility(View.GONE)
            hideSuggestFragment()
        }
    }

    fun showSuggestions(suggestSimpleArrayMap: SimpleArrayMap<Int, String>) {
        // Results are dropped unless the user is typing, a query is pending and the map is
        // non-empty. Programmatic text therefore never reopens the panel.
        if (!manualInput || !suggestVisible || suggestSimpleArrayMap.size() == 0) {
            Logger2.log("SearchNPhoneActivity", "不是手动输入模式或联想词为空，不显示联想词")
            return
        }
        val currentText = binding.textView5.text.toString().trim()
        if (currentText.isEmpty()) {
            Logger2.log("SearchNPhoneActivity", "搜索框中没有实际输入内容，不显示联想词")
            return
        }
        Logger2.log("SearchNPhoneActivity", "更新搜索联想词列表，数量: ${suggestSimpleArrayMap.size()}")
        ensureSuggestFragment()
        suggestFragment?.setResults(suggestSimpleArrayMap)
        setSuggestPanelVisible(true)
    }

    /**
     * resultToClose wins, then an open suggestion panel is closed, and only then does the default
     * back behaviour run.
     */
    override fun onBackPressed() {
        if (resultToClose) {
            finish()
        } else if (suggestShown) {
            setSuggestPanelVisible(false)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * viewModel must exist before readIntentExtras, because an intent command can reach
     * performSearch, which adds history. The TextWatcher is bound last, so text set from the
     * intent never triggers suggestions.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FrescoPageBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.icon1.showSmallDeer()
        binding.titleLay.setBackgroundColor(Color.TRANSPARENT)
        // Pads the title bar by the notch height so its content sits below the status bar.
        val statsBarHeight = ImmersionHelper.getNotchHeight(this)
        binding.titleLay.setPadding(
            binding.titleLay.paddingLeft,
            statsBarHeight,
            binding.titleLay.paddingRight,
            binding.titleLay.paddingBottom
        )
        setRpage("dhw_fig")
        viewModel = ViewModelProvider(this).get(SearchNPhoneViewModel::class.java)
        val suggestionsLiveData = viewModel.suggestionsLiveData
        // A null or empty suggestion map hides the panel instead of showing an empty list.
        suggestionsLiveData.observe(this) { suggestions ->
            if (suggestions != null && suggestions.size() > 0) {
                showSuggestions(suggestions)
            } else {
                setSuggestPanelVisible(false)
            }
        }
        readIntentExtras()
        binding.top_banner.setImageUrlWithPlaceholder(CartoonConstants.PLATFORM_BACKGROUND_IMG, 2131232775)
        voicePanel = VoiceSearchRegistry.getOrCreate(3)
        voicePanel?.attachView(this)
        voiceView = ImageAsset(this, babelStatics3)
        voiceView!!.setOnTapListener {
            if (isSessionMissing()) {
                LoginChecker.check(this, babelStatics3)
            } else {
                startVoiceInput()
            }
        }
        binding.secondary_home_container.addView(voiceView)
        // A true result still lets the posted block hide the entry later.
        if (!shouldShowVoiceEntry()) {
            voiceView?.setVisibility(View.GONE)
        }
        observeVoiceState()
        binding.btn_back.setOnClickListener { playFadeOutAndBack(binding.btn_back) }
        binding.icon1.setOnClickListener {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics3.setRseat("dhw_fig"), "deer", "click")
            )
            if (isSessionMissing()) {
                LoginChecker.check(this, babelStatics3)
            } else {
                startVoiceInput()
            }
        }
        binding.childCareEyeguard.setOnClickListener {
            PingbackHelper.sendEventWithRandom(
                babelStatics3.setRseat(getStatisticsPage()).setPageId("search_bar").setBlockId("search")
            )
            val editText = binding.textView5.text.toString().trim()
            if (!TextUtils.isEmpty(editText)) {
                Logger2.log("SearchNPhoneActivity", "点击搜索按钮执行搜索: $editText")
                manualInput = false
                setSuggestPanelVisible(false)
                setSearchText(editText)
                hideKeyboardAndSuggest()
                performSearch(editText)
                manualInput = true
            } else {
                val hint = binding.textView5.getHint()?.toString() ?: ""
                if (!TextUtils.isEmpty(hint)) {
                    manualInput = false
                    setSuggestPanelVisible(false)
                    setSearchText(hint)
                    hideKeyboardAndSuggest()
                    performSearch(hint)
                    manualInput = true
                } else {
                    ToastUtils.showShortText("请输入你要搜索的内容")
                }
            }
        }
        bindSearchInput()
        // The hint fragment is shown only when no keyword came from the intent; otherwise the
        // result fragment is already in place.
        if (keyword.isEmpty()) {
            showHotWords()
        }
    }

    /**
     * Cancelling the Timer stops any pending suggest task before it can touch the destroyed
     * activity.
     */
    override fun onDestroy() {
        voiceView?.release()
        super.onDestroy()
        suggestTask?.cancel()
        timer.cancel()
        stopVoiceDisplay()
        voiceController?.release()
        voiceController = null
        voiceCallback = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The voice manager gets the first chance to consume back presses.
        if (keyCode == KeyEvent.KEYCODE_BACK && voicePanel?.handleBack() == true) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Removes the same voiceCallback instance that onResume added.
        EventHub.getInstance().removeListener(voiceCallback)
        hideKeyboardAndSuggest()
        stopVoicePanel()
        binding.icon1.pauseAnimation()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 12 with a first result of 0 starts voice search; a denial does
        // nothing.
        val granted = grantResults.isNotEmpty() && grantResults[0] == 0
        if (requestCode == 12 && granted) {
            hideVoicePanel(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Ensures the listener exists before adding it.
        registerVoiceCallback()
        EventHub.getInstance().addListener(voiceCallback)
        onVoicePanelPause()
        if (skipNextResume) {
            skipNextResume = false
        } else {
            hideKeyboardAndClearFocus()
        }
        binding.icon1.startAnimation()
    }

    override fun onResult(value: Int) {
        updateScrollAlpha(value)
    }

    /**
     * While results show, returns to the hint fragment and clears the box. The clear runs with
     * manualInput true, but the text is empty, so the TextWatcher just hides suggestions.
     * Otherwise the activity closes through the superclass.
     */
    override fun playFadeOutAndBack(view: View) {
        Logger2.log("SearchNPhoneActivity", "点击返回按钮，处理回退栈")
        if (searchResultFragment != null && searchHintFragment != null && currentFragment is SearchResultFragment2) {
            Logger2.log("SearchNPhoneActivity", "当前显示SearchResultNPhoneFragment，切换回SearchHintNPhoneFragment")
            switchFragment(searchHintFragment!!)
            binding.textView5.setText("")
        } else {
            Logger2.log("SearchNPhoneActivity", "关闭SearchNPhoneActivity")
            super.playFadeOutAndBack(view)
        }
    }

    /**
     * Releases the presenter and hides the entry. The follow-up play call runs only if the
     * activity is at least RESUMED.
     */
    override fun onPlayerComplete() {
        releaseVoiceController()
        voiceView?.hide()
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            AccountGuard.getInstance().play(57)
        }
    }

    /**
     * true starts voice search, and false stops it.
     */
    private fun observeVoiceState() {
        voiceActiveData.observe(this) { active ->
            if (active) {
                hideVoicePanel(false)
            } else {
                setVoicePanelVisible()
            }
        }
    }

    private fun hideKeyboardAndSuggest() {
        KeyboardUtils.hideKeyboard(binding.textView5)
        setSuggestPanelVisible(false)
    }

    /**
     * Ignores an empty keyword. Unlike the button paths, it neither hides the keyboard nor sends a
     * pingback.
     */
    fun searchWithKeyword(keyword: String) {
        if (keyword.isEmpty()) {
            return
        }
        Logger2.log("SearchNPhoneActivity", "设置搜索框文本并执行搜索: $keyword")
        manualInput = false
        setSearchText(keyword)
        performSearch(keyword)
        manualInput = true
    }

    /**
     * Runs on the Timer thread and hops to the UI thread before reading views. It then re-checks
     * manualInput, suggestVisible and that the trimmed box text still equals its keyword. Example:
     * a task for "cat" firing after the text became "cats" requests nothing.
     */
    private class SearchSuggestTask(private val context: SearchNPhoneActivity, val keyword: String) : TimerTask() {
        override fun run() {
            context.runOnUiThread {
                if (context.manualInput && context.suggestVisible && context.binding.textView5.getText().toString().trim() == keyword) {
                    Logger2.log("SearchNPhoneActivity", "请求搜索联想词: $keyword")
                    context.viewModel.loadSuggestions(keyword)
                } else {
                    Logger2.log("SearchNPhoneActivity", "非手动输入模式，不请求联想词")
                }
            }
        }
    }

    companion object
}
