/*
 * Supplies the host and the signed query parameters for requests. The host and the muses_env value
 * depend on the user's guest and debug state. appendCommonParams takes the form fields from a body
 * that converts to a non-empty FormBody and hands them to appendSignedParams. That method writes
 * the fixed and device entries into the map and adds "sign" last, computed over every earlier
 * entry plus the path, the form fields and the app key.
 */
package com.iqiyi.muses.data.remote.requester

import android.os.Build
import muses.identity.UserInfo2
import model.RequestBody2
import okhttp3.FormBody
import org.velreren.context.QyContext
import effects.FileHashUtils
import java.util.SortedMap
import java.util.UUID

open class SignedRequester : MusesRequester() {
    private enum class Environment(val host: String) {
        TEST("service-test.example"), PROD("service.example")
    }

    private enum class BuildMode(val level: Int) {
        DEBUG(1),
        RELEASE(2)
    }

    /**
     * Non-guest users in debug mode get TEST; everyone else gets PROD.
     */
    private fun currentEnvironment(): Environment =
        Environment.TEST.takeIf {
            !UserInfo2.INSTANCE.isGuest() && UserInfo2.INSTANCE.isDebugMode()
        } ?: Environment.PROD

    /**
     * Unlike currentEnvironment, this ignores guest status, so a guest in debug mode sends
     * muses_env 1 while still using the PROD host.
     */
    private fun currentBuildMode(): BuildMode = BuildMode.DEBUG.takeIf {
        UserInfo2.INSTANCE.isDebugMode()
    } ?: BuildMode.RELEASE

    public override fun getBaseUrl(): String = currentEnvironment().host

    override fun SortedMap<String, String>.appendCommonParams(
        path: String,
        method: String,
        body: RequestBody2?
    ) {
        (body?.toRequestBody() as? FormBody)?.let {
            mutableMapOf<String, String>().apply {
                for (index in 0 until it.size()) {
                    put(it.name(index), it.value(index))
                }
            }.takeIf { it.isNotEmpty() }
        }.also { formData ->
            appendSignedParams(this, path, method, formData)
        }
    }

    private fun appendSignedParams(
        params: SortedMap<String, String>,
        path: String,
        method: String,
        formData: Map<String, String>?,
    ) {
        val src = UserInfo2.INSTANCE.getSource()
        val k = UserInfo2.INSTANCE.getAppKey()
        // Fails before writing any entry, so the map is left unchanged when source or key is
        // blank.
        if (src.isBlank() || k.isBlank()) {
            throw IllegalArgumentException("source or signKey is blank, src: $src, k blank: ${k.isBlank()}")
        }
        params.put("method", method)
        params.put("business_code", "Muses_SDK")
        params.put("agent", "1")
        params.put("agent_version", UserInfo2.INSTANCE.getDeviceId())
        params.put("muses_env", currentBuildMode().level.toString())
        params.put("source", src)
        params.put("sdk_version", "5.10.5.2")
        params.put("timestamp", System.currentTimeMillis().toString())
        params.put("phone_model", Build.MODEL)
        params.put("cpu", Build.HARDWARE)
        params.put("os_version", Build.VERSION.SDK_INT.toString())
        params.put("qyid", QyContext.getQiyiId(QyContext.getAppContext()))
        params.put("req_id", UUID.randomUUID().toString().replace("-", ""))
        // Computed after every other entry so all of them are covered; the key itself is never
        // sent.
        params.put("sign", sign(params, k, path, formData))
    }

    private fun sign(
        params: SortedMap<String, String>,
        signKey: String,
        path: String,
        formData: Map<String, String>?,
    ): String =
        params.toMutableMap().apply {
            put("uri", if (path.startsWith("/")) path else "/$path")
            formData?.let {
                putAll(formData)
            }
        }.toList().joinToString("", postfix = signKey) {
            "${it.first}=${it.second}&"
        }.let {
            FileHashUtils.hash(it)
        }
}
