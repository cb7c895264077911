/*
 * Holds one play record's fields (ids, titles, times in milliseconds, image addresses, pay, sync,
 * device and upload details) and moves them between processes as a Parcelable. writeToParcel and
 * the Parcel constructor walk the same field list in the same order, so the two must always change
 * together. getID picks albumId, tvId or sourceId according to keyType. Two nested classes carry
 * reduced field sets: terminal, tvId, times, ext and type in one, and tvId, com and flags in the
 * other.
 */
package org.velreren.video.module.playrecord.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import identity.IdProvider;

public class RC implements Parcelable, IdProvider, BaseData {

    /**
     * Most String fields start as empty strings, so a fresh record prints and parcels them as ""
     * rather than null; ext, extraInfo, extraTag, platform, deviceId, appVersion, osVersion,
     * extraData and uploadToken have no initializer and start as null.
     */
    public String userId = "";
    public String tvId = "";//播放视频qipuId
    public String tvYear = "";//视频的上映年份
    public String tvName = "";//播放视频的title
    public String videoOrder = "";//播放视频的期号

    /** 频道名称 */
    public String channelName = "";

    /** 当前视频名称(短标题) */
    public String videoName = "";

    /** 继播放的时刻，单位：毫秒 */
    public long videoPlayTime;

    /** 播放视频时长，单位：毫秒 */
    public long videoDuration;

    /** 专辑或综艺qipuId */
    public String albumId = "";

    /** 专辑或综艺的名称 */
    public String albumName = "";

    /** 添加播放记录时间，单位毫秒 */
    public long addtime;

    /** 终端ID */
    public int terminalId;

    /** Channel Id */
    public int channelId;

    /** 专辑或综艺存储图片地址 */
    public String albumImageUrl = "";

    /** 专辑或综艺的播放地址 */
    public String playUrl = "";

    /** 第几集*/
    public int episodeNum;

    public String nextTvid = "";

    /** 剧集排名 */
    public int rank;

    /** 评分 */
    public int score;

    /** 专辑更新集数信息 */
    public int episodeCount;

    /** 普通视频图片截图地址 */
    public String imageUrl = "";

    /** 大图获取地址 */
    public String bigImageUrl = "";

    /** 小图获取地址 */
    public String smallImageUrl = "";

    /** 内容方标识 */
    public String ext;

    /** 播放状态 */
    public int playStatus = -1;

    /**
     * Like playStatus, these start at -1 rather than the int default 0, so an untouched record
     * differs from one that read 0 from a parcel.
     */
    public int progressStatus = -1;

    public int syncStatus = -1;

    public int extType;

    /** 扩展信息 */
    public String extraInfo;

    /** 标签 */
    public String extraTag;

    /** 是否付费 */
    public boolean isPaid;

    public String platform;            //机型
    public String deviceId;            //devicesId

    private boolean isHidden = false;   //是否隐藏
    public String albumSubTitle = "";   //专辑副标题
    public String coverTitle = "";      //推荐词
    public String channelCode = "";     //频道

    public String tagName = "";

    public int operationType;           //操作类型

    public boolean isSynced;            // 服务器是否已经同步过此纪录

    public int deleteFlag;              // 删除标记
    public String videoImageUrl = "";
    /** From the cloud record list (not kept in the local tables): the 480x270 cover and the interaction script. */
    public String landscapeImageUrl = "";
    /**
     * Neither this field nor landscapeImageUrl is written by writeToParcel, so a copy built by
     * createFromParcel keeps both at "".
     */
    public String interactionScriptUrl = "";

    /**
     * May be null; writeParcelable then writes a null marker and the read on the other side
     * returns null.
     */
    public HistoryBaselineAppend baselineAppend;

    public int recordType = 1;

    public int sortOrder = -1;          //顺序

    public String appVersion;

    public String osVersion;

    public String deviceName = "";

    public int playcontrol;

    public int businessType;

    /**
     * getID returns tvId, so instances are identified by tvId whatever their type or terminalId.
     */
    public static class AddedItemToSync implements IdProvider, BaseData {
        public int terminalId;
        public String tvId;
        public long videoPlayTime;
        public long addtime;
        public String ext;
        public int type;

