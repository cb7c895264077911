/*
 * Holds a single, lazily created CommentConfigEntity for the whole process and fills it from a
 * JSONObject using Gson. The config stays null until parseConfig succeeds. A failed parse prints
 * the stack trace and keeps the previous value.
 */
package app.comment

import com.google.gson.Gson
import com.velreren.video.child.elrenia.comment.model.CommentConfigEntity
import java.lang.reflect.Type
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

class CommentConfigHolder private constructor() {
    companion object {
        private val lazy: Lazy<CommentConfigHolder> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createInstance() }

        private fun createInstance(): CommentConfigHolder {
            return CommentConfigHolder()
        }

        val instance: CommentConfigHolder get() = lazy.value
    }

    var commentConfig: CommentConfigEntity? = null
        private set

    fun parseConfig(jsonObject: JSONObject) {
        try {
            val type: Type = CommentConfigTypeToken().type
            commentConfig =
                Gson().fromJson<CommentConfigEntity>(jsonObject.toString(), type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
