/*
 * Sends one POST request described by a RequestOptions and repeats it until it succeeds or the
 * retry policy runs out. createRequester builds the requester and attaches a shared OkHttpClient.
 * On each pass of sendWithRetry, buildRequest makes a fresh Request, executeCall runs it
 * synchronously into a ResponseResult, and any failure goes through retryDelay to choose a sleep
 * or a stop. The call and the sleeps both block the caller's thread.
 */
package app.upload5

import android.os.Build
import app.http.callback.BaseResponseHandler
import app.calvilin.CalvilinConfiguration
import callback4.RestartableInputStream
import com.google.gson.Gson
import com.velreren.qyuploader.net.calvilin.exception.CalvilinException
import com.velreren.qyuploader.net.calvilin.exception.CalvilinServiceException
import http2.ParameterizedTypeImpl
import http2.ProgressListener
import http2.ProgressRequestBody
import http2.RequestOptions
import http2.RetryPolicy
import logupload.CommonHttpUtil
import logupload.LogUploader
import mathutil.MathUtils2
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import kotlin.jvm.internal.Ref

/**
 * HTTP requester
 */
internal class CalvilinRequester private constructor(
    private val baseUrl: String,
    private val requestOptions: RequestOptions,
    private val config: CalvilinConfiguration
) {
    /**
     * Supplied by createRequester. Requesters created at different times may hold different
     * clients.
     */
    private var httpClient: OkHttpClient? = null

    /**
     * Build HTTP request
     */
    private fun buildRequest(progressCallback: ProgressListener?, back: InputStream?): Request {
        // Query parameters are appended after a '?' only when buildQuery returns text, so empty
        // params leave the URL unchanged.
        var requestUrl = requestOptions.url.toASCIIString()
        val query = CommonHttpUtil.buildQuery(requestOptions.params, true)
        if (query.isNotEmpty()) {
            requestUrl = "$requestUrl?$query"
        }

        val requestBuilder = Request.Builder().url(requestUrl)
        if (requestOptions.body != null) {
            // build progress request body
            val mimeType = requestOptions.headers["Content-Type"]
            // Without Content-Type the body goes out as application/octet-stream, and without
            // Content-Length its length is 0. A non-numeric Content-Length makes toLong throw, and
            // sendWithRetry wraps and retries that like any other failure.
            val contentLength = requestOptions.headers["Content-Length"]
            requestBuilder.post(
                ProgressRequestBody(
                    MediaType.parse(mimeType ?: "application/octet-stream"),
                    contentLength?.toLong() ?: 0,
                    progressCallback,
                    back
                )
            )
        } else {
            // build empty request body
            requestBuilder.post(RequestBody.create(null, ByteArray(0)))
        }

        return requestBuilder.build()
    }

    private fun <T> executeCall(call: Call, responseVariantTypeClass: Class<T>): ResponseResult<T> {
        // execute blocks until the response arrives. The handler then reports through onError or
        // onResponseBody, and each of these fills ref and counts the latch down.
        val response = call.execute()
        val ref = Ref.ObjectRef<ResponseResult<T>>()
        val latch = CountDownLatch(1)
        val handler = object : BaseResponseHandler(baseUrl) {
            override fun onError(msg: String) {
                ref.element = ResponseResult("A10002", msg, null)
                latch.countDown()
            }

            override fun onResponseBody(jstr: String) {
                try {
                    // When T is String, the raw JSON is kept as data and only its code field is
                    // read (empty if absent). Any other T is parsed by Gson as ResponseResult<T>,
                    // with data typed as T.
                    if (responseVariantTypeClass == String::class.java) {
                        val s = JSONObject(jstr).optString("code")
                        ref.element = ResponseResult(s, "", jstr as T)
                    } else {
                        val type: Type = ParameterizedTypeImpl(ResponseResult::class.java, arrayOf(responseVariantTypeClass))
                        ref.element = Gson().fromJson<ResponseResult<T>>(jstr, type)
                    }
                } finally {
                    latch.countDown()
                }
            }
        }
        try {
            handler.handleResponse(response)
        } catch (e: Throwable) {
            // Counting down before rethrowing keeps the await in finally from blocking when the
            // handler fails before either callback has run.
            latch.countDown()
            throw e
        } finally {
            latch.await()
        }
        // If no callback set a result, the fallback code B00001 is not a success, so the caller
        // retries.
        return ref.element ?: ResponseResult("B00001", "unknown", null)
    }

    private fun retryDelay(error: CalvilinException, attempts: Int, policy: RetryPolicy): Long {
        // attempts counts from 1, so the number of retries used is attempts - 1. With maxRetries =
        // 3, attempts 1 to 3 get a delay and attempt 4 returns 0, giving four tries in all.
        if (attempts - 1 >= policy.maxRetries) {
            // reach max attempts
            return 0L
        }

        // calculate delay time
        return MathUtils2.min(policy.maxDelay, policy.computeDelay(error, attempts - 1))
    }

    /**
     * A non-success code is treated like any other failure and retried. Every error is wrapped as
     * a CalvilinException before the next step.
     */
    fun <T> sendWithRetry(responseVariantTypeClass: Class<T>, progressCallback: ProgressListener?): ResponseResult<T> {
        var retryAttempts = 1
        while (true) {
            var error = try {
                val request = buildRequest(progressCallback, requestOptions.body)
                // httpClient is set by createRequester, so createRequester must run first.
                val call = httpClient!!.newCall(request)
                val result = executeCall(call, responseVariantTypeClass)
                if (result.isSuccess) return result
                throw CalvilinServiceException(result.code, result.toString())
            } catch (e: CalvilinException) {
                e
            } catch (e: IOException) {
                CalvilinException("IOException: ${e.localizedMessage}", e)
            } catch (e: Exception) {
                CalvilinException("Unable to execute HTTP request, ${e.localizedMessage}", e)
            }

            val delay = retryDelay(error, retryAttempts, config.retryPolicy)
            // A zero or negative delay, whatever produced it, ends the loop by throwing the last
            // error.
            if (delay <= 0L) {
                LogUploader.logError(baseUrl, "CalvilinRequester", "Reached retry limit, ${error.message}")
                throw error
            }

            LogUploader.logError(baseUrl, "CalvilinRequester", "Request failed, ${error.message}, retry after $delay ms")
            try {
                // An interrupt during the sleep stops retrying at once and surfaces as a
                // CalvilinException.
                Thread.sleep(delay)
            } catch (ex: InterruptedException) {
                throw CalvilinException("Delay interrupted", ex)
            }

            val body = requestOptions.body
            // The next attempt passes this same body object to buildRequest; a
            // RestartableInputStream body has release() called on it first.
            if (body != null && body is RestartableInputStream) {
                body.release()
            }
            retryAttempts++
        }
    }

    companion object Factory {
        private var client:OkHttpClient? = null
        /**
         * Create requester instance
         */
        fun createRequester(
            business: String,
            requestOptions: RequestOptions,
            config: CalvilinConfiguration,
            timeout: Long = 60L
        ): CalvilinRequester {
            // The business name is stored as baseUrl. Inside this class it serves only as the tag
            // for the response handler and the error logs.
            val requester = CalvilinRequester(business, requestOptions, config)
            // Rebuilding the client here does not affect requesters already running; each
            // keeps the client it was created with.
            synchronized(this) {
                // Holding the lock while rebuilding and reading the shared client stops concurrent
                // createRequester calls from rebuilding it at the same time.
                applyTimeouts(timeout)
                requester.httpClient = client
            }
            return requester
        }

        private fun applyTimeouts(timeoutSeconds: Long) {

            // Reuse depends on the write timeout alone. A timeout of 60 matches a client whose
            // writeTimeoutMillis is 60000, while asking for 30 builds a new client that replaces
            // the shared one.
            if (client != null && (1000 * timeoutSeconds) == client!!.writeTimeoutMillis().toLong()) {
                // client is reusable
                return
            }

            // OkHttp's own retries, redirects and cache are turned off, so repeats come only from
            // sendWithRetry. The connect timeout stays at 30 seconds whatever timeout is passed
            // in.
            var clientBuilder = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .cache(null)
                .followRedirects(false)
                .followSslRedirects(false)
                .hostnameVerifier(DefaultHostnameVerifier)

            if (Build.VERSION.SDK_INT < 22) {
                // Custom connection specs are applied only below API 22, and only when
                // CommonHttpUtil returns some.
                val specs = CommonHttpUtil.buildConnectionSpecs(clientBuilder)
                if (specs != null) {
                    clientBuilder = clientBuilder.connectionSpecs(specs)
                }
            }
            client = clientBuilder.build()
        }

        private object DefaultHostnameVerifier : HostnameVerifier {
            override fun verify(hostname: String?, session: SSLSession?): Boolean {
                // Hands each check to the platform's default HTTPS hostname verifier.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
            }
        }
    }
}
