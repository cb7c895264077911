/*
 * Looks themes up by name in a resource manager. When the current theme is requested and missing,
 * it logs the fallback attempt and consults any initializer registered under that name, yet still
 * returns the missing result.
 */
package theme2

import app.image5.Logger2
import app.model.ResManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object ThemeLoader {
    private val cache: ResManager<Theme?> =
        ResManager<Theme?>()

    private val initializations: ConcurrentHashMap<String, ThemeInitializer> =
        ConcurrentHashMap<String, ThemeInitializer>(2)

    private val counter = AtomicInteger(0)

    fun getTheme(name: String, isCurrent: Boolean): Theme? {
        //需要获取当前的theme 时 便获取该属性值
        val theme = cache.findRes(name)?.result

        //无法获取theme 时 判断是否使用fallback 机制获取
        if (isCurrent && theme == null) {
            Logger2.printError("ThemeLoader", "getCache name=", name, " theme is null  start fallback")
            var themeInitialization = initializations[name]
            Logger2.printError(
                "ThemeLoader",
                "themeInitialization is null = ", themeInitialization == null
            )
            // The style cache returned here is discarded, so the fallback never changes what
            // getTheme returns.
            themeInitialization?.getStyleCache()
            Logger2.printError("ThemeLoader", "fallbackArray is null = ", true)
        }
        return theme
    }
}
