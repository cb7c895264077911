/*
 * Detection changes, each reported by getEventValue as its constant name in lowercase.
 */
package com.iqiyi.muses.camera.data.entity

import java.util.Locale

enum class ARDetectEvent {
    GENDER_CHANGES,
    HAND_COUNT_CHANGES,
    FACE_COUNT_CHANGES;

    fun getEventValue(): String {
        return name.toLowerCase(Locale.CHINESE)
    }
}
