/*
 * Fetches the SDK global configuration with a GET call and no body; the common and signed entries
 * are added to the sorted parameters for the same path first, then the reply's data is parsed as
 * GlobalConfig.
 */
package com.iqiyi.muses.data.remote.requester

import com.google.gson.reflect.TypeToken
import model.GlobalConfig
import model.MusesResponse

class ConfigRequester : SignedRequester() {
    internal class ConfigTypeToken : TypeToken<GlobalConfig>()

    /**
     * 获取 SDK 全局配置
     */
    suspend fun fetchGlobalConfig(): MusesResponse<GlobalConfig> {
        val params = toSortedParams()
        params.appendCommonParams("/api/v1/sdk/config/global_config", "GET")
        val type = ConfigTypeToken().type
        return callSuspend(type, "/api/v1/sdk/config/global_config", "GET", params, null)
    }
}
