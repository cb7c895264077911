/*
 * Presents the speed panel and attaches ad cards to it. Speed changes go to the player core and
 * are reported through the view callback. refreshAdCard reads the current playback's vv id and
 * shows a card for it: first a CupidAD cached per vv id in the AdCardManager singleton, then its
 * generic ad data, and if neither exists it sends a Cupid card event. The card event listener set
 * in setPlayerInfo fills that cache under whatever currentVvId the last refreshAdCard read, so the
 * two share that field. The presenter also exposes position, font size and the pingback page name
 * to its view.
 */
package app.player.ui2

import adcard.AdCardManager
import adlayer.AdLayerController
import android.app.Activity
import android.view.ViewGroup
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD
import com.iqiyi.video.qyplayersdk.view.QYVideoView
import com.iqiyi.videoview.player.VideoViewConfig
import com.iqiyi.videoview.player.ViewConfig
import com.norvabex.cupid.Cupid
import com.norvabex.cupid.constant.AdCardEvent
import com.velreren.video.child.utils.StringUtils
import app.player9.PlayerController
import app.player4.PlayerCore
import app.player11.PlayTools
import org.teldetix.video.mode.FenleNex
import org.teldetix.video.statistics.PingbackReporter
import player.panel.BasePresenter
import player.panel.PlayerViewCallback
import app.pingback.PingbackBase

class CupidAdCardPresenter : BasePresenter<RightPanelSpeedView> {
    interface CardEventListener {
        fun onCardEvent(obj: Any?)
    }

    private var mShowAdCard: Boolean
    private var controlPresenter: PlayerController
    /**
     * currentVvId is the playback id last read from the video view, and lastVvId is the id a card
     * was last handled for. Both start at 0, which refreshAdCard treats as no playback.
     */
    private var currentVvId = 0
    private var lastVvId = 0

    constructor(activity: Activity, anchorView: ViewGroup, controlPresenter: PlayerController, manager: PlayerViewCallback, viewConfig: ViewConfig?, showAdCard: Boolean) : super(activity, anchorView, manager, viewConfig) {
        this.controlPresenter = controlPresenter
        mShowAdCard = showAdCard
        portraitContainer.setControlPresenter(controlPresenter)
    }

    /**
     * Does nothing when there is no view callback.
     */
    private fun sendPlayerEvent(id: Int, data: Int) {
        viewCallback?.onEvent(id, data)
    }

    /**
     * Applies the speed to the core and goes back to full screen in landscape. It then reports
     * event 11 with the speed as its data.
     */
    override fun onSpeedChanged(speed: Int) {
        playerCore.changeSpeed(speed)
        if (viewConfig.isLandscape()) {
            setFullScreen(true)
        }
        sendPlayerEvent(11, speed)
    }

    /**
     * Compares against the device maximum for the current video view. For example, with a maximum
     * of 200, speeds of 150 and 200 pass and 300 fails.
     */
    fun isWithinMaxRate(speed: Int): Boolean {
        return speed <= SpeedConfigUtils.getMaxSpeed(playerCore.getQYVideoView())
    }


    /**
     * Does nothing when there is no core or the core has no ad layer.
     */
    fun disableAdLayer() {
        val adLayer: AdLayerController? = playerCore?.getAdLayer()
        adLayer?.setEnabled(false)
    }


