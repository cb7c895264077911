/*
 * Holds one splash ad entry as immutable data: landscape images, show seconds, date range, scheme
 * and frequency, with optional videos and a nested group of portrait-ratio materials.
 */
package com.velreren.video.child.bean

import app.serialization.FieldName

/**
 * Only daily_show_times, the three videos and verticalMaterials default to null; every other field
 * must be supplied.
 */
data class SplashAdInfo(
        val id: String,
        val code: Int,
        val img_2_1: String,
        val img_4_3: String,
        val img_16_9: String,
        val show_second: Int,
        val start_date: String,
        val end_date: String,
        val scheme: String,
        val frequency: String,
        val daily_show_times: Int? = null,
        val video_2_1: String? = null,
        val video_4_3: String? = null,
        val video_16_9: String? = null,
        @field:FieldName("vertical_materials")
        val verticalMaterials: VerticalMaterials? = null
) {

    /**
     * Every field is optional and defaults to null.
     */
    data class VerticalMaterials(
            @field:FieldName("img_1_2") val img_1_2: String? = null,
            @field:FieldName("img_3_4") val img_3_4: String? = null,
            @field:FieldName("img_9_16") val img_9_16: String? = null,
            @field:FieldName("video_1_2") val video_1_2: String? = null,
            @field:FieldName("video_3_4") val video_3_4: String? = null,
            @field:FieldName("video_9_16") val video_9_16: String? = null
    )
}
