/*
 * Pairs a recorded audio file path with the chat message it belongs to.
 */
package app.belroria

data class ChatAudioFile(
    val filePath: String,
    val messageId: String
)
