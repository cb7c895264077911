/*
 * Carries a publish session id, an optional draft id and the published work, and toString labels
 * it ClubAiImagePublishedEvent.
 */
package app.aiimage.event

import com.velreren.video.child.elrenia.entities.UgcClubEntity

data class PublishedEvent(
    val sessionId: String,
    private val draftId: String?,
    val work: UgcClubEntity?
) {
    override fun toString(): String =
        "ClubAiImagePublishedEvent(sessionId=$sessionId, draftId=$draftId, work=$work)"
}
