package com.velreren.video.child.init

import android.content.Context
import app.globals.AppContext
import app.init.SplashAdVideoDebugInfo
import app.mode.PrefsStore
import com.google.gson.Gson
import com.velreren.video.child.bean.SplashAdInfo
import splashad.SplashAdService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The splash (launch) ad: asks the ad service for the ad at the app's start and keeps its answer
 * (raw JSON and ad info), the material form that fits the screen, the state of its video and how
 * many times it was shown today. The splash ad debug page reads them back.
 */
object SplashAdManager {

    enum class SplashAdMaterialMode { PORTRAIT, LANDSCAPE }

    data class SplashAdMaterialDebugInfo(val mode: SplashAdMaterialMode?, val reason: String?)

    /**
     * With the server's launch ad switch off, the saved ad is dropped and nothing is asked. An
     * empty or unreadable answer also drops the saved ad, so no stale ad is shown.
     */
    fun requestSplashAd() {
        val context: Context = AppContext.getContext() ?: return
        if (!PrefsStore.getBoolean(context, "LAUNCH_AD_SWITCH_OPENED", false)) {
            clearSavedAd(context)
            return
        }
        SplashAdService.request { json -> onAdAnswer(context, json) }
    }

    private fun onAdAnswer(context: Context, json: String?) {
        val info = if (json.isNullOrEmpty()) null else parse(json)
        if (json.isNullOrEmpty() || info == null) {
            clearSavedAd(context)
            return
        }
        PrefsStore.put(context, "SPLASH_AD_RAW_JSON", json)
        PrefsStore.put(context, "SPLASH_AD_INFO", Gson().toJson(info))
        saveMaterialMode(context, info)
        val videoUrl = videoUrlOf(info, getMaterialDebugInfo().mode)
        PrefsStore.put(context, "SPLASH_AD_VIDEO_URL", videoUrl.orEmpty())
        PrefsStore.put(context, "SPLASH_AD_VIDEO_STATUS", SplashAdVideoStatus.NOT_DOWNLOADED.name)
    }

    private fun clearSavedAd(context: Context) {
        PrefsStore.remove(context, "SPLASH_AD_RAW_JSON", "")
        PrefsStore.remove(context, "SPLASH_AD_INFO", "")
    }

    private fun parse(json: String): SplashAdInfo? = try {
        Gson().fromJson(json, SplashAdInfo::class.java)
    } catch (e: Exception) {
        null
    }

    /**
     * A screen taller than wide takes the portrait material when the ad has one; otherwise the
     * landscape material is used and the reason is kept.
     */
    private fun saveMaterialMode(context: Context, info: SplashAdInfo) {
        val metrics = context.resources.displayMetrics
        val portraitScreen = metrics.heightPixels > metrics.widthPixels
        val vertical = info.verticalMaterials
        val hasPortrait = vertical != null && listOf(vertical.img_1_2, vertical.img_3_4, vertical.img_9_16,
                vertical.video_1_2, vertical.video_3_4, vertical.video_9_16).any { !it.isNullOrEmpty() }
        val mode = if (portraitScreen && hasPortrait) SplashAdMaterialMode.PORTRAIT else SplashAdMaterialMode.LANDSCAPE
        val reason = if (portraitScreen && !hasPortrait) "无竖屏素材" else ""
        PrefsStore.put(context, "SPLASH_AD_MATERIAL_MODE", mode.name)
        PrefsStore.put(context, "SPLASH_AD_MATERIAL_REASON", reason)
    }

    private fun videoUrlOf(info: SplashAdInfo, mode: SplashAdMaterialMode?): String? =
            if (mode == SplashAdMaterialMode.PORTRAIT) {
                info.verticalMaterials?.let { it.video_9_16 ?: it.video_3_4 ?: it.video_1_2 }
            } else {
                info.video_16_9 ?: info.video_4_3 ?: info.video_2_1
            }

    fun getSavedAdInfo(): SplashAdInfo? {
        val json = PrefsStore.getString(AppContext.getContext(), "SPLASH_AD_INFO", "")
        return if (json.isNullOrEmpty()) null else parse(json)
    }

    /** Shows are counted per day: a count kept under an earlier date reads as 0. */
    fun getTodayShowCount(): Int {
        val context = AppContext.getContext()
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        if (today != PrefsStore.getString(context, "SPLASH_AD_SHOW_DATE", "")) return 0
        return PrefsStore.getInt(context, "SPLASH_AD_SHOW_COUNT", 0)
    }

    fun getSplashVideoState(): SplashAdVideoDebugInfo {
        val context = AppContext.getContext()
        val status = SplashAdVideoStatus.entries.firstOrNull {
            it.name == PrefsStore.getString(context, "SPLASH_AD_VIDEO_STATUS", "")
        } ?: SplashAdVideoStatus.NOT_DOWNLOADED
        return SplashAdVideoDebugInfo(
                status,
                PrefsStore.getString(context, "SPLASH_AD_VIDEO_PATH", ""),
                PrefsStore.getString(context, "SPLASH_AD_VIDEO_FILE_NAME", ""),
                PrefsStore.getString(context, "SPLASH_AD_VIDEO_FAIL_REASON", ""),
                PrefsStore.getString(context, "SPLASH_AD_VIDEO_URL", ""))
    }

    fun getMaterialDebugInfo(): SplashAdMaterialDebugInfo {
        val context = AppContext.getContext()
        val mode = SplashAdMaterialMode.values().firstOrNull {
            it.name == PrefsStore.getString(context, "SPLASH_AD_MATERIAL_MODE", "")
        }
        return SplashAdMaterialDebugInfo(mode, PrefsStore.getString(context, "SPLASH_AD_MATERIAL_REASON", ""))
    }
}
