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
