/*
 * Decides whether AI-jump tips and guides may be shown, and counts how often they have been shown,
 * keeping all counters in PlayerSPHelper preferences. On first use, the companion loads per-album
 * (aid) state from preferences into aidList (aids shown today) and aidCountMap (lifetime counts
 * per aid). recordAidShown updates both in memory and writes them back. The other tip checks each
 * pair a shouldShowTip query with a recordDailyOccurrence call on the same two keys, so a caller
 * must record after showing a tip for the check to advance. Seek and speed operations are logged
 * as timestamp lists that isHighFrequencyOperation counts over the last minute. Mode flags all
 * read one AB string, and most are gated by isAiJumpDisabled.
 */
package com.iqiyi.videoview.playerpresenter.gesture

import android.text.TextUtils
import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper
import com.velreren.baselib.utils.CollectionUtils2 as CollectionUtils
import com.velreren.video.child.utils.StringUtils
import com.velreren.baselib.utils.ValueParser
import media.util.DateUtils2 as DateUtils
import app.brivolio.BrivoLioUtils
import org.teldetix.video.mode.FenleNex
import org.velreren.context.QyContext
import org.velreren.video.module.api.mymain.IMyMainApi
import org.velreren.video.module.v2.ModuleManager
import com.velreren.video.child.R
import app.lorlelio.LorleLio

class AIJumpHighLightUtils {

    companion object {

        /**
         * Holds the aids that got a tip today; it is filled from preferences only when the stored
         * date prefix matches today. recordAidShown appends to it without checking for duplicates.
         */
        private var aidList: MutableList<String> = ArrayList()
        //aid: 展示次数
        private val aidCountMap: LinkedHashMap<String, Int> = object : LinkedHashMap<String, Int>() {
            // The map uses the default constructor, so its order is insertion order, not access
            // order. Updating an existing aid's count keeps its position, so the aid inserted
            // earliest is the one dropped once the map holds more than 100 entries.
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Int>): Boolean {
                // 若当前map长度大于100，返回true，此时会移除"eldest"
                return size > 100
            }
        }

        /**
         * Runs once, on the first access to the companion object, so preferences are read once per
         * process. Only the methods below change the in-memory state after that.
         */
        init {
            initFromPrefs()
        }

