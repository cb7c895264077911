/*
 * A player side panel with two pager tabs, an intro fragment and an episode directory fragment,
 * both filled from this player's PlayerDataManager. initViews must run first, because it creates
 * the fragments before setupViews hands them to the pager adapter. Play requests enter through
 * tryPlayEpisode, which takes one of three routes: highlight an entry in a loaded directory, load
 * the album's program list directly, or start requestPlayInfo. Both callbacks of requestPlayInfo
 * bind the directory and the detail cards. firstLoad, episodesLoaded and the pending ids are
 * shared between these paths. While shown, the panel listens on the event bus, and a sticky event
 * with limit 4244 opens the sitting-posture popup.
 */
package org.teldetix.video.cartoon.ui

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.velreren.video.child.model.PlayerUIConfig
import app.util6.EventBusUtils
import com.velreren.video.child.utils.NetworkUtils
import app.util6.ParamBuilder
import app.util6.TextHelper
import ui.binding.TabPagerBinding
import app.detail.FragmentListPagerAdapter
import app.detail.IntroFragment
import app.detail.KnowledgeListFragment
import app.dialog7.SittingPosturePopup
import dlna.PlayerDlnaController
import app.log5.ListUtils
import app.math.MathUtils2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.velreren.basecore.card.CardInternalNameEnum
import org.velreren.basecore.card.model.item._B
import org.velreren.child.datahelper.INetReqCallback
import app.pingback3.PingbackHelper
import app.child.growth.CartoonDetailRequest
import app.child.growth.EpisodeCardDataManager
import app.child.growth.PlayerDataManager
import player.tabs.PlayerTabsRequester
import app.resources7.ResourceIds
import app.merch.PlayerSessionManager
import app.util9.LayoutSizeUtil

