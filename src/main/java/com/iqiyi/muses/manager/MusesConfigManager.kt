/*
 * Serves the global config from memory first, then from a stored JSON copy while its expiry time
 * lies ahead, and otherwise fetches it on the IO dispatcher. A fetched config is kept in memory
 * and stored with a new expiry time, so later calls can avoid a request. SDK version updates are
 * skipped while their own stored expiry time has not passed.
 */
package com.iqiyi.muses.manager

import bean.GlobalConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.ConfigRequester
import effects.Logger3
import keep.KeepAnnotation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import store.ConfigStore

@KeepAnnotation
object MusesConfigManager {

    private const val TAG = "MusesConfigManager"

    /**
     * Once set, every later call returns this without checking the expiry time again.
     */
    private var globalConfig: GlobalConfig? = null

    private val requester = ConfigRequester()

    /**
     * 获取全局配置
     */
    suspend fun getGlobalConfig(): GlobalConfig? {
        return withContext(Dispatchers.IO) {
            globalConfig ?: let {
                val expireTime = ConfigStore.getGlobalExpireTime()
                val configString = ConfigStore.getGlobalConfigJson()
                // Example: with a stored expiry of 1000 and a current time of 900, a non-blank
                // string is parsed; at 1000, or with a blank string, the network is tried.
                return@let if (System.currentTimeMillis() < expireTime && configString.isNotBlank()) {
                    Gson().fromJson<GlobalConfig>(configString, object : TypeToken<GlobalConfig>() {}.type)
                        .also { globalConfig = it }
                } else {
                    val data = try {
                        // A null data field is thrown so it is logged like a failed request and
                        // the call yields null.
                        requester.fetchGlobalConfig().data ?: throw IllegalStateException("data is null")
                    } catch (e: Throwable) {
                        Logger3.error(TAG, "getGlobalConfig" + ": " + e)
                        null
                    }
                    data?.also {
                        globalConfig = it
                        // A null cacheDuration stores the current time, so the next read without a
                        // memory copy fetches again.
                        ConfigStore.setGlobalExpireTime(System.currentTimeMillis() + (it.cacheDuration ?: 0L))
                        ConfigStore.setGlobalConfigJson(Gson().toJson(it))
                    }
                }
            }
        }
    }

    /**
     * 更新sdk的版本信息
     */
    suspend fun updateSdkVersions(newVersions: SdkVersions?) {
        withContext(Dispatchers.IO) {
            val expireTime = ConfigStore.getSdkVersionsExpireTime()
            if (System.currentTimeMillis() < expireTime) {
                return@withContext
            }
            try {
                // No version request is sent; this path always fails and only logs
                throw NullPointerException()
            } catch (e: Throwable) {
                Logger3.error(TAG, "updateSdkVersions" + ": " + e)
            }
        }
    }

    class SdkVersions
}
