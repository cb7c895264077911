/*
 * Base class for panel managers whose visibility is derived from player state. mount() subscribes
 * to this type's visibility flag in the store and registers the subclass predicate with
 * UIMgrVisibilityDeriver under playerId; unmount() undoes both. When the flag turns true, the view
 * is created inside container, the subclass subscriptions are rebuilt, the container is shown and
 * onBecomeVisible runs. When it turns false, the container is hidden, the subscriptions are
 * disposed and onBecomeInvisible runs. The flags isMounted, ruleRegistered and subViewIsAdded
 * limit mount and registration to once until unmount, and view creation to at most once per
 * instance.
 */
package app.player.panel

import android.app.Activity
import android.view.ViewGroup
import app.album.ReduxBizLogger
import mvi.core.Disposable
import org.teldetix.video.cartoon.ui.PanelMsgUIBase
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.UIMgrType
import org.teldetix.video.portrait.redux.state.UIMgrVisibilityDeriver
import org.teldetix.video.portrait.redux.state.UIMgrVisibilityRule

abstract class UiMgrBase(activity: Activity, playerId: Int, parentView: ViewGroup?) : PanelMsgUIBase(activity, playerId, parentView) {


    private var visibilitySubscription: Disposable? = null


    protected abstract fun getUiMgrType(): UIMgrType

    protected abstract fun createView(parentView: ViewGroup)

    /**
     * Left empty because views are created lazily by createView on the first visible emission.
     */
    override fun initViews(parentView: ViewGroup) {

    }

    /**
     * 订阅本 UIMgr 的可见性状态，变化时切换显示。
     */
    private fun observeVisibility() {
        ReduxBizLogger.log(logTag(), "observeVisibility() called")
        // Drops any earlier subscription so that only one observer feeds handleVisibilityChange.
        // If the store instance is null, no subscription is made and no visibility changes arrive.
        visibilitySubscription?.dispose()
        visibilitySubscription = PlayerStore.getInstance()?.observeState(
            selector = { it.uiMgrVisibilityState.isVisible(getUiMgrType()) },
            observer = { visible -> visible?.let { handleVisibilityChange(it) } }
        )
    }

    /**
     * 返回该 UIMgr 可见时建立的状态订阅。
     */
    protected abstract fun getSubscriptions(): List<Disposable>

    private fun handleVisibilityChange(visible: Boolean) {
        ReduxBizLogger.log(logTag(), "handleVisibilityChange: visible=" + visible + ", subViewIsAdded=" + this.subViewIsAdded)
        if (visible) {
            if (!this.subViewIsAdded) {
                ReduxBizLogger.log(logTag(), "creating subview, mParentView=" + container)
                this.container?.let {
                    createView(it)
                    // Set only once a view exists, so a missing mParentView is tried again on the
                    // next show.
                    this.subViewIsAdded = true
                }
            }
            // Without a view there is nothing to bind or show.
            if (!this.subViewIsAdded) return

            ReduxBizLogger.log(logTag(), "observeBizReduxState()")
            // This disposes the previous subscriptions before subscribing again, so repeated true
            // emissions do not stack observers.
            observeBizReduxState()
            setContainerVisible(true)
            onBecomeVisible()
        } else {

            ReduxBizLogger.log(logTag(), "disposeBizReduxState()")
            // The container is hidden even when no view was ever created. onBecomeInvisible runs
            // only once a view exists, because subclasses touch bindings that createView sets.
            setContainerVisible(false)
            disposeSubscriptions()
            if (this.subViewIsAdded) {
                onBecomeInvisible()
            }
        }
    }

    /**
     * 注册本 UIMgr 的可见性规则到 UIMgrVisibilityDeriver。
     * 子类通过 createVisibilityPredicate() 定义显示条件。
     */
    private fun registerVisibilityRule() {
        // Makes registration idempotent, so a second call does not register a duplicate rule for
        // the same playerId and type.
        if (ruleRegistered) return

        val predicate = createVisibilityPredicate()

        ReduxBizLogger.log(logTag(), "registerVisibilityRule for ${getUiMgrType()}, hashCode=${playerId}")
        UIMgrVisibilityDeriver.registerRule(playerId, object : UIMgrVisibilityRule {
            // The type is captured once, so the rule reports the same key that
            // unregisterVisibilityRule later passes to unregisterRule.
            private val mgrType = this@UiMgrBase.getUiMgrType()
            override fun getUiMgrType(): UIMgrType = mgrType
            override fun shouldBeVisible(state: PlayerState): Boolean = predicate(state)
        })
        ruleRegistered = true
    }

    private fun unregisterVisibilityRule() {
        if (!ruleRegistered) return
        ReduxBizLogger.log(logTag(), "unregisterVisibilityRule for ${getUiMgrType()}, hashCode=${playerId}")
        UIMgrVisibilityDeriver.unregisterRule(playerId, getUiMgrType())
        ruleRegistered = false
    }

    private var ruleRegistered = false

    protected abstract fun createVisibilityPredicate(): (state: PlayerState) -> Boolean

    /**
     * 启动可见性订阅和规则注册
     */
    fun mount() {
        ReduxBizLogger.log(logTag(), "mount uimgr, isMounted=${this.isMounted}")
        if (this.isMounted) {
            return
        }
        observeVisibility()
        registerVisibilityRule()
        this.isMounted = true
    }

    /**
     * 销毁所有 Redux 订阅和规则注册
     */
    open fun unmount() {
        visibilitySubscription?.dispose()
        visibilitySubscription = null

        // unmount does not hide the container or call onBecomeInvisible. Because subViewIsAdded
        // stays true, a later mount reuses the existing view instead of inflating again.
        disposeSubscriptions()
        unregisterVisibilityRule()

        this.isMounted = false
        ReduxBizLogger.log(logTag(), "unmount uimgr,  isMounted=${this.isMounted}")
    }

    protected fun logTag() = "${getUiMgrType()}"

    private var isMounted = false

    private var _subscriptions: List<Disposable>? = null

    private fun disposeSubscriptions() {
        _subscriptions?.forEach { it.dispose() }
        _subscriptions = null
    }

    protected open fun onBecomeVisible() {
        ReduxBizLogger.log(logTag(), "onBecomeVisible(): ")

    }

    protected open fun onBecomeInvisible() {
        ReduxBizLogger.log(logTag(), "onBecomeInvisible(): ")
    }


    private var subViewIsAdded: Boolean = false
    private fun observeBizReduxState() {
        disposeSubscriptions()
        // toList stores a separate copy of the list the subclass returns, and disposeSubscriptions
        // later disposes each entry in it.
        _subscriptions =  getSubscriptions().toList()
    }

}
