/*
 * Creates one shared PingbackManager when the object is first used and gives it a config whose
 * getters read business, client version and unique id from HCSDK.INSTANCE.config, and the user id
 * from HCPrefUtils, on every call.
 */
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

    private class PingbackConfig: PingbackManager.Config {
        override val business: String get() {
            return HCSDK.INSTANCE.config.business
        }

        override val clientVersion: String get() {
            return HCSDK.INSTANCE.config.clientVersion
        }

        override val uniqueDeviceId: String get() {
            return HCSDK.INSTANCE.config.uniqueId
        }

        override fun getUserId(context: Context): String {
            return HCPrefUtils.getUid(context)
        }
    }
}
