/*
 * Declares the token and callback setters that components implement, plus static defaults: both
 * setters do nothing, and resolveColor maps an integer key to QYCTextMode and asks the UIColor.
 */
package dispatch

import callback.Callback2
import com.velreren.qyui.component.attr.QYCTextMode
import ui2.Theme
import ui2.UIColor

/**
 * Minimal token-consuming component protocol.
 */
interface TokenHost {
    fun setToken(token: Theme)

    /**
     * Optional callback hook. TokenHostDefaults provides a no-op default.
     */
    fun setCallback(callback: Callback2?)

    object TokenHostDefaults {
        @JvmStatic
        fun setTokenDefault(host: TokenHost, token: Theme) = Unit

        @JvmStatic
        fun setCallbackDefault(host: TokenHost, callback: Callback2?) = Unit

        // The host argument is unused, so the result depends only on color and mode.
        @JvmStatic
        fun resolveColor(host: TokenHost, color: UIColor, mode: Int): Int = color.resolveColor(QYCTextMode.fromKey(mode))
    }
}
