package com.velreren.video.child.elrenia.sytevo.model

import app.serialization.nul

// 通用响应模型
class AiResponse<T> {
    @nul("resultCode")
    var resultCode: String? = null

    @nul("message")
    var message: String? = null

    @nul("data")
    var data: T? = null

    /**
     * Result codes compared against resultCode; processing is distinct from both success and
     * error.
     */
    companion object {
        const val CODE_SUCCESS = "A00000"
        const val CODE_PROCESSING = "A00001"
        const val CODE_ERROR = "E00000"
    }
}
