/*
 * Counts daily watch time against a limit and locks playback once the limit is reached, by opening
 * the "sv_reset_lock" screen for a result. The count, the last watch timestamp and the lock time
 * are kept in PrefsStore, so they survive restarts. A lock lasts only for the day it was set; the
 * first recordWatching call on a new day unlocks and zeroes the count. Once the reset screen has
 * been launched, recordWatching does nothing more until clearResetPending or resetLock is called.
 * A limit of 0 turns counting off.
 */
package app.talvadex

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import app.globals.AppContext
import app.debug3.DebugFlags
import app.mode.PrefsStore
import app.util6.CartoonRouterUtils
import app.util6.MarkUtil
import org.velreren.video.router.router.ActivityRouter

object WatchTimeLockManager {
    private var watchTime = PrefsStore.getInt(AppContext.getContext(), "KEY_SV_WATCH_TIME", 0)
    private var watchLimit = 0
    private var lastWatchTimestamp = PrefsStore.getLong(AppContext.getContext(), "KEY_SV_LAST_WATCH_TIMESTAMP", 0L)

    private var locked = false
    /**
     * Amount added to watchTime on each recorded call; debug speed-up makes it 10, so a 1-minute
     * limit (60) is reached after 6 calls instead of 60.
     */
    private val timeStep = if (DebugFlags.isTimerSpeedUp()) 10 else 1

    private var resetRequested = false
    /**
     * Starts at -1 so that checkLockExpired reads the stored lock time only once after launch.
     */
    private var lastLockTime = -1L

    private fun markLocked() {
        locked = true
        // The lock is stamped with the last watch time, which updateWatchTimestamp has just set to
        // now.
        lastLockTime = lastWatchTimestamp
        PrefsStore.put(AppContext.getContext(), "KEY_SV_LAST_LOCK_TIME", lastLockTime)
    }


    fun recordWatching(context: Context, isRecord: Boolean = true) {
        // PlayerTimeRecorder gets the duration even when no limit is set or a reset is already
        // pending.
        if (isRecord) PlayerTimeRecorder.addDuration(timeStep)
        if (watchLimit == 0) return
        if (resetRequested) return
        // This must run before checkLockExpired, so that a day change unlocks and zeroes the count
        // before a stored lock is re-checked.
        updateWatchTimestamp()
        checkLockExpired()
        if (locked) {
            // A lock that is still active re-launches the reset screen without adding any time.
            launchResetLock(context)
            return
        }
        if (!isRecord) return
        watchTime += timeStep

        // With a 30-minute limit (1800), the call that moves watchTime from 1799 to 1800 locks and
        // launches the reset screen.
        if (watchTime >= watchLimit) {
            markLocked()
            launchResetLock(context)
        }

        PrefsStore.put(AppContext.getContext(), "KEY_SV_WATCH_TIME", watchTime)
    }

    /**
     * lastLockTime==0 代表新安装，或者已经解锁
     * lastLockTime==-1 代表刚启动 App 还没读锁定时间
     * 第二天自动解锁
     */
    private fun checkLockExpired() {
        if (lastLockTime == -1L) {
            lastLockTime = PrefsStore.getLong(AppContext.getContext(), "KEY_SV_LAST_LOCK_TIME", 0L)
        }
        // 0 means there is no lock to restore; the flag is left as it is.
        if (lastLockTime == 0L) {
            return
        }
        // Only a lock set today is restored; an older one is left for updateWatchTimestamp to
        // clear.
        if (MarkUtil.isSameDay(lastLockTime)) {
            locked = true
        }
    }

    private fun updateWatchTimestamp() {
        if (!MarkUtil.isSameDay(lastWatchTimestamp)) {
            unlock()
        }
        lastWatchTimestamp = System.currentTimeMillis()
        PrefsStore.put(AppContext.getContext(), "KEY_SV_LAST_WATCH_TIMESTAMP", lastWatchTimestamp)
    }

    private fun resetWatchTime() {
        watchTime = 0
        PrefsStore.put(AppContext.getContext(), "KEY_SV_WATCH_TIME", watchTime)
    }

    private fun launchResetLock(context: Context) {
        // If no Activity is found, resetRequested stays false, so the next recordWatching call
        // tries to launch again.
        val activity = context.findActivity() ?: return
        val intent = CartoonRouterUtils.buildIntent("sv_reset_lock")
        intent.setRequestCode(1024)
        ActivityRouter.getInstance().startForResult(activity, intent)
        resetRequested = true
    }

    private fun Context.findActivity(): Activity? {
        var context = this
        val visited = HashSet<Context>()
        while (true) {
            // The visited set stops the walk if a chain of wrappers loops back on itself.
            if (!visited.add(context)) return null
            if (context is Activity) return context
            context = (context as? ContextWrapper)?.baseContext ?: return null
        }
    }

    fun clearResetPending() {
        resetRequested = false
    }

    fun getWatchTime(): Int {
        return watchTime

    }

    fun lockIfDisabled(context: Context): Boolean {
        // A limit of -1 comes from negative minutes and always launches the reset screen, whatever
        // the watch time.
        if (watchLimit == -1) {
            launchResetLock(context)
            return true
        }
        return false
    }

    /**
     * Passing false clears the lock but keeps the day's watch time.
     */
    fun unlock(isResetWatchTime: Boolean = true) {
        PrefsStore.put(AppContext.getContext(), "KEY_SV_LAST_LOCK_TIME", 0L)
        lastLockTime = 0L
        locked = false
        if (isResetWatchTime) {
            resetWatchTime()
        }
    }

    fun setWatchLimitMinutes(minutes: Int) {
        when {
            minutes < 0 -> {
                watchLimit = -1
            }

            minutes == 0 -> {
                watchLimit = 0
            }

            else -> {
                // For example, 45 minutes becomes 2700.
                watchLimit = minutes * 60 // convert minutes to seconds
            }
        }
    }


    fun resetLock() {
        resetRequested = false
        unlock()
    }
}
