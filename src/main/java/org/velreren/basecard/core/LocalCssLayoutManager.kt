/*
 * Wraps native style conversion behind one shared instance: getDarkStyle and getLightStyle pass a
 * CSS string to a native routine and return its result. Null or empty input, and any Exception
 * thrown on the way, both give an empty string. While the initialized flag is false, each native
 * call runs under one shared lock, so callers on different threads take turns; once it is true,
 * calls go straight to native code.
 */
package org.velreren.basecard.core

import android.content.res.AssetManager
import android.text.TextUtils

/**
 * The private constructor means instances come only from the companion object.
 */
class LocalCssLayoutManager private constructor() {
    /**
     * Both style getters use this as their monitor; keeping it private stops outside code from
     * synchronizing on it.
     */
    private val lock: Any = Any()
    private var initialized = false
    private var mode = -1

    // CSS property names keyed by their short codes
    private val cssPropertyMap = mapOf<String, String>(
        "a" to "include-font-padding",
        "b" to "font-weight",
        "c" to "press-border-radius",
        "d" to "border-width",
        "e" to "border-gradient-angle",
        "f" to "font-style",
        "g" to "max-width",
        "h" to "border-end-color",
        "i" to "background-press-color",
        "j" to "press-alpha",
        "k" to "min-width",
        "l" to "text-decoration-color",
        "m" to "text-shadow",
        "n" to "border-color",
        "o" to "border-start-color",
        "p" to "start-color",
        "q" to "press-color",
        "r" to "background-color",
        "s" to "font-color",
        "t" to "selected-color",
        "u" to "background-gradient-color",
        "v" to "press-border-width",
        "w" to "inner-align",
        "x" to "touch-padding",
        "y" to "line-height",
        "z" to "background-press-ripple-color",
        "A" to "text-lines",
        "B" to "text-decoration",
        "C" to "background-selected-color",
        "D" to "text-lines",
        "E" to "border-radius",
        "F" to "font-family",
        "G" to "text-color",
        "H" to "end-color",
        "I" to "text-align",
        "J" to "text-gradient",
        "K" to "font-size",
        "L" to "line-space",
        "M" to "border-style",
        "N" to "gradient-angle",
        "O" to "shadow-padding",
        "P" to "height",
        "Q" to "margin",
        "R" to "imgmode",
        "S" to "margin",
        "T" to "color",
        "U" to "shadow",
        "V" to "align",
        "W" to "padding",
        "X" to "width"
    )

    companion object {
        @JvmStatic
        val instance: LocalCssLayoutManager = LocalCssLayoutManager()
    }

    fun getDarkStyle(css: String?): String {
        // TextUtils.isEmpty is true for both null and "", so native code never receives either.
        if (TextUtils.isEmpty(css)) {
            return ""
        }
        try {
            if (isInitialized()) {
                return nativeGetDarkStyle(css)
            } else {
                // Returning from inside synchronized releases the lock as the method exits.
                synchronized(lock) { return nativeGetDarkStyle(css) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Same flow as getDarkStyle, but it calls the light-style native routine.
     */
    fun getLightStyle(css: String?): String {
        if (TextUtils.isEmpty(css)) {
            return ""
        }
        try {
            if (isInitialized()) {
                return nativeGetLightStyle(css)
            } else {
                synchronized(lock) { return nativeGetLightStyle(css) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Whether the native manager has been initialized; until then native calls are serialized on a lock.
     * @return state of the initialization for the native manager
     */
    private fun isInitialized(): Boolean {
        return initialized
    }

    /**
     * The bodies of these external functions are in native code and are bound through JNI.
     */
    private external fun nativeInitFromAssets(assetManager: AssetManager?, name: String?): Boolean

    private external fun nativeInitFromFile(res: String?): Boolean

    private external fun nativeGetLayout(id: Int): String?

    private external fun nativeGetCss(id: Int): String?

    private external fun nativeGetLightStyle(id: String?): String

    private external fun nativeGetDarkStyle(id: String?): String
}
