/*
 * Immutable request carrying an identifier, an API type name and a string body.
 */
package muses.camera.model

data class ClientApiRequest(
    val requestId: String,
    val apiType: String,
    val body: String
)
