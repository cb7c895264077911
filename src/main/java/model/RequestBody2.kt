package model

import java.util.SortedMap
import okhttp3.FormBody
import okhttp3.RequestBody

/**
 * A form request body of the muses APIs: the fields in their (sorted) order, built once into an
 * okhttp [FormBody].
 */
class RequestBody2 private constructor(private val content: RequestBody) {

    fun toRequestBody(): RequestBody = content

    companion object {
        @JvmStatic
        fun fromParams(params: SortedMap<String, String>): RequestBody2 {
            val builder = FormBody.Builder()
            for ((name, value) in params) {
                builder.add(name, value)
            }
            return RequestBody2(builder.build())
        }
    }
}
