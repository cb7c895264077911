/*
 * Serves one shared configuration object whose getters read font, font-size level and theme values
 * from provider objects captured in a ConfigState. The first getInstance call builds the object,
 * and that construction calls each provider's getProvider exactly once, so every later getter goes
 * through those same captured providers. getFontSize returns the font provider's typeface weight.
 * The two flags are fixed at false, so isEnabled and isSecondaryEnabled always return false, and
 * getTextModeVersion maps any theme version other than 2 to 0.
 */
package com.velreren.qyui.component

import com.velreren.qyui.component.attr.QYCTextMode
import com.velreren.qyui.component.font.IFontSizeLevelProvider
import com.velreren.qyui.component.font.IControlFontFamilyProvider
import kotlin.LazyThreadSafetyMode
import app.mark.MarkStyleProvider
import app.theme3.ThemeProvider

/**
 * 全局组件配置中心类
 */
class ComponentConfig {
    companion object ConfigHolder {
        /**
         * SYNCHRONIZED makes concurrent first callers of getInstance wait for one createInstance
         * run and then share its result.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createInstance() }

        /**
         * 获取全局组件配置实例（单例）
         * @return ComponentConfig 单例对象
         */
        fun getInstance(): ComponentConfig = instanceLazy.value

        /**
         * Called from instanceLazy's initializer, so through getInstance it runs at most once per
         * successful initialization.
         */
        private fun createInstance(): ComponentConfig = ComponentConfig()
    }

    /**
     * 配置状态封装类，统一管理所有状态字段
     */
    class ConfigState {
        /**
         * Both flags are vals set to false with no other assignment, so the state they report
         * cannot change.
         */
        val enabledFlag: Boolean = false         // 基础开关
        val secondaryFlag: Boolean = false   // 二级开关
        /**
         * Providers are resolved when ConfigState is constructed, so a provider swapped in
         * afterwards is not seen by this instance.
         */
        val fontConfig: IControlFontFamilyProvider = IControlFontFamilyProvider.getProvider()     // 字体配置
        val fontSizeLevelProvider: IFontSizeLevelProvider = IFontSizeLevelProvider.ProviderHolder.getProvider() // 字体等级提供者
        val textModeConfig: ThemeProvider = ThemeProvider.getProvider()     // 主题配置
        private val extraConfig: MarkStyleProvider = MarkStyleProvider.getProvider() // 扩展配置
    }

    /**
     * One ConfigState per ComponentConfig, created in the constructor, so getters never re-query
     * the providers' getProvider.
     */
    private val state: ConfigState = ConfigState()

    /**
     * 获取字体配置数值
     * @return 字体配置返回的整数值
     */
    fun getFontSize(): Int = state.fontConfig.getTypefaceWeight()

    /**
     * 获取字体等级
     * @return 字体等级枚举值
     */
    fun getFontSizeLevel(): IFontSizeLevelProvider.FontSizeLevel =
        state.fontSizeLevelProvider.getFontSizeLevel()

    /**
     * 获取文本模式
     * @return 当前文本模式枚举值
     */
    fun getTextMode(): QYCTextMode = state.textModeConfig.getTextMode()

    /**
     * 获取文本模式版本号
     * @return 主题配置版本为 2 时返回 2，否则返回 0
     */
    fun getTextModeVersion(): Int = if (state.textModeConfig.getVersion() == 2) 2 else 0

    /**
     * 判断文本模式是否开启
     * @return 主题配置返回的开关状态
     */
    fun isTextModeEnabled(): Boolean = state.textModeConfig.isDark()

    /**
     * 获取基础开关状态
     * @return true 表示开启，false 表示关闭
     */
    fun isEnabled(): Boolean = state.enabledFlag

    /**
     * 获取二级开关状态
     * @return true 表示开启，false 表示关闭
     */
    fun isSecondaryEnabled(): Boolean = state.secondaryFlag
}
