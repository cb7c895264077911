/*
 * Generic response envelope whose data payload type is chosen per use, alongside a string result
 * code and message.
 */
package com.velreren.video.child.elrenia.sytevo.model

import com.google.gson.annotations.SerializedName

// 通用响应模型
class AiResponse<T> {
    @SerializedName("resultCode")
    var resultCode: String? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("data")
    var data: T? = null

    /**
     * Known resultCode values, for success, still processing and error.
     */
    companion object {
        const val CODE_SUCCESS = "A00000"
        const val CODE_PROCESSING = "A00001"
        const val CODE_ERROR = "E00000"
    }
}
