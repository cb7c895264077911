/*
 * Callbacks from a club feed item: liking it, choosing an emoji with its item context, and
 * deleting it.
 */
package club;

import com.velreren.video.child.elrenia.entities.ClubEmojiData;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;

public interface ClubItemListener {
    void onLike(UgcClubEntity entity);

    void onEmojiSelected(String circleId, ClubEmojiData emojiData, boolean showRedPacket, String itemTitle, int position);

    void onDelete(UgcClubEntity entity);
}
