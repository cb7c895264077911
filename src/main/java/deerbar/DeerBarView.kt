package deerbar

import android.view.View
import org.velreren.basecore.card.model.item._B

/**
 * The deer bar of the phone home screen: the deer image, the task button with its title and
 * subtitle, and the voice search entry, which swipes up into view.
 */
interface DeerBarView {

    /** The bar's inflated view. */
    val root: View

    /** Shows the task's deer image; null shows the default deer. */
    fun setImage(url: String?)

    /** Binds the card to the deer image, which hands it to the click listener. */
    fun setImageTag(card: _B?)

    /** Binds the card to the task button, which hands it to the click listener. */
    fun setTag2(card: _B?)

    fun setButtonVisible(visible: Boolean)

    fun setButtonEnabled(enabled: Boolean)

    /** The task's title, and its subtitle, which is hidden when null. */
    fun setTitles(title: String, subtitle: String?)

    fun setMaxTitleWidth(width: Int)

    /** The deer's first frame, shown while the next task is swapped in. */
    fun showDefaultImage()

    /** Back to the default deer with no task bound and the task button hidden. */
    fun reset()

    /** Swipes the bar's panel into view. */
    fun show()

    /** Collapses the bar's panel, then runs onHidden. */
    fun hide(onHidden: (() -> Unit)? = null)

    /** Runs onSwipeUp when the user swipes up on the bar. */
    fun enableSwipeUp(onSwipeUp: () -> Unit)

    /** One listener for the deer image, the task button and the voice search entry. */
    fun setOnClickListener2(listener: View.OnClickListener)
}
