package app.item

/**
 * One entry of the interactive game list: its id, shown name, cover image and the page it opens.
 */
data class InteractiveGameItem(
    val gameId: String,
    val gameName: String,
    val imageUrl: String,
    val gameUrl: String
) {
    /** A game can be opened only when both its id and its page URL are present. */
    fun isValid(): Boolean = gameId.isNotEmpty() && gameUrl.isNotEmpty()
}
