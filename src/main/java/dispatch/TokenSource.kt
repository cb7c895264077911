package dispatch

import ui2.Theme

/**
 * Token target that only forwards the setToken default.
 */
interface TokenSource : TokenHost {
    object TokenSourceDefaults {
        @JvmStatic
        fun setTokenDefault(source: TokenSource, token: Theme) {
            // Forwards to TokenHost's no-op; no other default is offered here.
            TokenHost.TokenHostDefaults.setTokenDefault(source, token)
        }
    }
}