        private fun initFromPrefs() {
            val context = QyContext.getAppContext()
            val currentDateStr = DateUtils.formatNow("yyyyMMdd")
            // todaysAid，格式为 "yyyyMMdd:aid1,aid2,"
            val todaysAidStr = PlayerSPHelper.get(
                context,
                "SP_FUNCTION_TIPS_TODAY_AID_LIST", "")
            if (StringUtils.isNotEmpty(todaysAidStr)){
                // A stored value such as "<today>:a1,a2," splits into ["a1", "a2", ""]. The empty
                // last element is harmless, because isAidTipAllowed rejects an empty aid before it
                // looks at the list.
                if (todaysAidStr.startsWith(currentDateStr)) {
                    val subStr =
                        todaysAidStr.substring("$currentDateStr:".length)
                    aidList = subStr.split(",").toMutableList()
                } else {
                    PlayerSPHelper.set(
                        context,
                        "SP_FUNCTION_TIPS_TODAY_AID_LIST",
                        ""
                    )
                }
            }

            // aidTotalCount，格式为 "aid1:count1,aid2:count2,"
            val aidTotalCountStr = PlayerSPHelper.get(
                context,
                "SP_FUNCTION_TIPS_AID_TOTAL_COUNT_LIST", "")
            if (StringUtils.isNotEmpty(aidTotalCountStr)) {
                aidTotalCountStr.split(",").let {
                    if (it.isNotEmpty()) {
                        for (pairStr in it) {
                            // Skips the empty piece left by the trailing comma. Pieces that do not
                            // split into exactly two parts are ignored, and a count that does not
                            // parse becomes 0.
                            if (pairStr.isNotEmpty()) {
                                pairStr.split(":").let { pair ->
                                    if (pair.size == 2) {
                                        val aid = pair[0]
                                        val count = pair[1]
                                        if (StringUtils.isNotEmpty(aid) && StringUtils.isNotEmpty(count)) {
                                            // Entries are inserted in stored order, so eviction of
                                            // the oldest aid carries on across restarts.
                                            aidCountMap[aid] = ValueParser.toInt(count, 0)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // 当天展示次数未达上限且总展示次数未达配置上限时返回true
        private fun shouldShowTip(
            spKeyLastShowDay: String,
            spKeyShowCount: String,
            switchFreqParam: String,
            perDayDefaultValue: Int
        ): Boolean {
            // The daily key holds "yyyyMMdd:count". A value from another day imposes no daily
            // limit, and a today-value without a count parses as 1. For example, with
            // perDayDefaultValue 2, "<today>:2" gives false; otherwise the lifetime total decides.
            val currentDateStr = DateUtils.formatNow("yyyyMMdd")
            val dailyShowInfo = PlayerSPHelper.get(QyContext.getAppContext(), spKeyLastShowDay, "")
            if (StringUtils.isNotEmpty(dailyShowInfo) && dailyShowInfo.startsWith(currentDateStr)) {
                val dailyCount = if (dailyShowInfo.split(":").size == 2) ValueParser.toInt(dailyShowInfo.split(":")[1], 1) else 1
                if (dailyCount >= perDayDefaultValue) {
                    return false
                }
            }
            // Example of the lifetime check: a total of 2 with an empty or unparseable switch
            // value (-1) compares 2 < 3 and gives true. A switch value of 0 blocks the tip
            // entirely.
            val totalCount = ValueParser.toInt(PlayerSPHelper.get(QyContext.getAppContext(), spKeyShowCount, ""), 0)
            val maxCountOnAdmin = ValueParser.toInt(LorleLio.getInstance().getSwitch("ai_drama_jump_ctrl", switchFreqParam), -1)
            return totalCount < if (maxCountOnAdmin > -1) maxCountOnAdmin else 3
        }

        /**
         * Shares its key pair with shouldShowTip. The daily key is rewritten as "yyyyMMdd:n", and
         * the total key is incremented in both branches, so only the daily count resets when the
         * date changes.
         */
        private fun recordDailyOccurrence(spKeyLastShow: String, spKeyTotalCount: String) {
            val currentTime = DateUtils.formatNow("yyyyMMdd")
            val lastShowInfo = PlayerSPHelper.get(QyContext.getAppContext(), spKeyLastShow, "")
            if (StringUtils.isNotEmpty(lastShowInfo) && lastShowInfo.startsWith(currentTime)) {
                // 同一天
                val todayCount = if (lastShowInfo.split(":").size == 2) ValueParser.toInt(lastShowInfo.split(":")[1], 0) else 0
                // For example, "<today>:1" becomes "<today>:2". A today-value without a count
                // parses as 0 here, so it becomes ":1".
                PlayerSPHelper.set(QyContext.getAppContext(), spKeyLastShow, "$currentTime:${(todayCount + 1)}")
                val totalShowCount = ValueParser.toInt(PlayerSPHelper.get(QyContext.getAppContext(), spKeyTotalCount, ""), 0)
                PlayerSPHelper.set(QyContext.getAppContext(), spKeyTotalCount, "${totalShowCount + 1}")
            } else {
                // On a new day, or with no stored value, the daily count restarts at 1.
                PlayerSPHelper.set(QyContext.getAppContext(), spKeyLastShow, "$currentTime${":1"}")
                val totalShowCount = ValueParser.toInt(PlayerSPHelper.get(QyContext.getAppContext(), spKeyTotalCount, ""), 0)
                PlayerSPHelper.set(QyContext.getAppContext(), spKeyTotalCount, "${totalShowCount + 1}")
            }
        }

        /**
         * Stores a ";"-separated list of millisecond timestamps. Entries no newer than 60000 ms
         * before now are dropped, and the current time is appended. For example, with "t1;t2;t3"
         * all within the minute, the result is "t2;t3;now".
         */
        private fun handleOperationHistory(historyKey: String) {
            val currentTime = System.currentTimeMillis()
            val oneMinAgoTimestamp = currentTime - 60000
            val context = QyContext.getAppContext()

            val historyStr = PlayerSPHelper.get(context, historyKey, "")

            // 解析并过滤历史记录
            val updatedHistory = historyStr.split(";")
                .filter {
                    // An entry that does not parse becomes 0L, which is never newer than the
                    // cutoff, so malformed entries are discarded.
                    it.isNotEmpty() && ValueParser.toLong(it, 0L) > oneMinAgoTimestamp
                }

            // Survivors are in append order, so takeLast(2) keeps the two newest recent entries. With
            // the new timestamp appended, the stored history never exceeds three entries, which is
            // just enough for the ">= 3" check in isHighFrequencyOperation.
            val newHistory = if (updatedHistory.size >= 2) {
                updatedHistory.takeLast(2)
            } else {
                updatedHistory
            }

            // 拼接新记录
            val newHistoryStr = newHistory.joinToString(";") +
                    if (newHistory.isNotEmpty()) ";" else ""
            // The separator is added only when older entries remain, so the stored string never
            // starts with ";".
            val appendedStr = "$newHistoryStr$currentTime"

            PlayerSPHelper.set(QyContext.getAppContext(), historyKey, appendedStr)
        }

        /**
         * 提供一些静态方法
         */
        //record
        fun recordSpeedHistory() {
            // Operations are recorded only in DefaultOff mode, which matches
            // isHighFrequencyOperation returning false in every other mode.
            if (isDefaultOffMode()) {
                handleOperationHistory("SP_SPEED_HISTORY_IN_1_MIN")
            }
        }

        fun recordSeekHistory() {
            if (isDefaultOffMode()) {
                handleOperationHistory("SP_SEEK_HISTORY_IN_1_MIN")
            }
        }

        fun recordBounceTip() {
            recordDailyOccurrence("SP_BOUNCE_TIP_LAST_DAY", "SP_BOUNCE_TIP_TOTAL_COUNT")
        }

        fun recordGuideDefaultOff() {
            recordDailyOccurrence("SP_GUIDE_LAST_SHOW_DAY_DEFAULT_OFF", "SP_GUIDE_TOTAL_SHOW_COUNT_DEFAULT_OFF")
        }

        fun recordGestureBackTip() {
            recordDailyOccurrence("SP_GESTURE_BACK_TIP_LAST_SHOW_DAY", "SP_GESTURE_BACK_TIP_TOTAL_COUNT")
        }

        fun recordGuideMisOperation() {
            recordDailyOccurrence("SP_GUIDE_LAST_SHOW_DAY_MIS_OPERATION", "SP_GUIDE_TOTAL_SHOW_COUNT_MIS_OPERATION")
        }

        fun markJumpUsed() {
            PlayerSPHelper.set(QyContext.getAppContext(), "SP_HAS_USED_JUMP", 1)
        }

        fun isBouncebackTipNeeded(operationCount: Int): Boolean {
            // The operation threshold comes from the freq_count_bounceback switch and defaults to
            // 2. Because of short-circuiting, the daily and total preference reads happen only
            // once that threshold is met. At most one bounce tip is allowed per day.
            return operationCount >= ValueParser.toInt(LorleLio.getInstance().getSwitch("ai_drama_jump_ctrl", "freq_count_bounceback"), 2) &&
                    shouldShowTip("SP_BOUNCE_TIP_LAST_DAY", "SP_BOUNCE_TIP_TOTAL_COUNT", "freq_feedback_bounceback", 1)
        }

        fun isSwipebackTipNeeded(operationCount: Int): Boolean {
            // Same shape as the bounceback check, but with the swipeback switches and the
            // gesture-back preference keys.
            return operationCount >= ValueParser.toInt(LorleLio.getInstance().getSwitch("ai_drama_jump_ctrl", "freq_count_swipeback"), 2) &&
                    shouldShowTip("SP_GESTURE_BACK_TIP_LAST_SHOW_DAY", "SP_GESTURE_BACK_TIP_TOTAL_COUNT", "freq_feedback_swipeback", 1)
        }

        @JvmStatic
        fun isSwipeSeekEnabled(): Boolean {
            if (isAiJumpDisabled()) {
                return false
            }
            // The AB value is split on "_" and each token is compared exactly. For example,
            // "DefaultOn_Swipe" gives true. A value containing only "Anymove" also gives true, so
            // anymove seeking always implies swipe seeking.
            val switchConfig = LorleLio.getInstance().getBiAb("TBA-ADR_PHA-ADR_TBA-APL_PHA-APL_1_AISeekNew")
            if (!TextUtils.isEmpty(switchConfig)) {
                val options = switchConfig.split("_")
                for (option in options) {
                    if (TextUtils.equals("Swipe", option) || TextUtils.equals("Anymove", option)) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun isAnymoveSeekEnabled() : Boolean {
            if (isAiJumpDisabled()) {
                return false
            }
            // Only an exact "Anymove" token counts here, so a value such as "Swipe" alone gives
            // false.
            val switchConfig = LorleLio.getInstance().getBiAb("TBA-ADR_PHA-ADR_TBA-APL_PHA-APL_1_AISeekNew")
            if (!TextUtils.isEmpty(switchConfig)) {
                val options = switchConfig.split("_")
                for (option in options) {
                    if (TextUtils.equals("Anymove", option)) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * An aid passes only if it is non-empty, not already shown today, and below its lifetime
         * limit. The limit comes from tips_fuction_freqperalbum and defaults to 3. An aid evicted
         * from aidCountMap counts as never shown.
         */
        fun isAidTipAllowed(aid: String?): Boolean {
            if (StringUtils.isEmpty(aid)) {
                return false
            }

            if (aidList.contains(aid)) {
                return false
            }

            if (aidCountMap.containsKey(aid) && ValueParser.toInt(aidCountMap[aid], 0) >=
                ValueParser.toInt(
                    LorleLio.getInstance()
                        .getSwitch("ai_drama_jump_ctrl", "tips_fuction_freqperalbum"), 3
                )) {
                return false
            }
            return true
        }

        fun isDefaultOffGuideNeeded(): Boolean {
            return shouldShowTip("SP_GUIDE_LAST_SHOW_DAY_DEFAULT_OFF", "SP_GUIDE_TOTAL_SHOW_COUNT_DEFAULT_OFF", "freq_defaultoff", 1)
        }

        fun isMisOperationGuideNeeded(): Boolean {
            // The mis-operation guide allows up to 2 showings per day, while the other tips allow
            // 1.
            return shouldShowTip("SP_GUIDE_LAST_SHOW_DAY_MIS_OPERATION", "SP_GUIDE_TOTAL_SHOW_COUNT_MIS_OPERATION", "freq_feedback", 2)
        }

        fun isHighFrequencyOperation(): Boolean {
            if (!isDefaultOffMode()) {
                return false
            }
            // Returns true when either history holds at least three timestamps from the last
            // minute. Since handleOperationHistory keeps at most three entries, all three must
            // fall within the minute. For example, seeks at now-50s, now-20s and now give true.
            val oneMinAgoTimestamp = System.currentTimeMillis() - 60000
            val context = QyContext.getAppContext()

            var historyStr = PlayerSPHelper.get(context, "SP_SEEK_HISTORY_IN_1_MIN", "")
            var updatedHistory = historyStr.split(";")
                .filter {
                    it.isNotEmpty() && ValueParser.toLong(it, 0L) > oneMinAgoTimestamp
                }
            if (updatedHistory.size >= 3) {
                return true
            }

            historyStr = PlayerSPHelper.get(context, "SP_SPEED_HISTORY_IN_1_MIN", "")
            updatedHistory = historyStr.split(";")
                .filter {
                    it.isNotEmpty() && ValueParser.toLong(it, 0L) > oneMinAgoTimestamp
                }
            if (updatedHistory.size >= 3) {
                return true
            }
            return false
        }

        fun getBouncebackText(): String {
            val text = LorleLio.getInstance().getSwitch("ai_drama_jump_ctrl", "text_bounceback")
            // An empty switch text falls back to a string resource. Bounceback and swipeback share
            // the same default resource.
            return if (StringUtils.isEmpty(text)) QyContext.getAppContext().resources.getString(R.string.jumpBackDefaultText) else text
        }

        fun getIconText(): String {
            val text = LorleLio.getInstance().getSwitch("ai_drama_jump_ctrl", "icon_text")
            return if (StringUtils.isEmpty(text)) QyContext.getAppContext().resources.getString(R.string.jumpIconDefaultText) else text
        }

        fun getSwipebackText(): String {
            val text = LorleLio.getInstance().getSwitch("ai_drama_jump_ctrl", "text_swipeback")
            return if (StringUtils.isEmpty(text)) QyContext.getAppContext().resources.getString(R.string.jumpBackDefaultText) else text
        }

        @JvmStatic
        fun hasDramaJumpPoints(playerInfo: PlayerInfo?): Boolean {
            if (isAiJumpDisabled()) {
                return false
            }
            // Any null along the safe-call chain yields null, which is not true, so the check
            // falls through to the vplay list.
            return if (playerInfo?.videoInfo?.videoHotInfo?.dramaJumpPointsNotEmpty() == true) {
                true
            } else {
                val points = playerInfo?.videoInfo?.videoHotInfo?.vplayDramaJumpPoints
                CollectionUtils.isNotEmpty(points)
            }
        }

        fun getRateKey(rate: FenleNex?) : String? {
            // Builds the key as "vid_fileType", or returns null when rate is null.
            return if (rate == null) null else rate.vid + "_" + rate.fileType
        }

        // PAD上可通过开关禁用ai跳转
        fun isAiJumpDisabled(): Boolean {
            // Disabling applies only on a pad, and only when the diable_ai_jump_pad value equals
            // 0. On other devices this always returns false.
            return BrivoLioUtils.isPadCurrent() && LorleLio.getInstance().getIntValue("diable_ai_jump_pad") == 0
        }

        fun isDefaultOffMode(): Boolean {
            if (isAiJumpDisabled()) {
                return false
            }
            val switchConfig = LorleLio.getInstance().getBiAb("TBA-ADR_PHA-ADR_TBA-APL_PHA-APL_1_AISeekNew")
            // This is a substring match, not a token match, so "DefaultOffHide" also counts as
            // DefaultOff mode.
            return if (StringUtils.isNotEmpty(switchConfig) && switchConfig.contains("DefaultOff")) {
                true
            } else false
        }

        fun isDefaultOnMode(): Boolean {
            if (isAiJumpDisabled()) {
                return false
            }
            val switchConfig = LorleLio.getInstance().getBiAb("TBA-ADR_PHA-ADR_TBA-APL_PHA-APL_1_AISeekNew")
            // Likewise, "DefaultOnHide" counts as DefaultOn mode.
            return if (StringUtils.isNotEmpty(switchConfig) && switchConfig.contains("DefaultOn")) {
                true
            } else false
        }

        fun isAiSeekEnabled(): Boolean {
            if (isAiJumpDisabled()) {
                return false
            }
            val seekConfig = LorleLio.getInstance().getBiAb("TBA-ADR_PHA-ADR_TBA-APL_PHA-APL_1_AISeekNew")
            // Any non-empty AB value other than exactly "Original" enables AI seek.
            return if (StringUtils.isNotEmpty(seekConfig) && !seekConfig.equals("Original")) {
                true
            } else false
        }

        fun isHideMode(): Boolean {
            // Unlike the other mode checks, this one is not gated by isAiJumpDisabled.
            val switchConfig = LorleLio.getInstance().getBiAb("TBA-ADR_PHA-ADR_TBA-APL_PHA-APL_1_AISeekNew")
            return if (StringUtils.isNotEmpty(switchConfig) && (switchConfig.contains("DefaultOnHide") || switchConfig.contains("DefaultOffHide"))) {
                true
            } else false
        }

        /**
         * Delegates to the mymain module's IMyMainApi.
         */
        @JvmStatic
        fun hasEdgeSwipeSwitchSet(): Boolean =
            ModuleManager.getModule("mymain", IMyMainApi::class.java).hasSetEdgeSwipeSwitch()

        fun getEdgeSwipeSwitch(): Boolean =
            ModuleManager.getModule("mymain", IMyMainApi::class.java).getEdgeSwipeSwitch()

        /**
         * Updates the in-memory state first, then rewrites both preference values in full. For
         * example, with aidList [a1], recording a2 stores "<today>:a1,a2,", and a first showing of
         * a2 sets its count to 1.
         */
        fun recordAidShown(aid: String) {
            aidList.add(aid)
            if (aidCountMap.containsKey(aid)) {
                val num = ValueParser.toInt(aidCountMap[aid], 0)
                aidCountMap[aid] = num + 1
            } else {
                aidCountMap[aid] = 1
            }

            val context = QyContext.getAppContext()
            val currentTime = DateUtils.formatNow("yyyyMMdd")
            if (CollectionUtils.isNotEmpty(aidList)) {
                val todayKey = currentTime
                val aids = StringBuilder()
                aids.append(todayKey)
                aids.append(":")
                for ((_, value) in aidList.withIndex()) {
                    aids.append(value)
                    aids.append(",")
                }
                PlayerSPHelper.set(context, "SP_FUNCTION_TIPS_TODAY_AID_LIST",
                    aids.toString()
                )
            }

            // The map is serialized in insertion order as "aid:count," pairs, which matches the
            // format initFromPrefs parses. After eviction, at most 100 pairs are written.
            if (CollectionUtils.isMapNotEmpty(aidCountMap)) {
                val ids = StringBuilder()
                for((key, value) in aidCountMap) {
                    if (StringUtils.isNotEmpty(key)) {
                        ids.append(key).append(":").append(value.toString()).append(",")
                    }
                }
                PlayerSPHelper.set(context, "SP_FUNCTION_TIPS_AID_TOTAL_COUNT_LIST", ids.toString())
            }
        }
    }
}
