/*
 * Decides whether and when to show a bottom tip that offers or confirms mobile-data acceleration
 * on slow Wi-Fi, driven by JSON messages passed to onReceiveMessage. Each message is filtered by a
 * cached experiment group, the feed or long-video mode, the current acceleration state and a
 * remote close switch. A "wifi_slow" message then either shows the tip at once or parks it in
 * pendingAction until runPendingAction marks the video as started, and hasCallAddBox allows one
 * attempt per play until resetState. Display limits are kept in shared preferences as today's date
 * strings and a total count, written only when a tip actually shows.
 */
package app.player11

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.ui.panel.ClickableTextModel
import app.pingback5.PingbackFactory
import app.player.text.TextSpanUtils.Range2
import app.player4.PlayerController
import com.velreren.video.child.R
import app.lorlelio.LorleLio
import com.velreren.baselib.utils.ValueParser
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.teldetix.video.statistics.PingbackReporter
import org.json.JSONException
import org.json.JSONObject
import org.velreren.context.QyContext
import org.velreren.video.module.api.mymain.IMyMainApi
import org.velreren.video.module.v2.ModuleManager

/**
 * wifi+ 流量加速(点击加速)提示弹窗
 */
class WifiFusionToastUtils {
    
    // 待执行的展示动作（在视频开始后执行）
    private var pendingAction: Runnable? = null
    
    // 是否已经进入视频开始
    private var hasEnterMovieStart = false
    
    // 是否已经调用过添加弹窗（每次视频只调用一次）
    private var hasCallAddBox = false
    
    /**
     * isFeedPlay
     * 判断是否为 Feed 流播放（长视频不算）
     */
    private fun isFeedPlay(playerController: PlayerController?): Boolean {
        // A long-video mode is never treated as feed play, so the feed check in onReceiveMessage
        // can only filter out non-long videos.
        if (isLongVideo(playerController)) {
            return false
        }
        val qyVideoView = playerController?.getQYVideoView() ?: return false
        // Feed play means player type 2 in the control config; a missing view, config or control
        // config yields false.
        return qyVideoView.getPlayerConfig()?.getControlConfig()?.getPlayerType() == 2
    }
    
    /**
     * isSimReady
     * 查看当前 Sim 卡是否就绪
     */
    private fun isSimReady(): Boolean {
        // A missing service, or one that is not a TelephonyManager, falls back to
        // SIM_STATE_UNKNOWN, which counts as not ready.
        val telephonyManager = QyContext.getAppContext().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val simState = telephonyManager?.simState ?: TelephonyManager.SIM_STATE_UNKNOWN
        DebugLog.log(TAG, " check sim status ok: ${simState == TelephonyManager.SIM_STATE_READY}, simState = $simState")
        return simState == TelephonyManager.SIM_STATE_READY
    }
    
    /**
     * isLongVideo
     * 判断当前流是长视频还是短视频
     *
     * @return true = 长视频模型, false = 短视频模型
     */
    private fun isLongVideo(playerController: PlayerController?): Boolean {
        // The result depends only on PlayTools.isFullscreenModeAllowed for the play mode; a null
        // controller passes -1.
        return PlayTools.isFullscreenModeAllowed(playerController?.getPlayMode() ?: -1)
    }
    
