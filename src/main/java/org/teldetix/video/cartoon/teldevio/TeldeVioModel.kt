/*
 * Holds the card lists behind a short-video feed and passes load results to registered
 * `TeldeVioCallback` listeners. `loadData` saves the request parameters and hands a callback to
 * `TeldeVioDataDelegate`; when a page arrives, that callback fills the active list and tells each
 * listener where the new cards start. In secondary mode, cards come from `secondaryCards`, which
 * callers fill through `getSecondaryCards`, and no request is made. `hasMore`, set from each page,
 * decides whether `loadWithCallbacks` fetches another page. A login listener registered under a
 * fixed key reloads the first page, and `release` removes it.
 */
package org.teldetix.video.cartoon.teldevio

import android.app.Activity
import android.content.Context
import app.log5.ListUtils
import app.merch.PlayerSessionManager
import login.LoginListener
import app.passport.LoginListenerRegistry
import app.player.dialog.LoginChecker
import app.util6.AppUtil
import app.util6.NetworkUtils2
import app.util6.TextHelper
import teldevio.cache.ShortVideoPreloader
import com.velreren.video.child.pingback.BabelStatics
import event.PlayDataUtils2
import org.velreren.basecore.card.model.Card

class TeldeVioModel(val mContext: Context) {
    private var requestId: String? = null
    private var requestSort: String? = null
    private var requestFilter: String? = null
    private var hasMore = false
    private var pingbackStatics: BabelStatics? = null

    private var isSecondaryMode = false
    private var dataDelegate: TeldeVioDataDelegate = TeldeVioDataDelegate(mContext)
    private val cards: ArrayList<Card> = arrayListOf()
    private val secondaryCards: ArrayList<Card> = arrayListOf()
    private val callbacks: ArrayList<TeldeVioCallback> = arrayListOf()
    private val lazyController by lazy { ShortVideoPreloader() }

    fun isSecondaryMode(): Boolean {
        return isSecondaryMode
    }

    fun getSecondaryCards(): ArrayList<Card> {
        return secondaryCards
    }

    fun setIsSecondarymode(state: Boolean) {
        isSecondaryMode = state
    }

    /**
     * Every read and write of the feed goes through this, so switching modes changes which list
     * loads and lookups touch.
     */
    fun getActiveCards(): ArrayList<Card> {
        return if (isSecondaryMode) secondaryCards else cards
    }

    private fun notifyDataError() {
        // Listeners are skipped once the hosting Activity is gone; any other context always
        // notifies.
        if (mContext !is Activity || !AppUtil.isActivityGone(mContext))
            for (item in callbacks)
                item.onLoadFailed()
    }

    /**
     * With cards [A, B], where B matches the album and its second item is the video, A counts as 0
     * and B's items as 1 and 2, so 2 is returned; -1 means not found.
     */
    fun findCardIndex(index: Int): Int {
        val albumId = PlayerSessionManager.sharedInstance().getTvId(index)
        val tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(index)
        // Position counts one per non-matching card and one per item of a matching card
        var itemPosition = 0
        for (card in getActiveCards()) {
            if (card.getOtherStr("album_id", "") == albumId && !ListUtils.isEmpty(card.bItems)) {
                for (item in card.bItems) {
                    val data = item?.click_event?.data
                    if (data != null && PlayDataUtils2.isSameSource(data.album_id, albumId, data.tv_id, tvId))
                        return itemPosition
                    itemPosition++
                }
                continue
            }
            itemPosition++
        }
        return -1
    }

    fun registerLoginCallback() {
        LoginListenerRegistry.getInstance().registerListener(
            "Brief_Like_AREA",
            object : LoginListener {
                override fun login() {
                    // Clearing `hasMore` and loading with refresh false reloads the first page
                    // with the last request after login.
                    hasMore = false
                    loadData(requestId, requestSort, requestFilter, false)
                }

                override fun logout() {}

                override fun onLoginUserInfoChanged() {}
            }
        )
    }

