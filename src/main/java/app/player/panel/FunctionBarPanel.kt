/*
 * Drives the portrait player's function bar, with favourite, more, TV-cast and download buttons.
 * After createView inflates the layout and binds the click listeners, three store subscriptions
 * feed it. The current player info goes to the favourite view, the episode list decides whether
 * the download icon is enabled, and favorEnable enables or disables the favourite view. The
 * download icon's isSelected flag is the state shared between updateDownloadIcon and
 * onDownloadClick, so a click opens the download panel only when the last update enabled the icon.
 * Every click also sends a pingback under the player_set page.
 */
package app.player.panel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import app.album.ReduxBizLogger
import app.globals.AppContext
import app.merch.PlayDataCenter
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.util6.AppUtil
import app.util6.NetworkUtils2
import app.util6.ToastUtils
import app.webbridge.WebBridge
import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import com.velreren.video.child.passport.CartoonPassportUtils
import dlna.PlayerDlnaController
import mvi.core.Disposable
import org.teldetix.video.cartoon.download.status.DownloadStatus
import org.teldetix.video.cartoon.view.CartoonCommonDialog
import org.teldetix.video.portrait.redux.PlayerIntent
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.FunctionBarState
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.UIMgrType
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B
import ui.binding.FavorItemBinding

class FunctionBarPanel(activity: Activity, playerId: Int, parentView: ViewGroup) :
    UiMgrBase(activity, playerId, parentView) {

    // ========== View ==========

    private lateinit var binding: FavorItemBinding

    // ========== State ==========

    private var isSingleVideo: Boolean = false

    // ========== Override ==========

    override fun getUiMgrType(): UIMgrType = UIMgrType.FUNCTION_BAR

    /**
     * There is no data condition here: the bar shows whenever the player is not full screen and
     * protect mode is off.
     */
    override fun createVisibilityPredicate(): (PlayerState) -> Boolean = { state ->
        !state.screenMode.isFullScreen && !AppUtil.isProtectModeOn()
    }

    override fun createView(parentView: ViewGroup) {
        // The inflater comes from the parent's context, and the layout is attached to the parent
        // immediately.
        binding = FavorItemBinding.inflate(
            parentView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            parentView,
            true
        )
        bindClickListeners()
    }

    /**
     * If the store instance is null, listOfNotNull yields an empty list and the bar receives no
     * updates.
     */
    override fun getSubscriptions(): List<Disposable> {
        return listOfNotNull(
            PlayerStore.getInstance()?.observeState(
                selector = { it.curPlayerInfo },
                observer = ::onPlayerInfoChanged
            ),
            PlayerStore.getInstance()?.observeState(
                selector = { it.curEpisodeList },
                observer = ::onEpisodeListChanged
            ),
            PlayerStore.getInstance()?.observeState(
                selector = { it.featureConfigState.favorEnable },
                observer = ::onFavorEnableChanged
            )
        )
    }

    // ========== State Observers ==========

    private fun onPlayerInfoChanged(playerInfo: PlayerInfo?) {
        ReduxBizLogger.log(logTag(), "curPlayerInfo changed: ")
        updatePlayerInfo(playerInfo)
    }

    private fun onEpisodeListChanged(episodeList: List<_B>?) {
        ReduxBizLogger.log(logTag(), "curEpisodeList changed: ")
        updateDownloadIcon(episodeList)
    }

    private fun onFavorEnableChanged(favorEnable: Boolean?) {
        // Only an explicit false disables the favourite view; null and true both enable it.
        if (favorEnable == false) {
            binding.favorImage.disable()
        } else {
            binding.favorImage.enable()
        }
    }

    // ========== TV Cast ==========

    /**
     * Reconnects to the last cast device if there is one, otherwise opens the DLNA (TV casting) panel.
     */
    private fun openDlnaPanel() {
        val dataCenter = PlayDataCenter.getInstance(playerId)
        val isLoopPlay = dataCenter.isLooping
        val dlnaController = PlayerDlnaController.getInstance(playerId)
        // While loop play is on, the saved device is ignored and the device panel opens directly.
        val lastDevice = if (!isLoopPlay) dlnaController.findSavedDevice() else null
        if (lastDevice != null) {
            ToastUtils.showShortText(activity.getString(R.string.tvCastConnecting, lastDevice.name))
            // The DLNA panel opens only when the connect callback fires. runOnUiThread makes the
            // dispatch run on the main thread, whichever thread calls back.
            dlnaController.connectDevice(lastDevice) {
                this@FunctionBarPanel.activity.runOnUiThread {
                    PlayerStore.getInstance()?.dispatch(
                        PlayerIntent.FunctionBar.OpenPanel(FunctionBarState.PanelType.DLNA)
                    )
                }
            }
        } else {
            PlayerStore.getInstance()?.dispatch(
                PlayerIntent.FunctionBar.OpenPanel(FunctionBarState.PanelType.DLNA)
            )
        }
    }

    // ========== Click Handlers ==========

    private fun bindClickListeners() {
        binding.bottomLayout.setOnClickListener { onFavorClick() }
        binding.footerLayout.setOnClickListener { onMoreClick() }
        binding.topLayout.setOnClickListener { onTvCastClick() }
        binding.middleLayout.setOnClickListener { onDownloadClick() }
    }

    private fun onFavorClick() {
        // isSelected is read after clickWithStatics has run, so the block name follows the state
        // that call leaves behind.
        binding.favorImage.clickWithStatics(pingbackStatics)
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                pingbackStatics,
                "player_set",
                if (binding.favorImage.isSelected) "uncollect" else "collect"
            )
        )
    }

    private fun onMoreClick() {
        PlayerStore.getInstance()?.dispatch(
            PlayerIntent.FunctionBar.OpenPanel(FunctionBarState.PanelType.SETTINGS)
        )
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "player_set", "more"))
    }

    private fun onTvCastClick() {
        // The pingback is sent before the network check, so clicks made without a connection are
        // counted too.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "player_set", "TVcast"))
        // Without a connection, a dialog offers to dismiss or to open the system Wi-Fi settings,
        // and the panel is not opened in that case.
        if (!NetworkUtils2.isNetworkConnected(AppContext.getContext())) {
            CartoonCommonDialog.Builder(activity)
                .setMessage(activity.getString(R.string.tvCastDialogMessage))
                .setPositiveButton(activity.getString(R.string.tvCastDialogDismiss)) { dialog, which ->
                    dialog.dismiss()
                }
                .setNegativeButton(activity.getString(R.string.tvCastDialogWifiSettings)) { dialog, which ->
                    dialog.dismiss()
                    activity.startActivity(Intent("android.settings.WIFI_SETTINGS"))
                }
                .build().show()
        } else {
            WebBridge.evaluateJs("")
            openDlnaPanel()
        }
    }

    private fun onDownloadClick() {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "player_set", "download")
        )
        WebBridge.evaluateJs("")
        // isSelected is true only when updateDownloadIcon last judged the first episode
        // downloadable; otherwise the click only sends the pingback.
        if (binding.thumbImage.isSelected) {
            PlayerStore.getInstance()?.dispatch(
                PlayerIntent.FunctionBar.OpenPanel(FunctionBarState.PanelType.DOWNLOAD)
            )
            PlayerStore.getInstance()?.dispatch(
                PlayerIntent.DownloadPanel.SwitchToPanel(2, null)
            )
        }
    }

    // ========== UI Updates ==========

    private fun updateDownloadIcon(episodeList: List<_B>?) {
        // No network disables the icon before the episode list is looked at.
        if (!NetworkUtils2.isNetworkAvailable()) {
            binding.thumbImage.setImageDrawable(activity.resources.getDrawable(R.drawable.downloadDisabled))
            binding.thumbImage.isSelected = false
            return
        }
        if (episodeList != null && !episodeList.isEmpty()) {
            // Only the first episode's card is checked. Only NO_COPYRIGHT_STATE and
            // NEED_PAY_FOR_VIDEO_STATE disable the icon; VIP_SUSPEND and NEED_LOGIN_VIP_STATE
            // still leave it enabled.
            val downloadStatus = getDownloadStatus(episodeList[0].card)
            if (downloadStatus == DownloadStatus.NO_COPYRIGHT_STATE ||
                downloadStatus == DownloadStatus.NEED_PAY_FOR_VIDEO_STATE) {
                binding.thumbImage.isSelected = false
                binding.thumbImage.setImageDrawable(activity.resources.getDrawable(R.drawable.downloadDisabled))
                return
            }
            binding.thumbImage.isSelected = true
            binding.thumbImage.setImageDrawable(activity.resources.getDrawable(R.drawable.downloadEnabled))
        } else {
            // A null or empty episode list disables the icon.
            binding.thumbImage.isSelected = false
            binding.thumbImage.setImageDrawable(activity.resources.getDrawable(R.drawable.downloadDisabled))
        }
    }

    private fun updatePlayerInfo(playerInfo: PlayerInfo?) {
        binding.favorImage.playerInfo = playerInfo
    }

    private fun getDownloadStatus(card: Card?): DownloadStatus {
        if (card == null) return DownloadStatus.NO_COPYRIGHT_STATE
        val valueFromStat = card.getOtherInt("comic_dl", 0)
        val valueFromStat2 = card.getOtherInt("comic_dl_levle", 0)
        val valueFromStat3 = card.getOtherInt("", 0)
        val valueFromStat4 = card.getOtherInt("comic_vip", 0)
        isSingleVideo = card.getOtherInt("comic_album_type", 0) == 0
        if (valueFromStat3 != 1) return DownloadStatus.NO_COPYRIGHT_STATE
        // The checks run in order and the first match wins. For example, comic_dl_levle 40 returns
        // NEED_PAY_FOR_VIDEO_STATE before any VIP check, even when comic_dl is 1.
        if (valueFromStat2 == 40) return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE
        // comic_dl_levle of 20 or more (40 has already returned) or comic_vip 1 enters this
        // branch. An accepted agreement or a bound email gives VIP_SUSPEND, and a non-VIP user
        // gets NEED_LOGIN_VIP_STATE. A VIP user falls through to the comic_dl check.
        if (valueFromStat4 == 1 || valueFromStat2 >= 20) {
            if (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()) {
                return DownloadStatus.VIP_SUSPEND
            }
            if (!CartoonPassportUtils.isVip()) return DownloadStatus.NEED_LOGIN_VIP_STATE
        }
        // Example: comic_dl 1 and comic_dl_levle 20, for a VIP user with neither an accepted
        // agreement nor a bound email, reach here and get NOMAL_STATE; comic_dl 0 gives
        // NO_COPYRIGHT_STATE.
        return if (valueFromStat != 1) DownloadStatus.NO_COPYRIGHT_STATE else DownloadStatus.NOMAL_STATE
    }
}
