package org.velreren.basecard.common.video.model;

/**
 * The video a card video player plays: what the card gives it to show.
 */
public class CardVideoData {
    protected String title;

    public CardVideoData(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
