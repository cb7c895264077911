/*
 * Drives voice search. It attaches itself to recorder 1 of VoiceSearchRegistry and reacts to
 * PlayerCallback methods by updating a panel, running a text search and launching the player.
 * checkPermissionAndStart starts a session once the microphone permission allows it. Recognized
 * text goes to CommandRegistry first and falls back to VoiceSearchRepository only when no command
 * matches. The host must pair onPause with onResume.
 */
package app.voice3

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import app.child.growth.SearchItem
import app.dialog5.AccountGuard
import app.globals.AppContext
import app.pingback3.PingbackHelper
import com.velreren.video.child.pingback.PingbackSender
import app.player.dialog.LoginChecker
import app.util6.DeviceUtils2
import app.util6.PermissionHelper2
import app.voicesearch.CommandRegistry
import app.voicesearch.VoiceCommand
import app.webbridge.WebBridge
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.player.PlayerLauncher
import com.velreren.video.child.utils.BaseMainActivity
import player.callback.PlayerCallback
import player.callback.SearchPresenter
import player.callback.VoicePanelView
import player.callback.VoiceSearchView
import voice.state.VoiceSearchRegistry
import voice.state.VoiceSearchRepository

class VoiceSearchController(
	mActivity: BaseMainActivity,
	contentParent: ViewGroup,
	mBabelStatics: BabelStatics
) : PlayerCallback {
	private val activity = mActivity
	private val contentParent: ViewGroup = contentParent
	private val statistics: BabelStatics = mBabelStatics
	private val voiceState = MutableLiveData<Boolean>()
	private val recorder = VoiceSearchRegistry.getOrCreate(1)
	
	private var voicePanel: SearchPresenter? = null
	
	private val searchClient = VoiceSearchRepository()
	
	/**
	 * The view is attached and the callback registered first. The observer is then tied to the
	 * activity's lifecycle and hides the panel whenever the state turns false.
	 */
	init {
		recorder.attachView(this)
		onResume()
		voiceState.observe(activity) { isSearching -> onStateChanged(this, isSearching) }
	}
	
	/**
	 * Null text yields null without a lookup. Otherwise the result is whatever
	 * CommandRegistry.findCommand returns.
	 */
	private fun parseSearchRequest(json: String?): VoiceCommand? {
		return json?.let { CommandRegistry.findCommand(it) }
	}
	
	// 隐藏浮窗
	private fun hideVoicePanel(isHide: Boolean) {
		// Stops recording only while the hint view is visible. With isHide set it also calls
		// AccountGuard.play(57).
		if (voicePanel?.getHintView()?.visibility ==  View.VISIBLE) {
			recorder.stopVoiceSearch()
		}
		if (isHide) AccountGuard.getInstance().play(57)
	}
	
	private fun handleSearchRequest(voiceCommand: VoiceCommand) {
		PingbackHelper.sendBItemWithBlock(statistics, voiceCommand.block, PingbackSender.getEventRseat(voiceCommand.block) + "_asrsuccess")
		CommandRegistry.dispatch(activity, voiceCommand, statistics)
	}
	
	/**
	 * Releases the web bridge and cancels the guide timer before recording starts.
	 */
	private fun prepareVoiceSearch() {
		WebBridge.releaseBridge()
		GuideTimer.cancelGuide()
		recorder.startVoiceSearch(this)
	}
	
	/**搜索结果为空时的展示*/
	private fun showNoResult() {
		var noResult: String = ""
		voicePanel?.apply {
			noResult = AppContext.context.resources.getString(R.string.tts_player_voice_search_fail2)
			setStatusText(noResult)
		}
		//隐藏mic动画图标
		voicePanel?.hideListeningAnimation()
		
		voicePanel?.showListeningBackground()
	}
	
	override fun onPlayerPause() {
		if (voicePanel == null) {
			// The panel is created once and reused until onPlayerComplete clears it. The phone
			// view needs phone_rebuild and a screen that isn't large.
			voicePanel = if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
				VoiceSearchView(activity, contentParent, statistics, voiceState)
			} else {
				VoicePanelView(activity, contentParent, statistics, voiceState)
			}
		}
		voicePanel?.showPanel(null)
	}
	
	override fun onPlayerResume() {}
	
	override fun onPlayerStop() {
		voicePanel?.setStatusText("正在聆听")
		voicePanel?.hideListeningAnimation()
		voicePanel?.showListeningBackground()
		voicePanel?.startListeningAnimation()
	}
	
	override fun onPlayerError(tts: String) {
		voicePanel?.setStatusText(tts)
		voicePanel?.showThinkingBackground()
		voicePanel?.stopThinkingAnimation()
	}
	
	override fun onPlayerVideoChange(tts: String) {
		var noResult = ""
		voicePanel?.run {
			noResult = AppContext.context.getString(R.string.tts_player_voice_search_fail1)
			setStatusText(noResult)
		}
		// The failure text is shown as the status and is also removed from tts. A tts made of that
		// text followed by a name leaves just the name as the hint.
		noResult = AppContext.context.getString(R.string.tts_player_voice_search_fail1)
		var finalText = tts.replace(noResult, "", ignoreCase = false)
		
		voicePanel?.showHintText(finalText)
		voicePanel?.stopThinkingAnimation()
		voicePanel?.showThinkingBackground()
	}
	
	override fun onPlayerAlbumChange(tts: String?) {
		voicePanel?.showHintText(tts.orEmpty())
	}
	
	override fun onPlayerTitleChange(str: String?) {
		val voiceCommand = parseSearchRequest(str)
		// A matching command is dispatched and the session is stopped without searching.
		if (voiceCommand != null) {
			handleSearchRequest(voiceCommand)
			VoiceSearchRegistry.getOrCreate(1).stopVoiceSearch(false)
			return
		}
		voicePanel?.setStatusText("正在搜索")
		voicePanel?.stopThinkingAnimation()
		voicePanel?.startThinkingAnimation()
		
		// 用识别出的文字调用搜索接口
		searchClient.requestVoiceSearchWithCallback(str.orEmpty()) { s: String, list: List<SearchItem>? ->
			if (list == null || list.isEmpty()) {
				VoiceSearchRegistry.getOrCreate(1).startVoiceWithoutGuide()
				showNoResult()
			} else {
				VoiceSearchRegistry.getOrCreate(1).stopVoiceSearch(false)
				val firstAllowedIndex: Int = VoiceSearchRegistry.findFirstAllowedIndex(list)
				// A negative index means no item is allowed, so nothing is launched.
				if (firstAllowedIndex >= 0) {
					if (str != null) {
						statistics.putExtra("s_source", "voice")
						statistics.putExtra("s_token", str)
						statistics.putExtra("p2", "2109")
						statistics.setFlag(true)
						PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(statistics, "dhw_f_search"))
					}
					PingbackHelper.cachePageInfo("dhw_player", "deer_search", firstAllowedIndex.toString())
					
					activity.run {
						val s2 = list[firstAllowedIndex]._id
						// The extras pass the player the raw result string, the spoken text and
						// the start index.
						val b = Bundle().apply {
							putString("voiceSearchResult", s)
							putString("voiceSearchTxt", str)
							putInt("startIndex", firstAllowedIndex)
							putBoolean("home_voice_start_landscape", true)
						}
						PlayerLauncher.playWithBundle(
							activity,
							s2,
							"0",
							b,
							10
						)
					}
				}
			}
		}
	}
	
	/**
	 * Clears the recorder callback and hides the panel without the AccountGuard call. onResume
	 * must register the callback again.
	 */
	fun onPause() {
		recorder.clearCallback()
		hideVoicePanel(false)
	}
	
	fun onResume() {
		recorder.registerCallback()
	}
	
	companion object VoiceFlags {
		var recordingActive: Boolean = false
		var guideDismissed: Boolean = false
		var resultShown: Boolean = false
		var searchBlocked: Boolean = false
		
		/**
		 * True only when recordingActive, searchBlocked and guideDismissed are all set and
		 * resultShown is not.
		 */
		fun isVoiceReady(): Boolean = recordingActive && searchBlocked && !resultShown && guideDismissed
		
		private fun onStateChanged(controller: VoiceSearchController, isSearching: Boolean) {
			if (!isSearching) {
				controller.hideVoicePanel(true)
			}
		}
	}
	
	fun checkPermissionAndStart() {
		// State 0 shows the permission dialog and state 2 requests the permission, and both rearm
		// the guide timer. Any other state hides the search layout and starts recording.
		when (PermissionHelper2.checkPermissionState(activity, "android.permission.RECORD_AUDIO")) {
			0 -> {
				LoginChecker.showAuthorityDialog(activity, activity.getString(R.string.v_op_mic_hint),
					statistics, "android.permission.RECORD_AUDIO")
				GuideTimer.scheduleGuide()
			}
			
			2 -> {
				PermissionHelper2.requestPermission(activity, "android.permission.RECORD_AUDIO",
					512)
				GuideTimer.scheduleGuide()
			}
			
			else -> {
				activity.hideSearchLayout()
				prepareVoiceSearch()
			}
		}
	}
	
	/**
	 * Drops the panel so the next onPlayerPause builds a new one, then rearms the guide.
	 */
	override fun onPlayerComplete() {
		voicePanel?.release()
		voicePanel = null
		activity.stopSearchLayout()
		GuideTimer.scheduleGuide()
		AccountGuard.getInstance().play(57)
	}
}
