/*
 * Holds a read-only reporting setup: a key, an on/off flag, a url and three string sets, each read
 * through its own getter. Equality and hashing cover all six fields. The sets compare by content,
 * so configs built from equal sets in any order are equal.
 */
package app.constants

class ReportConfig(
    private val mKey: String,
    private val mEnable: Boolean,
    private val mUrl: String,
    private val mBlackActivities: Set<String>,
    private val mUnTracked: Set<String>,
    private val mType: Set<String>
) {

    /**
     * Returns the stored set itself rather than a copy, so callers see exactly the set passed to
     * the constructor.
     */
    fun getBlackActivities() = mBlackActivities

    fun isEnable() = mEnable

    fun getKey() = mKey

    fun getType() = mType

    fun getUnTracked() = mUnTracked

    fun getUrl() = mUrl

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportConfig) return false
        if (mKey != other.mKey) return false
        if (mEnable != other.mEnable) return false
        if (mUrl != other.mUrl) return false
        if (mBlackActivities != other.mBlackActivities) return false
        if (mUnTracked != other.mUnTracked) return false
        if (mType != other.mType) return false
        return true
    }

    override fun hashCode(): Int {
        var result = mKey.hashCode()
        result = 31 * result + mEnable.hashCode()
        result = 31 * result + mUrl.hashCode()
        result = 31 * result + mBlackActivities.hashCode()
        result = 31 * result + mUnTracked.hashCode()
        result = 31 * result + mType.hashCode()
        return result
    }

    override fun toString(): String {
        return "ReportConfig(mKey=$mKey, mEnable=$mEnable, mUrl=$mUrl, mBlackActivities=$mBlackActivities, mUnTracked=$mUnTracked, mType=$mType)"
    }
}
