/*
 * Keeps parent-control settings (time limits, secondary time limits, eye protection, playlist
 * mode, English mode and the club video switch) in step between local preferences and a cloud
 * config endpoint, and turns cloud-side changes into UI actions. A refresh starts up to three
 * requests (lock password, forbidden album list, parental controls), each guarded by an in-flight
 * flag so repeated calls share one request. The parental-controls response goes to handleResponse,
 * which runs syncKey per key: a newer or equal cloud update_time is applied locally, otherwise the
 * local value is uploaded. Local setters write the value plus a save timestamp to preferences and
 * then upload it. For external launches, prepareExternalLaunch must run first and its
 * ExternalLaunchState must be passed to dispatchExternalLaunch, so that a control action from the
 * refresh can cancel the pending route.
 */
package app.talvadex

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ads.CartoonApi
import app.globals.AppContext
import app.cartoon.support.ForegroundMonitor
import app.mode.PrefsStore
import app.url2.UrlParamBuilder
import app.util6.ActivityStack
import app.util6.CartoonRouterUtils
import app.util6.DeviceUtils2
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import lanmetra.RequestParams
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.MainThreadExecutor
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import java.net.URLEncoder
import org.json.JSONObject
import org.velreren.video.router.intent.QYIntent
import fenbemex.FenbeMexManager
import logging.Logger2

/**
 * A process-wide singleton, so the flags, the callback list and the main-thread handler below are
 * shared by every caller.
 */
object ParentControlSync {

    private const val TAG = "ParentControlSync"

    /**
     * Cloud key names; each is sent as the key= query value when saving and looked up as a
     * top-level field of the fetched response.
     */
    private const val KEY_PRIMARY_SETTINGS = "qbb_weixin_helper"
    private const val KEY_SECONDARY_SETTINGS = "qbb_weixin_sv_time_setting"
    private const val KEY_EYE_PROTECTION = "qbb_eye_protection_mode"
    private const val KEY_ENGLISH_MODE = "qbb_eng_mode"
    private const val KEY_PLAYLIST_MODE = "qbb_playlist_mode"
    private const val KEY_CLUB_VIDEO_SWITCH = "qbb_club_video_switch"

    /**
     * Field names read from the response envelope and from each per-key cloud value.
     */
    private const val PARAM_RESULT_CODE = "resultCode"
    private const val PARAM_UPDATE_TIME = "update_time"
    private const val PARAM_OPEN = "open"

    /**
     * A response is processed only when its resultCode equals this exactly; any other code counts
     * as a failed refresh.
     */
    private const val RESULT_CODE_SUCCESS = "A00000"
    /**
     * Activity class names compared as plain strings against the activity stack, so renaming or
     * moving those classes silently breaks the stack checks.
     */
    private const val PLAYLIST_ACTIVITY = "com.velreren.video.child.customized.CustomizedPlayListActivity"
    private const val NEW_PLAYLIST_ACTIVITY = "com.velreren.video.child.customized.NPhoneCustomizedPlayListActivity"
    private const val ROUTER_ACTIVITY = "com.velreren.video.child.activity.RouterActivity"
    private const val WELCOME_ACTIVITY = "com.velreren.video.child.WelcomeActivity"

    /**
     * Codes set through setLimit on the event-bus payloads posted below.
     */
    private const val NOTICE_CLOSE_PLAYLIST_PAGE = 4261
    private const val NOTICE_ENGLISH_MODE_CHANGED = 4097
    private const val NOTICE_PLAYLIST_MODE_CHANGED = 4098
    private const val NOTICE_CLUB_VIDEO_SWITCH_CHANGED = 4309

    /**
     * Used to move playlist and English actions from the network callback onto the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Callbacks waiting for the current parental-controls request; reads and writes happen only
     * inside synchronized(this) and the list is emptied in notifyParentalControlsCallbacks.
     */
    private val callbacks = ArrayList<ParentControlCallback>()

    /**
     * Each flag is set when its request starts and cleared in that request's completion callback,
     * so calls made while a request is pending return without sending another.
     */
    @Volatile private var fenbeMexRequesting = false
    @Volatile private var forbiddenListRequesting = false
    @Volatile private var parentalControlsRequesting = false
    /**
     * One-shot flag: set by openPlaylistPageSilently and consumed by the next
     * onPlaylistModePageEntered, so a page opened by the code does not get saved as a user choice.
     */
    private var suppressPlaylistEnterSave = false

