/*
 * Describes one selectable bitrate of a video: its rate code, frame rate, bitrate level and HDR
 * type, plus playback URL, size and flags copied from server data. Equality and hashCode use only
 * those four fields, and compareTo orders streams by mapped rate code, then frame rate, bitrate
 * level and HDR type. The extendInfo JSON string is linked to bitrateLevel, vid, fileType and
 * makeVersion: setExtendInfo parses them out of it, and setBitrateLevel writes the level back into
 * it. The constructors and setS keep isVipBitStream and mType in step.
 */
package org.teldetix.video.mode;

import android.text.TextUtils;
import android.util.SparseIntArray;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.common.RateConstants;

/**
 * 带参数比特率
 */
public class FenleNex extends RateConstants implements Comparable<FenleNex>, Serializable {

    /**
     * Bitrate levels; a stream whose extendInfo is empty gets RATE_LEVEL_NORMAL.
     */
    public static final int RATE_LEVEL_NORMAL = 100;
    public static final int RATE_LEVEL_HIGH = 300;
    public static final int RATE_LEVEL_MIDDLE = 200;
    /**
     * HDR type values; compareTo treats any value of zero or below, such as HDR_TYPE_DEFAULT, as
     * having no HDR type.
     */
    public static final int HDR_TYPE_DEFAULT = -1;
    public static final int HDR_TYPE_DOLBY_VISION = 1;
    public static final int HDR_TYPE_HDR10 = 2;
    public static final int HDR_TYPE_EDR = 4;
    public static final int AUTO_RATE_CHANGE_MODE = 11;
    public static final int HDR_TYPE_SDR_10 = 7;

    public static final int HDR_TYPE_CUVA = 100;
    public static final int HDR_TYPE_CUVA_SDR = 101;
    public static final int HDR_TYPE_CUVA_EDR = 102;


    public static final int NORMAL_FRAME_RATE = 25;
    public static final int FRAME_RATE_50 = 50;
    public static final int FRAME_RATE_60 = 60;
    public static final int FRAME_RATE_90 = 90;
    public static final int FRAME_RATE_120 = 120;

    public static final int TYPE_FREE = 0;
    public static final int TYPE_VIP = 1;
    public static final int TYPE_TRY_SEE = 2;
    public static final int TYPE_LIMIT_TREE = 3;
    public static final int OPEN_LOCAL_ZQYH = 2;

    public static final int FAST_SWITCH_MODE = 1;
    private static final long serialVersionUID = -4283227144802523828L;
    /**
     * Public and also settable through setBid; it takes no part in equals, hashCode or compareTo.
     */
    public int bid;
    /**
     * 码率数字, 参见{@link RateConstants}
     */
    public int rt;
    /**
     * True for TYPE_VIP at construction, or when setS receives anything but -1; setType does not
     * update it.
     */
    public boolean isVipBitStream;
    private String desc; // 码率展示描述
    private String simpleDesc; // 码率简单描述，如标清，高清
    private String url; // 码率播放的url
    private long len; // 码率视频的总长度
    private int audioTrackType;
    // 带参数比特率 begin
    private int frameRate = NORMAL_FRAME_RATE; // 帧率
    private long videoSize; // 当前视频大小
    private int bitrateLevel = RATE_LEVEL_NORMAL; // 终端自定义的比特率梯度等级，数值越大越高级
    private String extendInfo; // 扩展数据,json字符串
    private String fileType = "";
    private String makeVersion = "";
    private int zqyhFromType = 0;
    private int hdrType = HDR_TYPE_DEFAULT;
    private String vid = "";
    private boolean isLocalSavedBitRate;
    // 带参数比特率 end

    // 记录一些后台获取的数据
    private int mVut[];
    /**
     * -1 means no VIP marker; setS derives isVipBitStream and mType from it.
     */
    private int mS = -1;
    private int mUt[];
    private int mCtype = -1;
    private int mType;
    private int[] mVipTypes;
    private String mSwitchParams;
    private int mSwitchMode;