    /**
     * showBottomBox
     * 展示提示
     */
    private fun showBottomBox(playerController: PlayerController?) {
        if (playerController == null) return
        // The acceleration state picks both the limit key checked and which tip is built below.
        val isOpen = readWifiUseMobileNet()
        // 如果已经到达展示限制，则不走下面逻辑
        if (!checkDisplayLimit(isOpen)) return
        
        // 开关为 "1" 时不校验 Sim 卡状态
        val abTest = LorleLio.getInstance().getSwitch("wifi_mobile_sim_v1610")
        // Only the switch value "1" skips the SIM check; any other value, including null, requires
        // a ready SIM, and otherwise nothing is shown or recorded.
        if (!TextUtils.equals("1", abTest) && !isSimReady()) {
            return
        }
        
        val rPage = PingbackReporter.resolvePageName(playerController.getPlayMode())
        val builder = ClickableTextModel()
        builder.setForceShow(true)
        builder.setConfig(WifiTipOpenConfig())
        val block: String
        if (isOpen) {
            // With acceleration already on, the text depends on whether an open-tip date has been
            // stored yet: with none, the tip says mobile-network optimization is active and can be
            // turned off in settings; after that it warns that acceleration may use mobile data.
            val record: String = PlayerSPHelper.get(QyContext.getAppContext(), SP_WIFI_MOBILE_TODAY_OPEN, "")
            if (TextUtils.isEmpty(record)) {
                builder.setText("移动网络优化播放中，可在设置处关闭")
            } else {
                builder.setText("视频加速生效中，可能产生流量消耗")
            }
            block = "dataspdup_tip"
        } else {
            // Positions 18 to 22 mark the trailing action label of the text set on the next line,
            // so the range must change whenever that text does.
            builder.setHighlightRange(Range2(18, 22))
            builder.setText("当前WiFi网络不佳，是否流量加速 立即加速")
            builder.setOnClickListener { view ->
                DebugLog.log(TAG, " user click open wifi fusion mobile net")
                // Tapping turns acceleration on and sends the open pingback, then registers a
                // dismiss listener, so the showOpenedTip confirmation follows only a tap and not a
                // guide that closed untouched; the controller then refreshes its network status.
                openWifiUseMobileNet2()
                sendOpenPingback(rPage!!, "dataspdup_guide")
                // 关闭后展示已开启的提示
                builder.setOnDismissListener { showOpenedTip(playerController, rPage!!) }
                playerController.refreshNetStatus(true, false)
            }
            builder.setHighlightColor(ContextCompat.getColor(QyContext.getAppContext(), R.color.speedup_highlight))
            block = "dataspdup_guide"
        }
        DebugLog.log(TAG, " showBottomBox, rPage = $rPage, stateType = " +
                "${playerController.getCurrentState()?.getStateType()}, albumId = ${playerController.getPlayData()?.getAlbumId()}")
        // Records are written on show rather than on build, so a box the controller never displays
        // does not use up the daily or total quota.
        builder.setOnShowListener { 
            DebugLog.log(TAG, " showBottomBox success")
            saveDisplayRecord(rPage!!, block, isOpen)
        }
        playerController.addBottomBox(builder)
    }
    
    /**
     * showOpenedTip
     * 开启加速后展示已开启的提示
     */
    private fun showOpenedTip(playerController: PlayerController?, rPage: String) {
        // The confirmation records under the open-tip key with isOpen true, so it also suppresses
        // the acceleration-on tip for the rest of that day.
        if (playerController == null) return
        val viewBuilder = ClickableTextModel()
        viewBuilder.setConfig(WifiTipCloseConfig())
        viewBuilder.setText("移动网络优化播放中，可在设置处关闭")
        viewBuilder.setOnShowListener { 
            DebugLog.log(TAG, " showBottomBox success")
            saveDisplayRecord(rPage, "dataspdup_tip", true)
        }
        playerController.addBottomBox(viewBuilder)
    }
    
    /**
     * runPendingAction
     * 执行挂起的展示动作
     */
    fun runPendingAction() {
        // Runs the tip parked while the video had not started, then marks the start so later
        // "wifi_slow" messages show at once; with nothing pending it only sets the flag.
        pendingAction?.run()
        pendingAction = null
        hasEnterMovieStart = true
    }
    
    /**
     * resetState
     * 重置状态
     */
    fun resetState() {
        // Clears both per-play flags but leaves pendingAction as it is, so a parked tip can still
        // run after this call.
        hasEnterMovieStart = false
        hasCallAddBox = false
    }
    
    /**
     * clearPending
     * 清除待执行的动作
     */
    fun clearPending() {
        // Drops the parked tip and the started flag but keeps hasCallAddBox, so the same play
        // queues no other tip until resetState runs.
        pendingAction = null
        hasEnterMovieStart = false
    }
    
