package callbacks2

import muses.camera.model.LuaScreenshotCommand

/**
 * Hears a Lua screenshot request (onResponse) and, later, whether the picture for its output path
 * was taken (onFinished).
 */
interface ResponseListener {
    fun onResponse(cmd: LuaScreenshotCommand)

    fun onFinished(isSuccess: Boolean, outputPath: String?)
}
