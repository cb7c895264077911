/*
 * Holds one screen's name, package, session id, session time and duration as read-only values.
 * Equality and hashing are written out by hand over all five fields, so two instances with the
 * same values count as one key in sets and maps.
 */
package app.constants

/**
 * 界面信息
 * @param activityName 界面名称
 */
class ActivityInfo constructor(
    val activityName: String = "",
    private val packageName: String = "",
    val sid: String = "",
    val sidTime: String = "",
    val duration: Long = 0
) {

    /**
     * packageName is private but still compared here, so two infos that differ only by package are
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActivityInfo) return false
        if (activityName != other.activityName) return false
        if (packageName != other.packageName) return false
        if (sid != other.sid) return false
        if (sidTime != other.sidTime) return false
        if (duration != other.duration) return false
        return true
    }

    override fun hashCode(): Int {
        var result = activityName.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + sid.hashCode()
        result = 31 * result + sidTime.hashCode()
        result = 31 * result + duration.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActivityInfo(activityName=$activityName, packageName=$packageName, sid=$sid, sidTime=$sidTime, duration=$duration)"
    }
}
