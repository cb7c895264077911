/*
 * Applies a like or unlike to a rank entry or club work only when the id matches and the status
 * actually changes, moves the ticket count by one and returns whether anything changed.
 */
package app.ugc.publish2

import com.velreren.video.child.elrenia.entities.ClubRankData
import com.velreren.video.child.elrenia.entities.UgcClubEntity

// 排行榜点赞状态更新
fun ClubRankData.updateRankLike(workId: String, isLike: Boolean): Boolean {
    if (id != workId || likeStatus == isLike) {
        return false
    }
    likeStatus = isLike
    val delta = if (isLike) 1 else -1
    // The count is clamped at zero, so an unlike when ticket is already 0 leaves it at 0.
    ticket = (ticket + delta).coerceAtLeast(0)
    return true
}

// UGC 作品点赞状态更新
fun UgcClubEntity.updateClubLike(workId: String, isLike: Boolean): Boolean {
    if (id != workId || likeStatus == isLike) {
        return false
    }
    likeStatus = isLike
    val delta = if (isLike) 1 else -1
    ticket = (ticket + delta.toLong()).coerceAtLeast(0L)
    return true
}
