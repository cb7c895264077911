/*
 * Requests the common resource list for location type 48 and turns its first entry into a _B card.
 * The card carries a click event, tag data and a few string extras, and is handed to the caller's
 * callback. The request goes through the shared request manager with CommonResourceCallback, which
 * reports null for each failure it sees.
 */
package app.cartoon.support

import app.ads.CartoonApi
import app.card.parser.ParserHolder
import app.url2.UrlParamBuilder
import lanmetra.RequestParams
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import org.json.JSONObject
import org.velreren.basecore.card.model.item._B

object CommonResourceLoader {

    @JvmStatic
    fun requestCommonResource(callBack: (_B?) -> Unit) {
        val params = RequestParams<String>()
        val url = StringBuffer(CartoonApi.baseUrl())
        url.append("cartoon_function/common_resource")
        url.append("?")
        url.append("location_type")
        url.append("=")
        url.append("48")
        UrlParamBuilder.appendDefaultParams(url)
        params.setUrl(url.toString())
        // The object's own hashCode is passed in the slot where PropRepository passes its
        // requestId.
        CartoonRequestManager.getInstance().send(hashCode(), params, CommonResourceCallback(callBack))
    }

    class CommonResourceCallback(private val callback: (_B?) -> Unit) : ResponseCallback<String> {

        override fun onFail(errorCode: Int, errorData: Any?) {
            callback.invoke(null)
        }

        override fun onSuccess(type: Int, msg: String?) {
            try {
                if (msg == null) {
                    onFail(-1, null)
                    return
                }
                val json = JSONObject(msg)
                val commonList = json.optJSONArray("commonResource")
                // A missing or empty commonResource array counts as failure. Only element 0 is
                // read, and any further entries are ignored.
                if (commonList == null || commonList.length() == 0) {
                    onFail(-1, null)
                    return
                }
                val itemJson = commonList.optJSONObject(0)
                // The event and tag parsers each fill a fresh instance from the same item object,
                // and the tag becomes the event's data.
                val tagEvent = ParserHolder.getInstance().getEventParser()
                    .fillFrom(ParserHolder.getInstance().getEventParser().newInstance(), itemJson, null)
                tagEvent.data = ParserHolder.getInstance().getTagParser()
                    .fillFrom(ParserHolder.getInstance().getTagParser().newInstance(), itemJson, null)
                val card = _B().apply {
                    click_event = tagEvent
                    other = HashMap()
                    // optString yields an empty string for absent keys, so these values are never
                    // null even when the server omits them.
                    putStrOtherInfo("block", itemJson.optString("block"))
                    putStrOtherInfo("rseat", itemJson.optString("rseat"))
                    putStrOtherInfo("img", itemJson.optString("img"))
                    putStrOtherInfo("img_bigger", itemJson.optString("img_bigger"))
                }
                callback.invoke(card)
            } catch (e: Exception) {
                e.printStackTrace()
                onFail(-1, null)
            }
        }
    }
}
