/*
 * Holds a server reply as a code, an optional message and optional data text, and tells special
 * codes apart by exact string match on the code. ErrorResponse and SuccessResponse fix the code,
 * while FailureResponse takes it from its caller.
 */
package app.network7

import app.serialization.FieldName

open class BaseResponse<T>(
    @FieldName("code") private val code: String,
    @FieldName("msg") private val message: String?,
    @FieldName("data") private val data: String?
) {

    fun getCode() = code
    fun getMessage() = message
    fun getData() = data

    fun isUploadExpired(): Boolean = CODE_EXPIRED == code
    fun isLoginExpired() = CODE_NO_LOGIN == code
    fun isAccountFrozen() = CODE_ACCOUNT_FROZEN == code

    override fun toString(): String {
        return "($code) $message - $data"
    }

    companion object {

        private const val CODE_NO_LOGIN = "B00007"
        private const val CODE_ACCOUNT_FROZEN = "B00006"
        private const val CODE_EXPIRED = "UP0005"

    }

}
