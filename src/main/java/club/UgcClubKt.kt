/*
 * Binding a UGC club entity to a ClubItemListener passes it straight to onLike.
 */
package club

import com.velreren.video.child.elrenia.entities.UgcClubEntity

fun ClubItemListener.bindUgcClub(data: UgcClubEntity) {
    onLike(data)
}
