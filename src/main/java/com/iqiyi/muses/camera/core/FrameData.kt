/*
 * Passes the given Marker2 callback to the camera as its Lua listener.
 */
package com.iqiyi.muses.camera.core

import keep.KeepAnnotation
import app.listener2.Marker2

@KeepAnnotation
fun bindCallback(camera: MusesCamera, callback: Marker2) {
    camera.setLuaListener(callback)
}
