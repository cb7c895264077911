/*
 * Shows a VIP purchase entry in the player title area. It is visible only while protect mode is
 * off and the user is either logged out or logged in without VIP. A tap that passes the click
 * throttle sends a click pingback and launches VIP payment. Each time the entry becomes visible,
 * it sends an exposure pingback for the same block.
 */
package app.player.panel

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.pingback3.PingbackHelper
import app.util6.AppUtil
import app.ui.ClickThrottle
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pay.VipPayLauncher
import mvi.core.Disposable
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.UIMgrType
import ui.binding.TitleBinding

class VipButtonUiMgr(
    activity: Activity,
    playerId: Int,
    parent: ViewGroup
) : UiMgrBase(activity, playerId, parent) {

    private lateinit var binding: TitleBinding
    private val mgrType = UIMgrType.ADS_VIP_BTN

    /**
     * Protect mode hides the entry in every case. Otherwise a logged-out user always sees it, and
     * a logged-in user sees it only when CartoonPassportUtils.isVipUser() is false.
     */
    private fun shouldShowVip(state: PlayerState): Boolean {
        return !AppUtil.isProtectModeOn() && (!state.userInfoState.isLogin ||
            (state.userInfoState.isLogin && !CartoonPassportUtils.isVipUser()))
    }

    override fun createView(parent: ViewGroup) {
        val inflater = parent.context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        binding = TitleBinding.inflate(inflater, parent, true)
        binding.titleText.paint.isFakeBoldText = true
        // The whole root view is the click target, not just the title text.
        binding.root.setOnClickListener { v -> onVipClick(v) }
    }

    override fun getUiMgrType() = mgrType

    override fun getSubscriptions() = emptyList<Disposable>()

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        PingbackHelper.sendBlock(
            getPingbackStatics(), "block_player_morevip"
        )
    }

    override fun createVisibilityPredicate(): ((PlayerState) -> Boolean) = { state ->
        shouldShowVip(state)
    }

    private fun onVipClick(view: View) {
        // Returns before both the pingback and the payment launch when
        // ClickThrottle.isRapidClickWithin(500) is true.
        if (ClickThrottle.isRapidClickWithin(500)) return
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                getPingbackStatics(),
                "block_player_morevip",
                "rseat_player_morevip"
            )
        )
        VipPayLauncher.launchVipPay(
            activity, "", "", "bf0daedc3685e5dc"
        )
    }
}
