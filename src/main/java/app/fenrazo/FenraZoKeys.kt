/*
 * Prefixes a game id to form its pingback key, so "7" gives "interact_game_7".
 */
package app.fenrazo

object FenraZoKeys {
    fun buildGameKey(gameId: String): String = "interact_game_" + gameId
}
