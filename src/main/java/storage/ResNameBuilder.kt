package storage

import effects.FileHashUtils

/**
 * Names the local file of a downloaded resource: its id and the MD5 of its URL, so that a resource
 * whose URL changes is downloaded again instead of reusing the old file.
 */
object ResNameBuilder {

    /** Null when the resource has no id or no URL; such a resource has no cache name. */
    fun build(id: Long?, url: String): String? {
        if (id == null || url.isEmpty()) return null
        return "${id}_${FileHashUtils.hash(url)}"
    }
}
