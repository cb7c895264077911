// Stand-in for the TV platform's privacy API (the set-top box vendor's framework library), which is
// not available here: no device identifiers, network details or scan results are handed out.
package com.gala.video.lib.framework.core.privacy

import android.net.DhcpInfo
import android.net.wifi.ScanResult

class PrivacyTVApi private constructor() {

    fun getBSSID(): String = ""

    fun getSSID(): String = ""

    fun getAndroidId(): String = ""

    fun getDhcp(): DhcpInfo? = null

    fun getImei(): String = ""

    fun getIpAddress(): String = ""

    fun getWifiScanList(): List<ScanResult>? = null

    companion object {
        private val instance = PrivacyTVApi()

        @JvmStatic
        fun getInstance(): PrivacyTVApi = instance
    }
}
