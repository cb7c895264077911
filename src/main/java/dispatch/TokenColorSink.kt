/*
 * Static default bodies for TokenColorSink implementers, each forwarding to TokenHostDefaults, so
 * setToken does nothing and colors resolve through UIColor.
 */
package dispatch

import ui2.Theme
import ui2.UIColor

/**
 * Token reception aggregate: token target plus reusable resolveColor helper.
 */
interface TokenColorSink : TokenHost {
    object TokenColorSinkDefaults {
        @JvmStatic
        fun setTokenDefault(sink: TokenColorSink, token: Theme) {
            TokenHost.TokenHostDefaults.setTokenDefault(sink, token)
        }

        @JvmStatic
        fun resolveColorDefault(sink: TokenColorSink, color: UIColor, mode: Int): Int {
            // The integer mode is turned into a QYCTextMode before the color is resolved.
            return TokenHost.TokenHostDefaults.resolveColor(sink, color, mode)
        }
    }
}
