package player.callback

import android.view.View

/**
 * The voice search panel as the voice controllers drive it: the hint and status texts, the
 * listening and thinking animations and backgrounds, showing the panel, and removing it.
 */
interface SearchPresenter {

    fun showHintText(text: String)

    fun setStatusText(text: String)

    fun startListeningAnimation()

    fun startThinkingAnimation()

    fun showListeningBackground()

    fun showThinkingBackground()

    fun stopThinkingAnimation()

    fun clearStatusText()

    /** The view whose taps end the voice search. */
    fun getHintView(): View

    fun showPanel(view: View?)

    fun hideListeningAnimation()

    /** Takes the panel off the screen. */
    fun release()
}
