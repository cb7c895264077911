/*
 * Wraps an input stream and removes the first default namespace declaration, xmlns="...", from the
 * bytes it passes on. Each byte read checks for an 'x'. On a match it peeks ahead with mark and
 * reset to test whether a declaration starts there, skipping the whole declaration once it does.
 * The bulk reads go through the single-byte read, so every byte is checked, and headerStripped
 * ensures at most one removal per stream.
 */
package oss.xml

import java.io.BufferedInputStream
import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream

class XmlNamespaceStripper constructor(input: InputStream) : FilterInputStream(BufferedInputStream(input)) {

    companion object XmlStreamCompanion

    /**
     * Limits the look-ahead: a declaration longer than the buffer has no closing quote in view and
     * is left in place.
     */
    private val prefixBuffer: ByteArray = ByteArray(200)
    /**
     * Set after the first removal, and after that all bytes pass through untouched.
     */
    private var headerStripped: Boolean = false

    // Length of a leading xmlns="..." declaration in headerXml, or -1 if there is none.
    private fun xmlnsPrefixLength(headerXml: String): Int {
        var cursor = XmlTextCursor(headerXml)
        if (!cursor.consumePrefix("xmlns")) {
            return -1
        }

        cursor.skipRepeatedPrefix(" ")
        if (!cursor.consumePrefix("=")) {
            return -1
        }

        cursor.skipRepeatedPrefix(" ")
        if (!cursor.consumePrefix("\"")) {
            return -1
        }

        if (!cursor.consumeUntilMarker("\"")) {
            return -1
        }

        // Counts the consumed characters up to and including the closing quote, so xmlns="a" gives
        // 9. Prefixed forms such as xmlns:p fail at the "=" check.
        return headerXml.length - cursor.text.length
    }

    // Drops the first xmlns="..." declaration from the stream.
    @Throws(IOException::class)
    override fun read(): Int {
        var next = `in`.read()
        // Only an 'x' can start a declaration, so every other byte is returned without looking
        // ahead.
        if (next != 'x'.code || headerStripped) {
            return next
        }
        prefixBuffer[0] = next.toByte()
        // The mark lets the peeked bytes be read again through reset, whether or not they turn out
        // to be a declaration.
        `in`.mark(prefixBuffer.size)
        val n = `in`.read(prefixBuffer, 1, prefixBuffer.size - 1)
        `in`.reset()

        // The string holds the 'x' plus the bytes peeked after it. At end of stream n is -1, which
        // gives an empty string and no match.
        val headerLength = xmlnsPrefixLength(String(prefixBuffer, 0, n + 1))
        if (headerLength <= 0) {
            return next
        }

        var i = 0
        // The 'x' was already consumed, so for xmlns="a" (length 9) the loop skips the 8 remaining
        // bytes.
        val removeLen = headerLength - 1
        if (removeLen > 0) {
            do {
                i++
                `in`.read()
            } while (i < removeLen)
        }
        // Returns the byte right after the closing quote, so the caller never sees any part of the
        // declaration.
        next = `in`.read()
        headerStripped = true
        return next
    }

    @Throws(IOException::class)
    override fun read(b: ByteArray, off: Int, len: Int): Int {
        if (len <= 0) {
            return len
        }

        var bytesRead = 0
        do {
            // Each byte comes from the stripping read(), so a declaration that spans calls is
            // still removed.
            val next = read()
            if (next == -1) {
                // Returns -1 only when no byte was read, which signals end of stream as
                // InputStream requires.
                return if (bytesRead == 0) -1 else bytesRead
            }
            b[off + bytesRead++] = next.toByte()
        } while (bytesRead < len)
        return len
    }

    @Throws(IOException::class)
    override fun read(b: ByteArray): Int {
        return read(b, 0, b.size)
    }

    /**
     * Walks a string by cutting off matched parts from the front, so text always holds what
     * remains to be matched.
     */
    private class XmlTextCursor constructor(var text: String) {
        fun consumePrefix(prefix: String): Boolean {
            if (!text.startsWith(prefix)) {
                return false
            }
            text = text.substring(prefix.length)
            return true
        }

        fun consumeUntilMarker(marker: String): Boolean {
            val index = text.indexOf(marker)
            if (index < 0) {
                return false
            }
            text = text.substring(index + marker.length)
            return true
        }

        fun skipRepeatedPrefix(prefix: String): Boolean {
            if (text.startsWith(prefix)) {
                while (text.startsWith(prefix)) {
                    text = text.substring(prefix.length)
                }
                return true
            }
            return false
        }

    }

}
