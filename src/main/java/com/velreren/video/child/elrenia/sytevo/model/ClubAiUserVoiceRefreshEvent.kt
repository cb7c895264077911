package com.velreren.video.child.elrenia.sytevo.model

/**
 * 触发刷新用户音色列表的事件：
 * - scene：来源场景标识
 * - voiceUrl：音频URL（可选）
 * - showSuccess：是否展示成功提示（默认 false）
 */
data class ClubAiUserVoiceRefreshEvent(
    val scene: String? = null,
    val voiceUrl: String? = null,
    val showSuccess: Boolean = false,
    val timestamp: Long = System.currentTimeMillis()
)
