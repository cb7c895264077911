package loader

import android.content.Context
import app.listener2.ArSessionProxy
import app.storage2.MusesPrefs
import com.iqiyi.muses.camera.core.MusesCamera.BeautyType
import muses.identity.MusesContext
import java.util.EnumMap

/**
 * The camera's beauty values: kept in the camera preferences, one per type (0 when never set),
 * and applied to the bound AR session when set. The makeup types have no session level and are
 * only kept.
 */
class ResourceLoader(private val sessionProvider: () -> ArSessionProxy?) {

    private val values = EnumMap<BeautyType, Int>(BeautyType::class.java)

    private fun key(type: BeautyType) = "beauty_${type.name.lowercase()}"

    fun load() {
        val context = MusesContext.INSTANCE.getContextSafe() ?: return
        BeautyType.values().forEach { values[it] = MusesPrefs.instance.readInt(context, key(it), 0) }
    }

    fun getValue(type: BeautyType): Int = values[type] ?: 0

    fun setValue(context: Context, type: BeautyType, value: Int) {
        values[type] = value
        MusesPrefs.instance.writeInt(context, key(type), value)
        apply(type, value)
    }

    private fun apply(type: BeautyType, value: Int) {
        val session = sessionProvider()?.session ?: return
        when (type) {
            BeautyType.SMOOTH_SKIN -> session.setSmoothSkinLevel(value)
            BeautyType.WHITEN -> session.setWhitenLevel(value)
            BeautyType.ENLARGE_EYE -> session.setEnlargeEyeLevel(value)
            BeautyType.SLIM_FACE -> session.setSlimFaceLevel(value)
            BeautyType.CUT_FACE -> session.setCutFaceLevel(value)
            BeautyType.NARROW_NOSE -> session.setNarrowNoseLevel(value)
            BeautyType.REDUCE_NASALABIAL_FOLDS -> session.setReduceNasolabialFoldsLevel(value)
            BeautyType.REDUCE_EYE_POUCH -> session.setReduceEyePouchLevel(value)
            BeautyType.SLANT_CANTHUS -> session.setSlantCanthusLevel(value)
            BeautyType.STRETCH_MOUSE -> session.setStretchMouthLevel(value)
            BeautyType.LENGTHEN_NOSE -> session.setLengthenNoseLevel(value)
            BeautyType.STRETCH_FOREHEAD -> session.setStretchForeheadLevel(value)
            BeautyType.STRETCH_CHIN -> session.setStretchChinLevel(value)
            BeautyType.CLARITY -> session.setGlobalClarityLevel(value)
            BeautyType.CHEEKBONES -> session.setReduceCheekbonesLevel(value)
            BeautyType.LIPSTICK, BeautyType.EYE_SHADOW, BeautyType.CONTOUR, BeautyType.BLUSH,
            BeautyType.WHITEN_TEETH -> Unit
        }
    }
}
