/*
 * Holds per-item AI processing timings and the SoC name, with value equality over all six fields.
 */
package app.stats

class AiOverheadItem(
    var itemId: Long?,
    var duration: Long?,
    var timePerFrame: Int,
    var timePreprocess: Int?,
    var timePostProcess: Int?,
    var soc: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AiOverheadItem) return false

        if (itemId != other.itemId) return false
        if (duration != other.duration) return false
        if (timePerFrame != other.timePerFrame) return false
        if (timePreprocess != other.timePreprocess) return false
        if (timePostProcess != other.timePostProcess) return false
        if (soc != other.soc) return false

        return true
    }

    /**
     * Combines the fields with multiplier 31, null fields counting as 0; with itemId and duration
     * null and timePerFrame 2, the first three steps give 0, 0 and 2. Because every field is var,
     * changing one after the item is put in a hash set or map strands it in the wrong bucket.
     */
    override fun hashCode(): Int {
        var result = itemId?.hashCode() ?: 0
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + timePerFrame
        result = 31 * result + (timePreprocess?.hashCode() ?: 0)
        result = 31 * result + (timePostProcess?.hashCode() ?: 0)
        result = 31 * result + soc.hashCode()
        return result
    }

    /**
     * Prints itemId under the key id.
     */
    override fun toString(): String {
        return "CameraItemAiOverheads(" +
            "id=$itemId, " +
            "duration=$duration, " +
            "timePerFrame=$timePerFrame, " +
            "timePreprocess=$timePreprocess, " +
            "timePostProcess=$timePostProcess, " +
            "soc=$soc" +
            ")"
    }
}