    /**
     * onReceiveMessage
     * 接收到远端下发的播放器事件
     * 针对 wifi 流量加速的 bottom 盒子进行封装
     */
    fun onReceiveMessage(message: String?, playerController: PlayerController?) {
        DebugLog.log(TAG, " receive: $message, hasEnterMovieStart = $hasEnterMovieStart, " +
                "hasCallAddBox = $hasCallAddBox")
        if (message == null || playerController == null) return
        
        // 按实验分组过滤短视频、长视频
        val abTestType = fetchAbTestType()
        // Group 0, which is also the result for an unparsable experiment value, turns the feature
        // off.
        if (abTestType == 0) {
            DebugLog.log(TAG, " receive: ignore, abTest not hit")
            return
        }
        val isFeedPlay = isFeedPlay(playerController)
        val isLongVideo = isLongVideo(playerController)
        if (isFeedPlay) {
            DebugLog.log(TAG, " receive ignore，at feed play")
            return
        }
        // Group 1 lets only long videos through and group 2 only non-long videos; any other
        // non-zero group allows both, subject to the feed check above.
        if (abTestType == 1 && !isLongVideo) {
            DebugLog.log(TAG, " receive ignore，only short video allow")
            return
        }
        if (abTestType == 2 && isLongVideo) {
            DebugLog.log(TAG, " receive ignore，only long video allow")
            return
        }
        
        // 已开启加速时，更新融合播放的统计字段
        if (readWifiUseMobileNet()) {
            try {
                val json = JSONObject(message)
                val type = json.optString("type")
                val value = json.optInt("value")
                if (TextUtils.equals(type, "cellular_speedup") && value == 1) {
                    val qyVideoView = playerController.getQYVideoView()
                    if (qyVideoView != null) {
                        qyVideoView.updateStatistics2("is_fusion_play", "1")
                        qyVideoView.updateStatistics2BizNewData("is_fusion_play", "1")
                    }
                }
            } catch (e: JSONException) {
                // Malformed JSON only skips the statistics update; processing goes on to the tip
                // logic, where the second parse fails again and is logged.
                DebugLog.log(TAG, " receive cellular_speedup ignore because exception")
            }
        }
        
        // 远端开关关闭提示
        val abTest = LorleLio.getInstance().getSwitch("wifi_mobile_tip_close_v1610")
        // Switch value "1" suppresses every tip but leaves the statistics update above in effect.
        if (TextUtils.equals("1", abTest)) {
            DebugLog.log(TAG, " WifiFusionMobileNetTask remote controller ignore")
            return
        }
        
        // 视频已开始则直接展示，否则等视频开始后展示
        try {
            val json = JSONObject(message)
            val type = json.optString("type")
            val value = json.optInt("value")
            // 当前 wifi 网络较差
            if (TextUtils.equals(type, "wifi_slow") && value == 1) {
                // 已调用过展示拦截或处于待展示状态, 则 return
                if (hasCallAddBox) {
                    DebugLog.log(TAG, " receive ignore because hasCallAddBox at this play")
                    return
                }
                // The flag is set before showing or parking, so a second "wifi_slow" in the same
                // play is ignored even if the first tip was later blocked by the display limits or
                // the SIM check.
                hasCallAddBox = true
                if (hasEnterMovieStart) {
                    showBottomBox(playerController)
                } else {
                    // The runnable keeps this controller until runPendingAction runs it or
                    // clearPending discards it.
                    pendingAction = Runnable { showBottomBox(playerController) }
                }
            } else {
                // Any other type, or "wifi_slow" with a value other than 1 (optInt gives 0 when
                // the field is missing), is logged and ignored.
                DebugLog.log(TAG, " receive ignore，dirty data")
            }
        } catch (e: Exception) {
            DebugLog.log(TAG, " receive ignore because exception")
        }
    }
    
