/*
 * Holds NotificationActions by string key, and forEach visits each value in HashMap order, which
 * is unspecified.
 */
package app.notify

class RemoteViewManager {

    private val views: MutableMap<String, NotificationActions> = HashMap()

    fun contains(key: String): Boolean = views.containsKey(key)

    fun forEach(f: (NotificationActions) -> Unit) {
        for (item in views.values) {
            f.invoke(item)
        }
    }

    fun remove(key: String) {
        views.remove(key)
    }
}
