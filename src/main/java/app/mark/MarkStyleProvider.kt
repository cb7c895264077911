/*
 * Interface whose companion creates a default implementation on first request, caches it, and
 * returns that same instance on every later getProvider call.
 */
package app.mark

interface MarkStyleProvider {

    companion object MarkStyleProviderHolder {

        private var provider: MarkStyleProvider? = null

        fun getProvider(): MarkStyleProvider {
            var cur = provider
            if (cur == null) {
                cur = DefaultMarkStyleProvider()
                provider = cur
            }
            return cur
        }

        private class DefaultMarkStyleProvider : MarkStyleProvider {
            // 默认实现
        }
    }
}
