package org.velreren.basecard.v3.adapter;

/**
 * The vote a card shows, known by its id.
 */
public class VoteInfo {
    private String id;

    public String getId() {
        return id;
    }
}
