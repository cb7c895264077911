package npadcallback

/**
 * What a home or VIP child page reports to the tab page that holds it: the alpha of its top bar
 * while it scrolls, the focus of the movie page (whether its special card is shown), the
 * visibility of the top tab strip and the page it turned to. A tab page overrides the reports it
 * acts on.
 */
interface MovieFocusListener {

    /** The page of [pageType] scrolled; [alpha] (0-255) is the opacity its top bar should have. */
    fun updateTabAlpha(pageType: Int, alpha: Int) {}

    /** The page of [pageType] has (or lost) its focus card; [alpha] is its current bar alpha. */
    fun updateTabState(pageType: Int, hasFocus: Boolean, alpha: Int) {}

    /** The page of [pageType] asks to show or hide the top tab strip. */
    fun onTopTabVisibilityChanged(pageType: Int, visible: Boolean) {}

    /** The holder turned to the page of [pageType]. */
    fun onPageChanged(pageType: Int) {}
}
