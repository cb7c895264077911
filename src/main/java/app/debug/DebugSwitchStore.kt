/*
 * Keeps the chosen debug switches as a list of layout-name keys saved in preferences, plus a
 * parallel list of view ids built from those keys and two fixed ids. Both lists are built lazily
 * on first use. addViewKey and removeViewKey change both lists together, then save the keys and
 * post an event. setupView reads PAGE_TYPE from the arguments and sets the visibility of each
 * child of the switch container from these ids.
 */
package app.debug

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.globals.AppContext
import app.mode.PrefsStore
import app.resources7.ResourceIds
import com.velreren.video.child.R
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import org.teldetix.video.view.NotchRelativeLayout

/**
 * 功能键集管理
 */
object DebugSwitchStore {

    private val viewKeysLazy = lazy { buildViewKeys() }

    private val viewIdsLazy = lazy { buildViewIds() }

    private fun buildViewIds(): MutableList<Int> {
        val ids = mutableListOf<Int>().apply {
            //默认
            add(R.id.primaryFixedSwitch)
            add(R.id.secondaryFixedSwitch)
        }
        // Keys with no entry in DebugSwitches.layoutIdsByName map to 0, so the id list keeps one
        // slot per key.
        ids.addAll(viewKeys.map { DebugSwitches.layoutIdsByName[it] ?: 0 })
        return ids
    }

    private fun buildViewKeys(): MutableList<String> {
        val keys = mutableListOf<String>()
        // When the stored list is null, four default keys are used instead.
        val localKeys = PrefsStore.getList<String>(AppContext.context, "DEBUG_SHORTCUT_FUNCTION")
        if (localKeys != null) {
            keys.addAll(localKeys)
        } else {
            keys.addAll(listOf(
                    "host_switch_layout",
                    "btn_parent_switch_layout",
                    "card_id_show_switch_layout",
                    "app_info_img"
            ))
        }
        return keys
    }

    private val defaultIds = listOf(R.id.primaryFixedSwitch, R.id.secondaryFixedSwitch)

    private val viewKeys: MutableList<String>
        get() = viewKeysLazy.value

    private val viewIds: MutableList<Int> get() = viewIdsLazy.value

    private fun saveViewKeys() {
        PrefsStore.putList(AppContext.context, "DEBUG_SHORTCUT_FUNCTION", viewKeys)
        EventBusUtils.post(ParamBuilder<Any>().setLimit(4270))
    }

    /**
     * Duplicate keys are ignored, but the keys are saved either way; a key with no layout id
     * throws at the !! lookup.
     */
    fun addViewKey(viewKey: String) {
        if (!viewKeys.contains(viewKey)) {
            viewKeys.add(viewKey)
            //获取ViewId
            viewIds.add(DebugSwitches.layoutIdsByName[viewKey]!!)
        }
        saveViewKeys()
    }

    fun removeViewKey(viewKey: String) {
        if (viewKeys.contains(viewKey)) {
            viewKeys.remove(viewKey)
            viewIds.remove(DebugSwitches.layoutIdsByName[viewKey]!!)
        }
        saveViewKeys()
    }

    fun containsId(viewId: Int): Boolean {
        return viewIds.contains(viewId)
    }

    /**
     * Used on the debug page, where every child is shown except the two fixed switches.
     */
    private fun setVisibleIfDefault(v: View) {
        if (defaultIds.contains(v.id)) {
            v.visibility = View.GONE
        } else {
            v.visibility = View.VISIBLE
        }
    }

    /**
     * Used on the shortcut page, where only children whose ids are in viewIds are shown; this
     * includes the two fixed switches.
     */
    private fun setVisibleIfConfigured(v: View) {
        if (viewIds.contains(v.id)) {
            v.visibility = View.VISIBLE
        } else {
            v.visibility = View.GONE
        }
    }

    private fun applyVisibility(root: ViewGroup, debug: Boolean) {
        //如果是debug Id列表不做处理
        if (debug) {
            DebugSwitches.forEachChild(root) {
                setVisibleIfDefault(it)
            }
        } else {
            DebugSwitches.forEachChild(root) {
                setVisibleIfConfigured(it)
            }
        }
    }

    fun setupView(layout: View, arguments: Bundle?) {
        // A missing bundle or PAGE_TYPE counts as 0, the debug page; getLayoutRes uses the same
        // rule to pick the layout.
        val debug = (arguments?.getInt("PAGE_TYPE", 0) ?: 0) == 0
        if (!debug) {
            layout.findViewById<NotchRelativeLayout>(R.id.notchHeader)!!.visibility = View.GONE
        }
        //设置开关显示隐藏
        val switchLayout = layout.findViewById<View>(R.id.switchContainer) as ViewGroup
        applyVisibility(switchLayout, debug)
    }

    fun getLayoutRes(arguments: Bundle?): Int {
        return if ((arguments?.getInt("PAGE_TYPE", 0) ?: 0) == 0) {
            R.layout.debug_config_page
        } else {
            R.layout.debug_shortcut_page
        }
    }
}
