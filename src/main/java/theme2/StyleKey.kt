/*
 * Describes one style lookup by name, parameter map, font size level and theme prefix, and turns
 * them into a string key via the companion builder. The blank checks let callers reject keys
 * carrying neither a name nor parameters.
 */
package theme2

import android.text.TextUtils
import com.velreren.qyui.style.font.CssFontSizeLevelManager

class StyleKey(//当前key对应的name 用来监控数据时需要保证没有且使用的全局唯一的key!
    val name: String?,
    //key对应的 颜色字体等相关的参数
    private val params: Map<String, Any>?,
    //当前key对应的 字体大小档位
    private var fondSizeLevel: CssFontSizeLevelManager.FontSizeLevel,
    // theme 前缀
    private var prefix: String?
) {

    // 用于缓存的key
    private var cachedKey: String = ""


    //当前key 对应的 额外参数
    private var extras: Map<String, Any> = LinkedHashMap()

    /**
     * 获取当前key 的key
     *
     * @return 唯一的Key
     */
    fun getKey(): String {
        // cachedKey only ever holds its empty initial value here, so every call builds the key
        // afresh.
        return if (TextUtils.isEmpty(cachedKey)) {
            KeyBuilder.buildKey(
                name,
                params,
                fondSizeLevel,
                prefix
            )
        } else {
            cachedKey
        }
    }

    //===========================================Inner Function==============================================
    fun isNameEmpty(): Boolean {
        return name?.isEmpty() ?: true
    }

    fun isParamsEmpty(): Boolean {
        return params?.isEmpty() ?: true
    }

    /**
     * 生成resolver唯一key
     */
    companion object KeyBuilder {
        fun buildKey(
            name: String?,
            params: Map<String, Any>?,
            fondSizeLevel: CssFontSizeLevelManager.FontSizeLevel,
            prefix: String?
        ): String {
            val keyBuilder = StringBuilder()
            if (!name.isNullOrEmpty()) {
                keyBuilder.append(name)
            }
            if (!params.isNullOrEmpty()) {
                keyBuilder.append("&").append(params.hashCode())
            }
            if (!prefix.isNullOrEmpty()) {
                keyBuilder.append("&").append(prefix)
            }
            // The level is always appended: name "title", no params and prefix "dark" give
            // "title&dark&" followed by the level's name.
            keyBuilder.append("&").append(fondSizeLevel.name)
            return keyBuilder.toString()
        }
    }

    /**
     * The prefix is ignored here, so a key with only a prefix still counts as blank.
     */
    fun isBlank(): Boolean {
        return isParamsEmpty() && isNameEmpty()
    }
}
