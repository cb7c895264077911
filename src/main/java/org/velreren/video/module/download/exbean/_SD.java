/*
 * Holds video metadata for a download: ids, title, cover image, format flags such as 3D, HDR and
 * Dolby, and a key-value map. Two records are equal when aid and order match, and hashCode uses
 * the same pair, so they behave consistently as map keys. Supported DRM versions are packed into a
 * private bitmask through BitmaskUtil and read back raw with getDrmVersion.
 */
package org.velreren.video.module.download.exbean;

import java.io.Serializable;
import java.util.HashMap;

public class _SD implements Serializable {
    /**
     * 视频的albumId <br/>
     */
    public String aid;

    public String cf;
    public String cid;
    public String clm;
    public String ct;
    public int dr;

    public String exJson;
    /**
     * 视频封面图
     */
    public String imgurl;
    /**
     * 是否是3D视频(默认值是false)
     */
    public boolean is3DSource;
    /**
     * 是否是杜比视界
     */
    public boolean isDolbyVision;
    /**
     * 是否是杜比
     */
    public boolean isDubi;
    /**
     * 是否是HDR视频
     */
    public boolean isHDR;

    /**
     * 视频的键值对
     */
    public HashMap kvMap;

    public String lid;

    public int order;
    /**
     * 播放列表id
     */
    public String plistId;
    public String rates;
    public int res_type;
    public int reserveType;
    public String ruMark;
    public boolean showDubi;
    public int t_3d = 1;

    public int t_pano;
    /**
     * 视频标题
     */
    public String title;
    /**
     * 视频的tvid
     */
    public String tvid;
    public int unlock;

    public boolean supportStar;
    public int videoBizType;
    public String variety_last_id;
    /**
     * 视频的年
     */
    public String year;

    public int video_type;

    public int drmType = -999;

    public boolean vipChargeAdvanceVod;

    /**
     * 支持-V31加密的下载
     */
    public boolean supportQDrmV31;


    /**
     * Bit n-1 is set when version n is supported. For example, versions 1 and 3 give 5, and 0
     * means none.
     */
    private int drmVersion = 0;

    /**
     * 清楚DRM版本信息
     */
    public void clearDrmVersion()
    {
        // Gives the same state as calling setSupportDrmVersion with no arguments.
        drmVersion = 0;
    }

    @Override
    public boolean equals(Object obj) {

        if(this == obj) // 检查是否是当前对象的引用
            return true;

        if(obj == null) // 检查是否是NULL
            return false;

        if(getClass() != obj.getClass()) // 检查对应的类对象是否相同
            return false;

        // Two objects are equal when their aid and order both match.
        _SD other = (_SD) obj;
        return order == other.order && (aid == null ? other.aid == null : aid.equals(other.aid));
    }

    public int getDrmVersion(){
        return drmVersion;
    }

    @Override
    public int hashCode() {
        // Agrees with equals. String.valueOf turns a null aid into "null", so a null aid hashes
        // without error. For example, aid "A" with order 2 gives 65 + 2 = 67.
        return String.valueOf(aid).hashCode() + order;
    }

    /**
     * 设置支持的DRM版本，保存为位掩码
     */
    public void setSupportDrmVersion(int... drmVersion){
        // Replaces any earlier mask rather than adding to it. No arguments give 0, and numbers of
        // 0 or below are ignored.
        this.drmVersion = BitmaskUtil.toBitmask(drmVersion);
    }

    @Override
    public String toString() {
        // Lists only a subset of fields; the DRM, Dolby, HDR and key-value data are left out.
        return "_SD{" +
                "aid='" + aid + '\'' +
                ", tvid='" + tvid + '\'' +
                ", res_type=" + res_type +
                ", title='" + title + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", video_type=" + video_type +
                ", is3DSource=" + is3DSource +
                ", order=" + order +
                ", variety_last_id=" + variety_last_id +
                ", reserveType=" + reserveType +
                ", videoBizType=" + videoBizType +
                ", rates=" + rates +
                ", unlock=" + unlock +
                '}';
    }
}
