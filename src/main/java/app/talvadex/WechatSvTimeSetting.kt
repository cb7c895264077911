/*
 * Holds the parent-set watch limits in minutes for workdays and weekends, keeps them in PrefsStore
 * and in JSON under "weekday" and "holiday", and applies the one for today's day type through
 * WatchTimeLockManager.setWatchLimitMinutes. Values come from three sources: saveSettings for
 * local edits, loadLocalTimers for stored prefs, and updateFromServer for server data. A limit is
 * applied only when it has not been applied yet or when the values differ. Saving values may also
 * clear an active lock while keeping the watch time already counted.
 */
package app.talvadex

import app.globals.AppContext
import logging.Logger2
import app.mode.PrefsStore
import app.util6.DateUtils2
import org.json.JSONObject

class WechatSvTimeSetting {
    private var workdayTimer = 0
    private var weekendTimer = 0
    private var appliedDayTimer = 0
    private var timersApplied = false

    fun getAppliedDayTimer(): Int = appliedDayTimer

    fun getWeekendTimer(): Int = weekendTimer

    fun getWorkdayTimer(): Int = workdayTimer

    /**
     * A key missing from the JSON counts as 0, so an empty object differs whenever either timer is
     * non-zero.
     */
    fun differsFrom(data: JSONObject): Boolean {
        return workdayTimer != data.optInt("weekday", 0)
            || weekendTimer != data.optInt("holiday", 0)
    }

    /**
     * With saveToSp false the values are applied but neither persisted nor used to unlock.
     */
    fun saveSettings(workday: Int, weekend: Int, saveToSp: Boolean) {
        PrefsStore.put(AppContext.getContext(), "sv_parent_timer_checked", true)
        workdayTimer = workday
        weekendTimer = weekend
        applyTimers(workday, weekend)
        val now = System.currentTimeMillis()
        if (saveToSp) saveTimers(now)
        Logger2.i(
            "WechatSVTimeSetting",
            "saveWxSetting",
            " localSaveTimestamp:", now,
            " workday_timer:", workdayTimer,
            " weekend_timer", weekendTimer,
        )
        ParentControlSync.saveSvTimeControl()
    }

    fun loadLocalTimers() {
        // A missing key falls back to TalvaDexManager.defaultTimer; a stored 0 stays 0, meaning
        // no limit.
        val workdayLocal = if (!PrefsStore.hasKey(AppContext.getContext(), "sv_workday_timer")) {
            TalvaDexManager.defaultTimer
        } else {
            PrefsStore.getInt(AppContext.getContext(), "sv_workday_timer", 0)
        }

        val weekendLocal = if (!PrefsStore.hasKey(AppContext.getContext(), "sv_weekend_timer")) {
            TalvaDexManager.defaultTimer
        } else {
            PrefsStore.getInt(AppContext.getContext(), "sv_weekend_timer", 0)
        }

        // The limit is applied again unless it has already been applied with exactly these values
        // for today's day type.
        val needApply = !(timersApplied
            && workdayTimer == workdayLocal
            && weekendTimer == weekendLocal
            && appliedDayTimer == (if (DateUtils2.isWeekend()) weekendLocal else workdayLocal))

        workdayTimer = workdayLocal
        weekendTimer = weekendLocal
        Logger2.i(
            "WechatSVTimeSetting",
            "useLocalTimer",
            " mWorkDayTimer:", workdayTimer,
            " mWeekendTimer", weekendTimer,
        )
        if (needApply) applyTimers(workdayTimer, weekendTimer)
    }

    fun updateFromServer(data: JSONObject, now: Long) {
        val workdayServer = data.optInt("weekday", 0)
        val weekendServer = data.optInt("holiday", 0)
        val changed = workdayTimer != workdayServer
            || weekendTimer != weekendServer

        // Unchanged server values are still applied the first time, because timersApplied starts
        // false.
        val needApply = !timersApplied || changed
        workdayTimer = workdayServer
        weekendTimer = weekendServer

        if (needApply) applyTimers(workdayServer, weekendServer)
        // Passing changed as the unlock flag means identical server values keep any current lock.
        saveTimers(now, changed)
        PrefsStore.put(AppContext.getContext(), "sv_parent_timer_checked", true)
    }

    fun toJson(): JSONObject = JSONObject().apply {
        put("weekday", workdayTimer)
        put("holiday", weekendTimer)
    }

    private fun applyTimers(workday: Int, weekend: Int) {
        // Only today's timer reaches the lock manager, so the other day type takes effect only
        // after a later apply.
        val apply = if (DateUtils2.isWeekend()) weekend else workday
        appliedDayTimer = apply
        WatchTimeLockManager.setWatchLimitMinutes(apply)
        timersApplied = true
    }

    private fun saveTimers(now: Long, unlock: Boolean = true) {
        PrefsStore.put(AppContext.getContext(), "sv_workday_timer", workdayTimer)
        PrefsStore.put(AppContext.getContext(), "sv_weekend_timer", weekendTimer)
        PrefsStore.put(AppContext.getContext(), "sv_timer_save", now)

        Logger2.i(
            "WechatSVTimeSetting",
            "updateLocalTimer",
            " localSaveTimestamp:", now,
            " workday_timer:", workdayTimer,
            " weekend_timer", weekendTimer,
        )
        // The default is to unlock, so saveSettings with saveToSp true always clears a current
        // lock but keeps the counted watch time.
        if (unlock) WatchTimeLockManager.unlock(false)
    }

    companion object
}
