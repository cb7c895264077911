package com.iqiyi.video.download.utils

import android.text.TextUtils
import app.utils.SharedPrefs
import com.iqiyi.video.download.module.DownloadModulePlayer
import logging.Logger2
import org.velreren.context.QyContext

/**
 * Builds the dash/vps request parameters that describe what this device's player can decode:
 * the feature words k_ft1..k_ft7, bop, the frame-rate parameters and the DRM parameters. The
 * feature words come from the player's codec abilities and are cached until a request reports a
 * capability mismatch (getDeviceCapability(true) reads them again).
 */
object DashParamHelper {

    private const val TAG = "DashParamHelper"

    /** Bit of k_ft1 that tells the server the client can play DRMQ streams. */
    private const val FEATURE_DRMQ = 1L shl 3

    /** Frame rate sent when neither the config nor the player gives one. */
    private const val DEFAULT_FR = "25"

    private val capability = HashMap<String, String>()

    /**
     * Returns the cached feature words, reading them from the player first when none are cached
     * or when forceRefresh is set.
     */
    @JvmStatic
    fun getDeviceCapability(forceRefresh: Boolean): Map<String, String> = synchronized(capability) {
        if (forceRefresh || capability.isEmpty()) {
            capability.clear()
            for (key in arrayOf("k_ft1", "k_ft2", "k_ft4", "k_ft5", "k_ft7", "bop")) {
                capability[key] = DownloadModulePlayer.getVCodecAbility(key)
            }
            Logger2.debug(TAG, "getDeviceCapability:$capability")
        }
        HashMap(capability)
    }

    private fun feature(key: String): String = getDeviceCapability(false)[key] ?: ""

    @JvmStatic
    fun getDynamicFeature1(): String = feature("k_ft1")

    @JvmStatic
    fun getDynamicFeature2(): String = feature("k_ft2")

    @JvmStatic
    fun getDynamicFeature4(): String = feature("k_ft4")

    @JvmStatic
    fun getDynamicFeature5(): String = feature("k_ft5")

    @JvmStatic
    fun getDynamicFeature7(): String = feature("k_ft7")

    @JvmStatic
    fun getBop(): String = feature("bop")

    /** Sets the DRMQ bit in a k_ft1 value; a value that is no number comes back unchanged. */
    @JvmStatic
    fun enableDrmqFeature(ft1: String?): String {
        if (ft1.isNullOrEmpty()) {
            return FEATURE_DRMQ.toString()
        }
        return ft1.toLongOrNull()?.let { (it or FEATURE_DRMQ).toString() } ?: run {
            Logger2.debug(TAG, "enableDrmqFeature: bad k_ft1 $ft1")
            ft1
        }
    }

    /** Rewrites the k_ft1 value of a query string with the DRMQ bit set. */
    @JvmStatic
    fun enableDrmqFeatureInUrl(url: String?): String? {
        if (url.isNullOrEmpty()) {
            return url
        }
        var start = url.indexOf("k_ft1=")
        if (start < 0) {
            return url
        }
        start += "k_ft1=".length
        var end = url.indexOf('&', start)
        if (end < 0) {
            end = url.length
        }
        return url.substring(0, start) + enableDrmqFeature(url.substring(start, end)) + url.substring(end)
    }

    /** Appends the DRM type and version of the stream asked for; returns the same builder. */
    @JvmStatic
    fun appendDrmParameters(sb: StringBuilder, drmType: Int, drmVersion: Int, isDrmqV31: Boolean): StringBuilder {
        sb.append("&").append("drm_type").append("=").append(drmType)
            .append("&").append("drm_ver").append("=").append(drmVersion)
        if (isDrmqV31) {
            sb.append("&").append("drmq_ver").append("=").append("3.1")
        }
        return sb
    }

    /** CUVA HDR is on only when the player_support_cuva_hdr pref is exactly 1. */
    @JvmStatic
    fun isSupportCuvaHDR(): Boolean =
        SharedPrefs.getDefaultInt(QyContext.getAppContext(), "player_support_cuva_hdr", 0) == 1

    /** Frame rate asked for bid 800 on HDR devices (cloud config, may be empty). */
    @JvmStatic
    val fr800Hdr: String
        get() = SharedPrefs.getDefaultString(QyContext.getAppContext(), "dash_fr800_hdr", "") ?: ""

    /** Frame rate asked for bid 800 on SDR devices (cloud config, may be empty). */
    @JvmStatic
    val fr800Sdr: String
        get() = SharedPrefs.getDefaultString(QyContext.getAppContext(), "dash_fr800_sdr", "") ?: ""

    /** Frame rate asked for bid 600 on HDR devices (cloud config, may be empty). */
    @JvmStatic
    val fr600Hdr: String
        get() = SharedPrefs.getDefaultString(QyContext.getAppContext(), "dash_fr600_hdr", "") ?: ""

    /**
     * Frame-rate caps for bid 600: six fields separated by '_' (Dolby Vision, reserved, HDR10,
     * EDR, reserved, reserved); empty when not configured.
     */
    @JvmStatic
    fun getFrBid600(): String =
        SharedPrefs.getDefaultString(QyContext.getAppContext(), "dash_fr_bid600", "") ?: ""

    /** The frame-rate query part, each parameter led by '&'. */
    @JvmStatic
    fun getFrBidQuery(): String {
        val hdr = DownloadModulePlayer.isSupportHDR()
        val fr800 = if (hdr) fr800Hdr else fr800Sdr
        val fr600 = if (hdr) fr600Hdr else ""
        val sb = StringBuilder()
        sb.append("&").append("fr800").append("=").append(if (TextUtils.isEmpty(fr800)) DEFAULT_FR else fr800)
        sb.append("&").append("fr600").append("=").append(if (TextUtils.isEmpty(fr600)) DEFAULT_FR else fr600)
        val bid600 = getFrBid600()
        if (!TextUtils.isEmpty(bid600)) {
            sb.append("&").append("fr_bid600").append("=").append(bid600)
        }
        return sb.toString()
    }
}
