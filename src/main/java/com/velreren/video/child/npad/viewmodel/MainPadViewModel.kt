/*
 * Backs the pad home screen: it turns login, user-data and local broadcast events into LiveData
 * streams, loads the bottom tab menu with a cache fallback, and runs a device-id and ad reporting
 * flow. attach must be called with an Activity before most of the flow works, because it stores
 * the weak context that receiver registration, preference reads and oaid reporting rely on.
 * Listeners added in init and the receiver added in attach are removed in onCleared, which also
 * cancels requests sent under this object's hashCode. Every LiveData value is set with postValue,
 * so these callbacks may fire from any thread.
 */
package com.velreren.video.child.npad.viewmodel

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.ads.AdManager
import app.ads.CartoonApi
import app.init.AdSchemeJumper
import app.globals.AppContext
import broadcast.LocalBroadcast
import lanmetra.RequestParams
import app.log5.ListUtils
import com.velreren.video.child.elrenia.view.ClubManager
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.init.QyTrafficBroadcastReceiver
import com.velreren.video.child.npad.manager.NPadHomeCacheManager
import com.velreren.video.child.passport.CartoonPassportUtils
import app.event.EventBus2
import java.lang.ref.WeakReference
import logging.Logger2
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B
import app.card.parser.ParserHolder
import login.LoginListener
import app.passport.LoginListenerRegistry
import app.playrecord.PhonePlayRecordController
import app.mode.PrefsStore
import cartoon.score.ScoreManager
import app.cartoon.support.OaIdHelper
import app.url2.UrlParamBuilder
import app.util6.DeviceUtils2
import app.util6.DialogQueue
import app.util6.NetworkUtils2
import com.velreren.video.child.utils.StringUtils
import app.voice.VoiceEngineManager

class MainPadViewModel : ViewModel() {

    companion object {}

    /**
     * LOGIN, LOGOUT and INFO_CHANGED come from userListener, and QIBABU_INFO_CHANGED comes from
     * udnListener.
     */
    enum class UserStateEvent {
        LOGIN,
        LOGOUT,
        INFO_CHANGED,
        QIBABU_INFO_CHANGED
    }

    /**
     * Carries no data, and each post creates a new instance so that observers receive every
     * refresh as a fresh value.
     */
    class RefreshEvent

    /**
     * Holds the needShowSwitchEnHint extra from the refresh broadcast, or -1 when the intent has
     * no such extra.
     */
    class SwitchHintEvent(val value: Int)

    private val pageData = MutableLiveData<Resource<Page>>()
    val pageLiveData: LiveData<Resource<Page>> = pageData

    private val userStateData = MutableLiveData<UserStateEvent>()
    val userStateLiveData: LiveData<UserStateEvent> = userStateData

    private val flagData = MutableLiveData<Boolean>()
    val flagLiveData: LiveData<Boolean> = flagData

    private val refreshData = MutableLiveData<RefreshEvent>()
    val refreshLiveData: LiveData<RefreshEvent> = refreshData

    private val switchHintData = MutableLiveData<SwitchHintEvent>()
    val switchHintLiveData: LiveData<SwitchHintEvent> = switchHintData

    /**
     * The tab list last stored by setCurrentItems, which isTabItemsChanged uses as its baseline.
     */
    private var currentItems: List<_B>? = null
    /**
     * Held weakly so the ViewModel does not keep the Activity alive. It is null before attach and
     * may be cleared later, so every use goes through ?.get().
     */
    private var contextRef: WeakReference<Context>? = null

    private val userListener = object : LoginListener {
        override fun login() {
            Logger2.info("MainPadViewModel", "用户登录")
            userStateData.postValue(UserStateEvent.LOGIN)
        }

        override fun logout() {
            Logger2.info("MainPadViewModel", "用户登出")
            userStateData.postValue(UserStateEvent.LOGOUT)
        }

        override fun onLoginUserInfoChanged() {
            Logger2.info("MainPadViewModel", "用户信息变更")
            userStateData.postValue(UserStateEvent.INFO_CHANGED)
        }
    }

