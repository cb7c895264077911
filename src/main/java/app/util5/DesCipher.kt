/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, and returns ciphertext as
 * Base64 text. encrypt and decrypt use a built-in key, while the WithKey variants take the key
 * from the caller. All four go through encryptInternal.
 */
package app.util5

import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

object DesCipher {

    /**
     * Encryption and decryption share this fixed IV, so text round-trips only when both sides use
     * it with the same key.
     */
    private val iv = "25489826".toByteArray(Charsets.UTF_8)

    fun encrypt(data: String): String =
        encryptInternal(
            "DES_KEY_PLACEHOLDER",
            data,
            Cipher.ENCRYPT_MODE
        )

    fun decrypt(data: String): String =
        encryptInternal(
            "DES_KEY_PLACEHOLDER",
            data,
            Cipher.DECRYPT_MODE
        )

    fun encryptWithKey(key: String, data: String): String =
        encryptInternal(key, data, Cipher.ENCRYPT_MODE)

    fun decryptWithKey(key: String, data: String): String =
        encryptInternal(key, data, Cipher.DECRYPT_MODE)

    // On failure the input is returned unchanged
    private fun encryptInternal(key: String, data: String, mode: Int): String {
        if (data.isNotEmpty()) {
            try {
                // DESKeySpec needs at least 8 key bytes and uses only the first 8. A shorter key
                // throws, which ends in the catch below.
                val desKeySpec = DESKeySpec(key.toByteArray())
                val secretKey = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec)
                val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
                cipher.init(mode, secretKey, IvParameterSpec(iv))
                return if (mode == Cipher.ENCRYPT_MODE) {
                    Base64Codec.encode(cipher.doFinal(data.toByteArray()))
                } else {
                    String(cipher.doFinal(Base64Codec.decode(data)))
                }
            } catch (e: Exception) {
                StatsLogger.logError(e)
            }
        }
        return data
    }
}