class PlayerDetailPanel(activity: Activity?, playerId: Int, container: ViewGroup?) :
    PanelMsgUIBase(activity, playerId, container) {
    private lateinit var desFragment: IntroFragment
    private lateinit var dirFragment: KnowledgeListFragment
    private lateinit var binding: TabPagerBinding
    private var popup: SittingPosturePopup? = null
    /**
     * Stays true until the first bindDirectory. Until then, tab pingbacks are suppressed and the
     * directory tab may still be selected automatically for a paying user.
     */
    private var firstLoad: Boolean = true
    /**
     * Set by bindDirectory and reset by requestPlayInfo. tryPlayEpisode uses it to pick its route.
     */
    private var episodesLoaded: Boolean = false

    /**
     * Album and video ids from the last tryPlayEpisode that needed a request. highlightEpisode
     * compares the album id to decide whether to request again.
     */
    private var pendingAlbumId: String? = null
    private var pendingTvId: String? = null

    /**
     * With a DLNA device connected, playback is pushed to the device and restarted, and no popup
     * is shown. Otherwise the popup is created once and then reused, and a popup that is already
     * showing is left alone.
     */
    private fun togglePopup() {
        val popupVal = popup
        if (PlayerDlnaController.getInstance(playerId).currentDevice != null) {
            PlayerDlnaController.getInstance(playerId).pushDlna()
            PlayerUiHandler.getInstance(playerId).restartPlayback()
        } else {
            if (popupVal == null) {
                popup = SittingPosturePopup(activity, playerId)
            } else if (popupVal.isShowing) {
                return
            }
            popup?.showAt(binding.root)
        }
    }

    private fun bindDetailCards() {
        // The placeholder is hidden first and shown again only if none of the three sources gives
        // data. For example, a detail card with no item and an empty recommend list still hides
        // it.
        desFragment.setShowingPlaceholder(false)
        var anyLoaded = false

        val detailRequest: CartoonDetailRequest? = PlayerDataManager
            .getInstance(playerId)
            .getDataMgr<CartoonDetailRequest>(CardInternalNameEnum.play_detail)
        val detailCard = detailRequest?.card
        if (detailCard != null) {
            desFragment.setCard(detailCard)
            anyLoaded = true
        }
        val detailItem = detailRequest?.item
        if (detailItem != null) {
            desFragment.setItem(detailItem)
            anyLoaded = true
        }
        val recommendDM: EpisodeCardDataManager? =
            PlayerDataManager
                .getInstance(playerId)
                .getDataMgr(CardInternalNameEnum.knowledge_recommend)
        val bItems: List<_B>? = recommendDM?.card?.bItems
        if (bItems != null && !ListUtils.isEmpty(bItems)) {
            desFragment.setCourseList(bItems)
            anyLoaded = true
        }
        if (!anyLoaded) {
            desFragment.setShowingPlaceholder(true)
        }
    }

    private fun bindDirectory(albumId: String, tvId: String) {
        val dataMgr: EpisodeCardDataManager? = PlayerDataManager
            .getInstance(playerId)
            .getDataMgr<EpisodeCardDataManager?>(CardInternalNameEnum.play_old_program)
        val detailDataMgr: CartoonDetailRequest? = PlayerDataManager
            .getInstance(playerId)
            .getDataMgr<CartoonDetailRequest?>(CardInternalNameEnum.play_detail)
        // True only when the card's "buy" extra is exactly "true". A missing manager or card gives
        // a null string, and Kotlin's nullable equals returns false for it.
        val isVipUser: Boolean =
            detailDataMgr?.card?.getOtherStr("buy", "false").equals("true")
        var items: List<_B>? = null
        if (dataMgr != null) {
            items = dataMgr.items
        }
        // Having a list, even an empty one, counts as loaded. An empty list keeps the progress
        // indicator visible.
        if (dataMgr != null && items != null) {
            episodesLoaded = true
            val index: Int = dataMgr.indexOfItem(albumId, tvId)
            dirFragment.setCards(items, index, isVipUser)
            if (items.isEmpty()) {
                dirFragment.setProgressVisible(true)
            } else {
                dirFragment.setProgressVisible(false)
            }
        } else {
            episodesLoaded = false
            dirFragment.setProgressVisible(true)
        }
        // Only the first bind may switch a paying user to tab 1, the directory. firstLoad is
        // cleared either way, so later binds never change the tab.
        if (firstLoad) {
            if (isVipUser) {
                binding.tabLayout.getTabAt(1)?.select()
            }
            firstLoad = false
        }
    }

    private fun createFragments() {
        // Both fragments must exist before setupViews builds the adapter from them.
        desFragment = IntroFragment(this.playerId)
        dirFragment = KnowledgeListFragment(this.playerId)
    }

    private fun setupViews(containerView: ViewGroup?) {
        if (containerView != null) {
            binding = TabPagerBinding.include(LayoutInflater.from(activity), containerView)
            val params: ViewGroup.LayoutParams? = containerView.layoutParams
            // The panel takes the helper's third-of-screen width and full height (-1 is
            // MATCH_PARENT).
            params?.width = LayoutSizeUtil.getThirdScreenWidth()
            params?.height = -1
            containerView.setLayoutParams(params)
            containerView.setBackgroundResource(R.drawable.panelBackground)

            val pager: ViewPager? = binding.viewPager
            // The fragment order, intro then directory, makes tab 0 the intro and tab 1 the
            // directory. bindDirectory and the pingback branch rely on this order.
            pager?.setAdapter(
                FragmentListPagerAdapter(
                    (activity as AppCompatActivity).supportFragmentManager, 1,
                    listOf(desFragment, dirFragment)
                )
            )
            
            val tabs: TabLayout? = binding.tabLayout
            tabs?.setupWithViewPager(binding.viewPager)
            tabs?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.getCustomView()?.let {
                        if (it is TextView) {
                            it.setTextColor(activity.resources.getColor(R.color.tabSelectedColor))
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if (tab == null) {
                        return
                    }
                    tab.getCustomView()?.let {
                        if (it is TextView) {
                            it.setTextColor(Color.parseColor("#80275E3A"))
                        }
                    }
                    // Tab switches before the first directory bind, such as the automatic one for
                    // paying users, send no pingback.
                    if (firstLoad) {
                        return
                    }
                    // The tab being left sets the order of the two strings: leaving tab 0 passes
                    // "jianjie" then "mulu", and leaving tab 1 passes them the other way round.
                    if (tab.getPosition() == 0) {
                        PingbackHelper.sendEventWithRandom(
                            PingbackHelper.cloneWithPageAndBlock(
                                pingbackStatics,
                                "jianjie",
                                "mulu"
                            )
                        )
                    } else {
                        PingbackHelper.sendEventWithRandom(
                            PingbackHelper.cloneWithPageAndBlock(
                                pingbackStatics,
                                "mulu",
                                "jianjie"
                            )
                        )
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })

            if (tabs != null) {
                // The custom labels are applied only when both tabs exist. Tab 0 starts in the
                // selected colour because it is the tab selected at first.
                if (tabs.tabCount >= 2) {
                    val tabDetail: TabLayout.Tab? = tabs.getTabAt(0)
                    if (tabDetail != null) {
                        val tabTextDetail: TextView = LayoutInflater.from(activity)
                            .inflate(R.layout.tab_text_layout, null) as TextView
                        tabTextDetail.text = "介绍"
                        tabTextDetail.setTextColor(activity.resources.getColor(R.color.tabSelectedColor))
                        tabDetail.setCustomView(tabTextDetail)
                    }
                    val tabDirectory: TabLayout.Tab? = tabs.getTabAt(1)
                    if (tabDirectory != null) {
                        val tabTextDirectory: TextView = LayoutInflater.from(activity)
                            .inflate(R.layout.tab_text_layout, null) as TextView
                        tabTextDirectory.text = "目录"
                        tabDirectory.setCustomView(tabTextDirectory)
                    }
                }
            }
        }
    }

    /**
     * Loads the album's program list and searches it in order for the matching tv_id. With no
     * match the index ends equal to the list size, so for 5 items it is 5. The directory is then
     * not updated, but message 24 is still sent as (5, 5).
     */
    private fun selectEpisode(albumId: String, tvId: String) {
        val programDM = PlayerDataManager.getInstance(this.playerId).programAgentMgr
        programDM?.load(albumId)
        val items = programDM.items
        var index = 0
        for (item in items) {
            if (tvId == item.click_event.data.tv_id) {
                break
            }
            index++
        }
        if (index < items.size) {
            dirFragment.setCards(programDM.items, index, true)
        }
        desFragment.setShowingPlaceholder(true)
        PlayerUiHandler.getInstance(playerId)
            .obtainMessage(24, index, items.size).sendToTarget()
    }

    override fun initViews(containerView: ViewGroup?) {
        createFragments()
        setupViews(containerView)
    }

    override fun onShow() {
        super.onShow()
        // Registering only while shown means a sticky event posted while hidden is delivered on
        // the next onShow.
        EventBusUtils.register(this)
    }

    override fun onHide() {
        super.onHide()
        EventBusUtils.unregister(this)
    }

    override fun setContainerVisible(visible: Boolean) {
        super.setContainerVisible(visible)

        desFragment.setVisibleToUser(visible)
        dirFragment.setVisibleToUser(visible)
        popup?.setContentVisible(visible)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleStickyEventMessageInMain(eventMessage: ParamBuilder<String?>?) {
        if (eventMessage != null) {
            when (eventMessage.getLimit()) {
                4244 -> {
                    // Removing the sticky ParamBuilder event stops it from being delivered again
                    // on the next registration.
                    EventBusUtils.removeStickyEvent(ParamBuilder::class.java)
                    this.togglePopup()
                }
            }
        }
    }

    fun requestPlayInfo(albumId: String, tvId: String) {
        // Clearing the flag means a tryPlayEpisode made while this request is in flight takes the
        // selectEpisode route when the network is up.
        episodesLoaded = false
        val tabsParams = PlayerTabsRequester.TabsParams()
        PlayerDataManager.getInstance(this.playerId)
            .requestContentData(
                albumId, tvId,
                9,
                object : INetReqCallback<Any> {
                    override fun onFail(resultCode: INetReqCallback.ResultCode?, o: Any?) {
                        // Failure still binds, so the directory shows its progress state and the
                        // intro shows its placeholder when no data arrived.
                        bindDirectory(albumId, tvId)
                        bindDetailCards()
                    }

                    override fun onSuccess(o: Any?) {
                        bindDirectory(albumId, tvId)
                        bindDetailCards()
                        EventBusUtils.post(
                            ParamBuilder<Any>().setLimit(4275)
                        )
                    }
                },
                tabsParams
            )
    }

    protected fun onRelease() {
        popup?.releaseHelper()
    }

    fun playEpisode(album_id: String, tv_id: String) {
        tryPlayEpisode(album_id, tv_id, false)
    }

    /**
     * Empty ids or play mode 1 do nothing. With the network up and the directory not loaded,
     * selectEpisode runs. With the directory loaded and no force, only the selection moves. Any
     * other case, such as a forced call or no network with nothing loaded, requests fresh data.
     */
    fun tryPlayEpisode(album_id: String, tv_id: String, forceRequest: Boolean) {
        if (TextHelper.isNullString(album_id) || TextHelper.isNullString(tv_id)) {
            return
        }
        val playMode = PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId)
        if (playMode == 1) {
            return
        }
        if (NetworkUtils.isNetworkAvailable() && !episodesLoaded) {
            selectEpisode(album_id, tv_id)
            return
        }
        if (episodesLoaded && !forceRequest) {
            // episodes already loaded: only update the directory selection
            highlightEpisode(album_id, tv_id)
        } else {
            pendingAlbumId = album_id
            pendingTvId = tv_id
            // The current UI config is copied so that only the flag for requesting player tabs
            // changes.
            val uiConfig = PlayerUIConfig.Builder().copyFrom(
                PlayerSessionManager.sharedInstance()
                    .getUiConfig(this.playerId)
            )
                .setNeedRequestPlayerTabs(true)
                .build()
            PlayerSessionManager.sharedInstance().setUiConfig(this.playerId, uiConfig)
            requestPlayInfo(album_id, tv_id)
        }
    }


    fun highlightEpisode(albumId: String, tvId: String) {
        var targetTvId: String = tvId
        var targetAlbumId: String = albumId
        // Without the old-program manager, nothing is highlighted.
        val dataManager: EpisodeCardDataManager =
            PlayerDataManager
                .getInstance(this.playerId)
                .getDataMgr(CardInternalNameEnum.play_old_program)
                ?: return
        // If either id is empty, both are replaced by the session's current album and video.
        if (TextHelper.isNullString(targetAlbumId) || TextHelper.isNullString(targetTvId)) {
            targetAlbumId = PlayerSessionManager.sharedInstance().getSessionAlbumId(this.playerId)
            targetTvId = PlayerSessionManager.sharedInstance().getSessionVideoId(this.playerId)
        }
        // When a pending album exists and differs from the target, fresh data is requested for the
        // target instead of searching the stale list.
        if (!TextHelper.isNullString(pendingAlbumId) && pendingAlbumId != targetAlbumId) {
            pendingAlbumId = targetAlbumId
            pendingTvId = targetTvId
            requestPlayInfo(targetAlbumId, targetTvId)
            return
        }
        // A negative index from indexOfItem becomes 0, so the first entry is selected when no
        // match is found.
        val selectedIndex = MathUtils2.coerceAtLeast(dataManager.indexOfItem(targetAlbumId, targetTvId), 0)
        // The index is set only when it changes, so an unchanged selection is not applied again.
        if (dirFragment.getCurrentIndex() != selectedIndex) {
            dirFragment.setCurrentIndex(selectedIndex)
        }
        PlayerUiHandler.getInstance(this.playerId)
            .obtainMessage(24, selectedIndex, dataManager.items.size).sendToTarget()
    }
}