    private int mChangeRateMode;
    private boolean mIsm;
    private int mSolveViaTime = 0;
    private boolean mIsRestricted;
    private String mTsiHdrType;
    private int mCid;
    private String mCopyRightName;
    private boolean mIsZQYH;

    /**
     * Leaves rt at 0 and mType at TYPE_FREE, the field defaults.
     */
    @Deprecated
    public FenleNex() {
    }

    public FenleNex(final int bit) {
        this(bit, TYPE_FREE);
    }

    public FenleNex(final int bit, final int type) {
        super();
        this.rt = bit;
        // Only TYPE_VIP marks the stream as VIP; TYPE_TRY_SEE and TYPE_LIMIT_TREE leave
        // isVipBitStream false while mType keeps the given type.
        isVipBitStream = type == TYPE_VIP;
        mType = type;
    }
    /**
     * Two streams are equal when rate, frame rate, bitrate level and HDR type match; URL,
     * descriptions, VIP data and bid are ignored, so equal streams may differ in everything else.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final FenleNex that = (FenleNex) o;
        if (rt != that.rt) {
            return false;
        }
        if (frameRate != that.frameRate) {
            return false;
        }
        if (bitrateLevel != that.bitrateLevel) {
            return false;
        }
        if (hdrType != that.hdrType) {
            return false;
        }
        return true;
    }

    public int getAudioTrackType() {
        return audioTrackType;
    }
    public FenleNex setAudioTrackType(final int code) {
        this.audioTrackType = code;
        return this;

    }
    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getBitrateLevel() {
        return bitrateLevel;
    }

    public int getChangeRateMode() {
        return mChangeRateMode;
    }

    public int getCid() {
        return mCid;
    }

    public String getCopyRightName() {
        return mCopyRightName;
    }

    public String getDescription() {
        return desc;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public String getFileType() {
        return fileType;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getHdrType() {
        return hdrType;
    }

    public boolean getIsZQYH() {
        return mIsZQYH;
    }

    public long getLength() {
        return len;
    }

    public String getMakeVersion() {
        return makeVersion;
    }

    public String getMp4Url() {
        return url;
    }

    public int getRate() {
        return rt;
    }

    public int getS() {
        return mS;
    }

    public String getSimpleDesc() {
        return simpleDesc;
    }

    public int getSwitchMode() {
        return mSwitchMode;
    }

    public String getSwitchParams() {
        return mSwitchParams;
    }

    public int getSolveViaTime() {
        return mSolveViaTime;
    }

    public String getTsiHdrType() {
        return mTsiHdrType;
    }

    public int getType() {
        return mType;
    }

    public int[] getUt() {
        return mUt;
    }

    public String getVid() {
        return vid;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public int[] getVipTypes() {
        return mVipTypes;
    }

    public int[] getVut() {
        return mVut;
    }

    public int getZqyhFromType() {
        return zqyhFromType;
    }

    /**
     * Combines the same four fields as equals with the usual 31 multiplier, so equal objects hash
     * alike.
     */
    @Override
    public int hashCode() {
        int result = rt;
        result = 31 * result + frameRate;
        result = 31 * result + bitrateLevel;
        result = 31 * result + hdrType;
        return result;
    }
    /**
     * A Dolby Vision stream at the same rate is not counted as 1080P.
     */
    public boolean is1080P() {
        // 512 为1080P码率
        return getRate() == 512 && !isSupportDolbyVision();
    }

    public boolean isIsm() {
        return mIsm;
    }

    public boolean isLocalSavedBitRate() {
        return isLocalSavedBitRate;
    }

    public boolean isRestricted() {
        return mIsRestricted;
    }

    public boolean isSupportDolbyVision() {
        return hdrType == HDR_TYPE_DOLBY_VISION;
    }

    public boolean isSupportEdr() {
        // Covers both the plain EDR type (4) and the CUVA EDR type (102).
        return hdrType == HDR_TYPE_EDR || hdrType == HDR_TYPE_CUVA_EDR;
    }

    public boolean isSupportHdr() {
        return hdrType == HDR_TYPE_HDR10;
    }