    /**
     * Example: no other live activity means a cold start, so refresh; other activities alive, app
     * in background, and the last activity one of the main activities means a background launch,
     * so refresh; app already in foreground means no refresh.
     */
    @JvmStatic
    fun prepareExternalLaunch(currentActivity: Activity?): ExternalLaunchState {
        val hasOtherActivityStack = hasOtherBusinessActivity(currentActivity)
        val appWasForeground = ForegroundMonitor.isFront()
        val isColdStart = !hasOtherActivityStack
        // A background launch needs a live business activity plus an app that was not in front
        // when the launch arrived.
        val isBackgroundLaunch = hasOtherActivityStack && !appWasForeground
        val isPlaylistOpen = isPlaylistModeOpen()
        val hasPlaylistActivity = hasPlaylistActivityInStack()

        // The launch is blocked whenever local playlist mode is on, but the playlist page is
        // opened only when it is not already on the stack.
        val launchState = ExternalLaunchState(
            isBackgroundLaunch = isBackgroundLaunch,
            shouldBlockByPlaylist = isPlaylistOpen,
            shouldOpenPlaylistOnBlock = isPlaylistOpen && !hasPlaylistActivity,
            shouldRefresh = isColdStart || (isBackgroundLaunch && isMainActivityBackground())
        )

        Logger2.info(
            TAG,
            "prepareExternalLaunch currentActivity=${currentActivity?.javaClass?.name}" +
                    ", hasBusinessActivityAlive=$hasOtherActivityStack" +
                    ", isAppForegroundAtEntry=$appWasForeground" +
                    ", isColdStart=$isColdStart" +
                    ", isBackgroundLaunch=$isBackgroundLaunch" +
                    ", lastBackground=${ForegroundMonitor.getCurrentActivityName()}" +
                    ", shouldBlockByPlaylist=${launchState.shouldBlockByPlaylist}" +
                    ", shouldRefresh=${launchState.shouldRefresh}" +
                    ", shouldOpenPlaylistOnBlock=${launchState.shouldOpenPlaylistOnBlock}" +
                    ", localPlaylistOpen=$isPlaylistOpen" +
                    ", hasPlaylistActivityInStack=$hasPlaylistActivity" +
                    ", isLogin=${CartoonPassportUtils.isLoggedIn()}"
        )

        // The parental-controls callback is bound to this launch state, so a refresh that triggers
        // a playlist or English action can cancel the route before it runs.
        if (launchState.shouldRefresh) {
            // The lock-password refresh runs whether or not the user is logged in.
            refreshFenbeMex()
            if (CartoonPassportUtils.isLoggedIn()) {
                requestParentalControls(ParentControlCallback(launchState::onRefreshComplete))
            } else {
                Logger2.info(TAG, "prepareExternalLaunch skip parental controls, not login")
            }
        } else {
            Logger2.info(TAG, "prepareExternalLaunch skip refresh, shouldRefresh=${launchState.shouldRefresh}")
        }

        return launchState
    }

    /**
     * The route runs only when playlist mode does not block it and the refresh has not already
     * consumed the launch.
     */
    @JvmStatic
    fun dispatchExternalLaunch(
        context: Context,
        currentActivity: Activity?,
        launchState: ExternalLaunchState,
        routeAction: Runnable
    ) {
        if (launchState.shouldBlockByPlaylist) {
            Logger2.info(
                TAG,
                "dispatchExternalLaunch blocked by playlist" +
                        ", shouldOpenPlaylistOnBlock=${launchState.shouldOpenPlaylistOnBlock}" +
                        ", activity=${currentActivity?.javaClass?.name}" +
                        ", context=${context.javaClass.name}"
            )
            // currentActivity is preferred as the launch context and the plain context is the
            // fallback.
            if (launchState.shouldOpenPlaylistOnBlock) {
                openPlaylistPageSilently(currentActivity ?: context)
            }
            return
        }

        Logger2.info(
            TAG,
            "dispatchExternalLaunch continue" +
                    ", isBackgroundLaunch=${launchState.isBackgroundLaunch}" +
                    ", shouldRefresh=${launchState.shouldRefresh}"
        )
        // This may still do nothing if the route was already dispatched or a control action came
        // first.
        launchState.dispatchRoute(routeAction)
    }

    @JvmStatic
    fun refreshAllFromCurrent() {
        refreshAll()
    }

    /**
     * The activity argument is used only for logging; not being logged in clears the manager's
     * settings and skips both account-bound requests.
     */
    @JvmStatic
    fun refreshAll(
        activity: Activity? = ActivityStack.getTopActivity()
    ) {
        Logger2.info(
            TAG,
            "refreshAll activity=${activity?.javaClass?.name}, isLogin=${CartoonPassportUtils.isLoggedIn()}"
        )
        refreshFenbeMex()

        if (!CartoonPassportUtils.isLoggedIn()) {
            Logger2.info(TAG, "refreshAll not login, use local setting only")
            TalvaDexManager.getInstance().resetAll()
            return
        }

        refreshForbiddenList()
        // A null callback only triggers the sync; nobody waits for its result.
        requestParentalControls(null)
    }

    @JvmStatic
    fun refreshOnHomeResume(activity: Activity) {
        Logger2.info(TAG, "refreshOnHomeResume activity=${activity.javaClass.name}")
        refreshAll(activity)
    }

    /**
     * Clearing the in-flight flags lets the next refresh start new requests even if older ones are
     * still pending; only the manager's primary settings are reset here, while local preferences
     * stay.
     */
    @JvmStatic
    fun onLogout() {
        Logger2.info(TAG, "onLogout clear local sync state and close playlist page")
        fenbeMexRequesting = false
        forbiddenListRequesting = false
        parentalControlsRequesting = false
        suppressPlaylistEnterSave = false
        TalvaDexManager.getInstance().resetPrimarySettings()
        notifyClosePlaylistPage()
    }

    /**
     * The timestamp saved here is what syncKey later compares against the cloud update_time; the
     * uploaded JSON holds only the open value.
     */
    @JvmStatic
    fun setPlaylistModeByUser(open: Boolean) {
        val now = System.currentTimeMillis()
        val app = AppContext.getContext()

        Logger2.info(
            TAG,
            "setPlaylistModeByUser open=$open" +
                    ", timestamp=$now" +
                    ", isLogin=${CartoonPassportUtils.isLoggedIn()}"
        )

        PrefsStore.put(app, "playlist_mode_open", open)
        PrefsStore.put(app, "playlist_mode_save", now)
        // The static flag mirrors the preference so other code can read it without preferences.
        CartoonConstants.customized_play_list_open = open
        saveToCloud(KEY_PLAYLIST_MODE, buildOpenJson(open))
    }

