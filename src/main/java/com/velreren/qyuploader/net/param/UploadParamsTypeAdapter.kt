/*
 * Gson deserializer that builds UploadParams from a JSON object, reading oss_type and access_token
 * and then decoding the nested params object into a type chosen by oss_type; null or non-object
 * input yields the defaults.
 */
package com.velreren.qyuploader.net.param

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.velreren.qyuploader.net.model.UploadParams

class UploadParamsTypeAdapter : JsonDeserializer<UploadParams> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: java.lang.reflect.Type?,
        context: JsonDeserializationContext
    ): UploadParams {
        return parseUploadParams(json, typeOfT, context)
    }

    fun parseUploadParams(
        json: JsonElement?,
        type: java.lang.reflect.Type?,
        context: JsonDeserializationContext
    ): UploadParams {
        // These defaults are returned unchanged when json is null or not a JSON object.
        val qyParams = UploadParams(0, "", null)
        if (json != null && json.isJsonObject) {
            val jobj = json.asJsonObject
            // Precondition: oss_type, access_token and params must all be present, since each
            // lookup is used directly.
            qyParams.ossType = jobj["oss_type"].asInt
            qyParams.ovenAccessToken = jobj["access_token"].asString
            val paramsObj = jobj["params"].asJsonObject
            //oss 类型不同，params 类型不同
            when (qyParams.ossType) {
                0 -> {
                    qyParams.params =
                        context.deserialize(paramsObj, DefaultParamsTypeToken().getType())
                }
                1 -> {
                    qyParams.params =
                        context.deserialize(paramsObj, AlternateParamsTypeToken().getType())
                }
            }
        }
        // An oss_type other than 0 or 1 leaves params null.
        return qyParams
    }

}
