/*
 * Gson adapter that reads a nullable Int from a number or numeric string, turning anything else
 * into null, and writes a number or JSON null.
 */
package com.velreren.video.child.elrenia.mivovia.model

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class MivoViaFlexibleIntAdapter : TypeAdapter<Int?>() {
    override fun read(reader: JsonReader): Int? {
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }

            // Both tokens are read as text, so 42 and "42" give 42, while "4.5" gives null.
            JsonToken.NUMBER,
            JsonToken.STRING -> reader.nextString().toIntOrNull()

            else -> {
                // Skipping consumes the value so parsing can continue.
                reader.skipValue()
                null
            }
        }
    }

    override fun write(writer: JsonWriter, value: Int?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.value(value)
        }
    }
}
