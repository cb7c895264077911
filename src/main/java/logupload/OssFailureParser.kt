/*
 * Reads a stream into a string and parses it with Gson as an OssFailure, using the type token.
 */
package logupload

import com.google.gson.Gson
import com.velreren.qyuploader.net.model.OssFailure
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

object OssFailureParser {
    fun parse(content: InputStream): OssFailure? {
        val reader = BufferedReader(InputStreamReader(content))
        val stringBuffer = StringBuffer()
        var str: String? = null
        // Lines are concatenated without terminators, using the platform default charset.
        while (reader.readLine().also { str = it } != null) {
            stringBuffer.append(str)
        }

        // An empty body gives null instead of being parsed.
        if (stringBuffer.isEmpty()) {
            return null
        }

        val gson = Gson()

        // Malformed JSON makes Gson throw.
        return gson.fromJson(stringBuffer.toString(), OssFailureTypeToken().getType())
    }
}
