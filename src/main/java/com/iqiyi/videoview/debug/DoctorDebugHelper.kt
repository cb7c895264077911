/*
 * Supplies the debug "doctor" panel with its menu entries, its toggles and the text it displays.
 * Each get*Items method returns a fresh list of numeric codes and labels; DoctorTabFragment shows
 * those lists and dispatches clicks by code. The toggles flip static flags on PlayerDoctor and
 * DebugSetting, and getOtherItems reads those same flags to pick its labels, so a list must be
 * rebuilt after a toggle. The other helpers format device, ZoomAi and field dumps into
 * newline-separated text, match event tags, format timestamps and highlight regex matches in a
 * TextView.
 */
package com.iqiyi.videoview.debug

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.iqiyi.video.qyplayersdk.debug.DebugSetting
import com.iqiyi.video.qyplayersdk.debug.doctor.PlayerDoctor
import com.iqiyi.video.qyplayersdk.player.data.utils.ZoomAIHelper
import com.velreren.baselib.utils.device.DeviceUtil
import app.json.StatusResult
import java.lang.reflect.Field
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern
import org.velreren.basecore.widget.ToastUtils
import org.velreren.basecore.widget.ToastUtils2
import org.velreren.context.QyContext
import org.velreren.video.module.api.feedback.IFeedbackApi
import org.velreren.video.module.icommunication.Callback
import org.velreren.video.module.v2.ModuleManager
import app.player.capability.PassportHelper2

/**
 * Holds no state of its own; every helper sits in the DoctorInfoProvider companion and is called
 * statically.
 */
class DoctorDebugHelper {

