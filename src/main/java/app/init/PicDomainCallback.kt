/*
 * Parses the picture domain config reply. The content object becomes a String map and the ssl
 * object an Int map, each null when absent, and both go to DomainConfigManager.savePicConfig. A
 * null body or any parse exception falls through to onFail(-1), whose body is empty.
 */
package app.init

import com.velreren.video.child.httpmanager.ResponseCallback
import org.json.JSONObject

internal class PicDomainCallback : ResponseCallback<String> {
    override fun onSuccess(i: Int, s: String?) {
        if (s != null) {
            try {
                val jsonObject = JSONObject(s)
                val content = jsonObject.optJSONObject("content")
                val contentMap: Map<String, String>? = if (content != null) {
                    content.toMap()
                } else {
                    null
                }
                val ssl = jsonObject.optJSONObject("ssl")
                val sslMap: Map<String, Int>? = ssl?.toMap()
                DomainConfigManager.savePicConfig(contentMap, sslMap)
                return
            } catch (e: Exception) {
            }
        }
        onFail(-1, null)
    }

    override fun onFail(i: Int, o: Any?) {}
}
