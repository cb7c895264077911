/*
 * Describes an emoji picture, reads its name from the JSON in ext, and detects and trims the
 * bracketed fallback text.
 */
package com.velreren.video.child.elrenia.comment.model

import java.io.Serializable
import org.json.JSONObject

/**
 * 表情图
 */
data class CommentPicture(
    val url: String? = null,
    val smallUrl: String? = null,

    val type: String? = null,
    val width: Int = 0,
    val height: Int = 0,
    val shape: Int = 0,
    val category: Int = 0,
    val dynamic: Boolean = false,
    val ext: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
        const val EMOJI_FALLBACK_TEXT = "[表情]升级新版本查看~"

        /**
         * Needs a '[' anywhere and the fixed suffix at the end; the suffix alone, lacking '[',
         * gives false.
         */
        fun isEmojiFallbackText(content: String?): Boolean {
            if (content.isNullOrEmpty() || !content.contains("[")) {
                return false
            }
            return content.endsWith("]升级新版本查看~")
        }

        /**
         * Keeps the text before the first '[' plus one bracketed name and drops the rest; input
         * without the suffix or without '[' returns unchanged.
         */
        fun extractValidTextFromFallback(content: String?, expectEmojiName: String? = null): String? {
            if (content.isNullOrEmpty()) {
                return content
            } else if (content.endsWith("]升级新版本查看~").not()) {
                return content
            } else {
                val start = content.indexOf("[")
                if (start < 0) {
                    return content
                }

                val prefix = content.substring(0, start)
                // Takes the first ']' after '[', so "x[y]z[w" followed by the suffix yields
                // "x[y]".
                val end = content.indexOf("]", start)
                return if (end <= start) {
                    val name = expectEmojiName ?: "表情"
                    "$prefix[$name]"
                } else {
                    val emojiText = content.substring(start + 1, end)
                    "$prefix[$emojiText]"
                }
            }
        }
    }

    /**
     * Null for an empty ext, text that is not a JSON object, or a missing pic_name.
     */
    val picName: String?
        get() {
            if (!ext.isNullOrEmpty()) {
                try {
                    return JSONObject(ext).optString("pic_name", null)
                } catch (ex: Exception) {
                    return null
                }
            }
            return null
        }
}
