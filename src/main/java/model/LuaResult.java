package model;

/**
 * The result a camera Lua game reports when it ends, as handed to MusesCamera.CameraEventListener
 * .onLuaResult. The event handler keeps the result's JSON text itself (LuaEventHandler.luaResult)
 * and hands the listener no object, so listeners only learn that the game ended.
 */
public final class LuaResult {
}
