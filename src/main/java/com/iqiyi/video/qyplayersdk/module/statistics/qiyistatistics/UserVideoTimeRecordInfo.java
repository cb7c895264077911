package com.iqiyi.video.qyplayersdk.module.statistics.qiyistatistics;

/**
 * One row of the user's watch-time records: who watched which episode of which album and channel,
 * for how long (saved in milliseconds, stored as seconds), and when the row was written (a
 * seconds time stamp and its yyyyMMdd date), with the table's extra columns.
 */
public class UserVideoTimeRecordInfo {
    private String mTvId;
    private String mAlbumid;
    private String mUserId;
    private String mChannelId;
    private long mVideoTime;
    private long mRecordTime;
    private String mRecordDate;
    private String mRecordExtra1;
    private String mRecordExtra2;
    private String mRecordExtra3;

    public String getTvId() {
        return mTvId;
    }

    public void setTvId(String tvId) {
        mTvId = tvId;
    }

    public String getAlbumid() {
        return mAlbumid;
    }

    public void setAlbumid(String albumid) {
        mAlbumid = albumid;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public long getVideoTime() {
        return mVideoTime;
    }

    public void setVideoTime(long videoTime) {
        mVideoTime = videoTime;
    }

    public long getRecordTime() {
        return mRecordTime;
    }

    public void setRecordTime(long recordTime) {
        mRecordTime = recordTime;
    }

    public String getRecordDate() {
        return mRecordDate;
    }

    public void setRecordDate(String recordDate) {
        mRecordDate = recordDate;
    }

    public String getRecordExtra1() {
        return mRecordExtra1;
    }

    public void setRecordExtra1(String recordExtra1) {
        mRecordExtra1 = recordExtra1;
    }

    public String getRecordExtra2() {
        return mRecordExtra2;
    }

    public void setRecordExtra2(String recordExtra2) {
        mRecordExtra2 = recordExtra2;
    }

    public String getRecordExtra3() {
        return mRecordExtra3;
    }

    public void setRecordExtra3(String recordExtra3) {
        mRecordExtra3 = recordExtra3;
    }
}
