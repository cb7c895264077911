/*
 * Shows a VIP tip banner with an image, an optional countdown, and ad click handling, driven by
 * the adState.vipTip value in the store. Each non-null tip rebinds the image and click target. The
 * banner reports an ad show either at once or through the countdown's show callback. When the
 * countdown ends it dispatches ClearVipTip. That makes vipTip null, so the visibility predicate
 * turns false.
 */
package app.player.panel

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ad.click.AdClickHandler
import app.album.ReduxBizLogger
import app.album.runIfAlive
import app.merch.PlayerSessionManager
import app.pingback3.PingbackHelper
import app.util6.AppUtil
import app.ui.ClickThrottle
import com.velreren.video.child.passport.CartoonPassportUtils
import mvi.core.Disposable
import org.teldetix.video.portrait.redux.PlayerIntent
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.UIMgrType
import org.teldetix.video.portrait.redux.state.VipTipData
import org.velreren.basecore.card.model.item._AD
import ui.binding.VipTimeBinding

class VipTipUiMgr(activity: Activity, playerId: Int, parentView: ViewGroup) :
    UiMgrBase(activity, playerId, parentView) {
    override fun getUiMgrType(): UIMgrType = UIMgrType.ADS_VIP_TIP

    private lateinit var binding: VipTimeBinding

    override fun createView(parentView: ViewGroup) {
        binding = VipTimeBinding.inflateInto(LayoutInflater.from(activity), parentView)
    }

    override fun getSubscriptions(): List<Disposable> {
        ReduxBizLogger.log(logTag(), "observeReduxBizState: ")
        val vipTipSub = PlayerStore.getInstance()?.observeState(
            selector = { extractVipTip(it) },
            observer = { onVipTipChanged(it) },
        )

        return listOf(vipTipSub).filterNotNull()
    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        // The VIP block pingback fires on every transition to visible, and only for VIP users.
        if (CartoonPassportUtils.isVipUser()) {
            PingbackHelper.sendBlock(getPingbackStatics(), "block_player_bottomvip")
        }
    }

    override fun createVisibilityPredicate(): (PlayerState) -> Boolean {
        return ::isVipTipVisible
    }

    private fun updateVipTipContent(data: VipTipData) {
        ReduxBizLogger.log(logTag(), "updateVipTipContent: data=$data")
        binding.image.setImageUrl(data.bgImg)
        // With a countdown, the show event is reported from the countdown's showUiCall instead of
        // immediately. The tip clears itself when endCall runs.
        if (data.showVipCountDown) {
            binding.countDownLayout.startCountDown(
                endCall = {
                    clearVipTip()
                },
                showUiCall = {
                    reportVipTipShow(data.adData)
                },
            )
            binding.countDownLayout.visibility = View.VISIBLE
        } else {
            // Without a countdown, the show is reported at once and the countdown view is hidden.
            reportVipTipShow(data.adData)
            binding.countDownLayout.visibility = View.GONE
        }

        bindVipTipClick(data.adData)
    }

    private fun reportVipTipShow(ad: _AD?) {
        // The show event carries the player's tvId as sqpid and its cid as a string in sc1.
        PingbackHelper.sendAdEvent(
            getPingbackStatics().putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId))
                .putExtra("sc1", PlayerSessionManager.sharedInstance().getCid(playerId).toString()).setFlag(true),
            ad,
        )
    }

    private fun bindVipTipClick(ad: _AD?) {
        // Each update replaces the root click listener, so clicks use the latest tip's ad.
        binding.root.setOnClickListener { onVipTipClicked(ad, it) }
    }

    private fun extractVipTip(state: PlayerState): VipTipData? {
        return state.adState.vipTip
    }

    private fun onVipTipChanged(data: VipTipData?) {
        ReduxBizLogger.log(logTag(), "vipTip changed: data=$data")
        activity.runIfAlive {
            // Null data leaves the content as it was; hiding comes from the visibility predicate,
            // which needs a non-null vipTip.
            if (data != null) {
                updateVipTipContent(data)
            }
        }
    }

    private fun onVipTipClicked(ad: _AD?, v: View) {
        // Clicks arriving within 500 ms of a previous rapid click are ignored.
        if (ClickThrottle.isRapidClickWithin(500)) return

        AdClickHandler.getInstance().handleClick(v.context, ad, getPingbackStatics())
    }

    private fun clearVipTip() {
        PlayerStore.getInstance()?.dispatch(PlayerIntent.Ads.ClearVipTip)
    }

    private fun isVipTipVisible(state: PlayerState): Boolean {
        // All three must hold: not full screen, a tip exists, and the app's protect mode is off.
        return !state.screenMode.isFullScreen && state.adState.vipTip != null && !AppUtil.isProtectModeOn()
    }
}
