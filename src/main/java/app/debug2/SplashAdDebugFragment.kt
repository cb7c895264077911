/*
 * Shows a debug view of splash ad state: the response JSON, the material orientation and any
 * restriction reason, the video download status and file, frequency settings, today's show count
 * and the last failure reason. Each refresh reads preferences and SplashAdManager again rather
 * than caching anything. refreshDebugInfo runs once the views are bound in onViewCreated and again
 * on every onResume, so returning to the screen shows current values. Missing values are shown as
 * placeholder labels instead of blank text.
 */
package app.debug2

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.init.SplashAdManager
import com.velreren.video.child.init.SplashAdVideoStatus
import app.mode.PrefsStore

class SplashAdDebugFragment : BaseFragmentWithoutBinding() {

    private lateinit var jsonView: TextView
    private lateinit var materialModeView: TextView
    private lateinit var videoStatusView: TextView
    private lateinit var frequencyView: TextView
    private lateinit var dailyTimesView: TextView
    private lateinit var todayCountView: TextView
    private lateinit var failReasonView: TextView

    override fun getLayoutResId(): Int = R.layout.fragment_splash_ad_debug

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_title)?.text = "开屏广告调试"
        // The text back button is hidden; only the image button handles going back.
        view.findViewById<View>(R.id.back_btn)?.visibility = View.GONE
        view.findViewById<View>(R.id.back_image_btn)?.setOnClickListener { onBackClicked(it) }
        jsonView = view.findViewById(R.id.tv_ad_json)
        materialModeView = view.findViewById(R.id.tv_material_mode)
        videoStatusView = view.findViewById(R.id.tv_video_status)
        frequencyView = view.findViewById(R.id.tv_frequency)
        dailyTimesView = view.findViewById(R.id.tv_daily_times)
        todayCountView = view.findViewById(R.id.tv_today_count)
        failReasonView = view.findViewById(R.id.tv_fail_reason)
        refreshDebugInfo()
    }

    override fun onResume() {
        super.onResume()
        refreshDebugInfo()
    }

    private fun refreshDebugInfo() {
        // Returns early when the fragment is detached; the lateinit views are bound in
        // onViewCreated before the first call.
        val context = context ?: return
        // Prefer the raw response JSON, fall back to the stored ad info
        val rawJson = PrefsStore.getString(context, "SPLASH_AD_RAW_JSON", "")
        jsonView.text = if (rawJson.isNotEmpty()) {
            rawJson
        } else {
            // Fallback order: the raw JSON if it is non-empty, else the stored SPLASH_AD_INFO,
            // else a placeholder.
            PrefsStore.getString(context, "SPLASH_AD_INFO", "").ifEmpty { "暂无返回数据" }
        }

        val videoState = SplashAdManager.getSplashVideoState()
        val materialInfo = SplashAdManager.getMaterialDebugInfo()
        val modeLabel = when (materialInfo.mode) {
            SplashAdManager.SplashAdMaterialMode.PORTRAIT -> "竖屏素材"
            SplashAdManager.SplashAdMaterialMode.LANDSCAPE -> "横屏素材"
            else -> "未记录"
        }
        materialModeView.text = buildString {
            append("形态：")
            append(modeLabel)
            // The reason line is added only for a non-empty reason; a null or empty reason leaves
            // a single line.
            val reason = materialInfo.reason.takeIf { !it.isNullOrEmpty() }
            if (reason != null) {
                append('\n')
                append("受限原因：")
                append(reason)
            }
        }
        // This when has no else, so it covers every SplashAdVideoStatus value; adding a new value
        // requires a label here.
        val statusLabel = when (videoState.status) {
            SplashAdVideoStatus.SUCCESS -> "下载成功"
            SplashAdVideoStatus.FAILED -> "下载失败"
            SplashAdVideoStatus.NOT_DOWNLOADED -> "未下载"
        }
        // orEmpty followed by ifEmpty maps both null and an empty string to the placeholder.
        val savedPath = videoState.filePath.orEmpty().ifEmpty { "暂无路径" }
        val savedFileName = videoState.fileName.orEmpty().ifEmpty { "暂无文件名" }
        val currentVideoUrl = videoState.videoUrl?.takeIf { it.isNotEmpty() }
        videoStatusView.text = buildString {
            append("状态：")
            append(statusLabel)
            append('\n')
            append("存储路径：")
            append(savedPath)
            append('\n')
            append("文件名：")
            append(savedFileName)
            // takeIf has already turned an empty URL into null, so the address line appears only
            // when a URL exists.
            if (!currentVideoUrl.isNullOrEmpty()) {
                append('\n')
                append("视频地址：")
                append(currentVideoUrl)
            }
        }

        val savedAdInfo = SplashAdManager.getSavedAdInfo()
        frequencyView.text = savedAdInfo?.frequency?.takeIf { it.isNotEmpty() } ?: "未配置"
        // A missing ad info, a null count, or a count of zero or less shows as not configured; for
        // example 0 gives the placeholder and 3 gives "3".
        dailyTimesView.text = savedAdInfo?.daily_show_times?.takeIf { it > 0 }?.toString() ?: "未配置"
        // The count is shown as it is, including 0.
        todayCountView.text = SplashAdManager.getTodayShowCount().toString()
        failReasonView.text = videoState.failReason?.takeIf { it.isNotEmpty() } ?: "无"
    }
}
