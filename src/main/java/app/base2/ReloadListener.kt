/*
 * Error-view Reloadable for non-knowledge pages: reload shows loading, restarts page one through
 * refreshFromReload, then removes the error view from the root.
 */
package app.base2

import org.teldetix.video.view.CommonReloadView
import org.teldetix.video.view.Reloadable

/**
 * 重新加载监听器
 */
internal class ReloadListener(private val fragment: HomeChildPageFragment) :
        Reloadable {
    override fun reload() {
        fragment.setRefreshingState(true)
        fragment.refreshFromReload()

        // 移除错误视图
        val rootView = fragment.getBinding().root
        CommonReloadView.removeReloadView(rootView)
    }

}
