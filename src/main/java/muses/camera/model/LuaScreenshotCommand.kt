/*
 * Screenshot command: target path, optional resource files and optional AI parameters.
 */
package muses.camera.model

data class LuaScreenshotCommand(
    val path: String,
    val resFiles: String?,
    val aiParams: Map<String, String>?
)