    /**
     * The changed data handed to the listener is ignored; only the event kind is posted.
     */
    private val udnListener = UserControlDataOperator.UserDataChangeListener { udn ->
        userStateData.postValue(UserStateEvent.QIBABU_INFO_CHANGED)
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // An action that matches neither branch below is logged and otherwise ignored.
            if (intent == null || intent.action == null) return
            Logger2.debug("MainPadViewModel", "action=" + intent.action)
            if ("loaddata.needrefresh.action" == intent.action) {
                if (VoiceEngineManager.getInstance().isInitialized) {
                    VoiceEngineManager.getInstance().configureEngine()
                }
                switchHintData.postValue(SwitchHintEvent(intent.getIntExtra(CartoonConstants.needShowSwitchEnHint, -1)))
                notifyRefresh()
            } else if ("loaddata.homecontent.action" == intent.action) {
                reportDirectSource()
            }
        }
    }

    /**
     * Registered for the ViewModel's whole life under the key "npad_viewmodel". onCleared
     * unregisters by that same key, so the two strings must match.
     */
    init {
        LoginListenerRegistry.getInstance().registerListener("npad_viewmodel", userListener)
        UserControlDataOperator.getInstance().addListener(udnListener)
    }

    fun attach(context: Activity) {
        contextRef = WeakReference(context)
        // The context is stored first, because startAdFlow and registerReceiver both read
        // contextRef.
        AdSchemeJumper.fetchAdSchemeIfAllowed(context)
        QyTrafficBroadcastReceiver.setRegistered(context, true)
        // The ad flow starts before the receiver is registered, so a homecontent broadcast sent
        // before this point is not received.
        startAdFlow()
        registerReceiver()
        // Runs the same play-record sync and score refresh as notifyRefresh, but posts no refresh
        // event.
        if (CartoonPassportUtils.isLoggedIn()) {
            PhonePlayRecordController.syncAfterLogin(AppContext.getContext())
            ScoreManager.getInstance().refresh()
        }
    }

    fun loadBottomTab() {
        // Serve the cached bottom menu instead of requesting it
        if (NetworkUtils2.isOffline()) {
            val cached = NPadHomeCacheManager.getPage(NPadHomeCacheManager.CacheType.PAD_BOTTOM_TAB)
            // Whatever the cache returns is posted as a success with code "A00000", so observers
            // must handle a page that has no cards.
            pageData.postValue(Resource.success(cached, "A00000"))
            return
        }
        val request = RequestParams<String>()
        val url = StringBuffer(CartoonApi.baseUrl())
        url.append("ct_page_pad/home_bottom_menu")
        UrlParamBuilder.appendDefaultParams(url)
        request.setUrl(url.toString())
        // The default parameters were already appended to the URL by hand, and automatic adding is
        // switched off for this request.
        request.disableAutoAddParams()
        // Keying the request by hashCode lets onCleared cancel it through cancelByKey.
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, data: String) {
                // An empty body and a page without cards both go to onFail, which posts the cached
                // menu instead.
                if (TextUtils.isEmpty(data)) {
                    onFail(0, "底部菜单数据为空")
                    return
                }
                val page = ParserHolder.getInstance().parsePage(data)
                if (page?.cards == null || page.cards!!.isEmpty()) {
                    onFail(0, "解析底部菜单数据失败")
                    return
                }
                pageData.postValue(Resource.success(page, "A00000"))
                // The cache is written only after a parse that yields at least one card, so the
                // fallback is never overwritten with an unusable menu.
                NPadHomeCacheManager.saveCache(NPadHomeCacheManager.CacheType.PAD_BOTTOM_TAB, data)
            }

            override fun onFail(code: Int, message: Any?) {
                // Fall back to whatever bottom menu was cached last time
                val cached = NPadHomeCacheManager.getPage(NPadHomeCacheManager.CacheType.PAD_BOTTOM_TAB)
                pageData.postValue(Resource.success(cached, "A00000"))
            }
        })
    }

    fun reportDirectSource() {
        val info = DeviceUtils2.getCachedDeviceInfo()
        if (TextUtils.isEmpty(info)) {
            // Report later once the value becomes available
            val resumed = OaIdHelper.registerContinuation("npad_ads") {
                pendingOaid -> reportOaIdAndGetAds(pendingOaid, "pending")
            }
            if (resumed) {
                Logger2.debug("MainPadViewModel", "reportOaIdAndGetAds wait pending source=direct")
            } else {
                Logger2.debug("MainPadViewModel", "reportOaIdAndGetAds skip empty source=direct")
            }
            return
        }
        reportOaIdAndGetAds(info, "direct")
    }

    fun requestAdInfo(index: Int) {
        // Nothing is requested unless the network is available and SHOW_ALL_ADS is set.
        if (NetworkUtils2.isNetworkAvailable() && CartoonConstants.SHOW_ALL_ADS) {
            AdManager.getInstance().requestAds(hashCode(), object : CartoonApi.ApiCallback {
                override fun onCardLoaded(response: Any, page: Page) {
                    DialogQueue.getInstance().setEnabled(true)
                    Logger2.debug("MainPadViewModel", "requestADInfo = " + DialogQueue.getInstance().isEnabled)
                    // DialogQueue is enabled first, and then the caller's index is posted as the
                    // event. onCardError does nothing, so a failed request posts no event.
                    EventBus2.getInstance().post(index)
                }

                override fun onCardError(error: Any?) {
                }
            })
        }
    }

    /**
     * Called by the needrefresh broadcast as well as from outside this class.
     */
    fun notifyRefresh() {
        refreshData.postValue(RefreshEvent())
        if (CartoonPassportUtils.isLoggedIn()) {
            PhonePlayRecordController.syncAfterLogin(AppContext.getContext())
            ScoreManager.getInstance().refresh()
        }
    }

    fun refreshForUser() {
        // The flag is posted only after the unread-count fetch calls back, and it carries
        // ClubManager's answer at that moment.
        ClubManager.fetchUnreadCounts(CartoonPassportUtils.getUserId()) {
            flagData.postValue(ClubManager.hasUnreadContent())
        }
    }

    fun isTabItemsChanged(currentTabItems: List<_B>): Boolean {
        // When nothing is stored yet, a non-empty list counts as changed, while an empty list
        // falls through to the next line and returns false.
        if (currentItems == null && !ListUtils.isEmpty(currentTabItems)) {
            return true
        }
        val items = currentItems ?: return false
        if (items.size != currentTabItems.size) {
            return true
        }
        // Items are compared pairwise by position, so order matters: stored [a, b] against new [b,
        // a] returns true at index 0. Only _id and four click_event fields are compared, so
        // changes in any other field are not detected.
        for (index in items.indices) {
            val oldItem = items[index]
            val newItem = currentTabItems[index]
            if (oldItem._id != newItem._id
                || oldItem.click_event?.type != newItem.click_event?.type
                || oldItem.click_event?.txt != newItem.click_event?.txt
                || oldItem.click_event?.icon != newItem.click_event?.icon
                || oldItem.click_event?.icon_bigger != newItem.click_event?.icon_bigger) {
                return true
            }
        }
        return false
    }

    fun setCurrentItems(items: List<_B>?) {
        currentItems = items
    }

    /**
     * This undoes everything that init and attach set up.
     */
    override fun onCleared() {
        super.onCleared()
        LoginListenerRegistry.getInstance().unregisterListener("npad_viewmodel")
        UserControlDataOperator.getInstance().removeListener(udnListener)
        CartoonRequestManager.getInstance().cancelByKey(hashCode())
        // If the Activity has already been collected, null is passed here.
        QyTrafficBroadcastReceiver.setRegistered(contextRef?.get(), false)
        unregisterReceiver()
    }

    /**
     * The oaid request is made first. If device info is loaded but empty and the home check has
     * not run yet, reporting is deferred to that check; otherwise reportDirectSource runs now and
     * may itself defer.
     */
    private fun startAdFlow() {
        OaIdHelper.requestOaidOnce()
        if (DeviceUtils2.isLoaded() && StringUtils.isNullString(DeviceUtils2.getCachedDeviceInfo()) && !OaIdHelper.isHomeLoaded) {
            OaIdHelper.scheduleHomeCheck()
        } else {
            reportDirectSource()
        }
    }

    private fun reportOaIdAndGetAds(oaid: String?, source: String) {
        // An empty oaid ends the flow, so neither the scheme fetch nor the report runs.
        if (TextUtils.isEmpty(oaid)) {
            Logger2.debug("MainPadViewModel", "reportOaIdAndGetAds skip empty source=$source")
            return
        }
        Logger2.debug("MainPadViewModel", "reportOaIdAndGetAds start source=$source")
        // The scheme fetch runs only when device info is loaded and neither the scheme-jump flag
        // nor the full-function agreement flag is set.
        if (DeviceUtils2.isLoaded()
            && !PrefsStore.getBoolean(contextRef?.get(), "HAS_USED_SCHEME_JUMP_PAGE", false)
            && !PrefsStore.getBoolean(AppContext.getContext(), "AGREE_ENTER_FULL_FUNC", false)) {
            AdSchemeJumper.fetchAdSchemeWithOaid(contextRef?.get(), oaid ?: "")
        }
        // The report is sent when device info is loaded or a retry has been flagged, and only
        // while a live context is available.
        if (DeviceUtils2.isLoaded()
            || PrefsStore.getBoolean(contextRef?.get(), "NEED_RETRY_REPORT_OAID", false)) {
            contextRef?.get()?.let {
                OaIdHelper.reportOaid(it, oaid ?: "")
            }
        }
    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction("loaddata.needrefresh.action")
        filter.addAction("loaddata.homecontent.action")
        Logger2.debug("MainPadViewModel", "registerReceiver")
        contextRef?.get()?.let {
            val localBroadcast = LocalBroadcast.getInstance(it)
            localBroadcast.registerReceiver(receiver, filter)
        }
    }

    private fun unregisterReceiver() {
        try {
            contextRef?.get()?.let {
                LocalBroadcast.getInstance(it).unregisterReceiver(receiver)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }
}
