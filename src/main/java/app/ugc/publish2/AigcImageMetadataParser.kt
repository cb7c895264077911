/*
 * Pulls a JSON object string out of an image file's raw bytes. parseFile reads the whole file into
 * memory, then parseInputStream picks a route by the leading bytes. JPEG data gets a walk that
 * decodes each APPn or COM segment, PNG data gets a chunk walk that decodes text chunks, and
 * anything else falls back to a scan of the whole buffer read as ISO-8859-1. Every route hands its
 * text to extractJson, which tries the regex capture first and otherwise cuts a brace-balanced
 * block after a keyword. Only the JPEG route passes candidates through validateJson, so PNG and
 * fallback results are not checked to parse as JSON.
 */
package app.ugc.publish2

import android.text.TextUtils
import logging.LogHolder
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.File
import java.io.InputStream
import java.nio.charset.Charset
import java.util.zip.InflaterInputStream
import org.json.JSONObject

/**
 * Extracts AIGC metadata JSON embedded in JPEG segments or PNG text chunks.
 */
object AigcImageMetadataParser {

    private const val TAG = "AigcImageMetadataParser"

    /**
     * Group 1 of the first match is taken as the JSON text; the options make matching
     * case-insensitive and let '.' cross line breaks so multi-line payloads are captured.
     */
    private val pattern = Regex(
        "",
        setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
    )

    /**
     * Reverses entity escaping of quotes and apostrophes in both named and numeric forms, so
     * &quot; and &#34; both become a double quote before the text is parsed.
     */
    private fun unescapeHtml(value: String): String {
        return value
            .replace("&quot;", "\"")
            .replace("&#34;", "\"")
            .replace("&apos;", "'")
            .replace("&#39;", "'")
            .replace("", "<")
            .replace("", ">")
            .replace("", "&")
    }

    private fun extractJson(payload: String): String? {
        val match = pattern.find(payload)
        val group = match?.groupValues?.getOrNull(1)
        // On the regex route, a capture that is empty after unescaping and trimming gives null
        // rather than falling through to the keyword search.
        if (group != null) {
            val json = unescapeHtml(group).trim()
            return json.ifEmpty { null }
        }
        // Keyword route: find the keyword case-insensitively, then the first '{' at or after it,
        // and cut the balanced block that starts there.
        val namespaceIndex = payload.indexOf("", startIndex = 0, ignoreCase = true)
        if (namespaceIndex < 0) {
            return null
        }
        val braceStart = payload.indexOf('{', startIndex = namespaceIndex)
        if (braceStart < 0) {
            return null
        }
        // Null when the braces never balance, for example when the data is truncated.
        val blockEnd = extractBraceBlock(payload, braceStart) ?: return null
        return unescapeHtml(blockEnd).trim()
    }

    /**
     * A UTF-8 result counts only if validateJson accepts it; otherwise the same bytes are reread
     * as ISO-8859-1, which maps every byte to one char, so text that the UTF-8 decode mangled into
     * replacement characters can still match.
     */
    private fun decodeJson(data: ByteArray): String? {
        val utf8 = validateJson(
            extractJson(String(data, Charsets.UTF_8)),
        )
        if (utf8 != null) {
            return utf8
        }

        val charset = Charset.forName("ISO-8859-1")
        return validateJson(
            extractJson(String(data, charset)),
        )
    }

    /**
     * Scans from the '{' at startIndex and tracks nesting depth, ignoring braces inside
     * double-quoted strings and any character after a backslash there. For {"a":"}","b":{}} the
     * quoted '}' is skipped, depth runs 1,2,1,0 and the whole text is returned; reaching the end
     * first gives null.
     */
    private fun extractBraceBlock(value: String, startIndex: Int): String? {
        var depth = 0
        var insideString = false
        var escapeNext = false

        for (index in startIndex until value.length) {
            val char = value[index]
            if (insideString) {
                if (escapeNext) {
                    escapeNext = false
                    continue
                }
                when (char) {
                    '\\' -> escapeNext = true
                    '"' -> insideString = false
                }
                continue
            }

            when (char) {
                '"' -> insideString = true
                '{' -> depth += 1
                '}' -> {
                    depth -= 1
                    if (depth == 0) {
                        return value.substring(startIndex, index + 1)
                    }
                }
            }
        }

        return null
    }

