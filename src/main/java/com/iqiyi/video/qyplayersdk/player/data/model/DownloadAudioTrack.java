/*
 * Carries the audio-track choice reported for a download: an optional wrapped AudioTrack plus
 * codec flags, two int arrays and an S code. The String getters turn the track's int fields into
 * text and return an empty string when no track is wrapped. The deprecated int getters return 0 in
 * that case. setS also updates the public isVipBitStream flag.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

/**
 * 下载音轨返回信息
 */
public class DownloadAudioTrack {

    private AudioTrack mAudioTrack;
    private boolean isLimitFree = false;
    private boolean isIqHimero = false;
    private boolean isDolby = false;
    private boolean isAudioVivid = false;
    private int[] mUt;
    private int[] mVut;
    /**
     * -1 means no S value has been set; it matches isVipBitStream starting out false.
     */
    private int mS = -1;
    /**
     * Public, so it can be written directly, but within this class only setS writes it; setting it
     * through setS keeps it matching mS.
     */
    public boolean isVipBitStream;

    public DownloadAudioTrack() {
    }

    public DownloadAudioTrack(AudioTrack audioTrack) {
        mAudioTrack = audioTrack;
    }

    public String getAudioTrackLanguage() {
        if (mAudioTrack != null) {
            // Concatenating with "" gives the int's decimal text, so language 3 gives "3". The
            // empty-string fallback lets a caller tell a missing track from code 0.
            return "" + mAudioTrack.getLanguage();
        }
        return "";
    }

    public String getAudioTrackSoundChannel() {
        if (mAudioTrack != null) {
            return "" + mAudioTrack.getSoundChannel();
        }
        return "";
    }

    public String getAudioTrackType() {
        if (mAudioTrack != null) {
            return "" + mAudioTrack.getType();
        }
        return "";
    }


    @Deprecated
    public int getLanguage() {
        // Returns 0 when no track is wrapped, which cannot be told apart from a real code 0; the
        // String getters avoid that.
        return mAudioTrack != null ? mAudioTrack.getLanguage() : 0;
    }

    public int getS() {
        return mS;
    }

    @Deprecated
    public int getSoundChannel() {
        return mAudioTrack != null ? mAudioTrack.getSoundChannel() : 0;
    }

    @Deprecated
    public int getType() {
        return mAudioTrack != null ? mAudioTrack.getType() : 0;
    }

    public int[] getUt() {
        return mUt;
    }

    public int[] getVut() {
        return mVut;
    }

    public boolean isAudioVivid() {
        return isAudioVivid;
    }

    public boolean isDolby() {
        return isDolby;
    }

    public boolean isIQHimero() {
        return isIqHimero;
    }

    public boolean isLimitFree() {
        return isLimitFree;
    }

    public void setAudioVivid(boolean audioVivid) {
        isAudioVivid = audioVivid;
    }

    public void setDolby(boolean dolby) {
        isDolby = dolby;
    }

    public void setIqHimero(boolean iqHimero) {
        isIqHimero = iqHimero;
    }

    public void setLimitFree(boolean mIsLimitFree) {
        isLimitFree = mIsLimitFree;
    }

    public void setS(int s) {
        mS = s;
        // Any value other than -1 sets the flag: setS(-1) gives false, while setS(0) or setS(5)
        // gives true.
        isVipBitStream = mS != -1;
    }

    public void setUt(int[] ut) {
        mUt = ut;
    }

    public void setVut(int[] vut) {
        mVut = vut;
    }

    @Override
    public String toString() {
        // Reports only the wrapped track and the limit-free flag.
        return "DownloadAudioTrack{" +
                "mAudioTrack=" + mAudioTrack +
                ", isLimitFree=" + isLimitFree +
                '}';
    }
}
