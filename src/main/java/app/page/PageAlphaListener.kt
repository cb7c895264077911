package app.page

/**
 * The host of a scrolling page (a list tab) hears how far that page has scrolled, so that it can
 * fade its header in.
 */
interface PageAlphaListener {
    fun onPageAlphaChanged(position: Int, alpha: Int)
}
