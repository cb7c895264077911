package com.velreren.qyui.component.attr

import com.velreren.qyui.component.ComponentConfig

/**
 * 文本主题类型，控制当前文本色与背景色的展示模式。
 *
 * @property key 模式标识数字
 * @property token 模式 token
 */
enum class QYCTextMode(val key: Int, val token: String) {
    /** 浅色模式。 */
    LIGHT(key = 0, token = "light"),

    /** 深色模式。 */
    DARK(key = 1, token = "dark"),

    /** 浅色/深色自动切换。 */
    BOTH(key = 2, token = "both"),

    /** 不跟随主题切换。 */
    STATIC(key = 3, token = "static");

    companion object {
        /**
         * 根据 key 获取对应的 [QYCTextMode] 枚举实例，若未找到则默认返回 BOTH
         * @param key 文本主题类型对应的数字 key
         * @return 对应的 QYCTextMode 枚举实例
         */
        fun fromKey(key: Int): QYCTextMode {
            // Example: fromKey(7) returns BOTH, and fromKey(1) returns DARK.
            return QYCTextMode.entries.find { it.key == key } ?: BOTH
        }

        /**
         * 根据原始主题 key 计算当前应展示的主题。
         *
         * @param key 原始文本主题类型。
         * @return 当前展示的文本主题。
         */
        fun resolveMode(key: Int): QYCTextMode {
            // Only BOTH consults the global theme; any key outside 0..3 falls to LIGHT here,
            // unlike fromKey, which falls back to BOTH.
            return when (key) {
                STATIC.key -> STATIC
                DARK.key -> DARK
                // Identity comparison is enough because enum entries are singletons.
                BOTH.key -> if (ComponentConfig.getInstance().getTextMode() === DARK) DARK else LIGHT
                else -> LIGHT
            }
        }

        /**
         * 根据已解析主题计算最终展示的浅色/深色模式。
         *
         * @param mode 已解析的文本主题。
         * @return 最终浅色/深色模式。
         */
        fun resolveDisplayMode(mode: QYCTextMode): QYCTextMode {
            // && binds tighter than ||, so this reads DARK or (BOTH and global DARK); STATIC and
            // LIGHT both give LIGHT.
            return if (mode === DARK || mode === BOTH && ComponentConfig.getInstance().getTextMode() === DARK) DARK else LIGHT
        }
    }
}
