/*
 * Gson adapter that carries a JSON value through as raw text: read stores the compact string of
 * whatever element comes next, and write parses that text back so it is emitted as real JSON
 * rather than a quoted string.
 */
package com.velreren.video.child.elrenia.mivovia.model

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.internal.Streams
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class MivoViaRawJsonAdapter : TypeAdapter<MivoViaRawJson?>() {

    override fun read(reader: JsonReader): MivoViaRawJson? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            // A JSON null yields a default-built MivoViaRawJson instead of null.
            return MivoViaRawJson()
        }
        val element = JsonParser().parse(reader)
        return MivoViaRawJson(element.toString())
    }

    override fun write(writer: JsonWriter, json: MivoViaRawJson?) {
        if (json == null) {
            writer.nullValue()
            return
        }
        Streams.write(JsonParser().parse(json.value), writer)
    }
}
