/*
 * Shows a vertically paged list of short-video cards and plays the focused card inside its own
 * list item. The card data lives in a per-player model that TeldeVioModelCache looks up by
 * playerIndex. The fragment gives the model's active cards to the adapter and registers itself as
 * the model's callback, so load results drive adapter updates and auto-play of the first card. One
 * TeldeVioView is created in onCreate and moved into whichever item gains focus, while lifecycle
 * methods and EventBus messages are forwarded to it or change the list's scrolling.
 */
package org.teldetix.video.cartoon.teldevio

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import teldevio.cache.TeldeVioModelCache
import com.velreren.video.child.R
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.imageloader.FrescoImageView
import ui.binding.PtrRecyclerBinding
import app.child.growth.CardItemCache
import app.child.growth.DanmuManager
import app.child.growth.PlayDataHelper
import logging.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.adapter.TeldeVioLayoutManagerNew
import org.teldetix.video.cartoon.adapter.ItemActionListener
import org.teldetix.video.cartoon.ui.PlayerUiHandler
import org.teldetix.video.mode.PlayData
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout
import app.pingback3.PingbackHelper
import com.velreren.video.child.pingback.PingbackSender
import app.playback.PlayerStatisticsHelper
import app.resources7.ResourceIds
import app.merch.PlayerSessionManager
import app.util6.AppUtil
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import app.util6.TextHelper

class TeldeVioFragment2 : TeldeVioFragment(), TeldeVioModel.TeldeVioCallback {

    /**
     * Assigned in createBinding; any access before the view is inflated throws.
     */
    private lateinit var binding: PtrRecyclerBinding

    /**
     * Used by the adapter and by setPingbackPage, so they see whatever value it holds when
     * setupRecyclerView and onViewCreated run.
     */
    private var pageType = "dhw_short"

    /**
     * The single player view shared by all list items; it is moved between item containers rather
     * than created per item, and is null after onDestroy.
     */
    private var teldeVioView: TeldeVioView? = null

    private lateinit var contentAdapter: BaseNewRecyclerAdapter<Card>

