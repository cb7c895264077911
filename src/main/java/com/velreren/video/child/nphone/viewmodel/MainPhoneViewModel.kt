/*
 * Runs the phone home screen's state: it publishes bottom-menu page data, login-state changes, an
 * unread-content flag and refresh hints as LiveData, and drives the OAID report and ad-scheme
 * fetch. Login and user-data listeners are registered when the object is built and removed in
 * onCleared. attachActivity must come first: it stores the context that the receiver, preference
 * reads and OAID reporting later read through a weak reference. Broadcasts then post refresh hints
 * or trigger a direct OAID report. refreshBottomMenu falls back to the bottom-tab cache when
 * offline or on failure.
 */
package com.velreren.video.child.nphone.viewmodel

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ads.AdManager
import app.ads.CartoonApi
import app.globals.AppContext
import broadcast.LocalBroadcast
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
import app.log5.ListUtils
import logging.Logger
import login.LoginListener
import app.passport.LoginListenerRegistry
import app.cartoon.support.OaIdHelper
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B
import app.card.parser.ParserHolder
import app.playrecord.PhonePlayRecordController
import app.mode.PrefsStore
import lanmetra.RequestParams
import app.init.AdSchemeJumper
import cartoon.score.ScoreManager
import app.url2.UrlParamBuilder
import app.util6.DeviceUtils2
import app.util6.DialogQueue
import app.util6.NetworkUtils2
import app.util6.TextHelper
import app.voice.VoiceEngineManager

class MainPhoneViewModel : ViewModel() {

    companion object {}

    /**
     * Posted to userStateData by the login listener (first three values) and by the user-data
     * listener (last value).
     */
    enum class UserStateEvent {
        LOGIN, LOGOUT, INFO_CHANGED, QIBABU_INFO_CHANGED
    }

    /**
     * Carries no data; postRefreshEvent posts a new instance each time.
     */
    class RefreshEvent
    /**
     * Holds the needShowSwitchEnHint extra from the refresh broadcast, or -1 when the intent lacks
     * it.
     */
    class SwitchHintEvent(val value: Int)

    /**
     * Baseline for isTabItemsChanged; stays null until setTabItems is called.
     */
    private var tabItems: List<_B>? = null
    /**
     * Weak so this view model does not hold the activity; readers use ?.get(), so a cleared
     * reference either passes null onward or skips the step.
     */
    private var activityRef: WeakReference<Context>? = null

    private val pageEvents = MutableLiveData<Resource<Page>>()
    val pageData: LiveData<Resource<Page>> = pageEvents

    private val userStateEvents = MutableLiveData<UserStateEvent>()
    val userStateData: LiveData<UserStateEvent> = userStateEvents

    private val adsSwitchEvents = MutableLiveData<Boolean>()
    val adsSwitchData: LiveData<Boolean> = adsSwitchEvents

    private val hintEvents = MutableLiveData<RefreshEvent>()
    val hintData: LiveData<RefreshEvent> = hintEvents

    private val switchHintEvents = MutableLiveData<SwitchHintEvent>()
    val switchHintData: LiveData<SwitchHintEvent> = switchHintEvents

    /**
     * Uses postValue, so these callbacks may run on any thread.
     */
    private val userLoginListener = object : LoginListener {
        override fun login() {
            Logger.info("MainPhoneViewModel", "用户登录")
            userStateEvents.postValue(UserStateEvent.LOGIN)
        }

        override fun logout() {
            Logger.info("MainPhoneViewModel", "用户登出")
            userStateEvents.postValue(UserStateEvent.LOGOUT)
        }

        override fun onLoginUserInfoChanged() {
            Logger.info("MainPhoneViewModel", "用户信息变更")
            userStateEvents.postValue(UserStateEvent.INFO_CHANGED)
        }

    }
    /**
     * Ignores the changed data and only posts the event, so observers must re-read user data
     * themselves.
     */
    private val qibabuListener =
        UserControlDataOperator.UserDataChangeListener { udn -> userStateEvents.postValue(UserStateEvent.QIBABU_INFO_CHANGED) }