    /**
     * The field changes first; if the current extendInfo is not valid JSON the exception is
     * printed and extendInfo is left as it was. Example: with extendInfo holding only a vid and
     * level 300, the new string holds both the vid and bitrate_level 300.
     */
    public void setBitrateLevel(int bitrateLevel) {
        this.bitrateLevel = bitrateLevel;
        try {
            JSONObject json;
            if (TextUtils.isEmpty(extendInfo)) {
                json = new JSONObject();
            } else {
                json = new JSONObject(extendInfo);
            }
            json.put("bitrate_level", bitrateLevel);
            extendInfo = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setChangeRateMode(int mode) {
        mChangeRateMode = mode;
    }

    public void setCid(int cid) {
        mCid = cid;
    }

    public void setCopyRightName(String name) {
        mCopyRightName = name;
    }

    public int getCtype() {
        return mCtype;
    }

    public void setCtype(int mCtype) {
        this.mCtype = mCtype;
    }

    public FenleNex setDescription(String desc) {
        this.desc = desc;
        return this;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
        // An empty or null string resets only bitrateLevel; vid, fileType and makeVersion keep
        // their earlier values.
        if (TextUtils.isEmpty(extendInfo)) {
            bitrateLevel = RATE_LEVEL_NORMAL;
            return;
        }
        try {
            // extendInfo is stored as given even when parsing fails, and in that case none of the
            // derived fields change.
            JSONObject json = new JSONObject(extendInfo);
            if (json.has("bitrate_level")) {
                // Absent keys leave their fields unchanged; a bitrate_level that is present but
                // not numeric falls back to RATE_LEVEL_NORMAL.
                bitrateLevel = json.optInt("bitrate_level", RATE_LEVEL_NORMAL);
            }
            if (json.has("vid")) {
                vid = json.optString("vid");
            }
            if (json.has("ft")) {
                fileType = json.optString("ft");
            }
            if (json.has("mver")) {
                makeVersion = json.optString("mver");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setHdrType(int hdrType) {
        this.hdrType = hdrType;
    }

    public void setIsIsm(boolean isism) {
        mIsm = isism;
    }

    public void setIsZQYH(boolean isZQYH) {
        mIsZQYH = isZQYH;
    }

    public FenleNex setLength(long length) {
        this.len = length;
        return this;
    }

    public void setLocalSavedBitRate(boolean isLocalSavedBitRate) {
        this.isLocalSavedBitRate = isLocalSavedBitRate;
    }

    public void setMakeVersion(String makeVersion) {
        this.makeVersion = makeVersion;
    }

    public FenleNex setMp4Url(String url) {
        this.url = url;
        return this;
    }

    public void setRestricted(boolean isRestricted) {
        mIsRestricted = isRestricted;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    /**
     * Any value other than -1 makes the stream VIP; mType is overwritten with TYPE_VIP or
     * TYPE_FREE, discarding a TYPE_TRY_SEE or TYPE_LIMIT_TREE set earlier.
     */
    public void setS(int mS) {
        this.mS = mS;
        isVipBitStream = mS != -1;
        mType = isVipBitStream ? TYPE_VIP : TYPE_FREE;
    }

    public FenleNex setSimpleDesc(String simpleDesc) {
        this.simpleDesc = simpleDesc;
        return this;
    }

    public void setSwitchMode(int switchMode) {
        mSwitchMode = switchMode;
    }

    public void setSwitchParams(String params) {
        mSwitchParams = params;
    }

    public void setSolveViaTime(int solveViaTime) {
        mSolveViaTime = solveViaTime;
    }

    public void setTsiHdrType(String mTsiHdrType) {
        this.mTsiHdrType = mTsiHdrType;
    }

    /**
     * Changes only mType; isVipBitStream keeps its value.
     */
    public void setType(int type) {
        mType = type;
    }

    public void setUt(int[] ut) {
        mUt = ut;
    }

    public FenleNex setVid(String vid) {
        this.vid = vid;
        return this;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public void setVipTypes(int[] types) {
        mVipTypes = types;
    }

    public void setVut(int[] vut) {
        mVut = vut;
    }

    public void setZqyhFromType(int zqyhFromType) {
        this.zqyhFromType = zqyhFromType;
    }

    /**
     * Builds the text by concatenation: string fields are inserted as they are, and arrays are
     * printed by Arrays.toString, for example [1, 2], or null.
     */
    public String toJsonString() {
        return "{" + "\"rt\":" + rt + ",\"desc\":" + desc + ",\"simpleDesc\":" + simpleDesc + ",\"mType\":" + mType
                + ",\"hdrType\":" + hdrType + ",\"frameRate\":" + frameRate + ",\"bitrateLevel\":" + bitrateLevel
                + ",\"extendInfo\":" + extendInfo + ",\"mVut\":" + Arrays.toString(mVut) + ",\"mUt\":"
                + Arrays.toString(mUt) + ",\"mS\":" + mS + ",\"mCtype\":" + mCtype + ",\"mIsRestricted\":"
                + mIsRestricted + ",\"mIsZQYH\":" + mIsZQYH + "" + '}';
    }

    @Override
    public String toString() {
        return "FenleNex{" + "rt=" + rt + ", br=" + bitrateLevel + ", fr=" + frameRate + ", hdrType=" + hdrType
                + ", bid=" + bid + ", mS=" + mS + ", mIsRestricted=" + mIsRestricted + ", zqyhFromType="
                + zqyhFromType + ", mIsZQYH=" + mIsZQYH + ", mTsiHdrType=" + mTsiHdrType + '}';
    }
    /**
     * Each step subtracts this stream's value from the other's, so a negative result puts this
     * stream first: higher mapped code, frame rate and bitrate level sort first, while for HDR
     * type the lower positive value sorts first and streams without one sort last. A null argument
     * returns 1.
     */
    @Override
    public int compareTo(FenleNex another) {
        if (another == null) {
            return 1;
        }
        // Rates are compared through CodeMapping.forwardCodes; SparseIntArray.get returns 0 for a
        // rate with no entry, so unmapped rates all tie at code 0.
        SparseIntArray map = CodeMapping.forwardCodes;
        int anotherCode = map.get(another.rt);
        int selfCode = map.get(rt);
        int anotherFrameRate = another.frameRate;
        int selfFrameRate = this.frameRate;
        int anotherBitrateLevel = another.bitrateLevel;
        int selfBitrateLevel = this.bitrateLevel;
        int anotherHdrType = another.hdrType;
        int selfHdrType = this.hdrType;
        // Mapping zero or negative HDR types to Integer.MAX_VALUE pushes streams without an HDR
        // type after those with one; both values are then at least 1, so the final subtraction
        // cannot overflow.
        anotherHdrType = anotherHdrType <= 0 ? Integer.MAX_VALUE : anotherHdrType;
        selfHdrType = selfHdrType <= 0 ? Integer.MAX_VALUE : selfHdrType;
        // 高帧率档位(610/612/613)按600档位加对应帧率比较
        if (anotherCode == 610) {
            anotherCode = 600;
            anotherFrameRate = FRAME_RATE_60;
        } else if (anotherCode == 612) {
            anotherCode = 600;
            anotherFrameRate = FRAME_RATE_90;
        } else if (anotherCode == 613) {
            anotherCode = 600;
            anotherFrameRate = FRAME_RATE_120;
        }
        if (selfCode == 610) {
            selfCode = 600;
            selfFrameRate = FRAME_RATE_60;
        } else if (selfCode == 612) {
            selfCode = 600;
            selfFrameRate = FRAME_RATE_90;
        } else if (selfCode == 613) {
            selfCode = 600;
            selfFrameRate = FRAME_RATE_120;
        }
        if (anotherCode != selfCode) {
            return anotherCode - selfCode;
        } else {
            if (anotherFrameRate != selfFrameRate) {
                return anotherFrameRate - selfFrameRate;
            } else if (anotherBitrateLevel != selfBitrateLevel) {
                return anotherBitrateLevel - selfBitrateLevel;
            } else {
                // The operands are reversed compared with the steps above, so the smaller HDR type
                // comes first, e.g. Dolby Vision (1) before HDR10 (2).
                return selfHdrType - anotherHdrType;
            }
        }
    }

}
