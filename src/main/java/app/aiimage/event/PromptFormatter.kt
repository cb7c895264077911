/*
 * Builds the text for a prompt template and finds where its editable prompt begins.
 * buildDescription puts the trimmed description in 【】 on the first line, then writes one "option:"
 * line for each non-blank option. findPromptEnd skips the first line and returns the position just
 * after the next colon. When the description is empty, the first line is itself an option, so that
 * position lands after the second option's colon.
 */
package app.aiimage.event

import com.velreren.video.child.elrenia.aiimage.model.AiImgDescModelItem

object PromptFormatter {

    fun buildDescription(item: AiImgDescModelItem): String {
        val desc = item.modelDesc?.trim().orEmpty()
        val options = item.modelOption.orEmpty().map { it.trim() }.filter { it.isNotEmpty() }

        return buildString {
            if (desc.isNotEmpty()) {
                append("【").append(desc).append("】")
            }
            // A newline goes before an option only when text already exists, so an empty
            // description leaves no leading break: desc "cat", options ["a", " b "] gives
            // "【cat】\na:\nb:".
            options.forEach { option ->
                if (isNotEmpty()) {
                    append('\n')
                }
                append(option).append(':')
            }
        }
    }

    /**
     * Returns the position just after the first ':' following the first line break,
     * or the text length when there is no such position.
     */
    fun findPromptEnd(templateText: String): Int {
        if (templateText.isBlank()) return templateText.length
        val firstLineBreak = templateText.indexOf('\n')
        if (firstLineBreak < 0) return templateText.length
        val remaining = templateText.substring(firstLineBreak + 1)
        val firstColon = remaining.indexOf(':')
        if (firstColon < 0) return templateText.length
        // For "【x】\na:b" the break is at 3, the colon at 1 in "a:b", so the result is 3+1+1+1=6,
        // just after ':'.
        val optionLineEnd = firstLineBreak + 1 + firstColon + 1
        return optionLineEnd.coerceIn(0, templateText.length)
    }
}
