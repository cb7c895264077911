/*
 * Holds what a report needs about a work or a comment and decides whether the current user may
 * report it: a returned reason is turned into a message by the launcher, and null lets the report
 * go ahead.
 */
package app.telnelia

import com.velreren.video.child.elrenia.reporting.TelneLiaBlockReason

data class TelneLiaTarget(
    val workId: String,
    val workType: String,
    val contentType: String,
    val workTitle: String,
    val ownerUid: String,
    val checkStatus: Int,
    val commentId: String? = null
) {
    /** Returns why this target can't be reported by [currentUid], or null when it can. */
    fun blockReason(currentUid: String): TelneLiaBlockReason? {
        // Cases are tried in order: an owner's own target gives OWN_WORK or OWN_COMMENT even if it
        // is also temporary or incomplete, and workId 0 gives TEMPORARY_WORK before any
        // completeness check.
        return when {
            ownerUid.isNotBlank() && ownerUid != "0" && ownerUid != "null" && currentUid.isNotBlank() && ownerUid == currentUid -> {
                if (contentType == "comment") {
                    TelneLiaBlockReason.OWN_COMMENT
                } else {
                    TelneLiaBlockReason.OWN_WORK
                }
            }
            workId == "0" -> TelneLiaBlockReason.TEMPORARY_WORK
            contentType != "comment" && checkStatus == -1 -> TelneLiaBlockReason.REVIEWING
            // For example, a workType of abc or -1 ends here, and the second toIntOrNull runs only
            // when the first one parsed.
            workId.isBlank() ||
                workId == "null" ||
                workType.toIntOrNull() == null ||
                workType.toIntOrNull()!! < 0 ||
                contentType !in listOf("image", "video", "comment") ||
                (contentType == "comment" &&
                    (commentId.isNullOrBlank() || commentId == "0" || commentId == "null")) ||
                ownerUid.isBlank() ||
                ownerUid == "0" ||
                ownerUid == "null" -> TelneLiaBlockReason.INCOMPLETE
            else -> null
        }
    }
}
