/*
 * Holds a status code and an optional message; success means exactly code 200, and a null message
 * reads as empty.
 */
package factory

class NetworkResponse internal constructor(private val code: Int, private val message: String?) {

    val isSuccess get() = code == 200

    fun getMessage(): String {
        return message ?: ""
    }

    override fun toString(): String {
        return "NetworkResponse(code=$code, message='${getMessage()}')"
    }

    companion object
}
