/*
 * A transparent entry point for the lock-screen PIP notification. It reports the lock return and
 * passes the source hash and session extras to the coordinator, then closes itself.
 */
package org.teldetix.video.player.audio

import android.app.Activity
import android.os.Bundle
import app.monitor.PageTraceHooks

/**
 * 锁屏 PIP 的返回入口：记录锁屏返回并交给播放协调器处理，随后立即关闭。
 */
public class LockScreenPipReturnActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        PageTraceHooks.onPageCreated(this)
        super.onCreate(savedInstanceState)
        try {
            // 记录锁屏返回后按来源交给播放协调器。
            LockScreenPlayback.reportLockReturn(intent)
            // If the extras are missing, the hash falls back to 0 and the session is null.
            LockScreenPlaybackCoordinator.onPipNotificationReturn(
                intent.getIntExtra("lockscreen_pip_source_hash", 0),
                intent.getStringExtra("lockscreen_pip_source_session"),
            )
        } finally {
            // Inside finally, so the activity closes even if reporting or coordination throws.
            finish()
        }
    }

    override fun onResume() {
        PageTraceHooks.onPageStarted(this)
        super.onResume()
        PageTraceHooks.onPageDestroyed(this)
    }

    override fun onPause() {
        super.onPause()
        PageTraceHooks.onPageResumed(this)
    }

    companion object
}
