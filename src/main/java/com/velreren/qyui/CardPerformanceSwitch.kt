/*
 * Resolves card-performance feature flags from an in-memory map keyed by each enum's configKey. An
 * entry missing from the map falls back to that enum's defaultValue. A flag counts as enabled only
 * when both it and MAIN_SWITCH resolve to true.
 */
package com.velreren.qyui

object CardPerformanceSwitch {

    private val switchCache = mutableMapOf<String, Boolean>()

    fun isEnabled(switchEnum: SwitchEnum): Boolean {
        val isSwitchOn = switchCache[switchEnum.configKey] ?: switchEnum.defaultValue
        val isMainSwitchOn = switchCache[SwitchEnum.MAIN_SWITCH.configKey] ?: SwitchEnum.MAIN_SWITCH.defaultValue
        // With an empty map, VIEW_ROUND gives true && true = true, while VIEW_BG gives false.
        return isSwitchOn && isMainSwitchOn
    }

    /**
     * configKey and defaultValue are mutable, and any change affects every later lookup of that
     * flag.
     */
    enum class SwitchEnum(var configKey: String, var defaultValue: Boolean) {
        // 卡片属性性能优化开关
        VIEW_ROUND("view_round", true),
        VIEW_BG("view_bg", false),

        // 滑动性能优化开关
        SCROLL("scroll", false),

        // hierarchy层级优化
        MARK_HIERARCHY_OPT("mark_hierarchy_opt", false),
        IMAGE_LOAD("image_load", false),

        // 排版性能优化
        SPAN_CREATE("span_create", false),
        BLOCK_HIERARCHY_OPT("block_hierarchy_opt", false),

        MAIN_SWITCH("main_switch", true);
    }
}
