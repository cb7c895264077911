/*
 * Gives flex-basis its own style type and takes all parsing and validation from Size. It adds only
 * a serialization version and a shared parser object.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class FlexBasisStyle constructor(
        name: String,
        cssValueText: String,
        themeProvider: ThemeProvider?
) : Size(name, cssValueText, themeProvider), Serializable {

    companion object {
        /**
         * A fixed stream version keeps serialized forms readable across compatible edits.
         */
        private const val serialVersionUID = 1L
        private val HEIGHTPOOL = ConcurrentHashMap<String, FlexBasisStyle>(256)
        /**
         * Returns the same ParserProvider every time. JvmStatic exposes it to Java as a static
         * method.
         */
        @JvmStatic
        fun obtainParser() : BizWhitelist<*> {
            return ParserProvider.getInstance()
        }

        // Shared parser instance for this style
        private class ParserProvider : BizWhitelist<FlexBasisStyle>() {


            companion object {
                /**
                 * Built once, on the first use of ParserProvider's companion, under JVM
                 * class-initialization locking.
                 */
                private val INSTANCE : ParserProvider = ParserProvider()

                fun getInstance() : ParserProvider {
                    return INSTANCE
                }
            }

        }
    }
}
