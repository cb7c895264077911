/*
 * Computes lower-case hex MD5 digests through MessageDigest. A file is streamed through a
 * DigestInputStream, and the result is an empty string if opening or reading fails. A string is
 * hashed from its bytes in one update.
 */
package effects

import java.io.File
import java.io.FileInputStream
import java.security.DigestInputStream
import java.security.MessageDigest

object FileHasher {
    fun md5File(file: File): String = hashFile(file, HashAlgorithm.MD5)

    fun md5String(plaintext: String): String = hashString(plaintext, HashAlgorithm.MD5)

    private fun hashFile(file: File, algorithm: HashAlgorithm): String {
        val digest = MessageDigest.getInstance(algorithm.algorithmName)
        return runCatching {
            FileInputStream(file).use { fis ->
                DigestInputStream(fis, digest).use { dis ->
                    val buffer = ByteArray(16 * 1024)
                    while (dis.read(buffer) > 0);
                    // Reading through the DigestInputStream has already fed every byte into
                    // digest, so at this point it covers the whole file.
                    digest.digest().toHex()
                }
            }
        }.getOrDefault("")
    }

    private fun hashString(plaintext: String, algorithm: HashAlgorithm): String {
        val messageDigest = MessageDigest.getInstance(algorithm.algorithmName)
        messageDigest.reset()
        // Kotlin's toByteArray() encodes as UTF-8, so the digest is of the string's UTF-8 bytes.
        messageDigest.update(plaintext.toByteArray())
        return messageDigest.digest().toHex()
    }

    private fun ByteArray.toHex() =
        StringBuilder().also { sb ->
            forEach { byte ->
                val s = Integer.toHexString(0xFF and byte.toInt())
                // Each byte is padded to two characters. For example, 0x0A gives "0a" rather than
                // "a", and masking with 0xFF turns byte -1 into "ff".
                if (s.length == 1) {
                    sb.append("0").append(s)
                } else {
                    sb.append(s)
                }
            }
        }.toString()

    private enum class HashAlgorithm(val algorithmName: String) {
        MD5("MD5"), SHA1("SHA-1"), SHA256("SHA-256")
    }
}
