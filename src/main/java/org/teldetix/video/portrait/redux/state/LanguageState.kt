package org.teldetix.video.portrait.redux.state

/**
 * 语言状态
 *
 * - currentLanguage: 当前语言
 * - nextLanguage: 下一次播放的语言
 */
data class LanguageState(
    val currentLanguage: LanguageType,
    val nextLanguage: LanguageType
)