        @Override
        public String getID() {
            return tvId;
        }

        @Override
        public String toString() {
            return "AddedRCToSync{" +
                "terminalId=" + terminalId +
                ", tvId=" + tvId +
                ", videoPlayTime=" + videoPlayTime +
                ", addtime=" + addtime +
                ", ext=" + ext +
                ", type=" + type +
                '}';
        }
    }

    /**
     * com and flags both start at 1; toString reports tvId and com only.
     */
    public static class DeletedItemToSync {
        public String tvId;
        public int com = 1;
        public int flags = 1;

        @Override
        public String toString() {
            return "DeletedRCToSync{" +
                "tvId=" + tvId +
                ", com=" + com +
                '}';
        }
    }

    //按keyType返回对应的id
    @Override
    public String getID() {
        // keyType values other than 0, 1 and 2 fall back to albumId, the same as 0. For example,
        // keyType 1 with tvId "123" gives "123". String.valueOf turns a null id into the text
        // "null" rather than returning null.
        switch (keyType) {
            case 0:
                return String.valueOf(albumId);
            case 1:
                return String.valueOf(tvId);
            case 2:
                return String.valueOf(sourceId);
            default:
                return String.valueOf(albumId);
        }
    }

    @Override
    public String toString() {
        // Prints a subset of the fields for logs; imageUrl appears under the label _image.
        StringBuilder builder = new StringBuilder()
            .append("{")
            .append("keyType=").append(keyType)
            .append(", videoType=").append(videoType)
            .append(", albumId='").append(albumId).append('\'')
            .append(", tvId='").append(tvId).append('\'')
            .append(", sourceId='").append(sourceId).append('\'')
            .append(", subjectId='").append(subjectId).append('\'')
            .append(", channelId=").append(channelId)
            .append(", nextTvid='").append(nextTvid).append('\'')
            .append(", albumName='").append(albumName).append('\'')
            .append(", videoName='").append(videoName).append('\'')
            .append(", shortTitle='").append(shortTitle).append('\'')
            .append(", tvYear='").append(tvYear).append('\'')
            .append(", videoOrder='").append(videoOrder).append('\'')
            .append(", videoDuration=").append(videoDuration)
            .append(", videoPlayTime=").append(videoPlayTime)
            .append(", terminalId=").append(terminalId)
            .append(", playcontrol='").append(playcontrol).append('\'')
            .append(", businessType='").append(businessType).append('\'')
            .append(", addtime=").append(addtime).append('\'')
            .append(", ext=").append(ext)
            .append(", _image=").append(imageUrl)
            .append(", videoImageUrl=").append(videoImageUrl)
            .append(", uploadVideoType=").append(uploadVideoType)
            .append('}');
        return builder.toString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray only allocates an empty array
     * of the requested size.
     */
    public static final Creator<RC> CREATOR = new Creator<RC>() {
        @Override
        public RC createFromParcel(Parcel in) {
            return new RC(in);
        }

        @Override
        public RC[] newArray(int size) {
            return new RC[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here has a matching read at the same position in RC(Parcel). A Parcel holds
        // no field names, so adding, removing or moving one write without its read shifts every
        // later value, for example making a String read land where an int was written.
        dest.writeString(userId);
        dest.writeString(tvId);
        dest.writeString(tvYear);
        dest.writeString(tvName);
        dest.writeString(videoOrder);
        dest.writeString(channelName);
        dest.writeString(videoName);
        dest.writeLong(videoPlayTime);
        dest.writeLong(videoDuration);
        dest.writeString(albumId);
        dest.writeString(albumName);
        dest.writeLong(addtime);
        dest.writeInt(terminalId);
        dest.writeInt(channelId);
        dest.writeString(albumImageUrl);
        dest.writeString(playUrl);
        dest.writeInt(episodeNum);
        dest.writeString(nextTvid);
        dest.writeInt(rank);
        dest.writeInt(score);
        dest.writeInt(episodeCount);
        dest.writeString(imageUrl);
        dest.writeString(bigImageUrl);
        dest.writeString(smallImageUrl);
        dest.writeInt(playStatus);
        dest.writeInt(progressStatus);
        dest.writeInt(syncStatus);
        dest.writeInt(recordType);
        dest.writeString(deviceName);
        dest.writeString(coverTitle);
        dest.writeString(channelCode);
        dest.writeString(videoImageUrl);
        dest.writeInt(keyType);
        dest.writeString(playerVersion);
        // Booleans travel as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(isHidden ? (byte) 1 : (byte) 0);
        dest.writeInt(videoType);
        dest.writeString(sourceId);
        dest.writeString(albumSubTitle);
        dest.writeInt(sortOrder);
        dest.writeString(tagName);
        dest.writeString(subjectId);
        dest.writeInt(playcontrol);
        dest.writeInt(businessType);
        dest.writeInt(operationType);
        dest.writeString(shortTitle);
        dest.writeInt(playCount);
        dest.writeInt(downloadCount);
        dest.writeInt(favoriteCount);
        dest.writeInt(shareCount);
        dest.writeString(extraInfo);
        dest.writeString(extraTag);
        dest.writeByte(isPaid ? (byte) 1 : (byte) 0);
        dest.writeInt(updateFlag);
        dest.writeByte(isSynced ? (byte) 1 : (byte) 0);
        dest.writeString(ext);
        dest.writeInt(extType);
        dest.writeString(extraData);
        dest.writeLong(lastModifyTime);
        dest.writeString(deviceId);
        dest.writeString(appVersion);
        dest.writeString(osVersion);
        dest.writeString(platform);
        dest.writeInt(uploadState);
        dest.writeInt(uploadRetryCount);
        dest.writeString(uploadToken);
        dest.writeInt(retryCount);
        dest.writeLong(firstPlayTime);
        dest.writeLong(lastPlayTime);
        dest.writeInt(uploadVideoType);
        dest.writeInt(deleteFlag);
        dest.writeInt(syncVersion);
        dest.writeString(ctype);
        dest.writeInt(audioLang);
        dest.writeByte(isEnabledInteraction ? (byte) 1 : (byte) 0);
        dest.writeString(interactType);
        // writeParcelable also records the object's class name, so the reader must supply a class
        // loader that can see HistoryBaselineAppend, which is why the constructor passes that
        // class's loader.
        dest.writeParcelable(baselineAppend, flags);
        // The fields from videoId on are written after baselineAppend and read back in the same
        // order at the end of the constructor.
        dest.writeString(videoId);
        dest.writeString(nextVideoUrl);
        dest.writeInt(allSet);
        dest.writeString(focus);
        dest.writeInt(pc);
        dest.writeInt(tPc);
        dest.writeString(sourceName);
        dest.writeString(img220124);
        dest.writeInt(isSeries);
        dest.writeInt(is3D);
        dest.writeString(watchTime);
        dest.writeInt(_pc_next);
        dest.writeInt(com);
        dest.writeString(pps_url);
        dest.writeString(img180236);
    }

    /**
     * Leaves every field at its initializer value, for example recordType 1, sortOrder -1,
     * videoType -1 and com 1.
     */
    public RC() {
    }

    /**
     * Overwrites the initializers with the parcel's values, so a String written as null comes back
     * null even where the field normally starts as "".
     */
    protected RC(Parcel in) {
        userId = in.readString();
        tvId = in.readString();
        tvYear = in.readString();
        tvName = in.readString();
        videoOrder = in.readString();
        channelName = in.readString();
        videoName = in.readString();
        videoPlayTime = in.readLong();
        videoDuration = in.readLong();
        albumId = in.readString();
        albumName = in.readString();
        addtime = in.readLong();
        terminalId = in.readInt();
        channelId = in.readInt();
        albumImageUrl = in.readString();
        playUrl = in.readString();
        episodeNum = in.readInt();
        nextTvid = in.readString();
        rank = in.readInt();
        score = in.readInt();
        episodeCount = in.readInt();
        imageUrl = in.readString();
        bigImageUrl = in.readString();
        smallImageUrl = in.readString();
        playStatus = in.readInt();
        progressStatus = in.readInt();
        syncStatus = in.readInt();
        recordType = in.readInt();
        deviceName = in.readString();
        coverTitle = in.readString();
        channelCode = in.readString();
        videoImageUrl = in.readString();
        keyType = in.readInt();
        playerVersion = in.readString();
        isHidden = in.readByte() != 0;
        videoType = in.readInt();
        sourceId = in.readString();
        albumSubTitle = in.readString();
        sortOrder = in.readInt();
        tagName = in.readString();
        subjectId = in.readString();
        playcontrol = in.readInt();
        businessType = in.readInt();
        operationType = in.readInt();
        shortTitle = in.readString();
        playCount = in.readInt();
        downloadCount = in.readInt();
        favoriteCount = in.readInt();
        shareCount = in.readInt();
        extraInfo = in.readString();
        extraTag = in.readString();
        isPaid = in.readByte() != 0;
        updateFlag = in.readInt();
        isSynced = in.readByte() != 0;
        ext = in.readString();
        extType = in.readInt();
        extraData = in.readString();
        lastModifyTime = in.readLong();
        deviceId = in.readString();
        appVersion = in.readString();
        osVersion = in.readString();
        platform = in.readString();
        uploadState = in.readInt();
        uploadRetryCount = in.readInt();
        uploadToken = in.readString();
        retryCount = in.readInt();
        firstPlayTime = in.readLong();
        lastPlayTime = in.readLong();
        uploadVideoType = in.readInt();
        deleteFlag = in.readInt();
        syncVersion = in.readInt();
        ctype = in.readString();
        audioLang = in.readInt();
        isEnabledInteraction = in.readByte() != 0;
        interactType = in.readString();
        baselineAppend = in.readParcelable(HistoryBaselineAppend.class.getClassLoader());
        videoId = in.readString();
        nextVideoUrl = in.readString();
        allSet = in.readInt();
        focus = in.readString();
        pc = in.readInt();
        tPc = in.readInt();
        sourceName = in.readString();
        img220124 = in.readString();
        isSeries = in.readInt();
        is3D = in.readInt();
        watchTime = in.readString();
        _pc_next = in.readInt();
        com = in.readInt();
        pps_url = in.readString();
        img180236 = in.readString();
    }

    /**
     * These fields are declared after the constructors, but the parcel places them by the write
     * order, not by where they are declared.
     */
    public String shortTitle = "";
    public int playCount;           //播放数
    public int downloadCount;       //下载数
    public int favoriteCount;         //点赞
    public int shareCount;           //分享数
    //视频类型
    public int videoType = -1;
    public String sourceId = "";
    //集id
    public String subjectId = "";

    public int keyType;  //id类型 0-albumId；1-tvId；2-sourceId

    public String playerVersion = "";    //播放器版本

    /** 扩展数据 */
    public String extraData;

    public int updateFlag;

    //最后一次播放记录纪录的更新时间Unix时间戳
    public long lastModifyTime;

    public int uploadState;

    public int uploadVideoType;

    public int syncVersion;

    /** 频道类型（服务端 ctype），未知时为空 */
    public String ctype = "";

    /** 上次播放所选的音轨语言，0 表示未选 */
    public int audioLang;

    /** 互动视频：是否开启互动，及互动类型（"1" 为互动剧） */
    public boolean isEnabledInteraction;
    public String interactType = "";

    public long firstPlayTime;      //首次播放时间
    public long lastPlayTime;       //最近播放时间
    public int uploadRetryCount;    //upload retry count
    public String uploadToken;
    public int retryCount;          //retry count

    // The columns of the local record tables (rc_tbl, audiorc_tbl, inventionrc_tbl) that the
    // fields above do not cover; carried across the parcel after baselineAppend.
    public String videoId = "";
    public String nextVideoUrl = "";
    public int allSet;              //总集数
    public String focus = "";
    public int pc;                  //付费标识 (_pc)
    public int tPc;                 //付费类型 (t_pc)
    public String sourceName = "";
    public String img220124 = "";   //220x124 封面
    public int isSeries;
    public int is3D;
    public String watchTime = "";   //互动视频观看时长 (watch_time)
    public int _pc_next;            //下一集的付费标识
    public int com = 1;             //记录来源标识，删除同步时带上
    public String pps_url = "";     //视频播放地址
    public String img180236 = "";   //180x236 封面
}