    private lateinit var recommendLayoutManager: TeldeVioLayoutManagerNew

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = PtrRecyclerBinding.inflate(inflater, container, false);
        return binding
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_download;
    }


    override fun readArguments(params: Bundle?) {
        super.readArguments(params)

        // In this mode the cached model switches to secondary mode and its secondary card list
        // gets the cards CardItemCache has just rebuilt; addAll appends, so another call on the
        // same cached model adds them again.
        if (playerConfig != null && playerConfig.isInvention) {
            pageType = "growprog_player"
            TeldeVioModelCache.getModel(playerIndex, requireActivity()).setIsSecondarymode(
                playerConfig.isInvention)
            val cardItemCache = CardItemCache
            run {
                cardItemCache.rebuildCards()
                TeldeVioModelCache.getModel(
                    playerIndex,
                    requireActivity()
                ).getSecondaryCards().addAll(
                    cardItemCache.getCards()
                )
            }
        }
    }


    private fun setupRecyclerView() {
        // The adapter is given the model's active card list, and later changes to it are announced
        // through the notify calls in onCardsLoaded.
        contentAdapter = BaseNewRecyclerAdapter<Card>(requireActivity(), 1170, pageType)
        contentAdapter.setData(
            TeldeVioModelCache.getModel(
                playerIndex,
                requireActivity()
            ).getActiveCards()
        )

        recommendLayoutManager = TeldeVioLayoutManagerNew(context, 1, false)
        recommendLayoutManager.setPageListener(object : ItemActionListener {
            override fun onItemSelected(position: Int, itemView: View?, isNext: Boolean) {
                if (isNext) {
                    PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPage(
                            babelStatics2, "slide2next"
                        )
                    )
                } else {
                    PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPage(
                            babelStatics2,
                            "slide2previous"
                        )
                    )
                }

                // On selection the item shows the cover image of its card's first bItem until
                // focus moves the player in; get(position) and get(0) throw if the lists are
                // shorter than that.
                val backupCover: FrescoImageView? = itemView?.findViewById(R.id.coverImage)
                backupCover?.visibility = View.VISIBLE
                backupCover?.setImageUrl(
                    TeldeVioModelCache.getModel(
                        playerIndex,
                        requireActivity()
                    ).getActiveCards().get(position).bItems.get(0).img
                )
            }


            // Playback starts only when the item gains focus, but whenever itemView is non-null
            // the player view is detached from its current parent and added to this item's video
            // container, and the cover is hidden.
            override fun onItemFocused(position: Int, itemView: View?, isFocused: Boolean) {
                if (isFocused) {
                    playItem(position)
                }
                if (itemView != null) {
                    Logger2.log(
                        "dev_tag",
                        "remove player in fullscreen status in movieStart, pos = $position, itemView = $itemView"
                    )
                    //将短剧界面的播放器移除，放到holder中
                    (getPlayerView()?.parent as? ViewGroup)?.removeView(getPlayerView())
                    //该条短剧的videoview容器 添加播放的短剧
                    itemView.findViewById<RelativeLayout>(R.id.videoContainer)?.addView(getPlayerView())
                    itemView.findViewById<FrescoImageView>(R.id.coverImage)?.visibility = View.GONE
                }

            }
        })
        // Scrolling starts disabled in every mode; only message 4219 in handleEventMessage turns
        // it back on, and only outside invention mode.
        recommendLayoutManager.setScrollEnabled(false)
        if(playerConfig!= null && playerConfig.isInvention){
            recommendLayoutManager.setScrollEnabled(false)
        }
        binding.recyclerView.setLayoutManager2(recommendLayoutManager)
        binding.recyclerView.setAdapter3(contentAdapter)
        binding.recyclerView.setPullDownEnabled(false)

        binding.recyclerView.setRefreshListener(object : PtrAbstractLayout.RefreshListener {
            override fun onRefresh() {
                TeldeVioModelCache.getModel(playerIndex, requireActivity()).reload()
            }

            // Both callbacks stop the loading footer: the first stops it at once, the second after
            // 500 ms with the end-of-list text.
            override fun onLoadMore() {
                val model = TeldeVioModelCache.getModel(playerIndex, requireActivity())
                model.loadWithCallbacks({
                    binding.recyclerView.stopImmediately("", true)
                }, {
                    binding.recyclerView.stopDelayed("啊哦~到底啦", 500, false)
                })
            }
        })
        // With prefetch off and no view cache, items are not bound or kept ahead of being shown,
        // which limits the number of item views the single player view can be moved between.
        recommendLayoutManager.setItemPrefetchEnabled(false);
        binding.recyclerView.contentView.setItemViewCacheSize(0)
        // Makes onCardsLoaded, onIndexChanged and onLoadFailed receive model results; onDestroy
        // removes this callback.
        TeldeVioModelCache.getModel(playerIndex, requireActivity()).addCallback(this);
    }


    /**
     * 播放剧集
     */
    private fun playItem(position: Int) {
        val item =
            TeldeVioModelCache.getModel(playerIndex, requireActivity()).getActiveCards()
                .get(position)
                .bItems
                .get(0)

        // Nothing happens unless the card's first item has a click event carrying data.
        if (item?.click_event != null && item.click_event.data != null) {
            // Pending danmu are uploaded before the new episode starts.
            DanmuManager.getInstance(playerIndex).uploadDanmu()
            val playData = PlayDataHelper.buildPlayData(item, false, false, babelStatics2)
            val extraPingbackParams: MutableMap<String, Any?> = LinkedHashMap()
            if (item.click_event.eventStatistics != null && !TextUtils.isEmpty(
                    item.click_event.eventStatistics.c_rtype
                )
            ) {
                extraPingbackParams["c_rtype"] = item.click_event.eventStatistics.c_rtype
            }
            // sqpid is read from the session manager before setCurrentEpisode runs at the end of
            // this method.
            extraPingbackParams["sqpid"] =
                PlayerSessionManager.sharedInstance().getTvId(playerIndex)
            // qpid falls back to albumId when tvId is empty.
            extraPingbackParams["qpid"] =
                if (TextUtils.isEmpty(playData.tvId)) playData.albumId else playData.tvId
            PingbackHelper.sendEventWithRandom(
                PingbackSender.withBlock(babelStatics2, "dhw_short_list")
                    .putExtra("position", TextHelper.toStringOrDefault(item.show_order, "1"))
            )
            val statistics = playData.playerStatistics
            // For example, fromSubType 20004 gives 20004 % 10000 = 4, so the statistics are
            // rebuilt with applyEnglishOffset(5); a value of 20005 gives 5 and is kept unchanged.
            val playerStatistics = if (statistics.fromSubType % 10000 == 4) {
                PlayerStatistics.Builder().copyFrom(statistics)
                    .fromSubType(PlayerStatisticsHelper.applyEnglishOffset(5))
                    .build()
            } else {
                statistics
            }
            // The play data is copied so only the statistics differ from what buildPlayData
            // returned.
            PlayerUiHandler.getInstance(playerIndex).startPlayback(
                PlayData.PlayDataBuilder().copyFrom(playData)
                    .setPlayerStatistics(
                        playerStatistics
                    ).build(),
                false
            )
            PlayerSessionManager.sharedInstance().setCurrentEpisode(playerIndex, item)
        }
    }

    /**
     * When operate is 1 the whole list is refreshed and the first card played; an exception there,
     * for example from indexing an empty list, is caught and printed. Any other operate value
     * inserts size items starting at index.
     */
    override fun onCardsLoaded(operate: Int, hasMore: Boolean, index: Int, size: Int) {
        val adapter = contentAdapter
        if (operate == 1) {
            adapter.notifyDataSetChanged()
            try {
                playItem(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            adapter.notifyItemRangeInserted(index, size)
        }
    }


    /**
     * Any running load indicator is stopped when the model reports a new index.
     */
    override fun onIndexChanged(index: Int) {
        binding.recyclerView.stopImmediately("", true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created here so it exists before onViewCreated adds it to the layout and before the page
        // listener asks for it through getPlayerView.
        teldeVioView = TeldeVioView(requireContext())
        teldeVioView!!.setFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // add player
        binding.frameLayout.addView(teldeVioView);

        teldeVioView?.initViews()
        // Login callback registration on the model happens once per view creation.
        TeldeVioModelCache.getModel(playerIndex, requireActivity()).registerLoginCallback();
        setPingbackPage(pageType)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Subscribes handleEventMessage; onDestroy unregisters it.
        EventBusUtils.register(this)

        // Runs after the view exists, because setupRecyclerView uses binding.
        setupRecyclerView()
    }


    override fun onAudioFocusLoss() {
        teldeVioView?.onStart()
    }

    override fun onAudioFocusGain() {
        teldeVioView?.onStop()
    }

    override fun onStart() {
        super.onStart()

        teldeVioView?.suspendPlayer()
    }

    override fun onResume() {
        super.onResume()

        teldeVioView?.resumePlayback()
    }

    override fun onPause() {
        super.onPause()

        teldeVioView?.pausePlayback()
    }

    override fun onStop() {
        super.onStop()

        teldeVioView?.startPlayback()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        teldeVioView?.finishPlayback()
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBusUtils.unregister(this)

        // The model is released and this callback removed before removeModel drops the cache
        // entry; both calls look the model up by playerIndex.
        TeldeVioModelCache.getModel(playerIndex, requireActivity()).release();
        TeldeVioModelCache.getModel(playerIndex, requireActivity()).removeCallback(this)
        TeldeVioModelCache.removeModel(playerIndex)

        teldeVioView?.release()
        // Clearing the reference makes handleKeyDown and dispatchTouchEvent return false from now
        // on.
        teldeVioView = null
    }

    fun getPlayerView(): TeldeVioView? {
        return teldeVioView
    }

    fun handleKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returns false when no player view exists, so the key is left to other handlers.
        return if (teldeVioView != null) teldeVioView!!.onKeyDown(keyCode, event) else false
    }

    fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Same as handleKeyDown: false when no player view exists.
        return if (teldeVioView != null) teldeVioView!!.dismissOnTouch(event) else false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun handleEventMessage(msg: ParamBuilder<Boolean>) {
        // Messages that arrive after the activity is gone are ignored.
        if (AppUtil.isActivityGone(getActivity())) return
        // Message 4219 dismisses any popup. Outside invention mode its data turns scrolling and
        // pull-down on or off, and in every mode it sets the background to black when true and the
        // default colour when false.
        if (msg.getLimit() == 4219) {
            teldeVioView?.dismissPopup()
            if(!playerConfig.isInvention){
                recommendLayoutManager.setScrollEnabled(msg.getData());
                binding.recyclerView.setPullDownEnabled(msg.getData())
            }
            binding.recyclerView.setBackgroundColor(if (msg.getData()) requireContext().resources.getColor(
                android.R.color.black
            ) else requireContext().getResources().getColor(R.color.defaultBackground))
            return
        } else if (msg.getLimit() == 4281) {
            // Message 4281 looks up the card for this player; a negative index means no card was
            // found, and the message is then ignored.
            var index = TeldeVioModelCache.getModel(playerIndex, requireActivity())
                .findCardIndex(playerIndex)
            if (index >= 0) {
                //通过跳转到指定的位置开始播放
                binding.recyclerView.contentView.scrollToPosition(index)
                TeldeVioModelCache.getModel(playerIndex, requireContext())
                    .dispatchPosition(index)
                return
            }
        } else if(msg.getLimit() == 4287){
            // Message 4287 closes the host activity.
            activity?.finish()
        }
    }

    override fun onLoadFailed() {
        // A failed load stops the loading indicator.
        binding.recyclerView.stopImmediately("", true);
    }
}
