package effects

import java.io.File

/**
 * Returns "" when the file cannot be read.
 */
fun File.fileMd5() = FileHasher.md5File(this)

/**
 * The string is hashed as UTF-8 bytes.
 */
fun String.stringMd5() = FileHasher.md5String(this)

/**
 * MD5 digests (lower-case hex) for the callers that ask by object: a file's ("" when it cannot be
 * read) and a string's (its UTF-8 bytes).
 */
object FileHashUtils {
    @JvmStatic
    fun md5(file: File): String = FileHasher.md5File(file)

    @JvmStatic
    fun hash(text: String): String = FileHasher.md5String(text)
}
