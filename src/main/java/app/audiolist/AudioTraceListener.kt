package app.audiolist

import org.velreren.basecore.card.model.item._B

/**
 * Answers of an [AudioListLoader] request to the audio history or favorite screen.
 */
interface AudioTraceListener {
    /** [append] is true for a further page, false for a fresh list */
    fun onDataLoaded(data: List<_B>, append: Boolean)

    /** The list is empty now (after clearing it all, or a fresh page without items). */
    fun onDataCleared()

    /** The request failed; only the loading state ends. */
    fun hideLoading()
}
