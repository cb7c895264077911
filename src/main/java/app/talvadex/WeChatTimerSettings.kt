/*
 * Holds two daily timer values and an album flag, picks the active timer for today and pushes it
 * to LockTimerManager. Values arrive in three ways: updateSettings for a local edit, which also
 * triggers a sync; loadLocalSettings from preferences; and applyServerSettings from a JSON object.
 * hasDifferentSettings compares against such a JSON object, and toJson produces one under the same
 * keys. The applied flag makes the first load or server apply always set the timer type, and later
 * ones set it only when something changed.
 */
package app.talvadex

import app.globals.AppContext
import logging.Logger2
import app.mode.PrefsStore
import app.player.lock.LockTimerManager
import app.util6.DateUtils2
import org.json.JSONObject

class WeChatTimerSettings {
    private var applied = false
    private var activeTimer = 0
    private var workdayTimer = 0
    private var weekendTimer = 0
    private var timeControlWithAlbum = true
    private var bindWx: String = "0"

    private fun saveLocalSettings(saveTimestamp: Long) {
        PrefsStore.put(AppContext.getContext(), "workday_timer", workdayTimer)
        PrefsStore.put(AppContext.getContext(), "weekend_timer", weekendTimer)
        PrefsStore.put(AppContext.getContext(), "timer_save", saveTimestamp)
        PrefsStore.put(AppContext.getContext(), "timeControlWithAlbum", timeControlWithAlbum)
        Logger2.i(
            "WeChatBindMgr",
            "saveWxSetting",
            " localSaveTimestamp:",
            saveTimestamp,
            " workday_timer:",
            workdayTimer,
            " weekend_timer",
            weekendTimer
        )
    }

    private fun applyTimers(workdayTimer: Int, weekendTimer: Int) {
        // The active value depends on today's day type at call time, so it stays as chosen until a
        // later apply; loadLocalSettings checks for a changed day type.
        activeTimer = if (DateUtils2.isWeekend()) weekendTimer else workdayTimer
        LockTimerManager.getInstance().setTimerType(activeTimer)
        applied = true
    }

    fun updateSettings(workdayTimer: Int, weekendTimer: Int, timeControlWithAlbum: Boolean) {
        PrefsStore.put(AppContext.getContext(), "parent_timer_checked", true)
        this.workdayTimer = workdayTimer
        this.weekendTimer = weekendTimer
        this.timeControlWithAlbum = timeControlWithAlbum
        // The remaining time is cleared before the new type is set, and preferences are written
        // before ParentControlSync.saveTimeControl runs.
        LockTimerManager.getInstance().clearTimeLeft()
        applyTimers(workdayTimer, weekendTimer)
        saveLocalSettings(System.currentTimeMillis())
        ParentControlSync.saveTimeControl()
    }

    fun loadLocalSettings() {
        // -1 marks "never saved". Both timers then fall back to TalvaDexManager.distanceLimit
        // each on its own.
        val savedWorkdayTimer = PrefsStore.getInt(AppContext.getContext(), "workday_timer", -1)
        val savedWeekendTimer = PrefsStore.getInt(AppContext.getContext(), "weekend_timer", -1)
        var workdayTimer = savedWorkdayTimer
        var weekendTimer = savedWeekendTimer
        if (workdayTimer < 0) {
            workdayTimer = TalvaDexManager.distanceLimit
        }
        if (weekendTimer < 0) {
            weekendTimer = TalvaDexManager.distanceLimit
        }
        // Reapply is skipped when neither the timers nor today's day type changed, so a reload
        // does not reset the timer type on every call. The first load always applies.
        val reapply = !applied || this.workdayTimer != workdayTimer || this.weekendTimer != weekendTimer ||
            activeTimer != (if (DateUtils2.isWeekend()) weekendTimer else workdayTimer)
        // The fields are overwritten only after reapply has been computed, because that check
        // compares against the old values. For example, a saved workday value of 30, a weekend
        // value never saved and a distanceLimit of 60 give timers of 30 and 60.
        this.workdayTimer = workdayTimer
        this.weekendTimer = weekendTimer
        timeControlWithAlbum =
            PrefsStore.getBoolean(AppContext.getContext(), "timeControlWithAlbum", true)
        Logger2.i(
            "WeChatBindMgr",
            "useLocalTimer",
            " mWorkDayTimer:",
            this.workdayTimer,
            " mWeekendTimer",
            this.weekendTimer
        )
        if (reapply) {
            applyTimers(this.workdayTimer, this.weekendTimer)
        }
    }

    fun applyServerSettings(serverSettings: JSONObject, saveTimestamp: Long) {
        val oldBindWx = bindWx
        // An absent bindWx keeps the current value, but absent timers become 0 and an absent album
        // flag becomes false, unlike the true default used when loading from preferences.
        bindWx = serverSettings.optString("bindWx", oldBindWx)
        val newWorkdayTimer = serverSettings.optInt("weekday", 0)
        val newWeekendTimer = serverSettings.optInt("holiday", 0)
        val timerChanged = workdayTimer != newWorkdayTimer || weekendTimer != newWeekendTimer
        var shouldReapply = !applied || timerChanged
        workdayTimer = newWorkdayTimer
        weekendTimer = newWeekendTimer
        timeControlWithAlbum = serverSettings.optBoolean("timeControlWithAlbum", false)
        // Remaining time is cleared only on a real timer change; a first apply with unchanged
        // values sets the type without clearing it.
        if (timerChanged) {
            LockTimerManager.getInstance().clearTimeLeft()
        }
        if (shouldReapply) {
            applyTimers(workdayTimer, weekendTimer)
        }
        // The caller's timestamp, not the current time, is stored as the save time.
        saveLocalSettings(saveTimestamp)
        PrefsStore.put(AppContext.getContext(), "parent_timer_checked", true)
    }

    fun hasDifferentSettings(serverSettings: JSONObject): Boolean {
        // This uses the same defaults as applyServerSettings, so it returns false right after that
        // JSON has been applied.
        return bindWx != serverSettings.optString("bindWx", bindWx) ||
            workdayTimer != serverSettings.optInt("weekday", 0) ||
            weekendTimer != serverSettings.optInt("holiday", 0) ||
            timeControlWithAlbum != serverSettings.optBoolean("timeControlWithAlbum", false)
    }

    fun getWorkdayTimer(): Int = workdayTimer

    fun getWeekendTimer(): Int = weekendTimer

    fun isTimeControlWithAlbum(): Boolean = timeControlWithAlbum

    fun getActiveTimer(): Int = activeTimer

    fun toJson(): JSONObject {
        val settings = JSONObject()
        settings.put("bindWx", bindWx)
        settings.put("weekday", workdayTimer)
        settings.put("holiday", weekendTimer)
        settings.put("timeControlWithAlbum", timeControlWithAlbum)
        return settings
    }

    fun setBindWx(bindWx: String) {
        this.bindWx = bindWx
    }
}
