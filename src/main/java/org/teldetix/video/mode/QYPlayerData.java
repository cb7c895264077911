/*
 * Carries the data for one playback item and passes it between Android components as a Parcelable.
 * writeToParcel writes the fields as a fixed sequence of strings and ints. The Parcel constructor
 * reads them back in that same sequence. The platform uses the CREATOR field to rebuild instances.
 */
package org.teldetix.video.mode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播放器的数据对象
 *
 */
public class QYPlayerData implements Parcelable {

    public static final Creator<QYPlayerData> CREATOR = new PatchReportDispatcher();

    private String mVideoTitle;
    private int mVideoDuration;
    private String mAlbumId;
    private String mChannelId;
    private String mTvId;
    private String mCoverUrl;
    private int mStartPosition;
    private int mEndPosition;
    private int mPlayCount;
    private int mPageIndex;
    private int mSourceType;
    private int mCategoryId;
    private String mPlayerKey;
    private String mPlayerToken;
    private int mBitrate;
    private String mSourceUrl;
    private String mReferrer;
    //额外参数
    private String mExtraInfo;
    private String mExtraTag;

    /**
     * These defaults apply only to the no-argument constructor; the Parcel constructor overwrites
     * retry count, last state and play order with the parceled values.
     */
    private int mRetryCount = 0;

    private int mLastState = 0;
    private boolean mIsLocked = false;

    private int mPlayOrder = 1;

    public QYPlayerData() {

    }

    /**
     * Reads must mirror writeToParcel exactly, because a Parcel carries no field names; swapping
     * two reads, for example mPlayOrder and mLastState, would silently swap their values.
     */
    public QYPlayerData(Parcel parcel) {
        mVideoTitle = parcel.readString();
        mVideoDuration = parcel.readInt();
        mAlbumId = parcel.readString();
        mChannelId = parcel.readString();
        mTvId = parcel.readString();
        mCoverUrl = parcel.readString();
        mStartPosition = parcel.readInt();
        mEndPosition = parcel.readInt();
        mPlayCount = parcel.readInt();
        mPageIndex = parcel.readInt();
        mSourceType = parcel.readInt();
        mCategoryId = parcel.readInt();
        mPlayerKey = parcel.readString();
        mPlayerToken = parcel.readString();
        mBitrate = parcel.readInt();
        mSourceUrl = parcel.readString();
        mReferrer = parcel.readString();
        mExtraInfo = parcel.readString();
        mExtraTag = parcel.readString();
        mRetryCount = parcel.readInt();
        mPlayOrder = parcel.readInt();
        mLastState = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here needs a matching read at the same position in the Parcel
        // constructor.
        dest.writeString(mVideoTitle);
        dest.writeInt(mVideoDuration);
        dest.writeString(mAlbumId);
        dest.writeString(mChannelId);
        dest.writeString(mTvId);
        dest.writeString(mCoverUrl);
        dest.writeInt(mStartPosition);
        dest.writeInt(mEndPosition);
        dest.writeInt(mPlayCount);
        dest.writeInt(mPageIndex);
        dest.writeInt(mSourceType);
        dest.writeInt(mCategoryId);
        dest.writeString(mPlayerKey);
        dest.writeString(mPlayerToken);
        dest.writeInt(mBitrate);
        dest.writeString(mSourceUrl);
        dest.writeString(mReferrer);
        dest.writeString(mExtraInfo);
        dest.writeString(mExtraTag);
        dest.writeInt(mRetryCount);
        dest.writeInt(mPlayOrder);
        dest.writeInt(mLastState);
    }
}
