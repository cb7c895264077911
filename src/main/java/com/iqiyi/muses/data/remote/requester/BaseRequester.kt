/*
 * Gives subclasses one shared OkHttp client and a suspending execute that turns OkHttp's enqueue
 * callback into a coroutine result. Each call goes to ResponseCallback, which resumes with the
 * response or, through checkResponse, with an IllegalStateException for a non-success status.
 * Interceptors and the remote-allowed flag are read from UserInfo2 once per instance.
 */
package com.iqiyi.muses.data.remote.requester

import com.iqiyi.muses.data.remote.intercepter.LoggingInterceptor
import effects.Logger3
import muses.identity.UserInfo2
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.util.SortedMap
import java.util.TreeMap
import kotlin.coroutines.suspendCoroutine
import trace.TraceInterceptor

abstract class BaseRequester {
    /**
     * Interceptors are chosen when the requester is built, so later changes to debug or login
     * state do not affect this client.
     */
    private val client =
        OkHttpClient.Builder()
            .apply {
                if (UserInfo2.INSTANCE.isDebugMode()) {
                    addInterceptor(LoggingInterceptor(HttpLogger()).apply { level = LoggingInterceptor.Level.BASIC })
                }
                if (UserInfo2.INSTANCE.isLoggedIn()) {
                    addInterceptor(TraceInterceptor())
                }
            }
            .build()

    /**
     * A null provider also gives true, because null != true.
     */
    private val remoteAllowed = UserInfo2.INSTANCE.getUserInfoProvider()?.isDebugMode() != true

    private fun throwIfUnsuccessful(response: Response) {
        val code = response.code()
        // Any non-2xx status throws IllegalStateException, for example "HTTP code: 404".
        check(response.isSuccessful) { "HTTP code: $code" }
    }

    abstract fun getBaseUrl(): String

    protected suspend fun execute(request: Request): Response {
        return suspendCoroutine { continuation ->
            client.newCall(request).enqueue(ResponseCallback(continuation, this))
        }
    }

    protected open fun isRemoteAllowed(): Boolean {
        return remoteAllowed
    }

    /**
     * Null values become empty strings and keys sort naturally; for a repeated key the last one
     * wins, so ("b",1),("a",null),("b",2) gives {a=, b=2}.
     */
    protected fun toSortedParams(vararg pairs: Pair<String, Any?>): SortedMap<String, String> {
        return pairs
            .map { it.first to it.second?.toString().orEmpty() }
            .toMap(TreeMap())
    }

    /**
     * Keeps an existing value, unlike put, which would overwrite it.
     */
    protected fun MutableMap<String, String>.putIfAbsent(name: String, value: String) {
        if (!containsKey(name)) {
            put(name, value)
        }
    }

    companion object {
        // Lets the OkHttp callback run the private status check.
        internal fun checkResponse(requester: BaseRequester, response: Response) {
            with(requester) { throwIfUnsuccessful(response) }
        }
    }

    private class HttpLogger : LoggingInterceptor.Logger2 {
        override fun v(reqId: String, message: String) {
            Logger3.debug("HttpRequester", "[$reqId] $message")
        }

        override fun w(reqId: String, message: String, tr: Throwable) {
            Logger3.warnThrowable("HttpRequester", "[$reqId] $message", tr)
        }
    }
}
