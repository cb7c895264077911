package app.util5

import android.util.Base64

/**
 * Standard Base64 (no line breaks) for DesCipher's cipher text: encode turns the cipher bytes into
 * text, decode turns that text back into bytes.
 */
internal object Base64Codec {
    fun encode(data: ByteArray): String = Base64.encodeToString(data, Base64.NO_WRAP)

    fun decode(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)
}
