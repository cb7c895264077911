/*
 * A short-lived return page. It reports only the lock return when started with the unlock-only
 * action, otherwise it routes the intent to navigation-return handling, and it always finishes
 * right away.
 */
package org.teldetix.video.player.audio

import android.app.Activity
import android.os.Bundle
import app.monitor.PageTraceHooks

/**
 * 锁屏返回页：仅解锁时只记录锁屏返回，否则交给导航返回处理，随后立即关闭。
 */
public class LockScreenReturnActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        PageTraceHooks.onPageCreated(this)
        super.onCreate(savedInstanceState)
        try {
            // Any other action, including a null one, takes the navigation-return path.
            if (intent.action == "org.teldetix.video.player.audio.UNLOCK_ONLY") {
                LockScreenPlayback.reportLockReturn(intent)
            } else {
                LockScreenPlayback.handleNavigationReturn(intent)
            }
        } finally {
            // Inside finally, so a throw from either handler still closes the page.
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
