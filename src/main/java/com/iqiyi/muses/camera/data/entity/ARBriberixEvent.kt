package com.iqiyi.muses.camera.data.entity

import java.util.Locale

enum class ARBriberixEvent {

    BRIBERIX_LOAD_SUCCEED,
    BRIBERIX_ANIMATION_ON_START,
    BRIBERIX_ANIMATION_ON_ENDED,
    BRIBERIX_ANIMATION_ON_REPEATED;

    /**
     * Lowercases the constant name, e.g. BRIBERIX_LOAD_SUCCEED becomes "briberix_load_succeed".
     */
    fun getEventValue(): String {
        return name.toLowerCase(Locale.CHINESE)
    }
}
