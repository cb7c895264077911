package npadcallback

/**
 * Told by a pad home page how the tab bar above it should follow the page: the bar's alpha as the
 * list scrolls (0 at the top, 255 once scrolled past the header), and whether the page shows its
 * special header card. A host whose bar does not follow its pages (the VIP tab) keeps the
 * defaults, which leave the bar as it is.
 */
interface MovieFocusListener {

    fun updateTabAlpha(pageType: Int, alpha: Int) {}

    fun updateTabState(pageType: Int, hasSpecial: Boolean, alpha: Int) {}

    /** The page asks its host to show or hide the top tab strip (the phone home hides it on scroll). */
    fun onTopTabVisibilityChanged(pageType: Int, visible: Boolean) {}

    /** The host turned to the page of [pageType]. */
    fun onPageChanged(pageType: Int) {}
}
