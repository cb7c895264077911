/*
 * Same delegation as TokenColorSink, typed for TokenColorTarget: its JvmStatic helpers let
 * implementers reuse the TokenHost setToken default and UIColor-based color resolution.
 */
package dispatch

import ui2.Theme
import ui2.UIColor

/**
 * Token reception aggregate: token target plus reusable resolveColor helper.
 */
interface TokenColorTarget : TokenHost {
    object TokenColorTargetDefaults {
        @JvmStatic
        fun setTokenDefault(target: TokenColorTarget, token: Theme) {
            // Has no effect, because the TokenHost default it calls is empty.
            TokenHost.TokenHostDefaults.setTokenDefault(target, token)
        }

        @JvmStatic
        fun resolveColorDefault(target: TokenColorTarget, color: UIColor, mode: Int): Int {
            return TokenHost.TokenHostDefaults.resolveColor(target, color, mode)
        }
    }
}
