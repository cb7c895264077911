/*
 * Pairs a verification type number with its label. Equality and hash use both values.
 */
package app.login.verify

class VerifyType(
    val type: Int?,
    private val label: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerifyType) return false

        if (type != other.type) return false
        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        // A null type hashes as 0, the same as type 0, but the two still differ under equals.
        var result = type ?: 0
        result = 31 * result + (label?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VerifyType(type=$type, label=$label)"
    }


}
