/*
 * Holds one AI-lines video work record whose fields are bound to snake_case keys through
 * FieldName, plus helpers that turn its string fields into lists. parseLinesText decodes the JSON
 * held in linesText into line items, and extractRoleList builds on it to collect every non-null
 * voiceId in order. parseLineStyleTags and parseLineThemeTags split lineStyle and lineTheme on
 * commas through one private extension that trims each piece and drops empty ones, so "A, ,B"
 * becomes ["A","B"]. Missing, blank or malformed input gives an empty list rather than an
 * exception.
 */
package com.velreren.video.child.elrenia.sytevo.model

import app.serialization.FieldName
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import logging.Logger

/**
 * AI 台词视频作品
 */
data class ClubAiLinesVideoWork(
    @FieldName("id")                    val id: Long = 0L,
    @FieldName("uid")                   val uid: Long = 0L,
    @FieldName("lines_task_id")         val linesTaskId: String? = null,
    @FieldName("video_task_id")         val videoTaskId: String? = null,
    @FieldName("template_id")           val templateId: Long = 0L,
    @FieldName("img")                   val img: String? = null,
    @FieldName("activity_id")           val activityId: Long = 0L,
    @FieldName("duration")              val duration: Long = 0L,
    @FieldName("title")                 val title: String? = null,
    @FieldName("video_id")              val videoId: Long = 0L,
    @FieldName("voice_base_oss_url")    val voiceBaseOssUrl: String? = null,
    /** 台词风格 */
    @FieldName("lines_style")           val linesStyle: String? = null,
    /** 台词文本，JSON 字符串，可解析为 ClubAiLineItem 列表 */
    @FieldName("lines_text")            val linesText: String? = null,
    @FieldName("original_lines_text")   val originalLinesText: String? = null,
    @FieldName("video_dialect")         val videoDialect: List<ClubAiTimbreItem>? = null,
    @FieldName("video_dialect_selected") val videoDialectSelected: String? = null,
    @FieldName("role_voice_config")     val roleVoiceConfig: String? = null,
    @FieldName("video_url")             val videoUrl: String? = null,
    @FieldName("video_out_url")         val videoOutUrl: String? = null,
    @FieldName("clone_text")            val cloneText: String? = null,
    @FieldName("status")                val status: Int = 0,
    /** 对话风格，逗号分隔字符串 */
    @FieldName("line_style")            val lineStyle: String? = null,
    /** 对话主题，逗号分隔字符串 */
    @FieldName("line_theme")            val lineTheme: String? = null,
    @FieldName("timbre")                val timbre: List<ClubAiTimbreItem>? = null,
    @FieldName("creation")              val creation: Boolean = false,
    @FieldName("update_time")           val updateTime: String? = null,
    @FieldName("create_time")           val createTime: String? = null,
) {

    /**
     * 逗号分隔字符串解析为标签列表。
     * 对于 `"A,B"` 返回 `["A","B"]`；对于 `null` 或空串返回空列表。
     */
    private fun String?.parseCommaSeparatedTags(): List<String> =
        this?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()

    /**
     * 解析 `linesText` 获取 List<ClubAiLineItem>。
     *
     * 解析失败时返回 `emptyList()`，不抛异常。
     */
    fun parseLinesText(): List<ClubAiLineItem> {
        val text = linesText
        // Null or whitespace-only text returns early, so the parser and the error log are only
        // reached for non-blank input.
        if (text.isNullOrBlank()) return emptyList()
        return try {
            // The anonymous TypeToken subclass keeps the element type at runtime; without it Gson
            // would not know the elements are ClubAiLineItem.
            val type: Type = object : TypeToken<List<ClubAiLineItem>>() {}.type
            // fromJson can return null, for example for the JSON literal null, so the elvis falls
            // back to an empty list.
            Gson().fromJson<List<ClubAiLineItem>>(text, type) ?: emptyList()
        } catch (e: Exception) {
            // Only the first 120 characters are logged, so a 500-character payload shows
            // characters 0 to 119.
            Logger.error(TAG, "parseLinesText failed: $e, preview=${text.take(120)}")
            emptyList()
        }
    }

    /**
     * 从 linesText 提取角色 ID 列表（voiceId）。
     */
    fun extractRoleList(): List<String> =
        parseLinesText().mapNotNull { it.voiceId }.toList()

    /** 解析 `lineStyle` 逗号分隔字段，返回对话风格标签列表 */
    fun parseLineStyleTags(): List<String> = lineStyle.parseCommaSeparatedTags()

    /** 解析 `lineTheme` 逗号分隔字段，返回对话主题标签列表 */
    fun parseLineThemeTags(): List<String> = lineTheme.parseCommaSeparatedTags()

    companion object {
        // Used as the logger tag when parsing linesText fails.
        private const val TAG = "ClubAiLinesVideoWork"
    }
}