    /**
     * Stores the switch and its timestamp, uploads it, then posts the change on the event bus and
     * the refresh broadcast.
     */
    @JvmStatic
    fun saveClubVideoSwitch(open: Boolean) {
        val now = System.currentTimeMillis()
        val app = AppContext.getContext()
        Logger2.info(
            TAG,
            "saveClubVideoSwitch open=$open" +
                    ", timestamp=$now" +
                    ", isLogin=${CartoonPassportUtils.isLoggedIn()}"
        )
        PrefsStore.put(app, "CLUB_VIDEO_SWITCH", open)
        PrefsStore.put(app, "club_video_switch_save", now)
        saveToCloud(KEY_CLUB_VIDEO_SWITCH, buildOpenJson(open))
        notifyClubVideoSwitchChanged(open)
    }

    /**
     * Only the save timestamp is written here; the ENGLISH_MODE_SWITCH preference itself is not
     * touched by this method.
     */
    @JvmStatic
    fun saveEnglishMode(open: Boolean) {
        val now = System.currentTimeMillis()
        Logger2.info(
            TAG,
            "saveEnglishMode open=$open" +
                    ", timestamp=$now" +
                    ", isLogin=${CartoonPassportUtils.isLoggedIn()}"
        )
        PrefsStore.put(AppContext.getContext(), "english_mode_save", now)
        saveToCloud(KEY_ENGLISH_MODE, buildOpenJson(open))
    }

    @JvmStatic
    fun isClubVideoSwitchOpen(): Boolean = PrefsStore.isClubVideoEnabled()

    @JvmStatic
    fun isPlaylistModeOpen(): Boolean =
        PrefsStore.getBoolean(AppContext.getContext(), "playlist_mode_open", false)

    /**
     * When the page was opened by openPlaylistPageSilently, this entry skips saving once and
     * clears the flag; otherwise entering the page records playlist mode as turned on.
     */
    @JvmStatic
    fun onPlaylistModePageEntered() {
        if (suppressPlaylistEnterSave) {
            Logger2.info(TAG, "onPlaylistModePageEntered suppress enter save once")
            suppressPlaylistEnterSave = false
            return
        }
        Logger2.info(TAG, "onPlaylistModePageEntered save playlist open")
        setPlaylistModeByUser(true)
    }

    @JvmStatic
    fun onPlaylistModePageExitByUser() {
        Logger2.info(TAG, "onPlaylistModePageExitByUser save playlist close")
        setPlaylistModeByUser(false)
    }

    /**
     * Uploads the current primary time-control JSON built by the manager; skipped when not logged
     * in.
     */
    @JvmStatic
    fun saveTimeControl() {
        Logger2.info(TAG, "saveTimeControl isLogin=${CartoonPassportUtils.isLoggedIn()}")
        saveToCloud(KEY_PRIMARY_SETTINGS, TalvaDexManager.getInstance().buildTimeControlJson())
    }

    @JvmStatic
    fun saveSvTimeControl() {
        Logger2.info(TAG, "saveSVTimeControl isLogin=${CartoonPassportUtils.isLoggedIn()}")
        saveToCloud(KEY_SECONDARY_SETTINGS, TalvaDexManager.getInstance().buildSVTimeControlJson())
    }

    @JvmStatic
    fun saveEyeProtection() {
        Logger2.info(TAG, "saveTalvaDex isLogin=${CartoonPassportUtils.isLoggedIn()}")
        saveToCloud(KEY_EYE_PROTECTION, TalvaDexManager.getInstance().buildTalvaDexJson())
    }

    /**
     * Each remove call passes the key and a value of the matching type; afterwards the static
     * playlist flag and the manager are reset too.
     */
    @JvmStatic
    fun resetLocalSettings() {
        val app = AppContext.getContext()
        PrefsStore.remove(app, "workday_timer", 0)
        PrefsStore.remove(app, "weekend_timer", 0)
        PrefsStore.remove(app, "timer_save", 0L)
        PrefsStore.remove(app, "timeControlWithAlbum", false)
        PrefsStore.remove(app, "EYES_BLUE_WAVE", false)
        PrefsStore.remove(app, "EYES_SITTING_POSTURE", false)
        PrefsStore.remove(app, "EYES_DISTANCE_MONITOR", false)
        PrefsStore.remove(app, "eye_protection_save", 0L)
        PrefsStore.remove(app, "ENGLISH_MODE_SWITCH", false)
        PrefsStore.remove(app, "english_mode_save", 0L)
        PrefsStore.remove(app, "playlist_mode_open", false)
        PrefsStore.remove(app, "playlist_mode_save", 0L)
        PrefsStore.remove(app, "CLUB_VIDEO_SWITCH", true)
        PrefsStore.remove(app, "club_video_switch_save", 0L)
        PrefsStore.remove(app, "parent_lock_type", 1)
        PrefsStore.remove(app, "parent_lock_digit_type_password", "")
        CartoonConstants.customized_play_list_open = false
        TalvaDexManager.getInstance().resetAll()
    }

