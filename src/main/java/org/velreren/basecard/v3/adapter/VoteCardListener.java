package org.velreren.basecard.v3.adapter;

import android.view.View;

/**
 * What a vote card's option list tells its card: whether a vote can be sent now (an option is
 * chosen), which option row was tapped, and that the list should expand or collapse.
 */
public interface VoteCardListener {

    void setVoteEnabled(boolean enabled);

    void onItemClicked(View view, int position);

    void toggleExpand();
}
