/*
 * Shows the album title and an optional clickable tag image in the title area while not in full
 * screen. Two store subscriptions, one on the album title and one on the title tag ad, feed
 * observers. Each observer applies its change only through activity.runIfAlive. A debug button is
 * wired only when logging and a debug flag are both on.
 */
package app.player.panel

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import ad.click.AdClickHandler
import app.album.ReduxBizLogger
import app.album.runIfAlive
import app.debug3.DebugFlags
import logging.Logger2
import app.pingback3.PingbackHelper
import app.ui.ClickThrottle
import mvi.core.Disposable
import org.teldetix.video.portrait.redux.PlayerIntent
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.TitleTagAdData
import org.teldetix.video.portrait.redux.state.UIMgrType
import ui.binding.ImageButtonBinding

class TitleAreaUiMgr(activity: Activity, playerId: Int, parentView: ViewGroup) :
    UiMgrBase(activity, playerId, parentView) {
    override fun getUiMgrType(): UIMgrType = UIMgrType.TITLE_AREA

    private lateinit var binding: ImageButtonBinding

    override fun createView(parentView: ViewGroup) {
        binding = ImageButtonBinding.inflate(
            activity.layoutInflater, parentView, true
        )
        // Fake bold draws the title text in bold through the paint.
        binding.titleText.paint.isFakeBoldText = true

        // Both logging and the debug flag must be on; otherwise the button stays at its layout
        // visibility.
        if (Logger2.isEnabled() && DebugFlags.isConcurrentIconShow()) {
            binding.button.visibility = View.VISIBLE
            binding.button.setOnClickListener {
                sendDebugMessage(it)
            }
        }
    }

    override fun getSubscriptions(): List<Disposable> {
        val titleSub = PlayerStore.getInstance()?.observeState(
            selector = { extractAlbumTitle(it) },
            observer = { onTitleChanged(it) },
        )

        val tagSub = PlayerStore.getInstance()?.observeState(
            selector = { it.adState.titleTagAd },
            observer = { onTitleTagAdChanged(it) },
        )

        return listOf(titleSub, tagSub).filterNotNull()
    }

    override fun createVisibilityPredicate(): (PlayerState) -> Boolean {
        return ::isNotFullScreen
    }

    /**
     * A null title keeps whatever text was bound before.
     */
    private fun bindTitle(title: String?) {
        if (title != null) {
            binding.titleText.text = title
        }
    }

    private fun showTitleTagAd(data: TitleTagAdData) {
        binding.image.visibility = View.VISIBLE
        binding.image.setImageUrl(data.bgImg)
        binding.image.setOnClickListener {
            onTitleTagAdClicked(data, it)
        }

        // A block pingback is sent each time a non-null tag ad is applied.
        PingbackHelper.sendBlock(getPingbackStatics(), "block_player_evvenia")
    }

    private fun sendDebugMessage(view: View) {
        PlayerStore.getInstance()?.dispatch(PlayerIntent.Debug.SendBingFaMsg)
    }

    private fun extractAlbumTitle(state: PlayerState): String? {
        return state.curPlayerInfo?.albumInfo?.title
    }

    private fun onTitleChanged(title: String?) {
        ReduxBizLogger.log(logTag(), "title changed: title = $title")
        activity.runIfAlive {
            bindTitle(title)
        }
    }

    private fun onTitleTagAdChanged(data: TitleTagAdData?) {
        ReduxBizLogger.log(logTag(), "titleTagAd changed: data=$data")
        activity.runIfAlive {
            // Null data changes nothing, so a tag image shown earlier stays visible with its click
            // listener.
            if (data != null) {
                showTitleTagAd(data)
            }
        }
    }

    private fun onTitleTagAdClicked(data: TitleTagAdData, v: View) {
        // Clicks within 500 ms of a previous rapid click are dropped before the ad click is
        // handled.
        if (ClickThrottle.isRapidClickWithin(500)) return

        AdClickHandler.getInstance().handleClick(v.context, data.adData, getPingbackStatics())
    }

    private fun isNotFullScreen(state: PlayerState): Boolean {
        // Only the screen mode decides visibility, unlike panels that also check feature state.
        return !state.screenMode.isFullScreen
    }
}