    /**
     * The callback clears the flag on both success and error; the password result is not used
     * here.
     */
    private fun refreshFenbeMex() {
        if (fenbeMexRequesting) {
            Logger2.info(TAG, "refreshFenbeMex reuse in-flight request")
            return
        }
        Logger2.info(TAG, "refreshFenbeMex start")
        fenbeMexRequesting = true
        FenbeMexManager.getInstance().fetchPasswordFromServer(LockRefreshCallback())
    }

    /**
     * The flag is cleared only when refreshAlbumsThen runs its completion block.
     */
    private fun refreshForbiddenList() {
        if (forbiddenListRequesting) {
            Logger2.info(TAG, "refreshForbiddenList reuse in-flight request")
            return
        }
        Logger2.info(TAG, "refreshForbiddenList start")
        forbiddenListRequesting = true
        UserControlDataOperator.getInstance().refreshAlbumsThen {
            Logger2.info(TAG, "refreshForbiddenList finish")
            forbiddenListRequesting = false
        }
    }

    // Queues the callback and starts a request only when none is in flight.
    private fun requestParentalControls(callback: ParentControlCallback?) {
        // These values are captured inside the lock so the log line outside it reports one
        // consistent snapshot.
        val callbackCount: Int
        val shouldRequest: Boolean
        val hasCallback: Boolean
        synchronized(this) {
            callback?.let(callbacks::add)
            callbackCount = callbacks.size
            shouldRequest = !parentalControlsRequesting
            if (shouldRequest) {
                parentalControlsRequesting = true
            }
            hasCallback = callback != null
        }

        Logger2.info(
            TAG,
            "requestParentalControls shouldStartRequest=$shouldRequest" +
                    ", hasCallback=$hasCallback" +
                    ", callbackCount=$callbackCount"
        )
        // A request is already running; the queued callback is answered when that request
        // finishes.
        if (!shouldRequest) {
            return
        }

        fetchParentalControls()
    }

    /**
     * The URL is the API base, the fetch path and default query parameters; the request retries up
     * to three times and the result goes to ParentControlResponseCallback.
     */
    private fun fetchParentalControls() {
        val request = RequestParams<JSONObject>()
        val url = StringBuffer(CartoonApi.baseUrl())
            .append("ct_config/parental_controls/get_parental_controls")
            .also(UrlParamBuilder::appendDefaultParams)
            .toString()
        request.setUrl(url)
        request.setMaxRetry(3)
        request.setResponseClass(JSONObject::class.java)
        Logger2.info(TAG, "refreshParentalControls request start url=${request.getUrl()}")
        CartoonRequestManager.getInstance().sendWithContext(null, request, ParentControlResponseCallback())
    }

    /**
     * The flag is cleared and the list copied and emptied under the lock, then callbacks run
     * outside it; a callback queued after this point waits for the next request.
     */
    private fun notifyParentalControlsCallbacks(controlActionHandled: Boolean) {
        val pending: List<ParentControlCallback>
        synchronized(this) {
            parentalControlsRequesting = false
            pending = ArrayList(callbacks)
            callbacks.clear()
        }
        Logger2.info(
            TAG,
            "notifyParentalControlsCallbacks controlActionHandled=$controlActionHandled" +
                    ", callbackCount=${pending.size}"
        )
        for (callback in pending) {
            callback.onControlResult(controlActionHandled)
        }
    }

