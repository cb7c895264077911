/*
 * Decides whether a work may be shared to a club and shows a toast when it may not.
 * evaluateBlockReason returns a block reason or null. showBlockReason turns that reason into a
 * toast and false, or returns true when nothing blocks.
 */
package app.telnelia

import app.util6.ToastUtils
import com.velreren.video.child.elrenia.reporting.ClubShareBlockReason
import com.velreren.video.child.R

object ShareBlockChecker {
    fun showBlockReason(reason: ClubShareBlockReason?): Boolean {
        if (reason == null) {
            return true
        }

        val messageRes = when (reason) {
            ClubShareBlockReason.TEMPORARY_WORK -> R.string.club_share_block_temporary_work
            ClubShareBlockReason.REVIEWING -> R.string.club_share_block_reviewing
            ClubShareBlockReason.INCOMPLETE -> R.string.club_share_block_incomplete
        }
        ToastUtils.showShortRes(messageRes)
        return false
    }

    fun evaluateBlockReason(
        complete: Boolean,
        workId: String,
        workType: String,
        title: String,
        image: String,
        publishStatus: Int
    ): ClubShareBlockReason? {
        // The checks run in this order, so a workId of "0" reports TEMPORARY_WORK even if other
        // fields are also missing.
        if (workId == "0") {
            return ClubShareBlockReason.TEMPORARY_WORK
        }

        if (publishStatus == -1) {
            return ClubShareBlockReason.REVIEWING
        }

        return if (!complete ||
            workId.isBlank() || workId == "null" ||
            (workType.toIntOrNull() ?: -1) < 0 ||
            title.isBlank() || image.isBlank()
        ) {
            ClubShareBlockReason.INCOMPLETE
        } else {
            null
        }
    }
}
