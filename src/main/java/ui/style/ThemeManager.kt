/*
 * Keeps one default ThemeManager under the key "base_layout" and one ThemeManager per other theme
 * key, each built lazily under the class lock and able to load its Theme on demand. Callers reach
 * them through getDefaultInstance or getInstance. getRenderView and getRenderViewForTheme then
 * return the ViewRenderResult from that instance's ViewRenderManagerRetriever. Shared companion
 * state holds the instances, a Theme cache that seeds each new instance, and a key-to-style-name
 * store written by setStyleForTheme and read by getStyleName and the creation code.
 */
package ui.style

import android.content.Context
import app.api.Cache
import com.velreren.qyui.style.render.manager.ViewRenderManagerRetriever
import fontstyle.StyleConfig
import logging.Logger
import rendermanager.ViewRenderResult
import theme2.Theme
import theme2.ThemeCache
import theme2.ThemeInitializer
import theme2.ThemeLoader
import theme2.ThemeStore

/**
 * 样式管理类
 */
class ThemeManager private constructor(val mThemeKey: String = run {
    /**
     * The default argument notifies the callback, if one is set, and then supplies "base_layout".
     * Only the no-argument call in initialize relies on it.
     */
    callback?.onThemeRequested()
    "base_layout"
}) {
    // Seeded from styleCache when the instance is created, and loaded by getThemeConfig if still
    // null.
    private var mTheme: Theme? = null

    fun getThemeConfig() : Theme? {
        // The theme loads only while mTheme is null, so a null result from ThemeLoader is retried
        // on the next call.
        if(mTheme == null) {
            mTheme = ThemeLoader.getTheme(mThemeKey, true)
        }
        return mTheme
    }
    // Built once per instance with this manager; both render lookups in the companion go through
    // it.
    internal val renderManagerRetriever: ViewRenderManagerRetriever = ViewRenderManagerRetriever(this, null)

    companion object {


        private var callback: ThemeInitializer? = null
        @Volatile
        private var instance: ThemeManager? = null
        // Holds the per-key instances; the shown code reads and writes this map only while holding
        // the ThemeManager class lock.
        private val instances: HashMap<String, ThemeManager> = HashMap()
        private var styleCache: Cache<String, Theme> = ThemeCache
        private var styleNameMap: Cache<String, String> = ThemeStore()

        private fun create(context: Context, themeKey: String): ThemeManager {
            val instance = ThemeManager(themeKey)
            // Stored under the same key that was passed to the constructor, so mThemeKey and the
            // map key agree.
            instances[themeKey] = instance
            instance.mTheme = styleCache.get(themeKey)
            if(styleNameMap.get(themeKey) != null) {
                // A stored style name always ends in a NullPointerException here
                instance.getThemeConfig()!!.getCurrentThemeContext()
                throw NullPointerException()
            } else {
                Logger.debug("QyUi", "checkAndInitialize set styleName:", styleNameMap.get(themeKey))
            }
            return instance
        }

        private fun initialize(context: Context) {
            val manager = ThemeManager()
            manager.mTheme = styleCache.get(manager.mThemeKey)
            instance = manager
            if(styleNameMap.get(manager.mThemeKey) != null) {
                // A stored style name always ends in a NullPointerException here
                manager.getThemeConfig()!!.getCurrentThemeContext()
                throw NullPointerException()
            } else {
                Logger.debug("QyUi", "checkAndInitialize set styleName:", styleNameMap.get(manager.mThemeKey))
            }
        }

        fun getDefaultInstance(context: Context): ThemeManager {
            // Double-checked locking: the unlocked check skips the lock once the instance exists,
            // and @Volatile on instance lets other threads see the assignment made in initialize.
            if (instance == null) {
                synchronized(ThemeManager::class.java) {
                    if (instance == null) {
                        initialize(context)
                    }
                }
            }
            return instance!!
        }

        fun getInstance(context: Context, themeKey: String): ThemeManager {
            callback?.onThemeRequested()
            if (themeKey == null) {
                return getDefaultInstance(context)
            }
            // The first lookup and the create path each take the class lock, and the second one
            // re-reads the map. Concurrent callers for one key therefore end up with a single
            // instance.
            var instance: ThemeManager? = synchronized(ThemeManager::class.java) { instances[themeKey] }
            if (instance == null) {
                synchronized(ThemeManager::class.java) {
                    instance = instances[themeKey] ?: create(context, themeKey)
                }
            }
            return instance!!
        }

        @JvmStatic
        fun getColor(context: Context, colorRef: String): Int {
            val theme = getDefaultInstance(context).getThemeConfig()
            theme?.getCurrentThemeContext()
            Logger.error("QyUi", "cannot get color: ", colorRef, " form: ", getDefaultInstance(context).getThemeConfig())
            return 0
        }

        @JvmStatic
        fun getStyleName(context: Context): String? {
            // Returns null until a style name has been stored for the default key.
            return styleNameMap.get(getDefaultInstance(context).mThemeKey)
        }

        @JvmStatic
        fun setStyleName(context: Context, styleName: String) {
            setStyleForTheme(context, getDefaultInstance(context).mThemeKey, styleName)
        }

        fun setStyleForTheme(context: Context, themeKey: String, styleName: String) {
            // The style name goes to StyleConfig first, then is stored under the instance's key,
            // which equals themeKey. getInstance creates that instance if it does not exist yet.
            StyleConfig.setConfigValue(styleName)
            styleNameMap.put(getInstance(context, themeKey).mThemeKey, styleName)
            // This second getInstance call returns the instance found or created by the first one.
            getInstance(context, themeKey).getThemeConfig()?.getCurrentThemeContext()
        }

        @JvmStatic
        fun getRenderView(context: Context): ViewRenderResult {
            // Uses the default instance; CssStyleApplier calls this when it has no theme key.
            return getDefaultInstance(context).renderManagerRetriever.get(context)
        }

        fun getRenderViewForTheme(context: Context, themeName: String): ViewRenderResult {
            // Works like getRenderView, but for the instance registered under themeName, which is
            // created on first use.
            return getInstance(context, themeName).renderManagerRetriever.get(context)
        }
    }
}
