package logupload

import android.util.Base64
import java.io.InputStream
import java.net.URLEncoder
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Digests, MACs and encodings used to sign and check uploads.
 */
object CryptoUtil {

    fun md5(bytes: ByteArray): ByteArray {
        return MessageDigest.getInstance("MD5").digest(bytes)
    }

    /**
     * Lower-case hex, two digits a byte.
     */
    fun toHex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        bytes.forEach { sb.append(String.format("%02x", it.toInt() and 0xff)) }
        return sb.toString()
    }

    fun base64Encode(bytes: ByteArray): String {
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /**
     * UTF-8 URL encoding as signed requests need it: a space is "%20", "*" is "%2A" and "~" is
     * left as it is. A null value gives "".
     */
    fun urlEncode(value: String?): String {
        if (value == null) {
            return ""
        }
        return URLEncoder.encode(value, "UTF-8")
            .replace("+", "%20")
            .replace("*", "%2A")
            .replace("%7E", "~")
    }

    fun hmacSha256(key: ByteArray, data: ByteArray): ByteArray {
        return hmac("HmacSHA256", key, data)
    }

    /**
     * HMAC-SHA1 of the data, the signature of the object storage requests.
     */
    fun sign(key: ByteArray, data: ByteArray): ByteArray {
        return hmac("HmacSHA1", key, data)
    }

    fun sha256Hex(text: String): String {
        return toHex(MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)))
    }

    /**
     * Reads the stream to its end; the caller rewinds it if the bytes are needed again.
     */
    fun sha256Hex(input: InputStream): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val buffer = ByteArray(8192)
        while (true) {
            val n = input.read(buffer)
            if (n < 0) break
            digest.update(buffer, 0, n)
        }
        return toHex(digest.digest())
    }

    private fun hmac(algorithm: String, key: ByteArray, data: ByteArray): ByteArray {
        val mac = Mac.getInstance(algorithm)
        mac.init(SecretKeySpec(key, algorithm))
        return mac.doFinal(data)
    }
}
