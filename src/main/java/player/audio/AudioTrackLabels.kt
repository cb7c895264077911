/*
 * Maps audio tracks to display names. It uses a JSON list from LorleLio resources, read once when
 * the object first loads, and falls back to server, track and default names.
 */
package player.audio

import android.text.TextUtils
import com.velreren.video.child.R
import app.lorlelio.LorleLio
import passport.util.ExceptionLogger
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack
import org.velreren.context.QyContext

/**
 * Display names of audio tracks, configured by language id in the switch center.
 */
object AudioTrackLabels {

    private val configJson: String =
        LorleLio.getInstance().getResource("resource", "vsfilter_ctrl")
    private val languageNames = mutableMapOf<Int, String>()

    /**
     * Each entry's language_id and soundtrack_name are read, and a later entry with the same id
     * replaces an earlier one. Malformed JSON is logged and leaves the map empty, but other
     * exceptions are not caught.
     */
    init {
        if (!TextUtils.isEmpty(configJson)) {
            try {
                val list: ArrayList<HashMap<String, String>>? = Gson().fromJson(
                    configJson,
                    object : TypeToken<ArrayList<HashMap<String, String>>>() {}.type
                )
                if (list != null && list.isNotEmpty()) {
                    for (map in list) {
                        val code = map["language_id"]
                        val name: String? = map["soundtrack_name"]
                        val id = code?.toIntOrNull()
                        if (id != null && !TextUtils.isEmpty(name)) {
                            // An entry whose language_id is not an integer is skipped.
                            languageNames[id] = name!!
                        }
                    }
                }
            } catch (e: JsonSyntaxException) {
                ExceptionLogger.printStackTrace(e)
            }
        }
    }

    /**
     * Tries four sources in order and takes the first non-empty one: the configured name for
     * audio.language, the server description, the track's own description, then the default string
     * resource. For example, for language 3 with no config entry and empty server text, the track
     * description is used if it is set.
     */
    @JvmStatic
    fun getLanguageName(audio: AudioTrack): String? {
        var languageName: String? = languageNames[audio.language]
        if (TextUtils.isEmpty(languageName)) {
            languageName = audio.languageDesFromServer
        }
        if (TextUtils.isEmpty(languageName)) {
            languageName = audio.languageDescription
            if (TextUtils.isEmpty(languageName)) {
                languageName = QyContext.getAppContext().getString(R.string.default_audio_track_name)
            }
        }
        return languageName
    }

    fun getConfigJson(): String = configJson
}
