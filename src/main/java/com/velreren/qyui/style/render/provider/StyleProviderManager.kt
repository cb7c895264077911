/*
 * Declares a ThemeMarker class holding only a nested exception type and a two-value strategy enum.
 */
package com.velreren.qyui.style.render.provider

import theme.ThemeMarker

class StyleProviderManager : ThemeMarker {

    inner class StyleProviderManagerIllegalStateException(message: String) : IllegalStateException(message)

    enum class NotifyStyleChangeStrategy {
        STRICT,
        EASY
    }


}
