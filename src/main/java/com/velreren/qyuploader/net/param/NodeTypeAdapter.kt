/*
 * Turns an upload-node JSON object into a Node, choosing the concrete params type from oss_type so
 * one JSON shape can carry different token payloads. Once registered with Gson for Node,
 * deserialize reads the header fields itself and hands the raw params object back to the Gson
 * context, typed as OssUploadParams or CalvilinUploadParams.
 */
package com.velreren.qyuploader.net.param

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.velreren.qyuploader.net.model.Node
import com.velreren.qyuploader.net.model.OssUploadParams
import com.velreren.qyuploader.net.model.CalvilinUploadParams
import logupload.currentTimeMillis
import java.lang.reflect.Type

/**
 * NodeTypeAdapter
 *
 * 根据 oss_type 区分 params 中不同的 token 类型
 */
class NodeTypeAdapter : JsonDeserializer<Node> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): Node {
        // Fallback result with type 0, the current time and null params, returned as is for null
        // or non-object input.
        val result = Node(0, currentTimeMillis(), null)
        json ?: return result
        if (json.isJsonObject) {
            val jo = json.asJsonObject
            // The oss_type, current_time and params keys must all be present; Gson returns null
            // for a missing key, so the following as-call throws instead of keeping the fallback
            // values.
            result.ossType = jo["oss_type"].asInt
            result.time = jo["current_time"].asLong
            val joParams = jo["params"].asJsonObject
            when (result.ossType) {
                // Types 0, 2 and 5 share the OSS params shape and 4 uses the Calvilin shape; any
                // other type leaves params null.
                0, 2, 5 -> {
                    // The anonymous TypeToken subclass keeps the full target type at runtime so
                    // the context builds the right params class.
                    val token = object : TypeToken<OssUploadParams>() {}.type
                    result.params = context.deserialize(joParams, token)
                }
                4 -> {
                    val token = object : TypeToken<CalvilinUploadParams>() {}.type
                    result.params = context.deserialize(joParams, token)
                }
                else -> {}
            }
        }
        // A JSON array or primitive also lands here, with the defaults untouched.
        return result
    }
}
