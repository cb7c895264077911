/*
 * Keeps themes in memory by string key, sending reads and writes to a delegate cache when one is
 * set, otherwise to a concurrent map.
 */
package theme2

import app.api.Cache
import java.util.concurrent.ConcurrentHashMap

/**
 * Theme 模块的数据缓存
 * 缓存Theme到内存中
 */
object ThemeCache : Cache<String, Theme> {
    private var delegate: Cache<String, Theme>? = null

    private val themes = ConcurrentHashMap<String, Theme>(1)
    @Synchronized
    override fun get(key: String): Theme? {
        return if (delegate != null) {
            delegate!!.get(key)
        } else {
            themes.get(key)
        }
    }

    override fun put(key: String, theme: Theme): Theme? {
        return if (delegate != null) {
            delegate!!.put(key, theme)
        } else {
            // Returns the theme previously stored under the key, or null.
            themes.put(key, theme)
        }
    }
}
