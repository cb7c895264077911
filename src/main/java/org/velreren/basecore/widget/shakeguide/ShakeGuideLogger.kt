/*
 * Routes shake-guide log lines to LogRouter under the fixed "CUPID_AD" channel, skipping calls
 * whose tag, or for single messages whose text, is empty.
 */
package org.velreren.basecore.widget.shakeguide

import android.text.TextUtils
import app.log6.LogRouter

object ShakeGuideLogger {
    /**
     * Joins the parts in argument order with no separator, so ("a", "b") gives "ab".
     */
    private fun concat(vararg param: String): String = StringBuffer().apply { param.forEach { append(it) } }.toString()

    fun logInfo(tag: String, msg: String) {
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) LogRouter.info("CUPID_AD", tag, msg)
    }

    fun logJoined(tag: String, vararg messages: String) {
        // Only the tag is checked, so an empty or missing message list still logs an empty string.
        if (!TextUtils.isEmpty(tag)) LogRouter.info("CUPID_AD", tag, concat(*messages))
    }

    /**
     * Uses the same info route as logInfo.
     */
    fun logDebug(tag: String, msg: String) {
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) LogRouter.info("CUPID_AD", tag, msg)
    }

    fun logWarning(tag: String, msg: String) {
        // Warnings go through trace rather than info.
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) LogRouter.trace("CUPID_AD", tag, msg)
    }

}
