package skin

import android.content.Context
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import com.google.gson.JsonParser
import com.velreren.video.child.skin.ThemeSkinWearResponse

/**
 * Wearing a theme skin (the skin rows' "use now"): the server is asked to wear it, and on success
 * the change is posted as event 4302 with the skin id, which the skin lists and the home tabs
 * listen for.
 */
object BizWhitelist {

    fun applySkin(context: Context?, skinId: String, callback: (Boolean) -> Unit) {
        SkinRepository.save(skinId) { body ->
            val success = body != null && try {
                JsonParser.parseString(body).asJsonObject.get("resultCode")?.asString == ThemeSkinWearResponse.SUCCESS_CODE
            } catch (e: RuntimeException) {
                false
            }
            if (success) {
                EventBusUtils.post(ParamBuilder<String>().setLimit(4302).setValue(skinId))
            }
            callback(success)
        }
    }
}
