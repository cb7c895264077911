package trace

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Traces each request of a signed-in user: its method, address, reply code and the time it took,
 * logged under the tag "MusesTrace". A failed call is logged and rethrown.
 */
class TraceInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        try {
            val response = chain.proceed(request)
            val tookMs = (System.nanoTime() - start) / 1_000_000
            Log.d(TAG, "${request.method()} ${request.url()} -> ${response.code()} (${tookMs}ms)")
            return response
        } catch (e: Exception) {
            val tookMs = (System.nanoTime() - start) / 1_000_000
            Log.w(TAG, "${request.method()} ${request.url()} failed after ${tookMs}ms", e)
            throw e
        }
    }

    private companion object {
        const val TAG = "MusesTrace"
    }
}