    companion object DoctorInfoProvider {

        val tag: String = ""

        /**
         * Codes 100–107 are the ids the tab's click handler sends as detailPageType. They are
         * listed in display order, not numeric order, so 107 comes second.
         */
        fun getPlayItems(): ArrayList<StatusResult> {
            val items = ArrayList<StatusResult>()
            items.add(StatusResult(100, "PlayData"))
            items.add(StatusResult(107, "PlayerConfig"))
            items.add(StatusResult(101, "开播状态"))
            items.add(StatusResult(102, "开播耗时"))
            items.add(StatusResult(106, "播放事件流程"))
            items.add(StatusResult(103, "Vplay请求信息"))
            items.add(StatusResult(104, "Vplay返回信息"))
            items.add(StatusResult(105, "MovieJson"))
            return items
        }

        /**
         * Log-tab entries, codes 200–204, all opened in the plain detail page.
         */
        fun getLogItems(): ArrayList<StatusResult> {
            val items = ArrayList<StatusResult>()
            items.add(StatusResult(200, "基线开关信息"))
            items.add(StatusResult(201, "设备&用户基本信息"))
            items.add(StatusResult(202, "Vcodec请求信息"))
            items.add(StatusResult(203, "Vcodec返回信息"))
            items.add(StatusResult(204, "错误码配置信息"))
            return items
        }

        /**
         * Builds a new list on every call, so labels match the current flags. Codes 401 and 404
         * keep the same code whichever label is shown, and the click handler toggles on the code
         * alone.
         */
        fun getOtherItems(): ArrayList<StatusResult> {
            val items = ArrayList<StatusResult>()
            items.add(StatusResult(406, "Mock Tvid开播"))
            // When the system core is already forced, the entry offers to restore the normal core;
            // otherwise it offers to force the system core.
            if (DebugSetting.sIsUseringSystemCore) {
                items.add(StatusResult(404, "恢复正常内核"))
            } else {
                items.add(StatusResult(404, "强制使用系统内核"))
            }
            items.add(StatusResult(402, "ZoomAi"))
            items.add(StatusResult(405, "水印调试"))
            items.add(StatusResult(403, "HDR Debug"))
            if (PlayerDoctor.showDebugFrame) {
                items.add(StatusResult(401, "隐藏Debug绿框"))
            } else {
                items.add(StatusResult(401, "显示Debug绿框"))
            }
            items.add(StatusResult(407, "ivos信息"))
            return items
        }

        /**
         * Kernel and player log entries, codes 300–304.
         */
        fun getKernelLogItems(): ArrayList<StatusResult> {
            val items = ArrayList<StatusResult>()
            items.add(StatusResult(300, "内核加载日志"))
            items.add(StatusResult(301, "播放器SDK日志"))
            items.add(StatusResult(302, "大播放日志"))
            items.add(StatusResult(303, "大播放Debug信息"))
            items.add(StatusResult(304, "当前播放实例信息"))
            return items
        }

        /**
         * Flips the process-wide showDebugFrame flag and toasts the new state. The toast says it
         * takes effect the next time the player page is entered.
         */
        fun toggleDebugFrame(activity: Activity?) {
            if (PlayerDoctor.showDebugFrame) {
                PlayerDoctor.showDebugFrame = false
                ToastUtils2.showStringToast(activity, "已隐藏debug框，下次进入播放页开始生效")
            } else {
                PlayerDoctor.showDebugFrame = true
                ToastUtils2.showStringToast(activity, "已恢复debug框，下次进入播放页开始生效")
            }
        }

        /**
         * Same flip-and-toast pattern as toggleDebugFrame, applied to
         * DebugSetting.sIsUseringSystemCore.
         */
        fun toggleSystemCore(activity: Activity?) {
            if (DebugSetting.sIsUseringSystemCore) {
                DebugSetting.sIsUseringSystemCore = false
                ToastUtils2.showStringToast(activity, "已恢复正常内核，下次进入播放页开始生效")
            } else {
                DebugSetting.sIsUseringSystemCore = true
                ToastUtils2.showStringToast(activity, "已强制使用系统内核播放，下次进入播放页开始生效")
            }
        }

        /**
         * The feedback module must be registered under this name; if getModule returns null, the
         * non-null assertion throws.
         */
        fun sendFeedback(activity: Activity?) {
            val feedbackApi = ModuleManager.getModule("qyfeedback", IFeedbackApi::class.java) as IFeedbackApi?
            var userDefineInfo: String? = null
            // Sends with the application context, not the activity. The activity is used only by
            // FeedbackCallback to show the result toast.
            feedbackApi!!.sendFeedbackWithXlogSilently(QyContext.getAppContext(), "播放问题", "其他", null, "Debug版本Doctor一键反馈", userDefineInfo, true, DoctorInfoProvider.FeedbackCallback(activity))
        }

        /**
         * Joins app version, OS, device identifiers and membership flags into one string, one
         * "label: value" pair per line, with a blank gap before the membership lines.
         */
        fun buildDeviceInfo(): String {
            return ("App版本: " + QyContext.getClientVersion(QyContext.getAppContext()) + "\n"
                    + "灰度版本: " + QyContext.getGrayVersion() + "\n"
                    + "Android系统: " + Build.VERSION.RELEASE + "\n"
                    + "Brand: " + Build.BRAND + "\n"
                    + "Model: " + DeviceUtil.getModelName() + "\n"
                    + "Device: " + Build.DEVICE + "\n"

                    + "IMEI: " + QyContext.getImei(QyContext.getAppContext()) + "\n"
                    + "MAC Address: " + QyContext.getMacAddress(QyContext.getAppContext()) + "\n"
                    + "Qyid: " + QyContext.getQiyiId(QyContext.getAppContext()) + "\n"
                    + "OAID: " + QyContext.getOaid(QyContext.getAppContext()) + "\n"
                    + "mkey: " + QyContext.getMkey() + "\n"
                    + "Android Id: " + QyContext.getAndroidId(QyContext.getAppContext()) + "\n"

                    + "\n"
                    + "\n"
                    + "Is Vip: " + PassportHelper2.isVip() + "\n"
                    + "黄金VIP: " + PassportHelper2.isGoldVip() + "\n"
                    + "星钻VIP: " + PassportHelper2.isDiamondVip() + "\n"
                    + "白金VIP: " + PassportHelper2.isBaijinVip() + "\n")
        }

        /**
         * Builds three lines: platform, strategy and on/off. Example: platform 200, zoomAiStatus
         * true, isDegradeGpu true and no GPU-only support gives "mtk", "degrade-gpu" and "1". With
         * GPU-only support, both platform and strategy become "only-gpu".
         */
        fun getZoomAiInfo(vvTag: String?): String {
            var openState = "0"
            if (PlayerDoctor.getInstance(vvTag).zoomAiStatus) {
                openState = "1"
            }
            var type = when (ZoomAIHelper.getCurrentPlatform()) {
                0 -> {
                    "not-support"
                }
                100 -> {
                    "huawei"
                }
                200 -> {
                    "mtk"
                }
                300 -> {
                    "vcap"
                }
                else -> {
                    ""
                }
            }
            // The GPU-only check overrides whatever platform name the switch picked.
            if (ZoomAIHelper.supportOnlyGPUModeForNonNPUDevice()) {
                type = "only-gpu"
            }
            // Strategy stays empty while ZoomAi is off. Otherwise the last matching rule wins:
            // npu, then degrade-gpu, then only-gpu.
            var strategyType = ""
            if (PlayerDoctor.getInstance(vvTag).zoomAiStatus) {
                strategyType = "npu"
                if (PlayerDoctor.getInstance(vvTag).isDegradeGpu) {
                    strategyType = "degrade-gpu"
                }
                if (ZoomAIHelper.supportOnlyGPUModeForNonNPUDevice()) {
                    strategyType = "only-gpu"
                }
            }
            return ("平台类型:" + type + "\n"
                    + "策略类型:" + strategyType + "\n"
                    + "开启状态:" + openState + "\n")
        }

        /**
         * Case-sensitive exact match against 13 fixed tag names. A null tag matches none of them
         * and yields false.
         */
        fun isPlayEvent(tag: String?): Boolean {
            return (TextUtils.equals(tag, "doPlay")
                    || TextUtils.equals(tag, "stopBeforePlayback")
                    || TextUtils.equals(tag, "setWindow")
                    || TextUtils.equals(tag, "setWindow_begin")
                    || TextUtils.equals(tag, "setWindow_end")
                    || TextUtils.equals(tag, "prepareMovie")
                    || TextUtils.equals(tag, "coreWaitForSurface")
                    || TextUtils.equals(tag, "coreBeginPlay")
                    || TextUtils.equals(tag, "renderStart")
                    || TextUtils.equals(tag, "movieStart")
                    || TextUtils.equals(tag, "onError")
                    || TextUtils.equals(tag, "coreInit")
                    || TextUtils.equals(tag, "coreRelease"))
        }

        /**
         * Only "coreBeginPlay" has a description; every other tag gets an empty string.
         */
        fun getEventDescription(eventTag: String): String {
            var description = ""
            return if (TextUtils.equals(eventTag, "coreBeginPlay")) {
                "调用内核Start"
            } else {
                description
            }
        }

        /**
         * Lists the object's fields as "name: value" lines, or returns null for a null object.
         */
        fun dumpFields(obj: Any?): String? {
            if (obj == null) {
                return null
            }

            val sb = StringBuilder()
            sb.append("")

            // getDeclaredFields covers fields declared on the runtime class itself, not inherited
            // ones.
            val fields: Array<Field> = obj.javaClass.getDeclaredFields()
            try {
                for (f in fields) {
                    // 设置字段可访问
                    f.setAccessible(true)
                    // Null field values are printed as an empty string rather than "null".
                    val value = if (f.get(obj) != null) f.get(obj).toString() else ""
                    sb.append(f.name).append(": ").append(value).append("\n")
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

            return sb.toString()
        }

        /**
         * Output has no year, and it uses the default locale and time zone. A new formatter per
         * call avoids sharing one SimpleDateFormat, which is not thread-safe.
         */
        fun formatTimestamp(time: Long): String {
            val simpleDateFormat = SimpleDateFormat("MM-dd HH:mm:ss:SSS")
            return simpleDateFormat.format(Date(time))
        }

        /**
         * Colors every regex match red and sets it to 60 px. If there is no match, the plain text
         * is set instead. Empty pattern or text, or a null view, leaves the view untouched.
         */
        fun highlightMatches(pattern: String?, text: String?, textView: TextView?) {
            var highlight = false
            if (TextUtils.isEmpty(pattern) || TextUtils.isEmpty(text) || textView == null) {
                return
            }
            // The pattern is a regular expression, so characters such as "." or "(" keep their
            // regex meaning.
            val regex = Pattern.compile(pattern)
            val matcher = regex.matcher(text)
            val spannableString = SpannableString(text)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                // 设置前景色和字号
                spannableString.setSpan(ForegroundColorSpan(Color.RED), start, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(AbsoluteSizeSpan(60), start, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                highlight = true
            }
            if (highlight) {
                textView.text = spannableString
            } else {
                textView.text = text
            }
        }

        /**
         * Reports the feedback result as a toast on the activity passed to sendFeedback.
         */
        class FeedbackCallback internal constructor(private val activity: Activity?) : Callback<String?>() {
            override fun onFail(obj: Any) {
                ToastUtils.showStringToast(activity, "反馈失败")
            }

            override fun onSuccess(t: String?) {
                ToastUtils.showStringToast(activity, "反馈成功")
            }
        }
    }
}
