/*
 * Defines the source of the current font size level and five levels, each with a name suffix and a
 * lower fallback level. LEVEL_4 falls back to LEVEL_2, skipping LEVEL_3, and LEVEL_0 has no
 * fallback. ProviderHolder creates a default provider on first request that always reports
 * LEVEL_0.
 */
package com.velreren.qyui.component.font

/**
 * 字体大小等级提供者接口
 * 定义获取当前字体等级的方法
 */
interface IFontSizeLevelProvider {
    /**
     * 获取当前字体等级
     * @return 当前字体等级枚举值
     */
    fun getFontSizeLevel(): FontSizeLevel

    /**
     * 字体大小等级枚举
     * 每个等级可指定一个较低的备选等级
     * @param suffixName 等级对应的名称后缀
     * @param lowFontSizeLevel 较低的备选等级，可为空
     */
    enum class FontSizeLevel(
        val suffixName: String,
        val lowFontSizeLevel: FontSizeLevel?
    ) {
        /** 标准字体等级 */
        LEVEL_0("", null),

        /** 大字体等级 */
        LEVEL_1("_l", LEVEL_0),

        /** 超大字体等级 */
        LEVEL_2("_xl", LEVEL_1),

        /** 特大字体等级 */
        LEVEL_3("_xxl", LEVEL_2),

        /** 最大字体等级 */
        LEVEL_4("_xxxl", LEVEL_2);
    }

    companion object ProviderHolder {
        /**
         * Stays null until the first getProvider call fills it.
         */
        private var instance: IFontSizeLevelProvider? = null

        /**
         * 获取配置提供者实例，若未初始化则创建默认实例
         * @return IFontSizeLevelProvider 字体等级提供者实例
         */
        fun getProvider(): IFontSizeLevelProvider {
            // The first call stores the default provider; later calls skip this and return the
            // stored object.
            if (instance == null) {
                instance = DefaultFontSizeLevelProvider()
            }
            // The branch above has just assigned instance, so !! only narrows the nullable field
            // to the non-null return type.
            return instance!!
        }

        /**
         * 默认字体等级提供者内部类
         * 总是返回默认等级 LEVEL_0
         */
        private class DefaultFontSizeLevelProvider : IFontSizeLevelProvider {
            /**
             * With this default, ComponentConfig.getFontSizeLevel reports LEVEL_0.
             */
            override fun getFontSizeLevel(): FontSizeLevel = FontSizeLevel.LEVEL_0
        }
    }
}
