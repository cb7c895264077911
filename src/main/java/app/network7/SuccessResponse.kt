/*
 * Success response with code fixed to A00000, carrying a typed payload that getPayload returns as
 * is while the base data holds its toString text, or null.
 */
package app.network7

class SuccessResponse<T>(private val successMsg: String, private val payload: T?) :
    BaseResponse<T>("A00000", successMsg, payload?.toString()) {

    fun getPayload() = payload

    /**
     * Equality and hash use the message and payload only.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessResponse<*>) return false

        if (successMsg != other.successMsg) return false
        if (payload != other.payload) return false

        return true
    }

    override fun hashCode(): Int {
        var result = successMsg.hashCode()
        result = 31 * result + (payload?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ResponseSuccess(successMsg=$successMsg, successData=$payload)"
    }

}