    fun loadWithCallbacks(onBeforeLoad: () -> Unit, onCached: (() -> Unit)?) {
        if (isSecondaryMode) {
            onCached?.let { it() }
            return
        }
        // Fetches the next page only when the last page reported more data; otherwise only
        // `onCached` runs.
        if (hasMore) {
            onBeforeLoad()
            loadData(requestId, requestSort, requestFilter, true)
        } else {
            onCached?.let { it() }
        }
    }

    fun loadData(
        id: String?,
        sort: String?,
        filter: String?,
        refresh: Boolean,
        clearId: Boolean = false
    ) {
        // Saved before any early return, so later `loadWithCallbacks`, `reload` and login reloads
        // repeat this request.
        requestId = id
        requestSort = sort
        requestFilter = filter
        if (isSecondaryMode) {
            for (item in callbacks)
                // Secondary mode reports the whole existing list as loaded from position 0 instead
                // of fetching.
                item.onCardsLoaded(0, !TextHelper.isNullString(id), 0, getActiveCards().size)
            return
        }
        if ((mContext is Activity) && AppUtil.isActivityGone(mContext)) return
        // When the network is off, this shows the network tip, reports an error and
        // stops loading.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNoWifi(mContext, pingbackStatics)
            notifyDataError()
            return
        }

        dataDelegate.setCallback(object : TeldeVioDataDelegate.DataCallback {
            override fun onPageStart(index: Int) {
                if (mContext is Activity) {
                    if (AppUtil.isActivityGone(mContext)) return
                }
                for (item in callbacks)
                    item.onIndexChanged(index)
            }

            override fun onNoData() {
                notifyDataError()
            }

            override fun onCardsLoaded(cardList: List<Card>, index: Int, hasMoreData: Boolean) {
                if (mContext is Activity) {
                    if (AppUtil.isActivityGone(mContext)) return
                }
                hasMore = hasMoreData
                // An index of 1 or less is treated as a first page and replaces the list; later
                // pages append.
                if (index <= 1 && getActiveCards().size > 0)
                    getActiveCards().clear()
                // Listeners get the old size as the insertion point; with 10 cards and a 5-card
                // page, they receive 10 and 5.
                val previousSize = getActiveCards().size
                getActiveCards().addAll(cardList)
                val reset = !TextHelper.isNullString(id)
                for (item in callbacks) {
                    item.onCardsLoaded(
                        index,
                        reset,
                        previousSize,
                        cardList.size
                    )
                }
            }
        })
        // With `clearId`, the delegate is asked without an id, though `requestId` keeps the stored
        // value.
        dataDelegate.loadPlayList(if (clearId) null else requestId, requestSort, requestFilter, refresh)
    }

    fun dispatchPosition(index: Int) {
        // Asks the preloader to work from the active list around `index`, passing 4 as its count.
        lazyController.preloadCards(getActiveCards(), index, 4)
    }

    fun reload() {
        if (isSecondaryMode) return
        hasMore = false
        // Passes `clearId` true so the first page is requested without the stored id.
        loadData(requestId, requestSort, requestFilter, false, true)
    }

    fun addCallback(dataCallback: TeldeVioCallback) {
        // Duplicate listeners are ignored, so each is notified once per event.
        if (!callbacks.contains(dataCallback))
            callbacks.add(dataCallback)
    }

    fun removeCallback(dataCallback: TeldeVioCallback) {
        callbacks.remove(dataCallback)
    }

    fun release() {
        // Uses the same key as `registerLoginCallback`; clearing `requestId` makes later reloads
        // request without an id.
        LoginListenerRegistry.getInstance().unregisterListener("Brief_Like_AREA")
        requestId = null
        dataDelegate.release()
    }

    /**
     * `onCardsLoaded` reports the page index, whether an id was given, the list size before the
     * page was added and the number of cards added.
     */
    interface TeldeVioCallback {
        fun onIndexChanged(index: Int)
        fun onLoadFailed()
        fun onCardsLoaded(startIndex: Int, hasMoreData: Boolean, previousSize: Int, loadedCount: Int)
    }
}
