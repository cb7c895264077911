/*
 * Gson adapter that reads a nullable String while accepting number tokens, skipping objects or
 * arrays as null, and writes a string or JSON null.
 */
package com.velreren.video.child.elrenia.mivovia.model

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class MivoViaFlexibleStringAdapter : TypeAdapter<String?>() {
    override fun read(reader: JsonReader): String? {
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }

            // A number such as 12 comes back as the text "12".
            JsonToken.STRING,
            JsonToken.NUMBER,
            JsonToken.BOOLEAN -> reader.nextString()

            else -> {
                // Consumes the whole object or array so the reader stays aligned with the next
                // value.
                reader.skipValue()
                null
            }
        }
    }

    override fun write(writer: JsonWriter, value: String?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.value(value)
        }
    }
}