    /**
     * Runs syncKey for all six keys in a fixed order; only the playlist and English results decide
     * which UI action follows, and the return value tells waiting launch states whether an action
     * was started.
     */
    private fun handleResponse(json: JSONObject): Boolean {
        Logger2.info(TAG, "handleResponse start keys=${json.keys().asSequence().toList()}")
        syncKey(
            json = json,
            remoteKey = KEY_PRIMARY_SETTINGS,
            timeKey = "timer_save",
            localValue = ::buildTimeControlJson,
            applyRemote = ::applyTimeControlRemote
        )
        syncKey(
            json = json,
            remoteKey = KEY_SECONDARY_SETTINGS,
            timeKey = "sv_timer_save",
            localValue = ::buildSvTimeControlJson,
            applyRemote = ::applySvTimeControlRemote
        )
        syncKey(
            json = json,
            remoteKey = KEY_EYE_PROTECTION,
            timeKey = "eye_protection_save",
            localValue = ::buildTalvaDexJson,
            applyRemote = ::applyTalvaDexRemote
        )
        val playlistOpen = syncKey(
            json = json,
            remoteKey = KEY_PLAYLIST_MODE,
            timeKey = "playlist_mode_save",
            localValue = ::buildPlaylistModeJson,
            applyRemote = ::applyPlaylistModeRemote
        )
        val englishOpen = syncKey(
            json = json,
            remoteKey = KEY_ENGLISH_MODE,
            timeKey = "english_mode_save",
            localValue = ::buildEnglishModeJson,
            applyRemote = ::applyEnglishModeRemote
        )
        syncKey(
            json = json,
            remoteKey = KEY_CLUB_VIDEO_SWITCH,
            timeKey = "club_video_switch_save",
            localValue = ::buildClubVideoJson,
            applyRemote = ::applyClubVideoRemote
        )
        var resolvedPlaylistOpen = playlistOpen
        // An action counts as dispatched only when the cloud playlist value actually changed local
        // state.
        var playlistDispatched = playlistOpen != null

        val resolvedActivity = ActivityStack.getTopActivity()
        val localPlaylistOpen = isPlaylistModeOpen()
        val hasPlaylistActivity = hasPlaylistActivityInStack()
        // Playlist mode is on locally but its page is gone: reopen it.
        if (!playlistDispatched && localPlaylistOpen && !hasPlaylistActivity) {
            resolvedPlaylistOpen = true
            playlistDispatched = true
            Logger2.info(
                TAG,
                "handleResponse playlist page compensation triggered" +
                    ", localPlaylistOpen=$localPlaylistOpen" +
                    ", hasPlaylistActivityInStack=$hasPlaylistActivity"
            )
        }

        // Example: cloud turns English on and playlist is unchanged with no compensation, so
        // playlistDispatched is false, englishOpen is true, and the result is true.
        val controlActionHandled = playlistDispatched || englishOpen != null
        // Playlist wins when both changed: the playlist page is opened or closed, and the English
        // change only sends its refresh broadcast, with no jump to home.
        if (resolvedPlaylistOpen != null) {
            postPlaylistAction(resolvedActivity, resolvedPlaylistOpen)
            if (englishOpen != null) {
                broadcastEnglishRefresh(englishOpen)
            }
        } else if (englishOpen != null) {
            postEnglishAction(resolvedActivity, englishOpen)
        }
        Logger2.info(
            TAG,
            "handleResponse finish" +
                    " needPlaylistAction=$resolvedPlaylistOpen" +
                    ", needEnglishAction=$englishOpen" +
                    ", needPlaylistPageCompensation=${playlistOpen == null && resolvedPlaylistOpen == true}" +
                    ", localPlaylistOpen=$localPlaylistOpen" +
                    ", hasPlaylistActivityInStack=$hasPlaylistActivity" +
                    ", resolvedActivity=${resolvedActivity?.javaClass?.name}" +
                    ", controlActionHandled=$controlActionHandled"
        )
        return controlActionHandled
    }

    // Returns the cloud "open" value when applying it changed local state, otherwise null.
    private fun syncKey(
        json: JSONObject,
        remoteKey: String,
        timeKey: String,
        localValue: () -> JSONObject,
        applyRemote: (JSONObject) -> Boolean
    ): Boolean? {
        // A missing key, blank text or bad JSON all become null and end in the upload branch
        // below.
        val rawValue = json.optString(remoteKey, "")
        val remoteJson = parseJsonSafely(rawValue)
        val remoteTime = remoteJson?.optLong(PARAM_UPDATE_TIME, 0L) ?: 0L
        // Example: a cloud value without update_time reads as 0, so the local value is uploaded
        // and null is returned.
        if (remoteJson == null || remoteTime <= 0L) {
            Logger2.info(
                TAG,
                "syncKey key=$remoteKey decision=cloud_invalid_save_local_to_cloud" +
                    " cloudTime=$remoteTime" +
                    " rawEmpty=${rawValue.isBlank()}"
            )
            saveToCloud(remoteKey, localValue())
            return null
        }

        val localTime = PrefsStore.getLong(AppContext.getContext(), timeKey, 0L)
        // Example: local 2000 and cloud 1500 mean the local side is newer and is uploaded; equal
        // times fall through and the cloud value is applied.
        if (remoteTime < localTime) {
            Logger2.info(
                TAG,
                "syncKey key=$remoteKey decision=local_newer_save_to_cloud" +
                    " cloudTime=$remoteTime" +
                    " localTime=$localTime"
            )
            saveToCloud(remoteKey, localValue())
            return null
        }

        // When applyRemote reports a change, the apply functions store the cloud timestamp
        // themselves; otherwise only the local timestamp is moved to the cloud time so the next
        // sync sees both sides as equal.
        val changed = applyRemote(remoteJson)
        if (!changed) {
            PrefsStore.put(AppContext.getContext(), timeKey, remoteTime)
        }
        Logger2.info(
            TAG,
            "syncKey key=$remoteKey decision=${if (changed) "cloud_newer_apply_to_local" else "same_value_refresh_local_timestamp"}" +
                " cloudTime=$remoteTime" +
                " localTime=$localTime" +
                " changed=$changed"
        )
        // A changed value is returned as its open flag with false as default, so for the three
        // manager-backed keys the returned value is not read by handleResponse.
        return if (changed) remoteJson.optBoolean(PARAM_OPEN, false) else null
    }

    /**
     * Blank input returns null without logging; a parse failure is logged and also yields null.
     */
    private fun parseJsonSafely(value: String): JSONObject? {
        if (value.isBlank()) {
            return null
        }
        return try {
            JSONObject(value)
        } catch (error: Exception) {
            Logger2.error(TAG, "parseValue error message=${error.message}")
            null
        }
    }

    /**
     * The change check runs before saving, because after saveEyeSettings the local settings
     * already match the cloud value.
     */
    private fun applyTalvaDexRemote(json: JSONObject): Boolean {
        val changed = TalvaDexManager.getInstance().hasSettingsChanged(json)
        TalvaDexManager.getInstance().saveEyeSettings(json, json.optLong(PARAM_UPDATE_TIME))
        return changed
    }

