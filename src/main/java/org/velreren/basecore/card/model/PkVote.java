/*
 * Serializable holder for a vote's identifiers, title, join state and counters. Its options are
 * kept as PkVoteOption entries (id, sort order, title, vote count) in a list that starts empty.
 * String fields default to empty rather than null.
 */
package org.velreren.basecore.card.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PkVote implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String PK_TYPE = "11";
    public String mVoteId = "";
    public String mVcId = "";
    public String mSource = "";
    public String mVoteTitle = "";
    public String selectOid = "";
    public String blockId = "";

    public boolean mIsJoined;

    public static class PkVoteOption {
        public String optionId;
        public int sortOrder;
        public String optionTitle;
        public long voteCount;
    }

    public List<PkVoteOption> mOptionses = new ArrayList<>();

    public int mStatus;

    public long showJoinTimes;

    public long mShowJoinUsersCount;
}
