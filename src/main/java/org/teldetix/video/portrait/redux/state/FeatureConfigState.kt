package org.teldetix.video.portrait.redux.state

/**
 * 功能配置状态
 *
 * favorEnable 默认 true。
 */
data class FeatureConfigState(
    val favorEnable: Boolean = true
)