    /**
     * Returns validity, not a change check, so for this key a valid cloud value always takes the
     * applied branch in syncKey and an invalid one only refreshes the local timestamp.
     */
    private fun applyTimeControlRemote(json: JSONObject): Boolean {
        val valid = TalvaDexManager.getInstance().isPrimaryValid(json)
        TalvaDexManager.getInstance().savePrimarySettings(json, json.optLong(PARAM_UPDATE_TIME))
        return valid
    }

    /**
     * Same pattern as applyTimeControlRemote, for the secondary time settings.
     */
    private fun applySvTimeControlRemote(json: JSONObject): Boolean {
        val valid = TalvaDexManager.getInstance().isSecondaryValid(json)
        TalvaDexManager.getInstance().saveSecondarySettings(json, json.optLong(PARAM_UPDATE_TIME))
        return valid
    }

    /**
     * The local value is read before applyEnglishMode overwrites it, so the comparison sees the
     * old state.
     */
    private fun applyEnglishModeRemote(json: JSONObject): Boolean {
        val remoteOpen = json.optBoolean(PARAM_OPEN, false)
        val localOpen = PrefsStore.isEnglishModeOn()
        applyEnglishMode(remoteOpen, json.optLong(PARAM_UPDATE_TIME))
        return localOpen != remoteOpen
    }

    /**
     * Reads the stored playlist flag before applyPlaylistMode replaces it with the cloud value.
     */
    private fun applyPlaylistModeRemote(json: JSONObject): Boolean {
        val remoteOpen = json.optBoolean(PARAM_OPEN, false)
        val localOpen = PrefsStore.getBoolean(
            AppContext.getContext(),
            "playlist_mode_open",
            false
        )
        applyPlaylistMode(remoteOpen, json.optLong(PARAM_UPDATE_TIME))
        return localOpen != remoteOpen
    }

    private fun applyClubVideoRemote(json: JSONObject): Boolean {
        // A missing "open" counts as switched on.
        val remoteOpen = json.optBoolean(PARAM_OPEN, true)
        // The change is worked out before writing, and listeners are notified only when the value
        // actually flipped.
        val localOpen = PrefsStore.isClubVideoEnabled()
        val changed = localOpen != remoteOpen
        applyClubVideoSwitch(remoteOpen, json.optLong(PARAM_UPDATE_TIME))
        if (changed) {
            notifyClubVideoSwitchChanged(remoteOpen)
        }
        return changed
    }

    /**
     * Sends without a response callback, so the result of the save is not observed; the JSON is
     * URL-encoded as UTF-8 into the data query parameter.
     */
    private fun saveToCloud(remoteKey: String, value: JSONObject) {
        if (!CartoonPassportUtils.isLoggedIn()) {
            Logger2.info(TAG, "saveIfLogin skip not login, key=$remoteKey")
            return
        }

        val request = RequestParams<JSONObject>()
        val url = StringBuffer(CartoonApi.baseUrl())
            .append("ct_config/parental_controls/save_parental_controls")
            .also(UrlParamBuilder::appendDefaultParams)
            .append("&key=").append(remoteKey)
            .append("&data=").append(URLEncoder.encode(value.toString(), "UTF-8"))
            .toString()
        request.setUrl(url)
        request.setMaxRetry(3)
        request.setResponseClass(JSONObject::class.java)
        Logger2.info(TAG, "saveIfLogin request key=$remoteKey, data=$value")
        CartoonRequestManager.getInstance().sendWithContext(null, request, null)
    }

    /**
     * Posts a payload carrying only the close code, with no value.
     */
    private fun notifyClosePlaylistPage() {
        Logger2.info(TAG, "notifyClosePlaylistPage")
        EventBusUtils.post(
            ParamBuilder<Any>().setLimit(NOTICE_CLOSE_PLAYLIST_PAGE)
        )
    }

    /**
     * Sends both an event-bus payload with the new value and a plain refresh broadcast without
     * extras.
     */
    private fun notifyClubVideoSwitchChanged(open: Boolean) {
        Logger2.info(TAG, "notifyClubVideoSwitchChanged open=$open")
        EventBusUtils.post(
            ParamBuilder<Boolean>()
                .setLimit(NOTICE_CLUB_VIDEO_SWITCH_CHANGED)
                .setValue(open)
        )
        LocalBroadcastManager.getInstance(AppContext.getContext())
            .sendBroadcast(Intent("loaddata.needrefresh.action"))
    }

    /**
     * Sticky posts keep the last value for subscribers that register later.
     */
    @JvmStatic
    fun notifyModeChanged(englishMode: Boolean, playlistMode: Boolean) {
        EventBusUtils.postSticky(
            ParamBuilder<Boolean>()
                .setLimit(NOTICE_ENGLISH_MODE_CHANGED)
                .setValue(englishMode)
        )
        EventBusUtils.postSticky(
            ParamBuilder<Boolean>()
                .setLimit(NOTICE_PLAYLIST_MODE_CHANGED)
                .setValue(playlistMode)
        )
    }

    /**
     * The activity is captured when the response is handled and may have finished by the time the
     * posted block runs.
     */
    private fun postPlaylistAction(
        activity: Activity?,
        open: Boolean
    ) {
        mainHandler.post {
            handlePlaylistAction(open, activity)
        }
    }

    private fun postEnglishAction(
        activity: Activity?,
        open: Boolean
    ) {
        mainHandler.post {
            handleEnglishAction(activity, open)
        }
    }

