package skin

import app.ads.CartoonApi
import app.serialization.FieldName
import app.url2.UrlParamBuilder
import com.google.gson.GsonBuilder
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.skin.ThemeSkinListResponse
import com.velreren.video.child.skin.ThemeSkinModel
import kotlinx.coroutines.suspendCancellableCoroutine
import lanmetra.RequestParams
import kotlin.coroutines.resume

/**
 * The theme skins of the content server (the skin tabs of the VIP decoration pages): the list, and
 * wearing one (option "list" or "save" with the skin id, as the decoration pages' card and widget
 * requests are made). Answers are read by their @FieldName keys.
 */
object SkinRepository {

    private val gson = GsonBuilder()
        .setFieldNamingStrategy { f -> f.getAnnotation(FieldName::class.java)?.value ?: f.name }
        .create()

    /** The skins the server lists, or null when the request fails or the answer is not a success. */
    suspend fun loadSkins(): List<ThemeSkinModel>? {
        val body = request(false, "") ?: return null
        val response = try {
            gson.fromJson(body, ThemeSkinListResponse::class.java)
        } catch (e: RuntimeException) {
            null
        }
        if (response == null || response.code != ThemeSkinListResponse.SUCCESS_CODE) {
            return null
        }
        return response.skinList
    }

    /** Asks the server to wear skinId; the answer body, or null when the request fails. */
    fun save(skinId: String, callback: (String?) -> Unit) {
        send(true, skinId, callback)
    }

    private suspend fun request(save: Boolean, skinId: String): String? =
        suspendCancellableCoroutine { cont ->
            send(save, skinId) { body -> if (cont.isActive) cont.resume(body) }
        }

    private fun send(save: Boolean, skinId: String, callback: (String?) -> Unit) {
        val url = StringBuffer(CartoonApi.baseUrl())
        url.append("ct_page/theme_skin")
        UrlParamBuilder.appendDefaultParams(url)
        url.append("&option=").append(if (save) "save" else "list")
        if (save) {
            url.append("&skin_id=").append(skinId)
        }
        val params = RequestParams<String>()
        params.setUrl(url.toString())
        CartoonRequestManager.getInstance().send(hashCode(), params, object : ResponseCallback<String?> {
            override fun onSuccess(code: Int, response: String?) {
                callback(response)
            }

            override fun onFail(code: Int, exception: Any?) {
                callback(null)
            }
        })
    }
}
