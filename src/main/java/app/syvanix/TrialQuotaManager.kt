/*
 * Counts per-day uses of three audio trials and decides whether another trial is allowed. Each
 * trial owns a pair of shared-preference keys: one holds the last recorded day string, the other
 * the count for that day. The mark functions update that pair, and the canTry functions compare it
 * against a remotely configured maximum. A trial is allowed only when its config switch parses to
 * 1 and its configured times parse to a positive number. Nothing here ties a mark call to an
 * earlier canTry call; the two only share the stored keys.
 */
package app.syvanix

import app.lorlelio.LorleLio
import app.utils.SharedPrefs
import com.velreren.video.child.utils.StringUtils
import com.velreren.baselib.utils.ValueParser
import org.velreren.context.QyContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TrialQuotaManager {
    /**
     * Each mark function passes the same key pair as its canTry counterpart. Changing one without
     * the other makes counts land where they are never read.
     */
    fun markAudioVividTrial() {
        recordTrialUse(
            "SP_AUDIO_VIVID_TRIAL_DAY",
            "SP_AUDIO_VIVID_TRIAL_COUNT"
        )
    }

    fun markDolbyTrial() {
        recordTrialUse(
            "SP_DOLBY_TRIAL_DAY",
            "SP_DOLBY_TRAIL_COUNT"
        )
    }

    fun markIqHimeroTrial() {
        recordTrialUse(
            "try_himero_last_day",
            "try_himero_frequency"
        )
    }

    fun canTryAudioVivid(): Boolean {
        val switchValue = LorleLio.instance.getConfig("vip_tips", "try_audiovivid")
        // The switch is parsed with default 0, so any value that does not yield 1 disables the
        // trial.
        val isEnabled = ValueParser.toInt3(switchValue, 0) == 1
        if (!isEnabled) {
            return false
        }
        val maxCount = ValueParser.toInt3(
            LorleLio.instance.getConfig("vip_tips", "try_audiovivid_times"),
            0
        )
        // A times value of zero or below blocks the trial before the stored count is read.
        if (maxCount <= 0) {
            return false
        }
        return isTrialAvailable(
            "SP_AUDIO_VIVID_TRIAL_DAY",
            "SP_AUDIO_VIVID_TRIAL_COUNT",
            maxCount
        )
    }

    fun canTryDolby(): Boolean {
        val switchValue = LorleLio.instance.getConfig("vip_tips", "try_dolbysound")
        val isEnabled = ValueParser.toInt3(switchValue, 0) == 1
        if (!isEnabled) {
            return false
        }
        val maxCount = ValueParser.toInt3(
            LorleLio.instance.getConfig("vip_tips", "try_dolbysound_times"),
            0
        )
        if (maxCount <= 0) {
            return false
        }
        return isTrialAvailable(
            "SP_DOLBY_TRIAL_DAY",
            "SP_DOLBY_TRAIL_COUNT",
            maxCount
        )
    }

    fun canTryIqHimero(): Boolean {
        val switchValue = LorleLio.instance.getConfig("vip_tips", "try_iqhimero")
        val isEnabled = ValueParser.toInt3(switchValue, 0) == 1
        if (!isEnabled) {
            return false
        }
        val maxCount = ValueParser.toInt3(
            LorleLio.instance.getConfig("vip_tips", "try_iqhimero_times"),
            0
        )
        if (maxCount <= 0) {
            return false
        }
        return isTrialAvailable(
            "try_himero_last_day",
            "try_himero_frequency",
            maxCount
        )
    }

    /**
     * The first use under a new day string overwrites the stored day and resets the count to 1
     * instead of adding to the old count. Later uses under the same string add one. Example: the
     * stored day matches today with count 2, so this stores 3.
     */
    private fun recordTrialUse(dayKey: String, countKey: String) {
        val savedDay = SharedPrefs.getDefaultString(QyContext.j(), dayKey, "")
        // Days are compared as formatted text, so recordTrialUse and isTrialAvailable must keep
        // the same pattern and locale.
        val today = SimpleDateFormat("yyyyMMDD", Locale.getDefault()).format(Date())
        if (!StringUtils.isEqual(today, savedDay)) {
            SharedPrefs.putDefaultString(QyContext.j(), dayKey, today)
            SharedPrefs.putDefaultInt(QyContext.j(), countKey, 1)
        } else {
            val currentCount = SharedPrefs.getDefaultInt(QyContext.j(), countKey, 0)
            SharedPrefs.putDefaultInt(QyContext.j(), countKey, currentCount + 1)
        }
    }

    private fun isTrialAvailable(
        dayKey: String,
        countKey: String,
        maxCount: Int
    ): Boolean {
        // Repeats the callers' check so a direct call with a non-positive maximum also refuses.
        if (maxCount <= 0) {
            return false
        }
        val savedDay = SharedPrefs.getDefaultString(QyContext.j(), dayKey, "")
        val today = SimpleDateFormat("yyyyMMDD", Locale.getDefault()).format(Date())
        // The daily count only applies to the day it was recorded on
        if (!StringUtils.isEqual(today, savedDay)) {
            return true
        }
        val currentCount = SharedPrefs.getDefaultInt(QyContext.j(), countKey, 0)
        // Example: with a maximum of 3, stored counts 0 to 2 allow a trial, and a count of 3
        // refuses until the day string changes.
        return currentCount < maxCount
    }
}
