package deer

/**
 * The home screen's voice-search bar (the deer), in its pad and phone layouts. The hosting
 * activity shows and hides it, forwards its own pause/resume, and releases it when destroyed.
 */
interface DeerView {
    fun show()

    fun hide()

    fun onPause()

    fun onResume()

    fun release()

    /** Whether the first-use guide over the bar is on screen; layouts without a guide never are. */
    fun isGuideShowing(): Boolean = false

    /** Told that a voice search session has ended; layouts that do not listen ignore it. */
    fun onSpeechEnd() {}

    /** Whether the bar covers what is behind it; layouts default to see-through. */
    fun isOverlayOpaque(): Boolean = false

    /** Told when the page hosting the bar is entered; layouts with nothing to start ignore it. */
    fun onEnterPage() {}
}
