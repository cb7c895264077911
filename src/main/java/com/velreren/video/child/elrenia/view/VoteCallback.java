package com.velreren.video.child.elrenia.view;

/**
 * Told when a vote for a club work went through; ticket is the work's vote count before this
 * vote (callers show and store ticket + 1).
 */
public interface VoteCallback {
    void onVoteSuccess(int ticket);
}
