package org.teldetix.video.mode;

/**
 * Builds the PlayData of a play request that names its video by a play source: an address (or id)
 * and the kind of address it is (the play address type).
 */
public class PlayRequestBuilder {

    private final PlayData.PlayDataBuilder mBuilder = new PlayData.PlayDataBuilder();

    /** The play address (or id) to play. */
    public PlayRequestBuilder source(String source) {
        mBuilder.setPlayAddress(source);
        return this;
    }

    /** What kind of address {@link #source} is (the play address type). */
    public PlayRequestBuilder sourceType(int sourceType) {
        mBuilder.setPlayAddressType(sourceType);
        return this;
    }

    public PlayData build() {
        return mBuilder.build();
    }
}
