package com.iqiyi.hcim.core.im

import android.content.Context

import com.iqiyi.hcim.manager.statistics.PingbackManager
import com.iqiyi.hcim.utils.HCPrefUtils

internal object HermesInitializer {

    @JvmStatic
    val pingbackManager: PingbackManager

    init {
        pingbackManager = PingbackManager(PingbackConfig())
    }

    /**
     * Each getter reads the SDK config or stored user ID on every call, so later changes reach
     * pingbacks without rebuilding the manager.
     */
    private class PingbackConfig: PingbackManager.Config {
        override fun getBusiness(): String {
            return HCSDK.config.business
        }

        override fun getClientVersion(): String {
            return HCSDK.config.clientVersion
        }

        override fun getUniqueDeviceId(): String {
            return HCSDK.config.uniqueId
        }

        override fun getUserId(context: Context): String {
            return HCPrefUtils.getUid(context)
        }
    }
}
