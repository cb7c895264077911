package org.teldetix.video.mode;

/**
 * Sizes of one rate of a video, as the play info lists them: the rate type (kept as its decimal
 * text, which callers compare against the rate code), the video length, the Dolby track length,
 * the AAC audio length, all in bytes, and the highest frame rate.
 */
public class PlayerDataSizeInfo {
    public String mDataType = "";
    public long mLen;
    public long mDolbyLen;
    public long mAudioLen;
    public int mFrameRate;

    public PlayerDataSizeInfo rateType(int rateType) {
        mDataType = String.valueOf(rateType);
        return this;
    }

    public PlayerDataSizeInfo length(long length) {
        mLen = length;
        return this;
    }

    public PlayerDataSizeInfo dolbyLength(long dolbyLength) {
        mDolbyLen = dolbyLength;
        return this;
    }

    public PlayerDataSizeInfo audioLength(long audioLength) {
        mAudioLen = audioLength;
        return this;
    }

    public PlayerDataSizeInfo frameRate(int frameRate) {
        mFrameRate = frameRate;
        return this;
    }

    @Override
    public String toString() {
        return "PlayerDataSizeInfo{type=" + mDataType + ", len=" + mLen + ", dolbyLen=" + mDolbyLen
                + ", audioLen=" + mAudioLen + ", frameRate=" + mFrameRate + "}";
    }
}
