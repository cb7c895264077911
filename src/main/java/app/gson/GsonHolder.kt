/*
 * Holds one shared Gson instance, reached through the companion without instantiating.
 */
package app.gson

import com.google.gson.Gson

abstract class GsonHolder {
    companion object {
        @Transient
        val gson: Gson = Gson()
    }
}
