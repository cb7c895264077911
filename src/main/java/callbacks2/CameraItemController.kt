/*
 * Builds JSON messages for the Lua script side and turns the script's screenshot reply into a
 * LuaScreenshotCommand. Client and runtime info are serialized to a string and handed to the
 * StringCallback. If building either message throws, the error is logged and nothing is sent. The
 * same callback also backs the InteropApiForLua bridge, and reset cancels that bridge's pending
 * requests.
 */
package callbacks2

import android.os.Build
import app.media2.CameraLog
import app.media2.getHardware
import app.media2.MediaUtils
import muses.camera.model.CameraItemRuntimeInfo
import muses.camera.model.LuaScreenshotCommand
import muses.identity.MusesContext
import org.json.JSONArray
import org.json.JSONObject

class CameraItemController(
    private val callback: StringCallback
) {
    /**
     * Shares the constructor's callback, so bridge traffic and the direct sends below go out
     * through one channel.
     */
    private val bridge: InteropApiForLua = InteropApiForLua(callback)

    fun getBridge(): InteropApiForLua = bridge

    /** A new item's script starts: replies to the previous item's pending requests are dropped. */
    fun reset() {
        bridge.cancelRequests()
    }

    fun onScreenshotStart(json: JSONObject, listener: ResponseListener?) {
        CameraLog.logDebug("CameraItemControllerKotlin", "onScreenshotStart, json: $json")

        // Without a "lua_result" object the method returns and the listener is never called.
        val result = json.optJSONObject("lua_result")

        if (result != null) {
            val path: String = result.optString("path")
            // The res_file object is turned back into JSON text; when it is absent or not an
            // object, optJSONObject gives null and the value becomes "".
            val resFile: String = result.optJSONObject("res_file")?.toString().orEmpty()
            val paramsJson: JSONObject? = result.optJSONObject("ai_params")

            // Flattens ai_params to strings, with nested values kept as their JSON text, e.g.
            // {"a":1,"b":[2]} gives a="1", b="[2]"; the map is null when ai_params is missing.
            val paramMap: Map<String, String>? = paramsJson?.let { j ->
                j.keys().asSequence()
                    .map { k -> k to j.get(k).toString() }
                    .toMap()
            }

            listener?.onResponse(
                LuaScreenshotCommand(path, resFile, paramMap)
            )
        }
    }

    fun sendClientInfo() {
        // runCatching turns a failing put or getter into a log line, and then the callback
        // receives nothing.
        runCatching {
            JSONObject().apply {
                put("platform", "android")
                put("version", Build.VERSION.SDK_INT.toString())
                put("model", Build.MODEL)
                put("appVersion", MediaUtils.getVersionName(MusesContext.INSTANCE.getContext()))
                put("cpu", getHardware())
            }.toString()
        }.onFailure { error ->
            CameraLog.logWarnWithThrowable("CameraItemControllerKotlin", "sendClientInfoToLua", error)
        }.getOrNull()?.let(callback::onValue)
    }

    fun sendRuntimeInfo(info: CameraItemRuntimeInfo) {
        runCatching {
            JSONObject().apply {
                // A null or blank type falls back to "cut_frame".
                put("type", info.type?.takeIf { it.isNotBlank() } ?: "cut_frame")
                put("dir", info.dir)
                put("res_dir", info.resDir)
                // These strings must hold JSON array text; malformed text throws inside
                // runCatching, so the whole message is dropped, not just this field.
                info.resFile?.takeIf { it.isNotBlank() }?.let { put("res_files", JSONArray(it)) }
                info.resFileParam?.takeIf { it.isNotBlank() }?.let { put("res_files_param", JSONArray(it)) }
            }.toString()
        }.onFailure { error ->
            CameraLog.logWarnWithThrowable("CameraItemControllerKotlin", "sendRuntimeInfoToLua", error)
        }.getOrNull()?.let(callback::onValue)
    }
}