    /**
     * Acts only once per new positive vv id. For example, ids 5, 5, 7 reset and show a card on the
     * first and third calls only. Without a core the stored currentVvId is reused, so a repeated
     * call does nothing.
     */
    fun refreshAdCard() {
        if (playerCore != null) {
            val qyVideoView: QYVideoView = playerCore.getQYVideoView()
            currentVvId = qyVideoView.getCurrentVvId()
        }
        if (currentVvId > 0 && currentVvId != lastVvId) {
            lastVvId = currentVvId
            // The old card is cleared before any new one is shown for the new playback.
            portraitContainer?.resetAdCard()
            // A cached CupidAD for this id wins. Otherwise the generic ad data for 39 is shown,
            // and if that is absent too, Cupid receives the X_SPEED_SHOW card event for this id.
            if (AdCardManager.getInstance().getCupidAd(currentVvId) != null) {
                val ad: CupidAD? = AdCardManager.getInstance().getCupidAd(currentVvId)
                if (portraitContainer != null && ad != null) {
                    portraitContainer.showAdCard(ad)
                }
            } else {
                val obj: Any? = AdCardManager.getInstance().getAdData(39)
                if (portraitContainer != null && obj != null) {
                    portraitContainer.showAdCard(obj)
                } else {
                    Cupid.onAdCardEvent(currentVvId, AdCardEvent.AD_CARD_EVENT_X_SPEED_SHOW)
                }
            }
        }
    }

    fun showSpeedAd() {
        viewCallback.showPanel(24, true, null)
    }

    override fun updateData(obj: Any?) {
        super.updateData(obj)
        viewCallback?.dispatchEvent(11, 100, null)
    }

    /**
     * The listener caches every CupidAD event under the current vv id in the singleton, where
     * refreshAdCard looks ads up. It passes any event object, CupidAD or not, to the container to
     * show.
     */
    override fun setPlayerInfo(pb: PlayerCore?) {
        super.setPlayerInfo(pb)
        if (pb != null) {
            val adCardManager: AdCardManager? = pb.getAdCardManager()
            portraitContainer.setPlayerInfo(pb)
            adCardManager?.setCardEventListener(object : CardEventListener {
                override fun onCardEvent(obj: Any?) {
                    if (obj is CupidAD) {
                        AdCardManager.getInstance().putCupidAd(currentVvId, obj)
                    }
                    if (portraitContainer != null) {
                        portraitContainer.showAdCard(obj)
                    }
                }
            })
        }
    }

    /**
     * Links the new view back to this presenter so the view's calls reach it.
     */
    override fun createPresenter(activity: Activity, anchorView: ViewGroup?, config: ViewConfig): RightPanelSpeedView {
        val speedPresent = RightPanelSpeedView(activity, anchorView, config)
        speedPresent.setPresenter(this)
        return speedPresent
    }

    /**
     * Returns null when no core is attached.
     */
    fun getPlayPosition(): Long? {
        if (playerCore != null) {
            return playerCore.getCurrentPosition()
        }
        return null
    }

    override fun getFenleNex(): Int {
        return playerCore.getFenleNex()
    }

    fun getCurrentFenleNex(): FenleNex? {
        return if (playerCore != null) {
            playerCore.getCurrentFenleNex()
        } else null
    }

    /**
     * Returns -1 when no core is attached.
     */
    override fun getFontSizeType(): Int {
        return if (playerCore != null) {
            playerCore.getFontSizeType()
        } else -1
    }


    /**
     * The page name is picked by play mode: common full and vertical full each use their own page
     * from the pingback config, and any other mode gives an empty string. An empty or null result
     * falls back to PingbackReporter.resolvePageName(playMode). Without a core, the full-play
     * constant is returned.
     */
    val pingbackRpage: String
        get() {
            if (playerCore == null) {
                return PingbackBase.VALUE_RPAGE_FULL_PLAY
            }
            val pingbackRpage: String?
            val config: VideoViewConfig? = playerCore.getConfig()
            val playMode: Int = playerCore.getPlayMode()
            pingbackRpage = if (PlayTools.isCommonFull(playMode)) {
                config?.getPingbackConfig()?.getCommonFullPage()
            } else if (PlayTools.isVerticalFull(playMode)) {
                config?.getPingbackConfig()?.getVerticalFullPage()
            } else {
                ""
            }
            return if (StringUtils.isEmpty(pingbackRpage)) {
                PingbackReporter.resolvePageName(playMode)!!
            } else pingbackRpage!!
        }
}
