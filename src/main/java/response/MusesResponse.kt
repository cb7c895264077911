package response

import com.iqiyi.muses.data.entity.FailureResponseException

/**
 * A server reply of the muses APIs: the reply's code and message, and its parsed data (null when
 * the reply carried none). "A00000" is the success code.
 */
data class MusesResponse<out T>(
    val code: String?,
    val msg: String?,
    val data: T?
) {

    val isSuccess: Boolean
        get() = SUCCESS_CODE == code

    /**
     * Returns this reply when [predicate] holds for it; otherwise throws a
     * [FailureResponseException] with the reply's code and message.
     */
    fun checkSuccess(predicate: MusesResponse<T>.() -> Boolean): MusesResponse<T> {
        if (!predicate()) {
            throw FailureResponseException(code ?: "", msg)
        }
        return this
    }

    companion object {
        const val SUCCESS_CODE = "A00000"
    }
}
