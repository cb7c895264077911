/*
 * Wraps a server reply as a code, a message and an optional typed payload. Success depends only on
 * the code, while equality covers all three.
 */
package app.upload5

import app.serialization.FieldName

internal class ResponseResult<T> (@FieldName("code") val code: String,
                                  @FieldName("msg") private val msg: String,
                                  @FieldName("data") val `data`: T?) {
    /**
     * 获取服务器响应是否成功
     */
    val isSuccess: Boolean
        get() = code == "A00000"

    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResponseResult<*>) return false

        if (code != other.code) return false
        if (msg != other.msg) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + msg.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        // Prints as (code) msg - data. sendWithRetry puts this text into the
        // CalvilinServiceException it throws for a non-success code.
        return "($code) $msg - $data"
    }

}
