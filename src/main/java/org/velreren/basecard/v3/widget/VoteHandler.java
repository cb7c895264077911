package org.velreren.basecard.v3.widget;

import android.view.View;

import org.velreren.basecard.v3.params.VoteParams;

/**
 * Does the work of a vote card: sends the chosen option ids (comma-joined) for a vote and answers
 * whether it was accepted, and hears option taps and expand changes.
 */
public interface VoteHandler {

    boolean submitVote(String optionIds, String voteId, String voteInfoId, View actionView, VoteParams params);

    void onItemClick(View view, VoteParams params, int position);

    void onExpandChanged(boolean expanded, VoteParams params);
}
