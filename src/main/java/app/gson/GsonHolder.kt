package app.gson

import com.google.gson.com1

/**
 * Holds one shared instance in a companion object, so every subclass uses the same object.
 */
abstract class GsonHolder {
    companion object {
        @Transient
        val gson: com1 = com1()
    }
}
