/*
 * Single camera event, reported by getEventValue as its lowercase constant name.
 */
package com.iqiyi.muses.camera.data.entity

import java.util.Locale

enum class CameraEvent {
    CAMERA_CHANGED;

    fun getEventValue(): String {
        return name.toLowerCase(Locale.CHINESE)
    }
}
