package org.teldetix.video.mode;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;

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

    public PlayRequestBuilder albumId(String albumId) {
        mBuilder.setAlbumId(albumId);
        return this;
    }

    public PlayRequestBuilder tvId(String tvId) {
        mBuilder.setTvId(tvId);
        return this;
    }

    public PlayRequestBuilder ctype(int ctype) {
        mBuilder.setCtype(ctype);
        return this;
    }

    /** Same as {@link #source}: the play address (or id). */
    public PlayRequestBuilder playAddress(String playAddress) {
        mBuilder.setPlayAddress(playAddress);
        return this;
    }

    /** Same as {@link #sourceType}: the kind of play address. */
    public PlayRequestBuilder playAddressType(int playAddressType) {
        mBuilder.setPlayAddressType(playAddressType);
        return this;
    }

    public PlayRequestBuilder statistics(PlayerStatistics statistics) {
        mBuilder.setPlayerStatistics(statistics);
        return this;
    }

    public PlayData build() {
        return mBuilder.build();
    }
}
