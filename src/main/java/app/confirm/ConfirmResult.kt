/*
 * Validator outcomes: Success confirms; Invalid carries a code and a message, and Failed carries
 * only a message.
 */
package app.confirm

sealed class ConfirmResult {
    object Success : ConfirmResult()
    data class Invalid(val code: String?, val message: CharSequence?) : ConfirmResult()
    data class Failed(val message: CharSequence? = null) : ConfirmResult()
}
