package theme2

import app.image5.Logger2
import com.velreren.qyui.style.StyleSet
import com.velreren.qyui.style.font.CssFontSizeLevelManager
import fontstyle.ShareTextSource
import fontstyle.StyleConfig
import java.util.concurrent.ConcurrentHashMap
import style.StyleSource

/**
 * Styles are looked up in stylePool by StyleKey string; the pool starts empty.
 */
class Theme : ShareTextSource {


    /**
     * 当前Theme 名称
     */
    var name: String? = null

    /**
     * 当前Theme 版本
     */
    var version: String? = null


    /**
     * 获取指定 key名字下的样式信息 使用默认的字体大小档位
     *
     * @param name key值
     * @return style
     */
    fun getStyleByName(name: String?): StyleSet? {
        // Looks up with no prefix and no params.
        return getStyleByNameAndKey(null, name)
    }

    /**
     * 获取指定 key名字下的样式信息 使用默认的字体大小档位
     *
     * @param prefix 当前需要获取的前缀
     * @param name   key值
     * @return style
     */
    fun getStyleByNameAndKey(prefix: String?, name: String?): StyleSet? {
        return getStyleWithParams(prefix, null, name)
    }

    /**
     * 通过fontKey 获取对应的text
     * @param tokenInfo    字体info
     * @return  需要获取的字段值
     */
    override fun resolveText(tokenInfo: StyleConfig.FontStyleKey): String? {
        // Always returns null, so no text comes from a theme.
        return null
    }

    /**
     * 调试信息
     * @return 当前
     */
    override fun toString(): String {
        // The theme context is reported as absent because getCurrentThemeContext returns null.
        return "Theme{" +
                "createTimes=" + createTimes +
                ", name=" + name +
                ", version=" + version +
                ", stylePool size=" + stylePool.size +
                ", themeContext is not null " + false +
                " }"
    }

    companion object {
        //计数值
        private var createTimes = 0


        /***
         * 调试方法，获取当前的
         * @return 当前存在的Theme 数量
         */
        @JvmStatic
        fun currentInstanceCount(): Int {
            // Never incremented, so this is always 0.
            return instanceCount
        }

        //获取当前实例的数量
        private var instanceCount = 0


    }

    fun getCurrentThemeContext(): StyleSource? {
        return null
    }

    private var stylePool: ConcurrentHashMap<String, StyleSet> = ConcurrentHashMap<String, StyleSet>()


    /**
     * 获取指定key名字下的样式信息 使用默认的字体大小档位
     * @param prefix 当前需要获取的前缀
     * @param params key = paramName，value=paramValue
     * @param name  key
     * @return style
     */
    fun getStyleWithParams(
        prefix: String?,
        params: Map<String, Any>?,
        name: String?
    ): StyleSet? {
        // Uses the font size level current at call time, so the same name can resolve differently
        // after a level change.
        val key = StyleKey(name, params, CssFontSizeLevelManager.instance.getDefaultLevel(), prefix)
        return getStyleFromQuery(key)
    }

    /**
     * 提供给内部查询使用的方法  必须非空
     *
     *
     * !! styleKey 必须非空
     *
     * @param styleKey 查询样式的key 非空
     * @return 查询到的对应样式 没有查询到的话返回null
     */
    fun getStyleFromQuery(styleKey: StyleKey?): StyleSet? {
        //外层应该保证参数的有效性
        if (styleKey == null) {
            // Null input returns null without reporting to the monitor.
            return null
        }

        //name 这种模式下可能会有空
        if (styleKey.isBlank()) {
            //上报
            ThemeCssMonitor.INSTANCE.dispatchContains(styleKey.name, false)
            return null
        }
        val resultStyle: StyleSet? = stylePool[styleKey.getKey()]
        if (resultStyle != null && Logger2.isLogEnabled()) {
            // Parse info is attached only when logging is on, mutating the shared pooled style.
            resultStyle.styleParseInfo = styleKey
        }

        //找不到时上报
        if ((resultStyle == null || resultStyle.isEmpty())) {
            ThemeCssMonitor.INSTANCE.dispatchContains(styleKey.name, false)
        }
        return resultStyle
    }

}
