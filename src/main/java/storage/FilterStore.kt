package storage

import android.content.Context

import com.iqiyi.pushservice.PushType

import org.json.JSONObject

/**
 * The push module's own preferences file, where it keeps whether the IM channel was started.
 */
object FilterStore {
    private const val NAME = "push_filter_sp"
    private const val KEY_IM_STARTED = "im_started"
    private const val KEY_DUAL_CONFIRM_RECORDS = "dual_confirm_records"
    private const val KEY_DEVICE_KEY = "device_key"
    private const val KEY_APP_ID = "app_id"
    private const val KEY_PLATFORM = "platform"
    private const val KEY_OS_PLATFORM = "os_platform"
    private const val KEY_NOTIFICATION_ENABLED = "notification_enabled"
    private const val KEY_GLOBAL_MSG_ID = "global_msg_id"
    private const val KEY_PERMISSION_GRANTED = "permission_granted"
    private const val KEY_PUSH_TYPES = "push_types"
    private const val KEY_FILTER_LIST = "filter_list"

    private fun prefs(context: Context) = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun isImStarted(context: Context): Boolean {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(KEY_IM_STARTED, false)
    }

    fun setImStarted(context: Context, started: Boolean) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_IM_STARTED, started).apply()
    }

    /**
     * The dual-channel confirm records (a JSON array of biz content id and start time) kept so
     * pending confirms survive a restart; empty when none were saved.
     */
    fun load(context: Context): String {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(KEY_DUAL_CONFIRM_RECORDS, "") ?: ""
    }

    fun save(context: Context, records: String) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(KEY_DUAL_CONFIRM_RECORDS, records).apply()
    }

    /** The key this device is registered under for push (app id plus device id, see KPush.init). */
    @JvmStatic
    fun saveDeviceKey(context: Context?, deviceKey: String?) {
        context?.let { prefs(it).edit().putString(KEY_DEVICE_KEY, deviceKey ?: "").apply() }
    }

    /** The device key; empty before KPush.init saved one. */
    @JvmStatic
    fun getDeviceId(context: Context?): String {
        return context?.let { prefs(it).getString(KEY_DEVICE_KEY, "") } ?: ""
    }

    /** The push token of this app on this device is its device key. */
    @JvmStatic
    fun getToken(context: Context?): String = getDeviceId(context)

    /** The push connect request is keyed by the device key. */
    @JvmStatic
    fun getPushKey(context: Context?): String = getDeviceId(context)

    @JvmStatic
    fun saveAppId(context: Context?, appId: Int) {
        context?.let { prefs(it).edit().putInt(KEY_APP_ID, appId).apply() }
    }

    /** 0 before KPush.init saved one. */
    @JvmStatic
    fun getAppId(context: Context?): Int {
        return context?.let { prefs(it).getInt(KEY_APP_ID, 0) } ?: 0
    }

    @JvmStatic
    fun savePlatform(context: Context?, platform: Int) {
        context?.let { prefs(it).edit().putInt(KEY_PLATFORM, platform).apply() }
    }

    @JvmStatic
    fun saveOsPlatform(context: Context?, osPlatform: String?) {
        context?.let { prefs(it).edit().putString(KEY_OS_PLATFORM, osPlatform ?: "").apply() }
    }

    /** The platform id and OS platform saved by KPush.init, as JSON. */
    @JvmStatic
    fun getTerminalInfo(context: Context?): String {
        val info = JSONObject()
        if (context != null) {
            info.put("platform", prefs(context).getInt(KEY_PLATFORM, 0))
            info.put("os_platform", prefs(context).getString(KEY_OS_PLATFORM, "") ?: "")
        }
        return info.toString()
    }

    @JvmStatic
    fun saveString(context: Context?, key: String, value: String?) {
        context?.let { prefs(it).edit().putString(key, value ?: "").apply() }
    }

    /** Empty when nothing was saved under the key. */
    @JvmStatic
    fun getPrefString(context: Context?, key: String): String {
        return context?.let { prefs(it).getString(key, "") } ?: ""
    }

    @JvmStatic
    fun saveNotificationEnabled(context: Context?, enabled: Boolean) {
        context?.let { prefs(it).edit().putBoolean(KEY_NOTIFICATION_ENABLED, enabled).apply() }
    }

    /** Push is shown unless the app switched notifications off; false without a context. */
    @JvmStatic
    fun isPushEnabled(context: Context?): Boolean {
        return context?.let { prefs(it).getBoolean(KEY_NOTIFICATION_ENABLED, true) } ?: false
    }

    @JvmStatic
    fun getGlobalMsgId(context: Context?): Long {
        return context?.let { prefs(it).getLong(KEY_GLOBAL_MSG_ID, 0L) } ?: 0L
    }

    @JvmStatic
    fun saveGlobalMsgId(context: Context?, msgId: Long) {
        context?.let { prefs(it).edit().putLong(KEY_GLOBAL_MSG_ID, msgId).apply() }
    }

    @JvmStatic
    fun setPermissionGranted(context: Context?, granted: Boolean) {
        context?.let { prefs(it).edit().putBoolean(KEY_PERMISSION_GRANTED, granted).apply() }
    }

    /** Saved by their values, e.g. "1,4"; null entries are left out. */
    @JvmStatic
    fun savePushTypes(context: Context?, pushTypes: List<PushType?>?) {
        val text = pushTypes.orEmpty().filterNotNull().joinToString(",") { it.value().toString() }
        context?.let { prefs(it).edit().putString(KEY_PUSH_TYPES, text).apply() }
    }

    /** The saved push types, in saved order; values no PushType has are skipped. */
    @JvmStatic
    fun getPushTypes(context: Context?): List<PushType> {
        val text = context?.let { prefs(it).getString(KEY_PUSH_TYPES, "") }.orEmpty()
        return text.split(",").mapNotNull { part ->
            part.trim().toIntOrNull()?.let { value -> PushType.values().firstOrNull { it.value() == value } }
        }
    }

    /** Ids of recently handled messages, joined as MessageFilterManager writes them; empty when none. */
    @JvmStatic
    fun getFilterList(context: Context?): String {
        return context?.let { prefs(it).getString(KEY_FILTER_LIST, "") } ?: ""
    }

    @JvmStatic
    fun saveFilterList(context: Context?, list: String?) {
        context?.let { prefs(it).edit().putString(KEY_FILTER_LIST, list ?: "").apply() }
    }
}
