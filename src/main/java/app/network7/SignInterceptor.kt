/*
 * Adds common query parameters to each outgoing request, signs the extended URL and forwards it
 * with a numbered e_id header. The business's auth cookie entry joins the common Bundle, all of it
 * is appended to the URL, and the sign is appended last.
 */
package app.network7

import android.os.Build
import android.os.Bundle
import app.config2.EnvConfig
import java.util.concurrent.atomic.AtomicInteger
import logupload.CryptoUtil
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class SignInterceptor(private val business: String) : Interceptor {

    /**
     * Each Bundle entry is added as a query parameter, with a null value sent as an empty string;
     * a key already in the URL gets a second value instead of being replaced.
     */
    private fun addParams(url: HttpUrl, params: Bundle): HttpUrl {
        val builder = url.newBuilder()
        params.keySet().forEach { key ->
            val value = params.get(key)?.toString() ?: ""
            builder.addQueryParameter(key, value)
        }
        return builder.build()
    }

    private fun buildCommonParams(business: String): Bundle {
        return Bundle().apply {
            putString("ptid", EnvConfig.appId)
            putString("qyid", EnvConfig.deviceId)
            putString("dfp", EnvConfig.authCookieKey)
            putString("agenttype", EnvConfig.secretKey)
            putString("phone_type", "android")
            putString("phone_version", android.os.Build.MODEL)
            putString("app_version", EnvConfig.getBusinessToken(business))
            putString("sdk_version", "4.4.2")
            putString("ts", System.currentTimeMillis().toString())
            putString("app_key", EnvConfig.resolveBusiness(business))
        }
    }


    /**
     * GET signs every query parameter, while other methods sign only app_key and ts, so POST query
     * parameters and bodies stay outside the sign. Ignoring common parameters, GET /v1/x?b=2&a=1
     * gives a=1&b=2&method=GET&uri=/v1/x before the access key; a repeated name counts only its
     * first value.
     */
    private fun buildSign(method: String, url: HttpUrl): String {
        val signParams = mutableMapOf<String, String>()
        signParams["method"] = method.uppercase()
        signParams["uri"] = url.pathSegments().joinToString("/", prefix = "/")

        if (method.equals("GET", ignoreCase = true)) {
            url.queryParameterNames().forEach { paramName ->
                signParams[paramName] = url.queryParameter(paramName) ?: ""
            }
        } else {
            signParams["app_key"] = url.queryParameter("app_key") ?: ""
            signParams["ts"] = url.queryParameter("ts") ?: ""
        }

        // Parameters are joined in key order, followed by the business access key
        val signString =
            signParams.keys.sorted().joinToString("&") { "$it=${signParams[it]}" } + "&" + EnvConfig.getBusinessAccessKey(
                business
            )
        return CryptoUtil.sha256Hex(signString)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var commonParams = buildCommonParams(business)
        var authCookieName = EnvConfig.getAuthCookieName(business)
        var authToken = EnvConfig.getAuthToken(business)
        commonParams.putString(authCookieName, authToken)
        val urlWithParams = addParams(request.url(), commonParams)

        // Signing urlWithParams covers the ts and app_key actually sent, and appending sign
        // afterwards keeps it out of its own input.
        val newUrl = urlWithParams.newBuilder()
            .addQueryParameter("sign", buildSign(request.method(), urlWithParams))
            .build()

        return chain.proceed(
            request.newBuilder()
                .method(request.method(), request.body())
                .addHeader("e_id", requestCounter.incrementAndGet().toString())
                .url(newUrl)
                .build()
        )
    }


    companion object {
        /**
         * Shared by all instances, so e_id numbers requests across every business in the process,
         * starting at 1.
         */
        private var requestCounter = AtomicInteger(0)
    }

}
