package apimock

/**
 * Holds results for API Mock Load operations.
 *
 * @property success True if the operation was successful
 * @property message String description of success or failure states
 */
class MockLoadResult(val success: Boolean, val message: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MockLoadResult) return false

        if (success != other.success) return false
        // A null message equals only another null message.
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = success.hashCode()
        // A null message hashes as 0, in line with equals treating two nulls as equal.
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The printed name differs from the class name, so log searches must use this text.
        return "ApiMockLoadResult(success=$success, message=$message)"
    }


}
