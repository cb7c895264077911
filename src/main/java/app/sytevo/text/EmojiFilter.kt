/*
 * Detects and strips emoji from text. EmojiInputFilter scans each inserted range code point by
 * code point, drops keycap sequences and every code point that isEmojiCodePoint matches, shows a
 * toast, and returns what remains. containsEmoji runs the same scan but stops at the first match.
 * Both scans check for keycap sequences before single code points, so a sequence like "1" + FE0F +
 * 20E3 is removed whole.
 */
package app.sytevo.text

import android.text.InputFilter
import android.text.Spanned
import app.util6.ToastUtils

object EmojiFilter {
    class EmojiInputFilter(private val toastMessage: String) : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            val text = source ?: return null
            // Returning null tells Android to accept the source unchanged. An empty source, such
            // as a deletion, therefore passes through.
            if (text.isEmpty() || start >= end) return null

            val input = text.subSequence(start, end).toString()
            val filtered = StringBuilder(input.length)
            var containsEmoji = false
            var index = 0
            while (index < input.length) {
                // Without this check, the digit, # or * at the start of a keycap is not an emoji
                // code point on its own. It would be kept while only FE0F and 20E3 were dropped.
                val emojiSequenceLength = keycapSequenceLengthAt(input, index)
                if (emojiSequenceLength > 0) {
                    containsEmoji = true
                    index += emojiSequenceLength
                    continue
                }

                // Reading by code point keeps surrogate pairs together, and charCount then
                // advances past both chars.
                val cp = Character.codePointAt(input, index)
                if (isEmojiCodePoint(cp)) {
                    containsEmoji = true
                } else {
                    filtered.appendCodePoint(cp)
                }
                index += Character.charCount(cp)
            }

            // When nothing was removed, returning null keeps the original input and its spans. The
            // returned filtered string carries no spans.
            if (!containsEmoji) return null
            ToastUtils.showShortText(toastMessage)
            return filtered.toString()
        }
    }

    /**
     * A null sequence returns false.
     */
    fun containsEmoji(sequence: CharSequence?): Boolean {
        val text = sequence?.toString() ?: return false
        var index = 0
        while (index < text.length) {
            if (keycapSequenceLengthAt(text, index) > 0) {
                return true
            }

            val cp = Character.codePointAt(text, index)
            if (isEmojiCodePoint(cp)) {
                return true
            }
            index += Character.charCount(cp)
        }
        return false
    }

    /**
     * Returns the char length of a keycap at index, meaning a base, an optional FE0F and then
     * 20E3, or 0 if none is there. For example, "1"+FE0F+20E3 gives cursor 1, then 2, then 2+1-0 =
     * 3. "1"+20E3 gives 2, and "1"+FE0F at the end of the text gives 0.
     */
    private fun keycapSequenceLengthAt(text: String, index: Int): Int {
        if (index >= text.length) return 0

        val current = Character.codePointAt(text, index)
        if (!isKeycapBase(current)) return 0

        var cursor = index + Character.charCount(current)
        if (cursor >= text.length) return 0

        val next = Character.codePointAt(text, cursor)
        if (next == 0xFE0F) {
            cursor += Character.charCount(next)
            if (cursor >= text.length) return 0
        }

        val combining = Character.codePointAt(text, cursor)
        if (combining != 0x20E3) return 0
        return cursor + Character.charCount(combining) - index
    }

    private fun isKeycapBase(cp: Int): Boolean {
        return cp == '#'.code || cp == '*'.code || cp in '0'.code..'9'.code
    }

    // Joiner, variation selectors, keycap mark and the common emoji symbols and blocks
    private fun isEmojiCodePoint(cp: Int): Boolean {
        // Plain text symbols such as 0x00A9 and 0x2122, and the whole 0x2600..0x27BF block, are
        // treated as emoji too, so the filter also removes them.
        return when (cp) {
            0x200D,
            0x20E3,
            0xFE0E,
            0xFE0F,
            0x00A9,
            0x00AE,
            0x203C,
            0x2049,
            0x2122,
            0x2139,
            0x2328,
            0x23CF,
            0x24C2,
            0x3030,
            0x303D,
            0x3297,
            0x3299,
            in 0x2194..0x2199,
            in 0x21A9..0x21AA,
            in 0x231A..0x231B,
            in 0x23E9..0x23F3,
            in 0x23F8..0x23FA,
            in 0x25AA..0x25AB,
            0x25B6,
            0x25C0,
            in 0x25FB..0x25FE,
            in 0x2600..0x27BF,
            in 0x2934..0x2935,
            in 0x2B05..0x2B07,
            in 0x2B1B..0x2B1C,
            0x2B50,
            0x2B55,
            in 0x1F000..0x1FAFF -> true

            else -> false
        }
    }
}
