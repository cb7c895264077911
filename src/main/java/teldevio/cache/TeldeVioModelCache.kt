/*
 * Keeps one TeldeVioModel per type, created on first request with that call's context; later
 * contexts are ignored until removeModel drops the entry and the next getModel creates it again.
 */
package teldevio.cache

import android.content.Context
import org.teldetix.video.cartoon.teldevio.TeldeVioModel

object TeldeVioModelCache {

    private val models = HashMap<Int, TeldeVioModel>()

    fun getModel(type: Int, context: Context): TeldeVioModel {
        var model = models[type]
        if (model == null) {
            model = TeldeVioModel(context)
            models[type] = model
        }
        return model
    }

    fun removeModel(type: Int) {
        models.remove(type)
    }

}
