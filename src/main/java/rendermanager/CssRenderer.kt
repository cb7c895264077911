package rendermanager

/**
 * Renders a named css class of the current theme onto the view it is bound to.
 */
interface CssRenderer<V> {
    /**
     * [eventType] is the prefix the class is looked up under; null looks it up without one.
     */
    fun render(eventType: String?, cssClassName: String)

    fun render(cssClassName: String)
}
