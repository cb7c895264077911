/*
 * Audio effects for templates build on the template Effect type, and each one turns its settings
 * into a property JSON string unless overriddenPropertyString is set. The volume fade variant maps
 * its fields to Gson keys, sets effectType to 0 and copies itself field by field.
 */
package com.iqiyi.muses.model

import com.google.gson.annotations.SerializedName
import com.iqiyi.muses.data.template.MuseTemplateBean.Effect

sealed class MusesAudioEffect : Effect() {

    abstract fun getPropertyJsonString(): String

    /**
     * When this is non-null and non-empty, it is returned as is instead of the JSON built from
     * fields.
     */
    var overriddenPropertyString: String? = null

    /**
     * 音量渐变效果数据
     */
    data class AudioEffectVolumeFade(

        // 开始音量 默认100
        @SerializedName("start_volume")
        var startVolume: Int = 100,

        // 中间音量 默认100
        @SerializedName("middle_volume")
        var middleVolume: Int = 100,

        // 结束音量 默认100
        @SerializedName("end_volume")
        var endVolume: Int = 100,

        // 渐入时长 默认200
        @SerializedName("fade_in_duration")
        var fadeInDuration: Int = 200,

        // 渐出时长 默认200
        @SerializedName("fade_out_duration")
        var fadeOutDuration: Int = 200,

        // 效果开始 默认0
        @SerializedName("start_offset")
        var effectStartOffset: Int = 0,

        // 效果结束 默认-1
        @SerializedName("end_offset")
        var effectEndOffset: Int = -1

    ) : MusesAudioEffect() {

        init {
            effectType = 0
        }

        override fun getPropertyJsonString(): String {
            // Only start and end volume go into the built JSON, so the defaults give
            // {"volume_from":100,"volume_to":100}; trimIndent drops the raw string's blank edge
            // lines and indent.
            return if (overriddenPropertyString.isNullOrEmpty()) {
                """
                    {"volume_from":$startVolume,"volume_to":$endVolume}
                    """.trimIndent()
            } else {
                overriddenPropertyString!!
            }
        }

        /**
         * The inherited id, type, applyTargetType, effectType, outerId and override string are
         * copied as well, so the copy yields the same JSON.
         */
        override fun copy() = AudioEffectVolumeFade(
            startVolume, middleVolume, endVolume, fadeInDuration, fadeOutDuration, effectStartOffset, effectEndOffset
        ).also {
            it.id = this@AudioEffectVolumeFade.id
            it.type = this@AudioEffectVolumeFade.type
            it.applyTargetType = this@AudioEffectVolumeFade.applyTargetType
            it.effectType = this@AudioEffectVolumeFade.effectType
            it.outerId = this@AudioEffectVolumeFade.outerId
            it.overriddenPropertyString = this@AudioEffectVolumeFade.overriddenPropertyString
        }
    }
}
