package callbacks2

/**
 * Receives a JSON command for the Lua side of a camera item.
 */
interface StringCallback {
    fun onValue(jsonCmd: String)
}
