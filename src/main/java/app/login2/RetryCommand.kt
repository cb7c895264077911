/*
 * Re-checks whether the current user's login response is flagged as degraded and, while it is,
 * calls refreshUserInfoDefault after each delay, at most 10 times. The count and the pending flag
 * live in the companion object, so every RetryCommand instance shares them. scheduleRetry posts
 * runRetry; runRetry re-checks the flag, counts the attempt, refreshes and calls scheduleRetry
 * again. The chain ends once the flag clears or the count reaches the cap, and either way
 * retryScheduled goes back to false.
 */
package app.login2

import app.passport2.PassportBridge
import passport.util.AsyncRunner
import passport.util.PassportLog

private const val TAG = "PbRetryCommand: "
private const val MAX_RETRY_TIME = 10
private const val RETRY_INTERVAL = 300000L

/**
 * 重试命令
 */
class RetryCommand {
    companion object Retry {
        /**
         * Only setRetryCount lowers this; once it reaches 10, scheduleRetry refuses until a caller
         * resets it.
         */
        private var retryCount = 0
        private var retryScheduled = false

        fun getRetryCount(): Int = retryCount

        fun isRetryScheduled(): Boolean = retryScheduled

        fun setRetryCount(count: Int) {
            retryCount = count
        }

        fun shouldRetry(): Boolean {
            if (isRetryScheduled()) return false
            if (getRetryCount() >= MAX_RETRY_TIME) return false
            return isUserDegraded
        }

        private fun runRetry(retryCommand: RetryCommand) {
            if (!isUserDegraded) {
                retryScheduled = false
                PassportLog.logInfo(TAG, "current user is not degrade inner, so return")
                return
            }
            retryCount++
            PassportLog.logInfo(TAG, "retry time is : $retryCount")
            LoginManager.getInstance().refreshUserInfoDefault()
            retryCommand.scheduleRetry()
        }
    }

    fun scheduleRetry() {
        if (retryCount >= MAX_RETRY_TIME) {
            retryScheduled = false
            PassportLog.logInfo(TAG, "retry time is >= MAX_RETRY_TIME, so return")
            return
        }
        if (!Retry.isUserDegraded) {
            retryScheduled = false
            PassportLog.logInfo(TAG, "current user is not degrade, so return")
            return
        }
        // Set before posting so that shouldRetry returns false while a job waits, which keeps a
        // second chain from starting.
        retryScheduled = true
        AsyncRunner.postJobDelayed({ runRetry(this) }, RETRY_INTERVAL)
    }

}

private val RetryCommand.Retry.isUserDegraded: Boolean
    get() = checkUserDegrade()

private fun checkUserDegrade(): Boolean {
    val userInfo = PassportBridge.getCurrentUser()
    return userInfo?.loginResponse?.isDegrade ?: false
}
