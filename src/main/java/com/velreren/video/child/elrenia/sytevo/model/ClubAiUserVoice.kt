package com.velreren.video.child.elrenia.sytevo.model

import com.google.gson.annotations.SerializedName

/**
 * 用户音色配置模型类
 */
data class ClubAiUserVoice(
    // 主键ID
    @field:SerializedName("id")
    val id: Long = 0,
    // 音色索引ID
    @field:SerializedName("voice_index_id")
    val voiceIndexId: String? = null,
    // 音色名称
    @field:SerializedName("voice_name")
    val voiceName: String? = null,
    // 用户UID
    @field:SerializedName("uid")
    val uid: Long = 0,
    // 音频url地址
    @field:SerializedName("voice_url")
    val voiceUrl: String? = null,
    // 测试语音URL
    @field:SerializedName("test_voice_url")
    val testVoiceUrl: String? = null,
    // 失败描述
    @field:SerializedName("error_message")
    val errorMessage: String? = null,
    // 音频质量检测结果说明
    @field:SerializedName("quality_message")
    val qualityMessage: String? = null,
    // 状态
    @field:SerializedName("status")
    val status: Int = 0,
    // 创建时间
    @field:SerializedName("create_time")
    val createTime: String? = null,
    // 删除时间
    @field:SerializedName("delete_time")
    val deleteTime: String? = null
)
