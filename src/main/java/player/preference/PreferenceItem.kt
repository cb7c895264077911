/*
 * Holds an immutable preference entry made of a type, title, subtitle and selected flag, read
 * through getters. Two entries are equal only when all four fields match.
 */
package player.preference

class PreferenceItem(
    private val type: Int,
    private val title: String,
    private val subTitle: String,
    private val selected: Boolean
) {

    fun isSelected(): Boolean {
        return selected
    }

    fun getSubTitle(): String {
        return subTitle
    }

    fun getTitle(): String {
        return title
    }

    fun getType(): Int {
        return type
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreferenceItem) return false

        if (type != other.type) return false
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        return selected == other.selected
    }

    /**
     * Combines the fields in the same order that equals compares them, starting from type and
     * multiplying by 31 at each step, so equal items get equal hashes.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + title.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + selected.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlayerRalleNoItem(type=$type, title=$title, subTitle=$subTitle, selected=$selected)"
    }
}
