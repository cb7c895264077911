package com.velreren.video.child.elrenia.sytevo.model

import app.serialization.nul

/**
 * Missing start or end times decode as 0.0, not null.
 */
data class ClubAiLineItem(
    @nul("start_t")
    val startT: Double = 0.0,
    @nul("end_t")
    val endT: Double = 0.0,
    @nul("voice_id")
    val voiceId: String? = null,
    @nul("origin_text")
    val originText: String? = null,
    @nul("tts_text")
    val ttsText: String? = null
) {
    /**
     * Prefers ttsText when non-empty, else originText, else an empty string; never null.
     */
    val displayText: String get() = ttsText?.takeIf { it.isNotEmpty() } ?: originText.orEmpty()
}
