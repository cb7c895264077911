package app.media2

import org.json.JSONArray

fun <T> JSONArray.toList(): List<T>? {
    val list = mutableListOf<T>()
    // Items read before a failure are kept.
    runCatching {
        for (index in 0 until length()) {
            list.add(opt(index) as T)
        }
    }
    return list.takeIf {
        it.isNotEmpty()
    }
}
