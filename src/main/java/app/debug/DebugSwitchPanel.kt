/*
 * Builds one row per debug switch inside a given container and keeps each row's indicator in step
 * with DebugSwitchStore. populateList inflates the rows, marks those whose layout id the store
 * contains, and wires clicks to toggleSelection, which flips the indicator and records or drops
 * the row's name key.
 */
package app.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velreren.video.child.R
import app.resources7.ResourceIds
import com.velreren.video.child.view.FontTextView

object DebugSwitchPanel {

    fun populateList(container: ViewGroup) {
        DebugSwitches.layoutIdsByName.forEach { (tag, layoutId) ->
            val item = LayoutInflater.from(container.context)
                .inflate(R.layout.item_debug_switch, null)
            // The name key stored in the tag is what toggleSelection later hands to the store.
            item.tag = tag
            item.findViewById<FontTextView>(R.id.debug_switch_title).text = DebugSwitches.namesByLayoutId[layoutId]
            container.addView(item)
            if (DebugSwitchStore.containsId(layoutId)) {
                item.findViewById<FontTextView>(R.id.debug_switch_indicator).isSelected = true
            }
            item.setOnClickListener { view -> toggleSelection(view) }
        }
    }

    private fun toggleSelection(item: View) {
        val indicator = item.findViewById<FontTextView>(R.id.debug_switch_indicator)
        indicator.isSelected = !indicator.isSelected
        if (indicator.isSelected) {
            DebugSwitchStore.addViewKey(item.tag as String)
        } else {
            DebugSwitchStore.removeViewKey(item.tag as String)
        }
    }
}
