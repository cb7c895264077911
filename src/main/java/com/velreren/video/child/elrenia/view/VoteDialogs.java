package com.velreren.video.child.elrenia.view;

import android.content.Context;

import com.velreren.video.child.elrenia.entities.UgcClubEntity;

/**
 * Votes for (likes) a club work from the work cards. A work that was voted for already
 * (vote_available "1" or "2", or liked) is left as it is, so a tap never takes a vote back; the
 * request itself goes through ClubManager.likeUgcItem, which shows the server's message on failure.
 */
public final class VoteDialogs {
    public static final VoteDialogs INSTANCE = new VoteDialogs();

    private VoteDialogs() {
    }

    public void vote(Context context, UgcClubEntity entity, VoteCallback callback) {
        if (entity == null || entity.getLikeStatus()
                || "1".equals(entity.getVote_available()) || "2".equals(entity.getVote_available())) {
            return;
        }
        ClubManager.INSTANCE.likeUgcItem(context, entity, (ticket, liked) -> {
            // likeUgcItem answers with the count after the vote.
            if (liked && callback != null) {
                callback.onVoteSuccess(ticket - 1);
            }
        });
    }
}