    /**
     * Closing only posts the close notice; opening falls back from the given activity to the top
     * activity and then to the application context.
     */
    private fun handlePlaylistAction(
        open: Boolean,
        activity: Activity?
    ) {
        Logger2.info(
            TAG,
            "handlePlaylistAction open=$open" +
                    ", activity=${activity?.javaClass?.name}"
        )
        if (!open) {
            notifyClosePlaylistPage()
            return
        }

        openPlaylistPageSilently(activity ?: ActivityStack.getTopActivity() ?: AppContext.getContext())
    }

    /**
     * Routes to the home page first, then sends the refresh broadcast 300 ms later from the main
     * handler.
     */
    private fun handleEnglishAction(
        activity: Activity?,
        open: Boolean
    ) {
        val context = activity ?: ActivityStack.getTopActivity() ?: AppContext.getContext()
        Logger2.info(
            TAG,
            "handleEnglishAction open=$open" +
                    ", context=${context.javaClass.name}"
        )
        CartoonRouterUtils.startIntent(context, getHomeRoute())
        mainHandler.postDelayed({ broadcastEnglishRefresh(open) }, 300L)
    }

    /**
     * The flag must be set before the intent starts so the page's entry call sees it.
     */
    private fun openPlaylistPageSilently(context: Context) {
        suppressPlaylistEnterSave = true
        Logger2.info(TAG, "openPlaylistPageSilently context=${context.javaClass.name}")
        CartoonRouterUtils.startIntent(context, CartoonRouterUtils.buildIntent("customized_playlist"))
    }