    private val PNG_SIGNATURE = byteArrayOf()

    /**
     * Returns null for a null or empty path, a missing file or a directory; read or parse
     * exceptions are logged and also give null.
     */
    fun parseFile(path: String?): String? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        val file = File(path!!)
        if (file.exists().not() || file.isFile.not()) {
            return null
        }
        return runCatching {
            file.inputStream().use { input ->
                parseInputStream(input)
            }
        }.onFailure {
            LogHolder.log(TAG, "parse path failed: ${it.message}")
        }.getOrNull()
    }

    private fun parseInputStream(inputStream: InputStream): String? {
        // The whole stream is read into memory, and every later step works on this array.
        val data = inputStream.readBytes()
        if (data.isEmpty()) {
            return null
        }
        // A JPEG that yields nothing returns null here and never reaches the fallback scan, while
        // a PNG walk that returns null does fall through to it.
        if (isJpeg(data)) {
            return parseJpeg(data)
        }
        if (startsWithPrefix(data, PNG_SIGNATURE)) {
            val pngText = parsePng(data)
            if (pngText != null) {
                return pngText
            }
        }
        // Fallback: scan for AIGC metadata
        val charset = Charset.forName("ISO-8859-1")
        return extractJson(String(data, charset))
    }

    private fun isJpeg(data: ByteArray): Boolean {
        // Checks for the SOI bytes 0xFF 0xD8; masking with 0xFF makes the signed Kotlin bytes
        // compare in the range 0..255.
        return data.size >= 2 &&
            data[0].toInt() and 0xFF == 0xFF &&
            data[1].toInt() and 0xFF == 0xD8
    }

    private fun startsWithPrefix(data: ByteArray, prefix: ByteArray): Boolean {
        // The size check runs first, so copyOfRange never reads past the end.
        return data.size >= prefix.size &&
            data.copyOfRange(0, prefix.size).contentEquals(prefix)
    }

    /**
     * Any exception from the walk, such as an EOFException from readFully on a segment longer than
     * the remaining data, is logged and turned into null.
     */
    private fun parseJpeg(data: ByteArray): String? {
        return try {
            DataInputStream(BufferedInputStream(data.inputStream())).use { input ->
                parseJpegStream(input)
            }
        } catch (e: Exception) {
            LogHolder.log(TAG, "parse jpeg failed: ${e.message}")
            null
        }
    }

    /**
     * Walks marker segments after the 2-byte SOI. Each segment is 0xFF, then a marker byte after
     * any fill bytes, then (for markers that are not standalone) a big-endian length that counts
     * its own two bytes. The walk stops at SOS (0xDA) because entropy-coded data follows, on a
     * byte that is not 0xFF, or at end of input.
     */
    private fun parseJpegStream(input: DataInputStream): String? {
        // Skip SOI marker
        input.skipFully(2)
        while (true) {
            val firstMarker = runCatching { input.readUnsignedByte() }.getOrNull() ?: return null
            if (firstMarker != 0xFF) {
                return null
            }
            val marker = readMarkerByte(input) ?: return null
            if (marker == 0xDA) {
                return null
            }
            if (isStandaloneMarker(marker)) {
                continue
            }
            val length = runCatching { input.readUnsignedShort() }.getOrNull() ?: return null
            if (length < 2) {
                return null
            }
            // Example: a length of 0x0010 = 16 leaves 14 payload bytes.
            val segmentLength = length - 2
            if (isMetadataSegment(marker)) {
                val data = ByteArray(segmentLength)
                input.readFully(data)
                // A segment whose text fails validation does not end the walk; the next segment is
                // tried.
                val candidate = decodeJson(data)
                if (candidate != null) {
                    return candidate
                }
            } else {
                input.skipFully(segmentLength)
            }
        }
    }

    private fun parsePng(data: ByteArray): String? {
        return try {
            DataInputStream(BufferedInputStream(data.inputStream())).use { input ->
                parsePngStream(input)
            }
        } catch (e: Exception) {
            LogHolder.log(TAG, "parse png failed: ${e.message}")
            null
        }
    }

    /**
     * Each chunk is read as a 4-byte big-endian length, a 4-byte type, the data, then a 4-byte CRC
     * that is skipped without checking. The first chunk that yields text wins, and IEND is tested
     * only after its own data has been tried.
     */
    private fun parsePngStream(input: DataInputStream): String? {
        // Verify PNG signature
        val signature = ByteArray(PNG_SIGNATURE.size)
        input.readFully(signature)
        if (!signature.contentEquals(PNG_SIGNATURE)) {
            return null
        }

        while (true) {
            // readInt is signed, so a length with the top bit set shows up as negative and is
            // rejected.
            val length = runCatching { input.readInt() }.getOrNull() ?: return null
            if (length < 0) {
                return null
            }
            val typeBytes = ByteArray(4)
            input.readFully(typeBytes)
            val chunkType = String(typeBytes, Charsets.US_ASCII)
            // available() on this stream over an in-memory array gives the bytes left, so an
            // oversized length is rejected before the array is allocated.
            if (length > input.available()) {
                return null
            }
            val chunkData = ByteArray(length)
            input.readFully(chunkData)
            input.skipFully(4)

            val candidate = parseChunk(chunkType, chunkData)
            if (candidate != null) {
                return candidate
            }
            if (chunkType == "IEND") {
                return null
            }
        }
    }

    /**
     * Unknown chunk types return null straight from the when, and known types that decode to null
     * also return null. Any text found goes to extractJson without validateJson.
     */
    private fun parseChunk(type: String, data: ByteArray): String? {
        val text = when (type) {
            "" -> parseInternationalText(data)
            "" -> parseLatinText(data, Charset.forName("ISO-8859-1"))
            "" -> parseCompressedText(data)
            else -> return null
        } ?: return null
        return extractJson(text)
    }

    /**
     * Drops the keyword up to its zero terminator and decodes the rest; null when there is no
     * terminator or nothing follows it.
     */
    private fun parseLatinText(data: ByteArray, charset: Charset): String? {
        val nullTerminator = indexOfZero(data, 0)
        if (nullTerminator < 0 || nullTerminator + 1 >= data.size) {
            return null
        }
        return String(data.copyOfRange(nullTerminator + 1, data.size), charset)
    }

    private fun parseCompressedText(data: ByteArray): String? {
        val nullTerminator = indexOfZero(data, 0)
        // Needs the method byte plus at least one data byte after the terminator; only method 0 is
        // inflated, and the result is decoded as UTF-8.
        if (nullTerminator < 0 || nullTerminator + 2 >= data.size) {
            return null
        }
        val compressionMethod = data[nullTerminator + 1]
        if (compressionMethod.toInt() != 0) {
            return null
        }
        val compressed = data.copyOfRange(nullTerminator + 2, data.size)
        val decompressed = inflate(compressed) ?: return null
        return String(decompressed, Charsets.UTF_8)
    }

    /**
     * Parse a chunk laid out as:
     * - Keyword (null-terminated)
     * - Compression flag (1 byte, 0 = uncompressed, 1 = compressed)
     * - Compression method (1 byte)
     * - Language tag (null-terminated)
     * - Translated keyword (null-terminated)
     * - Text (compressed or uncompressed based on flag)
     */
    private fun parseInternationalText(data: ByteArray): String? {
        // Parse keyword (null-terminated)
        val keywordEnd = indexOfZero(data, 0)
        // Makes sure the flag and method bytes both exist before they are read.
        if (keywordEnd < 0 || keywordEnd + 2 >= data.size) {
            return null
        }

        var cursor = keywordEnd + 1
        val compressionFlag = data[cursor].toInt()
        cursor += 1
        val compressionMethod = data[cursor].toInt()
        cursor += 1

        // Skip language tag (null-terminated)
        val langTagEnd = indexOfZero(data, cursor)
        if (langTagEnd < 0) {
            return null
        }
        cursor = langTagEnd + 1

        // Skip translated keyword (null-terminated)
        val translatedKeywordEnd = indexOfZero(data, cursor)
        // The text after the translated keyword must be non-empty.
        if (translatedKeywordEnd < 0 || translatedKeywordEnd + 1 >= data.size) {
            return null
        }
        cursor = translatedKeywordEnd + 1

        // Parse text content
        val textData = data.copyOfRange(cursor, data.size)

        // Every other flag and method pair, including flag 1 with a nonzero method, is decoded as
        // plain UTF-8 without inflating.
        if (compressionFlag == 1 && compressionMethod == 0) {
            val decompressed = inflate(textData) ?: return null
            return String(decompressed, Charsets.UTF_8)
        } else {
            return String(textData, Charsets.UTF_8)
        }
    }

    /**
     * Decompresses a zlib stream; corrupt data is logged and gives null.
     */
    private fun inflate(data: ByteArray): ByteArray? {
        return runCatching {
            InflaterInputStream(ByteArrayInputStream(data)).use { stream ->
                stream.readBytes()
            }
        }.onFailure {
            LogHolder.log(TAG, "inflate failed: ${it.message}")
        }.getOrNull()
    }

    /**
     * Trims the text, then accepts it only if JSONObject can parse it, so an array or a bare value
     * is rejected. It returns the trimmed text, not a re-serialized object.
     */
    private fun validateJson(payload: String?): String? {
        if (payload.isNullOrBlank()) {
            return null
        }
        val trimmed = payload.trim()
        return runCatching { JSONObject(trimmed) }
            .map { trimmed }
            .getOrNull()
    }

    /**
     * Linear search for the first zero byte at or after startIndex; returns -1 if there is none.
     */
    private fun indexOfZero(data: ByteArray, startIndex: Int): Int {
        for (index in startIndex until data.size) {
            if (data[index].toInt() == 0) {
                return index
            }
        }
        return -1
    }

    /**
     * Skips any run of 0xFF fill bytes before a marker; null at end of input.
     */
    private fun readMarkerByte(input: DataInputStream): Int? {
        while (true) {
            val value = runCatching { input.readUnsignedByte() }.getOrNull() ?: return null
            if (value != 0xFF) {
                return value
            }
        }
    }

    /**
     * These markers have no length field: TEM (0x01), RST0-RST7 (0xD0-0xD7), SOI and EOI.
     */
    private fun isStandaloneMarker(marker: Int): Boolean {
        return marker == 0x01 || marker in 0xD0..0xD9
    }

    /**
     * Covers APP0-APP15 and COM, the segments that can carry metadata text.
     */
    private fun isMetadataSegment(marker: Int): Boolean {
        return marker in 0xE0..0xEF || marker == 0xFE
    }

    /**
     * skipBytes may skip fewer bytes than asked, so this loops. Zero progress means end of input
     * and throws, and the callers' catch turns that into null.
     */
    private fun DataInputStream.skipFully(byteCount: Int) {
        var remaining = byteCount
        while (remaining > 0) {
            val skipped = skipBytes(remaining)
            if (skipped <= 0) {
                throw IllegalStateException("skip failed")
            }
            remaining -= skipped
        }
    }
}
