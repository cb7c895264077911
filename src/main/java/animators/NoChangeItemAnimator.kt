package animators

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Item animator for card lists that keeps the default add, remove and move animations but skips
 * the change (cross-fade) animation, so rebinding an item in place does not make it flicker.
 */
class NoChangeItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
