/*
 * Holds either the generation request body or a message; the quota case can leave both null.
 */
package aiimage.descviewmodel

data class ClubAiImageGenerateValidation(
    val bodyJson: String?,
    val message: String?,
)
