/*
 * Shows the current audio language on a button under the player and, on tap, opens a drop-down
 * popup listing the current and next language. The label follows languageState through a store
 * subscription, while the popup reads the store's state directly whenever it is drawn. Opening and
 * closing the popup are mirrored to the store as Show and Hide intents, and every close path goes
 * through dismissPopup so the window and its binding are cleared together. Exposure and click
 * events are sent through PingbackHelper under the choose_language block.
 */
package app.player.panel

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import app.album.ReduxBizLogger
import app.globals.AppContext
import app.merch.PlayerSessionManager
import app.mode.PrefsStore
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.util6.AppUtil
import mvi.core.Disposable
import org.teldetix.video.portrait.redux.PlayerIntent
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.LanguageState
import org.teldetix.video.portrait.redux.state.LanguageType
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.PopupWindowType
import org.teldetix.video.portrait.redux.state.UIMgrType
import ui.binding.RelativeTextBinding
import ui.binding.TripleTextBinding

class LanguageSwitchPanel(activity: Activity, playerId: Int, parentView: ViewGroup)
    : UiMgrBase(activity, playerId, parentView) {

    /**
     * Set in createView; every later method touches it, so they assume createView has already run.
     */
    private lateinit var binding : RelativeTextBinding

    /**
     * Non-null only while a popup exists; dismissPopup clears it, and the dismiss listener
     * compares against it to tell a user-driven dismissal from one started by this class.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Inflated fresh on each showPopup and dropped on dismissal, so the option views can only be
     * reached while the popup is open.
     */
    private var languageBinding : TripleTextBinding? = null

    /** 语言选择控件曝光与点击投递所用的 block */
    private val blockName = "choose_language"

    override fun getUiMgrType(): UIMgrType {
        return UIMgrType.LANGUE_SWITCH
    }

    override fun createView(parentView: ViewGroup) {
        binding = RelativeTextBinding.inflate(parentView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, parentView, true).apply {
            binding = this
            setupMainClick()
        }
    }

    override fun getSubscriptions(): List<Disposable> {
        // listOfNotNull yields an empty list when no PlayerStore instance exists, leaving the
        // label unbound.
        return listOfNotNull(
            PlayerStore.instance?.observeState(
                selector = { state -> state.languageState },
                observer = { languageState -> onLanguageStateChanged(languageState) }
            ))
    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        // Sends the exposure event each time the panel becomes visible, not once per lifetime.
        PingbackHelper.sendBlock(pingbackStatics, blockName)
    }

    override fun createVisibilityPredicate(): (PlayerState) -> Boolean {
        return { state: PlayerState ->
            val visible = isVisibleByRule(state)
            visible
        }
    }

    /**
     * 是否符合业务规则的展示
     * aid存在且不为0的情况，才展示切换语言的按钮
     */
    private fun isVisibleByRule(state: PlayerState): Boolean {
        val extInfo = state.curPlayerInfo?.albumInfo?.coAlbumId
        val isFullScreen = state.screenMode.isFullScreen
        val isEnglishMode = PrefsStore.getBoolean(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false)
        val isMiniMode = AppUtil.isProtectModeOn()
        val isEduPlayerV2 = PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2
        // All four mode flags must be off and the album id present and not the string "0"; e.g.
        // coAlbumId "123" outside full screen with the other flags false gives true, while the
        // same state with coAlbumId "0" or null gives false.
        val visible = (!isFullScreen && !isEnglishMode && !isMiniMode && !isEduPlayerV2) && extInfo != null && extInfo != "0"
        ReduxBizLogger.log(logTag(), "#visibilityRule: [ allow: ${visible} ], isFullScreen: $isFullScreen, isEnglishMode: $isEnglishMode, coAlbumId: $extInfo, isMiniMode: $isMiniMode")
        return visible
    }

    // 隐藏所有语言
    private fun hideLanguageViews() {
        // Clears isSelected as well as visibility so an option highlighted in an earlier render
        // does not stay marked.
        languageBinding?.titleText?.apply { visibility = View.GONE; isSelected = false }
        languageBinding?.subtitleText?.apply { visibility = View.GONE; isSelected = false }
        languageBinding?.timeText?.apply { visibility = View.GONE; isSelected = false }
    }

    // 关闭 PopupWindow
    private fun dismissPopup() {
        // The field is cleared before dismiss() so the dismiss listener's identity check fails,
        // and this method neither runs a second time nor dispatches Hide twice.
        val window = popupWindow
        popupWindow = null
        window?.dismiss()
        languageBinding = null
        PlayerStore.instance?.dispatch(PlayerIntent.PopupWindow.Hide(PopupWindowType.LANGUAGE_SWITCH_POPUP))
    }

    // 获取语言对应的选项 View
    private fun getLanguageView(type: LanguageType): View? {
        // The mapping is fixed: CHINESE to titleText, ENGLISH to subtitleText, OTHER to timeText;
        // the result is null when no popup binding exists.
        return when (type) {
            LanguageType.CHINESE -> languageBinding?.titleText
            LanguageType.ENGLISH -> languageBinding?.subtitleText
            LanguageType.OTHER -> languageBinding?.timeText
        }
    }

    private fun onLanguageStateChanged(state: LanguageState?) {
        // A null state leaves the label as it was.
        state?.let {
            updateLabel(state)
        }
    }

    private fun setupMainClick() {
        binding.infoLayout.setOnClickListener { onMainClick(it) }
    }

    private fun onMainClick(view: View) {
        // A tap toggles the popup; the click event below is sent for both the opening and the
        // closing tap.
        if (popupWindow?.isShowing ?: false) {
            dismissPopup()
        } else showPopup()
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pingbackStatics, blockName, blockName))
    }

    private fun setupOptionClicks() {
        languageBinding?.timeText?.setOnClickListener { onOtherClick(it) }
        languageBinding?.titleText?.setOnClickListener { onChineseClick(it) }
        languageBinding?.subtitleText?.setOnClickListener { onEnglishClick(it) }
    }

    private fun onOtherClick(view: View) {
        switchLanguage(LanguageType.OTHER)
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pingbackStatics, blockName, "Others"))
    }

    private fun onChineseClick(view: View) {
        switchLanguage(LanguageType.CHINESE)
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pingbackStatics, blockName, "Chinese"))
    }

    private fun onEnglishClick(view: View) {
        switchLanguage(LanguageType.ENGLISH)
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pingbackStatics, blockName, "English"))
    }

    private fun switchLanguage(type: LanguageType) {
        val state = PlayerStore.instance?.state?.languageState
        state?.run {
            // Choosing the language already in use only closes the popup; otherwise the switch
            // intent goes out first and then the popup closes. Nothing happens at all when the
            // store or its language state is missing.
            if (currentLanguage == type) dismissPopup()
            else {
                PlayerStore.instance?.dispatch(PlayerIntent.Language.SwitchLanguage)
                dismissPopup()
            }
        }
    }

    private fun showPopup() {
        // Prevents stacking a second window over one that is already showing.
        if (popupWindow?.isShowing == true) return

        // 初始化 Binding
        languageBinding = TripleTextBinding.inflate(LayoutInflater.from(activity))
        val popupView = languageBinding?.root

        // 配置 PopupWindow
        popupWindow = PopupWindow(
            popupView,
            activity.resources.getDimensionPixelSize(R.dimen.languagePopupWidth),
            WindowManager.LayoutParams.WRAP_CONTENT
        ).apply {
            isOutsideTouchable = true
            // Focusable plus outside-touchable lets a tap outside or the back key dismiss the
            // window. That route reaches dismissPopup through the dismiss listener, so Hide is dispatched then.
            isFocusable = true
            // A window that was replaced, or already cleared by dismissPopup, fails this check, so
            // cleanup runs only for a dismissal this class did not start.
            setOnDismissListener { if (popupWindow === this@apply) dismissPopup() }
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }

        // 设置点击事件
        setupOptionClicks()

        // 更新 UI 状态
        updatePopupUI()

        // 在语言按钮下方显示
        val paddingY = activity.resources.getDimensionPixelSize(R.dimen.languagePopupOffsetY)
        val paddingX = activity.resources.getDimensionPixelSize(R.dimen.languagePopupOffsetX)
        // The negative x offset shifts the popup left of the button's left edge by
        // languagePopupOffsetX, and it opens languagePopupOffsetY below the button.
        popupWindow?.showAsDropDown(binding.infoLayout, -paddingX, paddingY)
        // Show is dispatched only after the window is on screen, pairing with the Hide that
        // dismissPopup sends.
        PlayerStore.instance?.dispatch(PlayerIntent.PopupWindow.Show(PopupWindowType.LANGUAGE_SWITCH_POPUP))
    }

    private fun updateLabel(state: LanguageState) {
        val text = when (state.currentLanguage) {
            LanguageType.CHINESE -> "中文"
            LanguageType.ENGLISH -> "英文"
            LanguageType.OTHER -> "其他语言"
        }
        binding.captionText.text = text

        // The popup is redrawn only while it is showing; when closed, its binding is gone and
        // showPopup rebuilds it from the store next time.
        if (popupWindow?.isShowing ?: false) updatePopupUI()
    }

    private fun updatePopupUI() {
        // Reads the store directly rather than a passed-in state, so it gives the same result
        // whether called from showPopup or after a state change.
        val state = PlayerStore.instance?.state?.languageState ?: return
        val curLan = state.currentLanguage
        val nextLan = state.nextLanguage
        ReduxBizLogger.log(logTag(), "updatePopupUI: curLan: $curLan, nextLan: $nextLan")

        // Resetting first means at most two options end up visible; e.g. current CHINESE and next
        // ENGLISH leaves titleText shown and selected, subtitleText shown and timeText gone, and
        // if next equals current only one option appears.
        hideLanguageViews()

        // 高亮选中
        getLanguageView(curLan)?.let { view ->
            view.visibility = View.VISIBLE
            view.isSelected = true
        }
        // 展示下一个
        getLanguageView(nextLan)?.let { view ->
            view.visibility = View.VISIBLE
        }
    }
}
