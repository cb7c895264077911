package com.velreren.video.child.elrenia.mivovia.model

import com.google.gson.lpt5
import com.google.gson.stream.JsonToken
import o5.aux
import o5.con

class MivoViaFlexibleIntAdapter : lpt5<Int?>() {
    /**
     * Accepts an integer sent as a number or a quoted string, yielding null when the text does not
     * parse.
     */
    override fun read(reader: aux): Int? {
        return when (reader.I()) {
            JsonToken.NULL -> {
                reader.E()
                null
            }

            JsonToken.NUMBER,
            JsonToken.STRING -> reader.G().toIntOrNull()

            else -> {
                // Arrays, objects and booleans are skipped whole so the reader stays aligned for
                // the next field.
                reader.S()
                null
            }
        }
    }

    override fun write(writer: con, value: Int?) {
        if (value == null) {
            // Null is written back as a JSON null.
            writer.s()
        } else {
            writer.J(value)
        }
    }
}
