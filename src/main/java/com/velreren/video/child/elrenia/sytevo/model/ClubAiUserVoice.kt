package com.velreren.video.child.elrenia.sytevo.model

import app.serialization.nul

/**
 * 用户音色配置模型类
 */
data class ClubAiUserVoice(
    // 主键ID
    @field:nul("id")
    val id: Long = 0,
    // 音色索引ID
    @field:nul("voice_index_id")
    val voiceIndexId: String? = null,
    // 音色名称
    @field:nul("voice_name")
    val voiceName: String? = null,
    // 用户UID
    @field:nul("uid")
    val uid: Long = 0,
    // 音频url地址
    @field:nul("voice_url")
    val voiceUrl: String? = null,
    // 测试语音URL
    @field:nul("test_voice_url")
    val testVoiceUrl: String? = null,
    // 失败描述
    @field:nul("error_message")
    val errorMessage: String? = null,
    // 音频质量检测结果说明
    @field:nul("quality_message")
    val qualityMessage: String? = null,
    // 状态
    @field:nul("status")
    val status: Int = 0,
    // 创建时间
    @field:nul("create_time")
    val createTime: String? = null,
    // 删除时间
    @field:nul("delete_time")
    val deleteTime: String? = null
)
