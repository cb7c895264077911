package rendermanager

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import ui.style.ThemeManager

/**
 * Builds the renderer source for a lifecycle owner.
 */
interface RenderManagerFactory {
    fun create(qyUi: ThemeManager, lifecycleOwner: LifecycleOwner, context: Context): LifecycleRenderManager
}
