/*
 * Shows a VIP banner ad in the portrait player, driven by the player store's bannerVipAd state.
 * The base class decides visibility with the predicate, calls createView to inflate the layout,
 * and registers the subscription from getSubscriptions. Each new non-null bannerVipAd is then
 * bound into the image, the title and the click handler. A click hands the captured ad data to
 * AdClickHandler after a rapid-click check.
 */
package app.player.panel

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import ad.click.AdClickHandler
import app.album.ReduxBizLogger
import app.album.runIfAlive
import app.pingback3.PingbackHelper
import app.util6.AppUtil
import app.ui.ClickThrottle
import com.velreren.video.child.passport.CartoonPassportUtils
import mvi.core.Disposable
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.BannerVipAdData
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.UIMgrType
import org.velreren.basecore.card.model.item._AD
import ui.binding.FrescoTextBinding

class BannerAdPanel(activity: Activity, playerId: Int, parentView: ViewGroup) :
    UiMgrBase(activity, playerId, parentView) {

    // ========== View ==========

    private lateinit var binding: FrescoTextBinding

    // ========== Override ==========

    override fun getUiMgrType(): UIMgrType = UIMgrType.ADS_BANNER

    /**
     * Shown only outside full screen, while the store holds a banner ad and protect mode is off;
     * if any one of these fails, the panel is hidden.
     */
    override fun createVisibilityPredicate(): (PlayerState) -> Boolean = { state ->
        !state.screenMode.isFullScreen &&
            state.adState.bannerVipAd != null &&
            !AppUtil.isProtectModeOn()
    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        // The block name is chosen from the VIP status at the moment the panel appears, so each
        // showing reports the status current at that time.
        PingbackHelper.sendBlock(
            pingbackStatics,
            if (!CartoonPassportUtils.isVipUser()) "block_player_rightnovip" else "block_player_rightvip"
        )
    }

    override fun createView(parentView: ViewGroup) {
        binding = FrescoTextBinding.inflate(activity.layoutInflater, parentView, true)
        binding.titleText.paint.isFakeBoldText = true
    }

    override fun getSubscriptions(): List<Disposable> {
        ReduxBizLogger.log(logTag(), "observeReduxBizState")
        return listOfNotNull(
            PlayerStore.getInstance()?.observeState(
                selector = { it.adState.bannerVipAd },
                observer = ::onBannerVipAdChanged
            )
        )
    }

    // ========== State Observers ==========

    private fun onBannerVipAdChanged(data: BannerVipAdData?) {
        ReduxBizLogger.log(logTag(), "bannerVipAd changed: data=$data")
        // A null ad is ignored, so the views keep the last banner that was bound.
        activity.runIfAlive { data?.let { bindBanner(it) } }
    }

    // ========== UI Updates ==========

    private fun bindBanner(data: BannerVipAdData) {
        val adData = data.adData
        binding.image.setImageUrl(data.bgImg)
        binding.titleText.text = data.text
        binding.titleText.visibility = View.VISIBLE
        // The listener is replaced on every bind, so a click always sends the ad data of the most
        // recently bound banner.
        binding.root.setOnClickListener { onBannerClick(it, adData) }
    }

    // ========== Click Handler ==========

    private fun onBannerClick(view: View, adData: _AD?) {
        // A click that ClickThrottle reports as rapid within 500 is dropped before any ad
        // handling.
        if (ClickThrottle.isRapidClickWithin(500)) return
        AdClickHandler.getInstance().handleClick(view.context, adData, pingbackStatics)
    }
}