    private fun broadcastEnglishRefresh(open: Boolean) {
        val app = AppContext.getContext()
        Logger2.info(TAG, "broadcastEnglishRefresh open=$open")
        val intent = Intent("loaddata.needrefresh.action")
        // The extra is 1 for open and 0 for closed.
        intent.putExtra(CartoonConstants.needShowSwitchEnHint, if (open) 1 else 0)
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent)
    }

    /**
     * Writes the cloud value and its timestamp and keeps the static playlist flag in sync.
     */
    private fun applyPlaylistMode(open: Boolean, timestamp: Long) {
        val app = AppContext.getContext()
        Logger2.info(TAG, "applyPlaylistMode open=$open, timestamp=$timestamp")
        PrefsStore.put(app, "playlist_mode_open", open)
        PrefsStore.put(app, "playlist_mode_save", timestamp)
        CartoonConstants.customized_play_list_open = open
    }

    /**
     * Writes the switch and its cloud timestamp; listeners are notified by the caller.
     */
    private fun applyClubVideoSwitch(open: Boolean, timestamp: Long) {
        val app = AppContext.getContext()
        Logger2.info(TAG, "applyClubVideoSwitch open=$open, timestamp=$timestamp")
        PrefsStore.put(app, "CLUB_VIDEO_SWITCH", open)
        PrefsStore.put(app, "club_video_switch_save", timestamp)
    }

    /**
     * Writes the English flag that applyEnglishModeRemote compares against, together with the
     * cloud timestamp.
     */
    private fun applyEnglishMode(open: Boolean, timestamp: Long) {
        val app = AppContext.getContext()
        Logger2.info(TAG, "applyEnglishMode open=$open, timestamp=$timestamp")
        PrefsStore.put(app, "ENGLISH_MODE_SWITCH", open)
        PrefsStore.put(app, "english_mode_save", timestamp)
    }

    /**
     * These wrappers are passed to syncKey as localValue and are called only when the local side
     * must be uploaded.
     */
    private fun buildTimeControlJson(): JSONObject {
        return TalvaDexManager.getInstance().buildTimeControlJson()
    }

    private fun buildTalvaDexJson(): JSONObject {
        return TalvaDexManager.getInstance().buildTalvaDexJson()
    }

    private fun buildSvTimeControlJson(): JSONObject {
        return TalvaDexManager.getInstance().buildSVTimeControlJson()
    }

    private fun buildPlaylistModeJson(): JSONObject {
        return playlistModeJson()
    }

    private fun buildEnglishModeJson(): JSONObject {
        return englishModeJson()
    }

    private fun buildClubVideoJson(): JSONObject {
        return buildOpenJson(PrefsStore.isClubVideoEnabled())
    }

    private fun playlistModeJson(): JSONObject {
        return buildOpenJson(
            PrefsStore.getBoolean(
                AppContext.getContext(),
                "playlist_mode_open",
                false
            )
        )
    }

    private fun englishModeJson(): JSONObject {
        return buildOpenJson(PrefsStore.isEnglishModeOn())
    }

    /**
     * Example: true builds {"open":true}.
     */
    private fun buildOpenJson(open: Boolean): JSONObject {
        return JSONObject().put(PARAM_OPEN, open)
    }

    /**
     * A large screen is checked first, so the pad home wins even when phone_rebuild is set.
     */
    private fun getHomeRoute(): QYIntent {
        return when {
            DeviceUtils2.isLargeScreen() -> CartoonRouterUtils.buildIntent("home_pad")
            CartoonConstants.phone_rebuild -> CartoonRouterUtils.buildIntent("home_phone_new")
            else -> CartoonRouterUtils.buildIntent("home")
        }
    }

    /**
     * True only when ForegroundMonitor's last activity name matches one of the three main activity
     * classes exactly.
     */
    private fun isMainActivityBackground(): Boolean {
        return when (ForegroundMonitor.getCurrentActivityName()) {
            "com.velreren.video.child.MainActivity",
            "com.velreren.video.child.npad.MainNPadActivity",
            "com.velreren.video.child.nphone.MainNPhoneActivity" -> true

            else -> false
        }
    }

    // True when the stack holds a live activity other than the current one and the launch activities.
    private fun hasOtherBusinessActivity(currentActivity: Activity?): Boolean {
        // An empty stack means a cold start; cleared weak references and finished activities are
        // skipped.
        val activities = ActivityStack.getActivities()
        if (activities.isEmpty()) {
            return false
        }

        for (item in activities) {
            val activity = item.get() ?: continue
            if (activity == currentActivity || ActivityStack.isActivityFinished(activity)) {
                continue
            }
            if (!isIgnoredLaunchActivity(activity.javaClass.name)) {
                return true
            }
        }
        return false
    }

    /**
     * Router and welcome activities do not count as business activities.
     */
    private fun isIgnoredLaunchActivity(className: String): Boolean {
        return className == ROUTER_ACTIVITY || className == WELCOME_ACTIVITY
    }

    /**
     * True when either the old or the new playlist activity class is on the stack.
     */
    private fun hasPlaylistActivityInStack(): Boolean {
        return ActivityStack.hasActivityByName(PLAYLIST_ACTIVITY) ||
            ActivityStack.hasActivityByName(NEW_PLAYLIST_ACTIVITY)
    }

    /**
     * Runs inline on the main thread and posts through MainThreadExecutor from any other thread.
     */
    private fun runOnMainThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            MainThreadExecutor.getInstance().post(runnable)
        }
    }

    /**
     * Clears the in-flight flag on success and on error so the next refresh can start a new
     * request.
     */
    private class LockRefreshCallback : FenbeMexManager.PasswordCallback {
        override fun onError() {
            Logger2.info(TAG, "refreshFenbeMex error")
            fenbeMexRequesting = false
        }

        override fun onSuccess(password: String?) {
            Logger2.info(TAG, "refreshFenbeMex success")
            fenbeMexRequesting = false
        }
    }

    /**
     * Login is checked again when the response arrives, so a logout during the request discards
     * the data.
     */
    private class ParentControlResponseCallback : ResponseCallback<JSONObject> {
        override fun onSuccess(httpCode: Int, data: JSONObject?) {
            Logger2.info(
                TAG,
                "refreshParentalControls success code=$httpCode" +
                    ", resultCode=${data?.optString(PARAM_RESULT_CODE)}" +
                    ", isLogin=${CartoonPassportUtils.isLoggedIn()}"
            )
            val controlActionHandled = if (
                CartoonPassportUtils.isLoggedIn() &&
                data != null &&
                data.optString(PARAM_RESULT_CODE) == RESULT_CODE_SUCCESS
            ) {
                handleResponse(data)
            } else {
                false
            }
            // Callbacks are always answered so the in-flight flag clears even when the data is
            // ignored.
            notifyParentalControlsCallbacks(controlActionHandled)
        }

        /**
         * Failure answers every waiting callback with false, which leaves their routes free to
         * run.
         */
        override fun onFail(httpCode: Int, error: Any?) {
            Logger2.info(TAG, "refreshParentalControls fail code=$httpCode, error=$error")
            notifyParentalControlsCallbacks(false)
        }
    }

    /**
     * Lets a method reference such as launchState::onRefreshComplete be queued as a callback.
     */
    private fun interface ParentControlCallback {
        fun onControlResult(controlActionHandled: Boolean)
    }

    /**
     * Resolves the race between the external route and the refresh result: whichever comes first
     * wins. Example: the refresh opens the playlist before dispatchRoute runs, so the route is
     * skipped; if the route ran first, the later result changes nothing.
     */
    class ExternalLaunchState(
        val isBackgroundLaunch: Boolean,
        val shouldBlockByPlaylist: Boolean,
        val shouldOpenPlaylistOnBlock: Boolean,
        val shouldRefresh: Boolean
    ) {
        @Volatile private var routeDispatched = false
        @Volatile private var controlConsumedBeforeRoute = false

        /**
         * The check and the set happen under one lock so the route runs at most once; the action
         * itself runs outside the lock.
         */
        fun dispatchRoute(routeAction: Runnable) {
            synchronized(this) {
                if (routeDispatched || controlConsumedBeforeRoute) {
                    Logger2.info(
                        TAG,
                        "ExternalLaunchState skip route" +
                            ", routeDispatched=$routeDispatched" +
                            ", controlConsumedBeforeRoute=$controlConsumedBeforeRoute"
                    )
                    return
                }
                routeDispatched = true
            }
            Logger2.info(TAG, "ExternalLaunchState dispatch route now")
            runOnMainThread(routeAction)
        }

        /**
         * Results that started no action are ignored, so failures and no-change refreshes never
         * block the route.
         */
        fun onRefreshComplete(controlActionHandled: Boolean) {
            Logger2.info(
                TAG,
                "ExternalLaunchState.onRefreshComplete controlActionHandled=$controlActionHandled" +
                    ", routeDispatched=$routeDispatched"
            )
            if (!controlActionHandled) {
                return
            }
            synchronized(this) {
                if (routeDispatched) {
                    return
                }
                Logger2.info(TAG, "ExternalLaunchState consume control before route")
                controlConsumedBeforeRoute = true
            }
        }
    }

}
