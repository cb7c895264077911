package com.velreren.video.child.elrenia.mivovia.model

import com.google.gson.lpt5
import com.google.gson.stream.JsonToken
import o5.aux
import o5.con

class MivoViaFlexibleStringAdapter : lpt5<String?>() {
    /**
     * Accepts a string, a number or a boolean and returns its text, so 12 reads as "12".
     */
    override fun read(reader: aux): String? {
        return when (reader.I()) {
            JsonToken.NULL -> {
                reader.E()
                null
            }

            JsonToken.STRING,
            JsonToken.NUMBER,
            JsonToken.BOOLEAN -> reader.G()

            else -> {
                // Arrays and objects are skipped whole and read as null, keeping the reader
                // positioned after them.
                reader.S()
                null
            }
        }
    }

    override fun write(writer: con, value: String?) {
        if (value == null) {
            writer.s()
        } else {
            // Always writes a JSON string, so a value read from a number goes back quoted.
            writer.K(value)
        }
    }
}
