/*
 * Builds a request URL for the common-resource endpoint from the base URL, the default parameters
 * and a location_type query value, then sends it through the shared request manager. The parsed
 * JSON goes to the caller's lambda only on success. On failure the lambda is never called, so
 * callers get no completion signal.
 */
package app.clubdata

import app.ads.CartoonApi
import app.url2.UrlParamBuilder
import lanmetra.RequestParams
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import org.json.JSONObject

object CommonResourceRequester {

    // Request common resources
    fun requestResource(location_type: String, onSuccess: (JSONObject?) -> Unit) {
        val params = RequestParams<JSONObject>()
        val url = StringBuffer(CartoonApi.getBaseUrl())
        url.append("cartoon_function/common_resource")
        UrlParamBuilder.appendDefaultParams(url)
        url.append("&")
        url.append("location_type")
        url.append("=")
        // The value is appended exactly as given, with no URL encoding.
        url.append(location_type)

        params.setUrl(url.toString())
        params.setResponseClass(JSONObject::class.java)
        // The default parameters were already added to the URL by appendDefaultParams, so
        // automatic adding is turned off for this request.
        params.disableAutoAddParams()

        // The request id is the singleton's hashCode, so every request sent from here carries the
        // same id.
        CartoonRequestManager.getInstance().send(this.hashCode(), params, CommonResourceCallback(onSuccess))
    }

    class CommonResourceCallback(private val callback: (JSONObject?) -> Unit) : ResponseCallback<JSONObject> {
        override fun onSuccess(id: Int, responseObj: JSONObject?) {
            callback(responseObj)
        }

        // Failures are ignored
        override fun onFail(id: Int, fail: Any?) {
        }
    }
}
