/*
 * Two singleton states model the child lock, and isLocked() is true only for LOCKED.
 */
package org.teldetix.video.portrait.redux.state

/**
 * 童锁状态（封闭类 + isLocked()）
 */
sealed class BabyLockState {
    /** 已锁定 */
    object LOCKED : BabyLockState()
    /** 已解锁 */
    object UNLOCKED : BabyLockState()

    fun isLocked() = this is LOCKED
}