    companion object {
        private const val TAG = "WifiFusionMobileNetToastUtils"
        
        // 存储今日已展示时间
        private const val SP_WIFI_MOBILE_TODAY = "wifi_mobile_today_v1610"
        
        // 存储展示总次数
        private const val SP_WIFI_MOBILE_TOTAL = "wifi_mobile_total_v1610"
        
        // 存储已开启时展示提示的日期
        private const val SP_WIFI_MOBILE_TODAY_OPEN = "wifi_mobile_today_open_v1610"
        
        /**
         * Experiment group cached in the companion, so it is shared by all instances; -1 means not
         * fetched yet.
         */
        private var abTestType = -1
        
        /**
         * readWifiUseMobileNet
         * 读取当前是否已开启 wifi 下使用移动网络
         */
        private fun readWifiUseMobileNet(): Boolean {
            val module = ModuleManager.getModule("mymain", IMyMainApi::class.java)
            // The acceleration state is read from the main module on every call and never cached
            // here.
            return module.isWifiUseMobileNet()
        }
        
        /**
         * open
         * 开启 wifi 下使用移动网络
         */
        private fun openWifiUseMobileNet2() {
            val module = ModuleManager.getModule("mymain", IMyMainApi::class.java)
            module.openWifiUseMobileNet()
        }
        
        /**
         * sendOpenPingback
         * 发送开启加速的埋点
         */
        private fun sendOpenPingback(rpage: String, block: String) {
            PingbackFactory.createWithPosition("20", rpage, block, "multi-net-open", null).send()
        }
        
        /**
         * sendCloseTipPingback
         * 发送提示展示埋点
         */
        private fun sendCloseTipPingback(rpage: String, block: String) {
            PingbackFactory.createWithPosition("21", rpage, block, "", null).send()
        }
        
        /**
         * getGuideMaxCount
         * 获取引导可展示次数配置，默认 3
         */
        private fun getGuideMaxCount(): Int {
            val config = LorleLio.getInstance().getValue("common_resource", "player_cellular_speedup_guide_count")
            // A missing or unparsable config value falls back to 3 guide shows in total.
            return ValueParser.parseInt2(config, 3)
        }
        
        /**
         * saveDisplayRecord
         * 记录数据，和 checkDisplayLimit 搭配使用
         */
        private fun saveDisplayRecord(rpage: String, block: String, isOpen: Boolean) {
            // Every shown tip, guide or confirmation, sends the show pingback before its record is
            // stored.
            sendCloseTipPingback(rpage, block)
            if (isOpen) {
                // 已开启加速，记录今日日期
                val date = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
                PlayerSPHelper.set(QyContext.getAppContext(), SP_WIFI_MOBILE_TODAY_OPEN, date)
            } else {
                // 记录今日日期并累加展示次数
                val date = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
                PlayerSPHelper.set(QyContext.getAppContext(), SP_WIFI_MOBILE_TODAY, date)
                val count = PlayerSPHelper.get(QyContext.getAppContext(), SP_WIFI_MOBILE_TOTAL, 0)
                // Only guide shows add to the total that checkDisplayLimit compares with
                // getGuideMaxCount.
                PlayerSPHelper.set(QyContext.getAppContext(), SP_WIFI_MOBILE_TOTAL, count + 1)
            }
        }
        
        /**
         * checkDisplayLimit
         * 校验拦截显示逻辑
         */
        private fun checkDisplayLimit(isOpen: Boolean): Boolean {
            val current = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
            val record: String
            if (isOpen) {
                // 如果是已打开双网加速，则查看今日是否记录打开
                record = PlayerSPHelper.get(QyContext.getAppContext(), SP_WIFI_MOBILE_TODAY_OPEN, "")
                DebugLog.log(TAG, " open today  display:  ${TextUtils.equals(record, current)}")
            } else {
                // 如果没有开启双网加速，则查看是否达到可展示次数上限
                if (getTotalDisplayCount() - getGuideMaxCount() >= 0) {
                    DebugLog.log(TAG, " not open total display enough")
                    return false
                }
                // 未达上限，则查看今日是否已展示
                record = PlayerSPHelper.get(QyContext.getAppContext(), SP_WIFI_MOBILE_TODAY, "")
                DebugLog.log(TAG, " not open today  display:  ${TextUtils.equals(record, current)}")
            }
            // Returns true only when the stored date differs from today's yyyyMMdd string, so each
            // kind of tip shows at most once per day; a key never written reads as the default and
            // never matches today.
            return !(current == record)
        }
        
        /**
         * getTotalDisplayCount
         * 获取记录的总展示次数
         */
        private fun getTotalDisplayCount(): Int {
            return PlayerSPHelper.get(QyContext.getAppContext(), SP_WIFI_MOBILE_TOTAL, 0)
        }
        
        /**
         * 获取 AB 实验分组
         */
        fun fetchAbTestType(): Int {
            // Fetched once per process; later callers get the cached group even if the remote
            // experiment value changes.
            if (abTestType == -1) {
                val id = LorleLio.getInstance().getAbTestValue("PHA-ADR_PHA-APL_1_multinet")
                abTestType = ValueParser.parseInt2(id, 0)
            }
            return abTestType
        }
    }
}
