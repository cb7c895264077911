/*
 * Writes debug logs under one fixed tag, only while FeatureFlag is enabled.
 */
package app.publish.ext

import android.util.Log
import effects.FeatureFlag

fun log(tag: String, log: String) {
    if(FeatureFlag.INSTANCE.isEnabled()) {
        Log.d("muses-publish", "${tag} ${log}")
    }
}
