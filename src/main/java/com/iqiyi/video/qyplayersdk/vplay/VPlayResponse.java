/*
 * Holds the result of a vplay request: raw response text, feed id, whether the info is full, album
 * and video info, an ad id and optional error-message info. Values are filled through setters
 * after the no-argument constructor, so any field never set reads back as null, false or 0.
 * VPlayCallbackWrapper reads getErrorMsgInfo and, when it is non-null, passes it to
 * PlayErrorMessageMgr.
 */
package com.iqiyi.video.qyplayersdk.vplay;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;

/**
 * Bean after request vplay
 *
 */
public final class VPlayResponse {
    private String mResponseData;
    private String feedId;
    private boolean mIsFullInfo;
    private PlayerAlbumInfo mPlayerAlbumInfo;
    private PlayerVideoInfo mPlayerVideoInfo;
    private ErrorMsgInfo mErrorMsgInfo;
    private int mAdid;

    public int getAdid() {
        return this.mAdid;
    }

    public ErrorMsgInfo getErrorMsgInfo() {
        return this.mErrorMsgInfo;
    }

    public String getFeedId() {
        return this.feedId;
    }

    public PlayerAlbumInfo getPlayerAlbumInfo() {
        return this.mPlayerAlbumInfo;
    }

    public PlayerVideoInfo getPlayerVideoInfo() {
        return this.mPlayerVideoInfo;
    }

    public String getResponseData() {
        return this.mResponseData;
    }

    public boolean isFullInfo() {
        return this.mIsFullInfo;
    }

    public void setAdid(int adid) {
        this.mAdid = adid;
    }

    public void setErrorMsgInfo(ErrorMsgInfo errorMsgInfoParam) {
        this.mErrorMsgInfo = errorMsgInfoParam;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setFullInfo(boolean fullInfo) {
        this.mIsFullInfo = fullInfo;
    }

    public void setPlayerAlbumInfo(PlayerAlbumInfo playerAlbumInfo) {
        this.mPlayerAlbumInfo = playerAlbumInfo;
    }

    public void setPlayerVideoInfo(PlayerVideoInfo playerVideoInfo) {
        this.mPlayerVideoInfo = playerVideoInfo;
    }

    public void setResponseData(String str) {
        this.mResponseData = str;
    }

    public VPlayResponse() {
    }

    /**
     * Plain holder with public fields; errorMsgUrl stays null and errorMsgVerson 0 until assigned.
     */
    public static final class ErrorMsgInfo {
        public String errorMsgUrl;
        public long errorMsgVerson;
    }
}
