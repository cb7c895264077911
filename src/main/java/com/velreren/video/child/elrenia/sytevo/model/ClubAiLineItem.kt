/*
 * Describes one timed line, with start and end times, a voice id, and original and TTS text.
 */
package com.velreren.video.child.elrenia.sytevo.model

import com.google.gson.annotations.SerializedName

data class ClubAiLineItem(
    @SerializedName("start_t")
    val startT: Double = 0.0,
    @SerializedName("end_t")
    val endT: Double = 0.0,
    @SerializedName("voice_id")
    val voiceId: String? = null,
    @SerializedName("origin_text")
    val originText: String? = null,
    @SerializedName("tts_text")
    val ttsText: String? = null
) {
    /**
     * Uses ttsText when it is non-null and non-empty, and otherwise originText or an empty string;
     * for example, ttsText null with originText "Hi" gives "Hi", and both null give an empty
     * string.
     */
    val displayText: String get() = ttsText?.takeIf { it.isNotEmpty() } ?: originText.orEmpty()
}
