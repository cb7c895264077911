package app.callback

/**
 * What a VIP child page reports to the VIP tab page that holds it. Each page is named by its key
 * (the hash of its page_t, else of its tab id).
 */
interface VipPageCallback {

    /** The page's first data arrived. */
    fun onSubPageLoaded(pageType: Int)

    /** The page changed state; [requiresSibling] when its neighbour at [tabPosition] must follow. */
    fun onPageStateChanged(pageType: Int, requiresSibling: Boolean, tabPosition: Int) {}

    /** The page was shown or hidden. */
    fun onPageVisibilityChanged(pageType: Int, visible: Boolean) {}

    /** The page scrolled; [alpha] (0-255) is the opacity its top bar should have. */
    fun onAlphaChanged(pageType: Int, alpha: Int)
}
