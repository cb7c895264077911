/*
 * Base resource model with open fields that subclasses may override, plus mutable local paths that
 * decide whether the item counts as cached.
 */
package app.resource

open class ResourceItem {
    open val resId: Long? = null
    open val resName: String? = null
    open val coverUrl: String? = null
    open val resUrl: String? = null

    var localPath: String? = null
    var aiZipLocalPathList: List<String>? = null

    open val cached: Boolean
        get() {
            // Without a localPath the item is not cached; with one, a null list counts as cached
            // and an empty list does not.
            return if (localPath == null) {
                false
            } else {
                aiZipLocalPathList?.isNotEmpty() ?: true
            }
        }
}
