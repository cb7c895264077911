/*
 * Wraps a local Throwable as a response with code LOCAL-1 and the throwable's message, which is
 * null when there is no throwable or no message; equality and hash depend on the throwable alone.
 */
package app.network7

class ErrorResponse<T>(private val throwable: Throwable?) :
    BaseResponse<T>("LOCAL-1", throwable?.message, null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorResponse<*>) return false

        if (throwable != other.throwable) return false

        return true
    }

    override fun hashCode(): Int {
        return throwable?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ResponseError(throwable=$throwable)"
    }


}
