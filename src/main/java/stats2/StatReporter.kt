/*
 * Sends statistics by appending the given parameters to the base URL's /stat path and executing
 * the request synchronously.
 */
package stats2

import app.config2.AppConfig
import logupload.CommonHttpUtil
import logupload.UrlUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

public object StatReporter {
    /**
     * The client is built on the first report and then reused by every later call.
     */
    private val okHttpClientLazy: Lazy<OkHttpClient> = lazy(ClientFactory);

    private fun getOkHttpClient(): OkHttpClient {
        return okHttpClientLazy.value;
    }

    @Throws(Exception::class)
    public fun report(params: Map<String, String>): Response {
        val url = UrlUtils.appendParamsMap(AppConfig.getBaseUrl() + "/stat", params);
        val request: Request = CommonHttpUtil.createRequest(url, null, null);
        return getOkHttpClient().newCall(request).execute();
    }
}
