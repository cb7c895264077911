/*
 * Holds one tab's title, code and default flag, plus mutable selection state.
 */
package card.tabs

data class TabInfo(
    val tabTitle: String,
    val tabCode: String,
    var isDefault: String,
    var checked: Boolean
)
