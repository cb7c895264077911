package org.velreren.basecard.v3.adapter;

/**
 * State of one vote: its id, whether the user has voted, the total of votes cast and the deadline
 * (0 or less once voting has closed).
 */
public class VoteStatus {
    private String voteId;
    private boolean voted;
    private int totalCount;
    private long deadline;

    public String getVoteId() {
        return voteId;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public long getDeadline() {
        return deadline;
    }
}