    /**
     * The "nphone_viewmodel" key must match the one onCleared passes to unregisterListener.
     */
    init {
        LoginListenerRegistry.getInstance().registerListener("nphone_viewmodel", userLoginListener)
        UserControlDataOperator.getInstance().addListener(qibabuListener)
    }

    private val loadDataReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null || intent.action == null) {
                return
            }
            Logger.debug("MainPhoneViewModel", "action=" + intent.action)
            // For the refresh action, the voice engine is reconfigured only if already
            // initialized, then the switch hint is posted before the general refresh.
            if ("loaddata.needrefresh.action" == intent.action) {
                if (VoiceEngineManager.getInstance().isInitialized()) {
                    VoiceEngineManager.getInstance().configureEngine()
                }

                switchHintEvents.postValue(
                    SwitchHintEvent(
                        intent.getIntExtra(
                            CartoonConstants.needShowSwitchEnHint,
                            -1
                        )
                    )
                )
                postRefreshEvent()
            } else if ("loaddata.homecontent.action" == intent.action) {
                reportOaIdDirect()
            }
        }
    }

    /**
     * An IllegalArgumentException from unregistering is caught and printed, so onCleared still
     * completes.
     */
    private fun unregisterReceiver() {
        try {
            activityRef?.get()?.let { ctx ->
                LocalBroadcast.getInstance(ctx).unregisterReceiver(loadDataReceiver)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    // --- OAID 流程 --------------------------------------------------------
    private fun checkAdsAndLoad() {
        // Starts the OAID request, then either defers reporting or reports at once.
        OaIdHelper.requestOaidOnce()

        // 条件满足时延后到首页检查，否则直接上报
        if (DeviceUtils2.isLoaded() &&
            TextHelper.isNullString(DeviceUtils2.getCachedDeviceInfo()) &&
            !OaIdHelper.isHomeLoaded
        ) {
            // Deferred when device info is loaded but the cached value is a null string and home
            // has not loaded yet; otherwise reportOaIdDirect runs.
            OaIdHelper.scheduleHomeCheck()
            return
        }
        reportOaIdDirect()
    }

    /**
     * Requests ads only when the network is available and SHOW_ALL_ADS is set; hashCode()
     * identifies this view model to the ad manager.
     */
    fun requestAdInfo(position: Int) {
        if (NetworkUtils2.isNetworkAvailable() && CartoonConstants.SHOW_ALL_ADS) {
            AdManager.getInstance().requestAds(hashCode(), object : CartoonApi.ApiCallback {
                override fun onCardLoaded(response: Any, page: Page) {
                    // On success the dialog queue is enabled and the tab position is posted on
                    // EventBus2; errors are ignored.
                    DialogQueue.getInstance().setEnabled(true)
                    Logger.debug(
                        "MainPhoneViewModel",
                        "requestADInfo = " + DialogQueue.getInstance().isEnabled()
                    )
                    EventBus2.getInstance().post(position)
                }

                override fun onCardError(error: Any?) {
                }

            })
        }
    }

    fun attachActivity(activity: Activity) {
        // Set first because checkAdsAndLoad and registerReceiver both read the context from this
        // reference.
        activityRef = WeakReference(activity)
        AdSchemeJumper.fetchAdSchemeIfAllowed(activity)

        QyTrafficBroadcastReceiver.setRegistered(activity, true)

        checkAdsAndLoad()

        registerReceiver()

        // Logged-in users get play records synced and scores refreshed, the same steps
        // postRefreshEvent takes.
        if (CartoonPassportUtils.isLoggedIn()) {
            PhonePlayRecordController.syncAfterLogin(AppContext.getContext())
            ScoreManager.getInstance().refresh()
        }
    }

    fun setTabItems(tabItems: List<_B>?) {
        this.tabItems = tabItems
    }

    /**
     * Listens for the two actions handled by loadDataReceiver; if the context has already been
     * collected, nothing is registered.
     */
    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("loaddata.needrefresh.action")
        intentFilter.addAction("loaddata.homecontent.action")
        Logger.debug("MainPhoneViewModel", "registerReceiver")
        activityRef?.get()?.let { ctx ->
            LocalBroadcast.getInstance(ctx).registerReceiver(loadDataReceiver, intentFilter)
        }
    }

    /**
     * Example: cachedOaid "" logs a skip and returns, so no scheme fetch or report happens.
     */
    private fun reportOaIdAndGetAds(cachedOaid: String?, source: String) {
        if (TextUtils.isEmpty(cachedOaid)) {
            Logger.debug(
                "MainPhoneViewModel",
                "reportOaIdAndGetAds skip empty source=$source"
            )
            return
        }
        Logger.debug("MainPhoneViewModel", "reportOaIdAndGetAds start source=$source")
        // The ad scheme is fetched only when device info is loaded and both the scheme-jump-used
        // and full-function-agreed flags are false.
        if (DeviceUtils2.isLoaded() && !PrefsStore.getBoolean(
                activityRef?.get(),
                "HAS_USED_SCHEME_JUMP_PAGE",
                false
            ) &&
            !PrefsStore.getBoolean(AppContext.getContext(), "AGREE_ENTER_FULL_FUNC", false)
        ) {
            AdSchemeJumper.fetchAdSchemeWithOaid(activityRef?.get(), cachedOaid ?: "")
        }

        // The report goes ahead if device info is loaded or the retry flag is set; it is skipped
        // only when both are false.
        if (!DeviceUtils2.isLoaded() && !PrefsStore.getBoolean(
                activityRef?.get(),
                "NEED_RETRY_REPORT_OAID",
                false
            )
        ) return
        // The report needs a live context; once the activity is collected the report is silently
        // dropped.
        activityRef?.get()?.let { ctx ->
            OaIdHelper.reportOaid(ctx, cachedOaid ?: "")
        }

    }

    /**
     * Fetches unread counts for the current user, then publishes the unread flag in the callback.
     */
    fun refreshWithUserId() {
        val accountKey = CartoonPassportUtils.getUserId()
        ClubManager.fetchUnreadCounts(accountKey) { pushAdsSwitch() }
    }

    /**
     * Cancels requests sent under hashCode(), the same key refreshBottomMenu uses, and then
     * unregisters the broadcast receiver.
     */
    override fun onCleared() {
        super.onCleared()
        LoginListenerRegistry.getInstance().unregisterListener("nphone_viewmodel")
        UserControlDataOperator.getInstance().removeListener(qibabuListener)
        CartoonRequestManager.getInstance().cancelByKey(hashCode())
        QyTrafficBroadcastReceiver.setRegistered(activityRef?.get(), false)
        unregisterReceiver()
    }

    private fun pushAdsSwitch() {
        adsSwitchEvents.postValue(ClubManager.hasUnreadContent())
    }

    /**
     * Offline, the cached bottom-tab page is posted as a success without any request.
     */
    fun refreshBottomMenu() {
        if (NetworkUtils2.isOffline()) {
            val localPage =
                NPadHomeCacheManager.getPage(NPadHomeCacheManager.CacheType.PHONE_BOTTOM_TAB)
            pageEvents.postValue(Resource.factory.success(localPage, "A00000"))
            return
        }
        val requestParams = RequestParams<String>()
        // The URL is built by hand from the base URL, path and default parameters.
        val urlBuilder = StringBuffer(CartoonApi.baseUrl())
        urlBuilder.append("ct_page_phone/home_bottom_menu")
        UrlParamBuilder.appendDefaultParams(urlBuilder)
        requestParams.setUrl(urlBuilder.toString())
        // Default parameters are already in the URL, so automatic parameter addition is turned off
        // to avoid adding them twice.
        requestParams.disableAutoAddParams()
        CartoonRequestManager.getInstance()
            .send(hashCode(), requestParams, object : ResponseCallback<String> {
                // An empty body or a page with no cards is routed to onFail, so observers receive
                // the cached page instead.
                override fun onSuccess(code: Int, result: String) {
                    if (TextUtils.isEmpty(result)) {
                        onFail(0, "底部菜单数据为空")
                        return
                    }
                    val page = ParserHolder.getInstance().parsePage(result)
                    if (page == null || page.cards == null || page.cards.isEmpty()) {
                        onFail(0, "解析底部菜单数据失败")
                        return
                    }
                    // The page is posted before the raw result string is saved, so the cache holds
                    // unparsed text for the next offline or failed load.
                    pageEvents.postValue(Resource.factory.success(page, "A00000"))
                    NPadHomeCacheManager.saveCache(
                        NPadHomeCacheManager.CacheType.PHONE_BOTTOM_TAB,
                        result
                    )
                }

                // Failures are still posted as success, using the cached page, so observers never
                // receive an error resource from this request.
                override fun onFail(statusCode: Int, error: Any?) {
                    val localPage = NPadHomeCacheManager
                        .getPage(NPadHomeCacheManager.CacheType.PHONE_BOTTOM_TAB)
                    pageEvents.postValue(Resource.factory.success(localPage, "A00000"))
                }
            })
    }

    /**
     * Compares the new items with the stored ones position by position. Stored null with a
     * non-empty new list gives true; stored null with an empty new list gives false. For example,
     * stored [a,b] and new [a,c] return true at index 1 because the ids differ.
     */
    fun isTabItemsChanged(latestTabItems: List<_B>): Boolean {
        if (tabItems == null && !ListUtils.isEmpty(latestTabItems)) {
            return true
        }
        tabItems?.let { tabItems ->
            if (tabItems.size != latestTabItems.size) return true
            for (i in tabItems.indices) {
                val old = tabItems[i]
                val latest = latestTabItems[i]
                if (old._id != latest._id) return true
                // Besides the id, each item's click_event type, txt, icon and icon_bigger are
                // compared; a null click_event on both sides counts as equal.
                if (old.click_event?.type != latest.click_event?.type) return true
                if (old.click_event?.txt != latest.click_event?.txt) return true
                if (old.click_event?.icon != latest.click_event?.icon) return true
                if (old.click_event?.icon_bigger != latest.click_event?.icon_bigger) return true
            }
        }
        return false
    }

    /**
     * Called by the refresh broadcast and may be called directly; it posts the hint and then
     * repeats the logged-in sync.
     */
    fun postRefreshEvent() {
        hintEvents.postValue(RefreshEvent())
        if (CartoonPassportUtils.isLoggedIn()) {
            PhonePlayRecordController.syncAfterLogin(AppContext.getContext())
            ScoreManager.getInstance().refresh()
        }
    }

    // --- 对外主动上报入口 ----------------------------------------------------------
    /** 读取缓存的 OAID 并上报；为空时登记等待回调 */
    fun reportOaIdDirect() {
        // With empty cached info, registerContinuation returns true when the callback was
        // registered to report later with source "pending", and false when the report is skipped.
        val deviceInfo = DeviceUtils2.getCachedDeviceInfo()
        if (TextUtils.isEmpty(deviceInfo)) {
            if (OaIdHelper.registerContinuation("nphone_ads") { oaid ->
                    reportOaIdAndGetAds(oaid, "pending")
                }) {
                Logger.debug("MainPhoneViewModel", "reportOaIdAndGetAds wait pending source=direct")
            } else {
                Logger.debug("MainPhoneViewModel", "reportOaIdAndGetAds skip empty source=direct")
            }
            return
        }
        reportOaIdAndGetAds(deviceInfo, "direct")
    }
}
