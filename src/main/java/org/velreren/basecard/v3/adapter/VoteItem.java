package org.velreren.basecard.v3.adapter;

/**
 * One option of a vote: its id, whether the user has chosen it (select state above 0) and how many
 * votes it has.
 */
public class VoteItem {
    private String id;
    private int selectState;
    private int voteCount;

    public String getId() {
        return id;
    }

    public int getSelectState() {
        return selectState;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }
}
