/*
 * Handles the reply to the ad scheme request sent by AdSchemeJumper. It parses the JSON body, and
 * acts only when the code is "A00000", the scheme is non-blank and HAS_USED_SCHEME_JUMP_PAGE is
 * still false. It then sends the matching pingbacks through AdSchemeJumper.dispatchScheme and
 * opens the scheme page with the context given at construction. A null body, another code or a
 * parse error goes to onFail with one of the companion codes.
 */
package app.init

import android.content.Context
import app.globals.AppContext
import app.mode.PrefsStore
import app.util6.CartoonRouterUtils
import app.util6.TextHelper
import com.velreren.video.child.httpmanager.ResponseCallback
import org.json.JSONObject

internal class AdSchemeCallback(
    private val context: Context
) : ResponseCallback<String> {

    override fun onSuccess(i: Int, s: String?) {
        if (s == null) {
            onFail(FAIL_CODE_GET_ERROR, null)
            return
        }
        try {
            val jsonObject = JSONObject(s)
            val code = jsonObject.optString("code")
            if (code == "A00000") {
                val scheme = jsonObject.optString("scheme")
                //判断配置之前是否使用过，如果使用过，则跳过
                val schemaJumped = PrefsStore.getBoolean(
                    AppContext.getContext(), "HAS_USED_SCHEME_JUMP_PAGE",
                    false
                )
                if (!TextHelper.isNullString(scheme) && !schemaJumped) {
                    //先记录，再Jump
                    AdSchemeJumper.dispatchScheme(AdSchemeJumper, scheme)
                    CartoonRouterUtils.openSchemePage(context, scheme)
                }
            } else {
                onFail(FAIL_CODE_CODE_ERROR, code)
            }
        } catch (e: Exception) {
            onFail(FAIL_CODE_JSON_ERROR, null)
            e.printStackTrace()
        }
    }

    /**
     * onFail has an empty body, so all three failure paths end here with no further effect.
     */
    override fun onFail(i: Int, o: Any?) {}

    companion object {
        private const val FAIL_CODE_GET_ERROR = -10000
        private const val FAIL_CODE_JSON_ERROR = -10001
        private const val FAIL_CODE_CODE_ERROR = -10002
    }
}
