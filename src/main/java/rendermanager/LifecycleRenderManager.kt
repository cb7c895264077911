package rendermanager

import android.content.Context
import com.velreren.qyui.style.render.manager.ViewRender
import ui.style.ThemeManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Renderer source tied to one lifecycle owner (an activity or fragment). It keeps the renderers it
 * hands out and lets go of their views when the owner is destroyed.
 */
open class LifecycleRenderManager(themeManager: ThemeManager, context: Context) :
    ViewRenderResult(themeManager, context) {

    private val renders = CopyOnWriteArrayList<ViewRender<*>>()

    override fun onBind(render: ViewRender<*>) {
        renders.add(render)
    }

    /**
     * Drops the views and theme of every renderer handed out, so none keeps a destroyed screen.
     */
    open fun destroy() {
        for (render in renders) {
            render.view = null
            render.theme = null
        }
        renders.clear()
    }
}
