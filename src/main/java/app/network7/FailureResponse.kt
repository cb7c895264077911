/*
 * Response for a failure code and message reported by the caller; both pass to BaseResponse with
 * no data.
 */
package app.network7

class FailureResponse<T>(
    val failureCode: String,
    val failureMessage: String
) : BaseResponse<T>(failureCode, failureMessage, null) {

    /**
     * Equal only to another FailureResponse with the same code and message, and hashCode mixes the
     * same two fields so equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FailureResponse<*>) return false

        if (failureCode != other.failureCode) return false
        if (failureMessage != other.failureMessage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = failureCode.hashCode()
        result = 31 * result + failureMessage.hashCode()
        return result
    }

    override fun toString(): String {
        return "ResponseFailure(failureCode=$failureCode, failureMessage=$failureMessage)"
    }

}
