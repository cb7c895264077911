/*
 * Value holder for the result of a follow call. It carries a code string and two flags recording
 * whether a push dialog and a toast were shown, and builds its equality, hash and text from all
 * three fields.
 */
package app.follow

class FollowResponse(
    private var code: String = "",
    private var hasShowPushDialog: Boolean = false,
    private var hasShowToast: Boolean = false
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FollowResponse) {
            return false
        }
        if (code != other.code) {
            return false
        }
        if (hasShowPushDialog != other.hasShowPushDialog) {
            return false
        }
        return hasShowToast == other.hasShowToast
    }

    override fun hashCode(): Int {
        // Combines the fields in declaration order with multiplier 31, so any two instances that
        // equals judges equal also share a hash.
        return (code.hashCode() * 31 + hasShowPushDialog.hashCode()) * 31 + hasShowToast.hashCode()
    }

    override fun toString(): String {
        return "FollowResponse(code='$code', hasShowPushDialog=$hasShowPushDialog, hasShowToast=$hasShowToast)"
    }
}
