package app.voicesearch

import org.velreren.basecore.card.model.item._B

/**
 * A voice command from the voice resource: the card item whose key words it answers to. Its
 * pingbacks name the item as the block, and its click action is the item's own.
 */
class VoiceCommand(val block: _B) {

    fun getAction(): _B = block
}
