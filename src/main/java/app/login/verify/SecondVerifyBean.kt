/*
 * Carries second-verification data. The uid, encoded uid and phone are fixed at construction.
 * Title, tips, auth types and reason are filled in afterwards.
 */
package app.login.verify

class SecondVerifyBean(
    val uid: String?,
    val uidEnc: String?,
    val phone: String?
) {
    var title: String = ""
    var tip: String = ""
    var thirdLoginTip: String = ""
    var authTypes: ArrayList<VerifyType>? = null
    /**
     * Stays -1 unless a reason is assigned.
     */
    var reason = -1

    /**
     * Equality and hash use only uid, uidEnc and phone, so beans that differ only in the mutable
     * fields compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SecondVerifyBean) return false

        if (uid != other.uid) return false
        if (uidEnc != other.uidEnc) return false
        if (phone != other.phone) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uid?.hashCode() ?: 0
        result = 31 * result + (uidEnc?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PsdkLoginSecondVerifyBean(uid=$uid, uidEnc=$uidEnc, phone=$phone)"
    }
}
