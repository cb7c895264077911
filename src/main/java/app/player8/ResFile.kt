/*
 * Describes one downloadable resource with an id, name, url, group, pixel size and a
 * pending-download flag. Only name, url and pendingDownload are readable from outside. width and
 * height default to 0, and equals and hashCode cover all seven properties.
 */
package app.player8

import app.serialization.FieldName

class ResFile(
    @FieldName("id") private var id: String? = null,
    @FieldName("name") val name: String? = null,
    @FieldName("url") val url: String? = null,
    @FieldName("group") private var group: String? = null,
    @FieldName("width") private var width: Int = 0,
    @FieldName("height") private var height: Int = 0,
    @FieldName("pending_download") val pendingDownload: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResFile) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (url != other.url) return false
        if (group != other.group) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (pendingDownload != other.pendingDownload) return false

        return true
    }

    /**
     * Null strings add 0, the sizes are added as their raw Int values and pendingDownload adds 1
     * or 0. A default ResFile therefore hashes to 0, and one that differs only by pendingDownload
     * = true hashes to 1.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (group?.hashCode() ?: 0)
        result = 31 * result + width
        result = 31 * result + height
        return 31 * result + if (pendingDownload) 1 else 0
    }

    override fun toString(): String {
        return "ResFile(id=$id, name=$name, url=$url, group=$group, width=$width, height=$height, pendingDownload=$pendingDownload)"
    }
}
