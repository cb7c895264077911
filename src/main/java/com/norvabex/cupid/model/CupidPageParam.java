package com.norvabex.cupid.model;

/**
 * A page the ad engine opens: its page type and the album and episode it shows.
 */
public class CupidPageParam {
    private final int pageType;
    private String albumId;
    private String episodeId;

    public CupidPageParam(int pageType) {
        this.pageType = pageType;
    }

    public int getPageType() {
        return pageType;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }
}
