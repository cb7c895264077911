package rendermanager

import android.content.Context
import ui.style.ThemeManager

/**
 * Renderer source for contexts without a lifecycle; one is shared per theme manager.
 */
open class ViewRenderManager(themeManager: ThemeManager, context: Context?) :
    ViewRenderResult(themeManager, context)
