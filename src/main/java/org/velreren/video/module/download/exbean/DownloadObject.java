/*
 * Holds one video download task: its identity, file location, progress, status, display text and
 * extra key–value data. It moves between processes through Parcel and turns its f4vSections field
 * into bytes through Java serialization. Identity is the pair albumId and tvId, which the id
 * constructor and setDownloadKey join into DOWNLOAD_KEY; equals, hashCode and update use the pair,
 * and getId returns the key. setStatus turns an integer code into the DownloadStatus enum, and
 * fileSize with a 0–100 progress percentage gives the completed byte count. Other helpers pick
 * names and titles by displayType and build play, preview and star image paths from
 * downloadFileDir and fileName.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velreren.video.child.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.HashMap;

import logging.Logger2;

public class DownloadObject
        implements DownloadInfo, Parcelable, Serializable, Comparable<DownloadObject> {
    private static final long                      serialVersionUID = -7276732366418609011L;
    private static final String                    TAG              = "DownloadObject";
    /**
     * Builds objects through the Parcel constructor, which must read fields in exactly the order
     * writeToParcel writes them.
     */
    public final static  Parcelable.Creator<DownloadObject> CREATOR = new Parcelable.Creator<DownloadObject>() {
        @Override
        public DownloadObject createFromParcel(Parcel source) {
            return new DownloadObject(source);
        }

        @Override
        public DownloadObject[] newArray(int size) {
            return new DownloadObject[size];
        }
    };

    public String  albumId;
    public String  tvId;
    public int     res_type;
    public boolean danmakuStateOnAdd;

    public int unlock;

    public int play_mode = -1;
    public String rates;

    public int _id;
    public String vid;
    public String fileName;
    public String downloadFileDir;
    public String imgUrl;
    public String text;
    public String subTitle;
    /**
     * Set to albumId + "_" + tvId by the id constructor, setDownloadKey and the Parcel
     * constructor, e.g. "a1_t2"; getId returns it, and getJsonFileName adds ".json" to it.
     * Assigning albumId or tvId directly leaves this key stale.
     */
    public String DOWNLOAD_KEY;
    /**
     * Raw status code stored by setStatus and returned by getStatus; the status enum field is
     * derived from it.
     */
    private int taskStatus;
    public  String downloadRequestUrl;
    public  String fDownloadRequestUrl;

    /**
     * Stays -1 until set. Code special-cases 4, where downloadFileDir is itself the play file; 6,
     * where TV titles use text; and 8, which enables temporary-file fallbacks and stops automatic
     * moving to the next task on error.
     */
    public                    int                                 downloadWay     = -1;
    public int logo;
    public int logo_position;
    public String logo_hidden;

    public int cpt_r;
    public int videoBizType;
    public int _pc;
    public  int auto = 0;

    public int ctype;
    public String sourceId;
    public int vipVideo;//视频vip标记
    public String vipType;//视频vipType标记
    public int t_pano;
    public int t_3d = 1;

    //是否为3DVR影片
    public boolean is3DSource;
    public long playRc = -1;

    public int mNeedDel = 0;

    public String svrip;
    public String segidx;
    public int    video_type;
    /**
     * 是否为Drm q3.1视频
     */
    public boolean isDrmqV31;

    public long accelerate_speed;

    public long continuous_size;

    /**
     * 支持杜比视频
     */
    public boolean isDubi;

    /**
     * 是否展示杜比标识
     */
    public boolean showDubi;

    /**
     * 是否是HDR
     */
    public boolean isHDR;
    public int drmVersion = 0;
    public int drmType = -999;

    public DownloadSource downloadSource = DownloadSource.DOWNLOAD_DEFAULT;
    /**
     * Null on a new object until setStatus receives a mapped code, or a parcel or update supplies
     * a value.
     */
    public DownloadStatus status;

    public String           _a_t;
    public int              episode;
    public int              cid;
    public String clm;
    public String year;
    /**
     * Any Serializable value; f4vSectionsObj2Bytes turns it into a byte array,
     * bytes2F4vSectionsObj turns the bytes back, and the parcel carries it with writeSerializable.
     */
    public Serializable f4vSections;
    public boolean      isDolbyVision;
    public int          dr;
    public long         speed;
    public String       errorCode;
    public String payMark;
    public String dl_cache_day;
    /**
     * 完成下载时间
     */
    public long        dl_complete_time;
    public String  lid;
    public String  cf;
    public String  ct;
    public String exJson;
    public String audioVid;
    public long video_tail_start_point;
    public int bullet_num;
    public int imgUrlState = 0;


    /**
     * Log tag shared by the play-path helpers below.
     */
    private static final String DOWNLOAD_PLAY = "downloadplay";
    /**
     * Chooses how getName, getFullName and getAppendedTitle build text; new objects start as
     * SINGLE_EPISODE.
     */
    public enum DisplayType {
        SINGLE_EPISODE,
        VARIETY_TYPE,
        TV_TYPE,
        SPECIAL_TYPE
    }

    public enum DownloadSource {
        DOWNLOAD_DEFAULT,
        DOWNLOAD_CLOUD_PUSH
    }
    public DisplayType        displayType = DisplayType.SINGLE_EPISODE;

    public long               fileSize;
    /**
     * A percentage from 0 to 100, not a fraction; getCompleteSize and setCompleteSize convert
     * between it and bytes using fileSize.
     */
    public float              progress;

    public boolean            isDownloadPlay;

    public int                clicked;
    /** 1 when a finished download shows the red dot of a new video. */
    public int redDotFlag;
    /** When a finished video with the red dot goes offline. */
    public long offlineTime;
    public long videoDuration;

    /** 其它信息，视为json字段 */
    public HashMap                kvMap;
    /**
     * Not written by writeToParcel, so an object rebuilt through CREATOR has 0 here, as do
     * timestamp and mNeedDel.
     */
    public long downloadTime;
    /** When the task was added. */
    public long timestamp;
    /** The old record table's _comicvp flag (column 35), kept as stored. */
    public boolean _comicvp;
    /** 第几个item*/
    public int adapterPosition;
    public String starInfo;
    /*************************** 以下变量是预览使用 ***********************/
    public String preImgUrl;
    public String preImgRule;
    public int preImgInterval;
    public String plistId;
    public boolean supportStar;

    public String f4vJsonUrl;

    /*************************** 以下变量是旧格式(cfg/txt)配置文件使用 ***********************/
    /** Id of the old config files: their names are fileId + ".cfg" / ".txt". */
    public String fileId;
    /** Play address read from an old cfg file. */
    public String playAddress;
    /** The old file id split in two: its first character and the rest. */
    private String idPrefix;
    private String idPart;

    /**
     * Only kvMap is initialised; DOWNLOAD_KEY stays null until setDownloadKey runs, and getId
     * returns null until then.
     */
    public DownloadObject() {
        kvMap = new HashMap<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads one object back with Java serialization. Returns null when the input is null, or when
     * reading throws IOException or ClassNotFoundException; in those cases the stack trace is
     * printed.
     */
    public Serializable bytes2F4vSectionsObj(byte[] f4vSectionsBytes) {
        Serializable obj = null;
        if (f4vSectionsBytes != null) {
            try {
                // bytearray to obj
                ByteArrayInputStream bi = new ByteArrayInputStream(f4vSectionsBytes);
                ObjectInputStream oi = new ObjectInputStream(bi);
                obj = (Serializable) oi.readObject();
                oi.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.albumId);
        dest.writeString(this.tvId);
        dest.writeString(this.downloadRequestUrl);
        dest.writeString(this.downloadFileDir);
        dest.writeInt(this._id);
        dest.writeString(this.text);
        dest.writeString(this.subTitle);
        dest.writeString(this.fDownloadRequestUrl);
        dest.writeString(this.fileName);
        dest.writeLong(this.fileSize);
        dest.writeSerializable(this.status);
        dest.writeFloat(this.progress);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.episode);
        dest.writeLong(this.videoDuration);
        dest.writeInt(this.cid);
        dest.writeString(this.clm);
        dest.writeInt(this.res_type);
        dest.writeSerializable(this.downloadSource);
        dest.writeSerializable(this.displayType);
        dest.writeString(this._a_t);
        dest.writeString(this.year);
        dest.writeInt(this.clicked);
        dest.writeInt(this.isDownloadPlay ? 1 : 0);
        dest.writeLong(this.speed);
        dest.writeString(this.errorCode);
        dest.writeString(this.f4vJsonUrl);
        dest.writeSerializable(this.f4vSections);
        dest.writeInt(this.taskStatus);
        dest.writeInt(this._pc);
        dest.writeInt(this.downloadWay);
        dest.writeInt(this.auto);
        dest.writeString(this.vid);
        dest.writeLong(this.playRc);
        dest.writeInt(this.video_type);
        dest.writeInt(this.is3DSource ? 1 : 0);
        dest.writeLong(this.accelerate_speed);
        dest.writeLong(this.continuous_size);
        dest.writeInt(this.ctype);
        dest.writeString(this.sourceId);
        dest.writeInt(this.vipVideo);
        dest.writeString(this.vipType);
        dest.writeInt(this.t_pano);
        dest.writeInt(this.t_3d);
        dest.writeInt(this.isDubi ? 1 : 0);
        dest.writeInt(this.showDubi ? 1 : 0);
        dest.writeInt(this.isDolbyVision ? 1 : 0);
        dest.writeInt(this.isHDR ? 1 : 0);
        dest.writeMap(this.kvMap);
        dest.writeInt(this.dr);
        dest.writeString(this.preImgUrl);
        dest.writeString(this.preImgRule);
        dest.writeInt(this.preImgInterval);
        dest.writeString(this.plistId);
        dest.writeInt(this.supportStar ? 1 : 0);
        dest.writeString(this.starInfo);
        dest.writeString(this.payMark);
        dest.writeString(this.dl_cache_day);
        dest.writeLong(this.dl_complete_time);
        dest.writeInt(this.danmakuStateOnAdd ? 1 : 0);
        dest.writeInt(this.logo);
        dest.writeInt(this.logo_position);
        dest.writeString(this.logo_hidden);
        dest.writeInt(this.cpt_r);
        dest.writeInt(this.videoBizType);
        dest.writeString(this.rates);
        dest.writeInt(this.unlock);
        dest.writeInt(this.play_mode);
        dest.writeInt(this.imgUrlState);
        dest.writeString(this.lid);
        dest.writeString(this.cf);
        dest.writeString(this.ct);
        dest.writeString(this.exJson);
        dest.writeString(this.audioVid);
        dest.writeLong(this.video_tail_start_point);
        dest.writeInt(this.bullet_num);
    }

    /**
     * Java-serializes f4vSections into bytes, the reverse of bytes2F4vSectionsObj; returns null
     * when the field is null or writing throws.
     */
    public byte[] f4vSectionsObj2Bytes() {
        byte[] f4vSectionsBytes = null;
        if (f4vSections != null) {
            try {
                // obj to bytearray
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                ObjectOutputStream oo = new ObjectOutputStream(bo);
                oo.writeObject(f4vSections);
                oo.close();
                f4vSectionsBytes = bo.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return f4vSectionsBytes;
    }

    /** 只要albumId和tvId相同就是同一个 */
    @Override
    public boolean equals(Object o) {
        // The key comparison is used only when the other object has a non-empty albumId and tvId;
        // both ids must then match, so an object whose own ids are null compares unequal. In every
        // other case equality falls back to Object identity.
        if (o instanceof DownloadObject) {
            DownloadObject c = (DownloadObject) o;
            if (!TextUtils.isEmpty(c.albumId) && !TextUtils.isEmpty(c.tvId)) {
                return c.albumId.equals(this.albumId) && c.tvId.equals(this.tvId);
            }
        }
        return super.equals(o);
    }

    /**
     * Sets the identity and the derived DOWNLOAD_KEY together, e.g. ("a1", "t2", v) gives the key
     * "a1_t2".
     */
    public DownloadObject(String albumId, String tvId, String vid) {
        this.albumId = albumId;
        this.tvId = tvId;
        this.vid = vid;
        this.DOWNLOAD_KEY = albumId + "_" + tvId;
        kvMap = new HashMap<>();
    }

    @Override
    // 只要albumId和tvId相同就是同一个
    public int hashCode() {
        // Sums the two id hashes, so objects equal by key hash alike; both ids must be non-null
        // before this is called.
        return albumId.hashCode() + tvId.hashCode();
    }

    /**
     * Use this instead of assigning the ids so that DOWNLOAD_KEY stays consistent with them.
     */
    public void setDownloadKey(String albumId, String tvId) {
        this.albumId = albumId;
        this.tvId = tvId;
        this.DOWNLOAD_KEY = albumId + "_" + tvId;
    }

    public boolean isVip() {
        // Any positive _pc counts as VIP; 0 and negative values do not.
        return _pc > 0;
    }

    @Override
    public String getId() {
        return DOWNLOAD_KEY;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getName() {
        // Picks the short display name: text for single episodes, _a_t for TV and special items,
        // clm for variety items.
        switch (displayType) {
            case SINGLE_EPISODE:
                return text;
            case TV_TYPE:
            case SPECIAL_TYPE:
                return _a_t;
            case VARIETY_TYPE:
                return clm;
            default:
                return text;
        }

    }

    public String getFullName() {
        // For example, a TV_TYPE item with _a_t "Show" and episode 3 gives "Show 第3集" unless
        // downloadWay is 6, which gives text. A variety item gives clm and year separated by a
        // space.
        switch (displayType) {
            case VARIETY_TYPE:
                return clm + " " + year;
            case TV_TYPE:
                if (downloadWay == 6) {
                    return text;
                }
                return _a_t + " 第" + episode + "集";
            case SINGLE_EPISODE:
                return text;
            case SPECIAL_TYPE:
                return text;
            default:
                return text;
        }
    }

    public String getGroupId() {
        // Groups only vertical videos, marked by the string "1" under isVerticalVideo in kvMap;
        // every other item gets null.
        if(kvMap != null && ("1".equals(kvMap.get("isVerticalVideo")))) {
            return getAlbumId();
        } else {
            return null;
        }
    }

    public String getKVMapString() {
        // A null map is written as an empty JSON object, "{}", so callers always get valid JSON.
        if (kvMap != null) {
            return new Gson().toJson(kvMap);
        }
        return new Gson().toJson(new HashMap<>());
    }

    public void setKVMapByString(String json) {
        // Null or empty input leaves kvMap unchanged. Malformed JSON throws JsonSyntaxException,
        // which is caught before kvMap is replaced, so the old map stays. A JSON null result also
        // keeps the old map.
        if (json != null && json.length() > 0) {
            try {
                HashMap map = new Gson().fromJson(json, HashMap.class);
                if (map != null) {
                    kvMap = map;
                    // Gson reads numbers as Double; store them as int
                    Object br = map.get("br");
                    if (br != null) {
                        if (br instanceof Double) {
                            kvMap.put("br", ((Double) br).intValue());
                        } else {
                            // Any non-Double br value is replaced with 100; below, non-Double dr
                            // values become -1 and non-Double fr values become 25.
                            kvMap.put("br", 100);
                        }
                    }
                    Object dr = kvMap.get("dr");
                    if (dr != null) {
                        if (dr instanceof Double) {
                            kvMap.put("dr", ((Double) dr).intValue());
                        } else {
                            kvMap.put("dr", -1);
                        }
                    }
                    Object fr = kvMap.get("fr");
                    if (fr != null) {
                        if (fr instanceof Double) {
                            kvMap.put("fr", ((Double) fr).intValue());
                            // This early return only skips the fallback for fr, which is the last
                            // step anyway.
                            return;
                        }
                        kvMap.put("fr", 25);
                    }
                }
            } catch (JsonSyntaxException e) {
            }
        }
    }

    @Override
    public String getDownloadUrl() {
        return downloadRequestUrl;
    }

    @Override
    public void setDownloadUrl(String url) {
        downloadRequestUrl = url;
    }

    public int getDownWay() {
        return downloadWay;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    /**
     * For example, DOWNLOAD_KEY "a1_t2" gives "a1_t2.json".
     */
    public String getJsonFileName() {
        // 文件名
        return getId() + ".json";
    }

    @Override
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public void setDownloadTime(long time) {
        downloadTime = time;
    }

    @Override
    public long getDownloadTime() {
        return downloadTime;
    }

    public boolean isNeedForeground(){
        return true;
    }

    public void update(DownloadObject object) {
        // Copies only from an object equal by key (or the same instance); otherwise nothing
        // changes. The ids, vid, auto, video_type, is3DSource and DOWNLOAD_KEY are never copied.
        if(object.equals(this) == false) {
            return;
        }
        this.downloadRequestUrl = object.downloadRequestUrl;
        this.downloadFileDir = object.downloadFileDir;
        this._id = object._id;
        this.text = object.text;
        this.subTitle = object.subTitle;
        this.fDownloadRequestUrl = object.fDownloadRequestUrl;
        this.fileName = object.fileName;
        this.fileSize = object.fileSize;
        this.status = object.status;
        this.progress = object.progress;
        this.imgUrl = object.imgUrl;
        this.episode = object.episode;
        this.videoDuration = object.videoDuration;
        this.cid = object.cid;
        this.clm = object.clm;
        this.res_type = object.res_type;
        this.downloadSource = object.downloadSource;
        this.displayType = object.displayType;
        this._a_t = object._a_t;
        this.year = object.year;
        this.clicked = object.clicked;
        this.downloadWay = object.downloadWay;
        this.playRc = object.playRc;
        this.accelerate_speed = object.accelerate_speed;
        this.continuous_size = object.continuous_size;
        this.isDownloadPlay = object.isDownloadPlay;
        this.speed = object.speed;
        this.errorCode = object.errorCode;
        this.f4vJsonUrl = object.f4vJsonUrl;
        this.f4vSections = object.f4vSections;
        this.taskStatus = object.taskStatus;
        this._pc = object._pc;

        this.ctype = object.ctype;
        this.sourceId = object.sourceId;
        this.vipVideo = object.vipVideo;
        this.vipType = object.vipType;
        this.t_pano = object.t_pano;
        this.t_3d = object.t_3d;
        this.isDubi = object.isDubi;
        this.showDubi = object.showDubi;
        this.isDolbyVision = object.isDolbyVision;
        this.isHDR = object.isHDR;
        // Assigns the reference, so afterwards both objects share one map, and edits through
        // either are seen by both.
        this.kvMap = object.kvMap;

        this.dr = object.dr;
        this.preImgUrl = object.preImgUrl;
        this.preImgRule = object.preImgRule;
        this.preImgInterval = object.preImgInterval;
        this.plistId = object.plistId;
        this.supportStar = object.supportStar;
        this.starInfo = object.starInfo;
        this.payMark = object.payMark;
        this.dl_cache_day = object.dl_cache_day;
        this.dl_complete_time = object.dl_complete_time;
        this.danmakuStateOnAdd = object.danmakuStateOnAdd;
        this.logo = object.logo;
        this.logo_position = object.logo_position;
        this.logo_hidden = object.logo_hidden;
        this.cpt_r = object.cpt_r;
        this.videoBizType = object.videoBizType;
        this.rates = object.rates;
        this.unlock = object.unlock;
        this.play_mode = object.play_mode;
        this.imgUrlState = object.imgUrlState;
        this.lid = object.lid;
        this.cf = object.cf;
        this.ct = object.ct;
        this.exJson = object.exJson;
        this.audioVid = object.audioVid;
        this.video_tail_start_point = object.video_tail_start_point;
        this.bullet_num = object.bullet_num;
    }

    @SuppressWarnings("unchecked")
    public DownloadObject(Parcel in) {
        this.albumId = in.readString();
        this.tvId = in.readString();
        this.downloadRequestUrl = in.readString();
        this.downloadFileDir = in.readString();
        this._id = in.readInt();
        this.text = in.readString();
        this.subTitle = in.readString();
        this.fDownloadRequestUrl = in.readString();
        this.fileName = in.readString();
        this.fileSize = in.readLong();
        this.status = (DownloadStatus) in.readSerializable();
        this.progress = in.readFloat();
        this.imgUrl = in.readString();
        this.episode = in.readInt();
        this.videoDuration = in.readLong();
        this.cid = in.readInt();
        this.clm = in.readString();
        this.res_type = in.readInt();
        this.downloadSource = (DownloadSource) in.readSerializable();
        this.displayType = (DisplayType) in.readSerializable();
        this._a_t = in.readString();
        this.year = in.readString();
        this.clicked = in.readInt();
        this.isDownloadPlay = in.readInt() == 1;
        this.speed = in.readLong();
        this.errorCode = in.readString();
        this.f4vJsonUrl = in.readString();
        this.f4vSections = in.readSerializable();
        this.taskStatus = in.readInt();
        this._pc = in.readInt();
        this.downloadWay = in.readInt();
        this.auto = in.readInt();
        this.vid = in.readString();
        this.playRc = in.readLong();
        this.video_type = in.readInt();
        this.is3DSource = in.readInt() != 0;
        // Rebuilt here because the key is not part of the parcel.
        this.DOWNLOAD_KEY = albumId + "_" + tvId;
        this.accelerate_speed = in.readLong();
        this.continuous_size = in.readLong();
        this.ctype = in.readInt();
        this.sourceId = in.readString();
        this.vipVideo = in.readInt();
        this.vipType = in.readString();
        this.t_pano = in.readInt();
        this.t_3d = in.readInt();
        this.isDubi = in.readInt() != 0;
        this.showDubi = in.readInt() != 0;
        this.isDolbyVision = in.readInt() != 0;
        this.isHDR = in.readInt() != 0;
        // Uses HashMap's class loader for the map's entries.
        this.kvMap = in.readHashMap(HashMap.class.getClassLoader());
        this.dr = in.readInt();
        this.preImgUrl = in.readString();
        this.preImgRule = in.readString();
        this.preImgInterval = in.readInt();
        this.plistId = in.readString();
        this.supportStar = in.readInt() != 0;
        this.starInfo = in.readString();
        this.payMark = in.readString();
        this.dl_cache_day = in.readString();
        this.dl_complete_time = in.readLong();
        this.danmakuStateOnAdd = in.readInt() != 0;
        this.logo = in.readInt();
        this.logo_position = in.readInt();
        this.logo_hidden = in.readString();
        this.cpt_r = in.readInt();
        this.videoBizType = in.readInt();
        this.rates = in.readString();
        this.unlock = in.readInt();
        this.play_mode = in.readInt();
        this.imgUrlState = in.readInt();
        this.lid = in.readString();
        this.cf = in.readString();
        this.ct = in.readString();
        this.exJson = in.readString();
        this.audioVid = in.readString();
        this.video_tail_start_point = in.readLong();
        this.bullet_num = in.readInt();
    }

    /**
     * With downloadWay 4 the directory path itself is the play file; otherwise the file is
     * fileName inside downloadFileDir.
     */
    public File getPlayFile() {
        Logger2.log(DOWNLOAD_PLAY, "播放视频，获取播放路径");
        if (downloadWay == 4) {
            return new File(downloadFileDir);
        }
        return new File(downloadFileDir, fileName);
    }

    /**
     * Checks fileName inside downloadFileDir; for downloadWay 8 only, it falls back to the same
     * path with a suffix added.
     */
    public boolean isPlayFileExist() {
        File f = new File(downloadFileDir, fileName);

        // The fallbacks are tried in order .tqs, .temp, .tqc; the first one that exists is the
        // file checked, and if none exist the result is false.
        if(downloadWay == 8){
            // 若直接查找目标文件不存在，则查找tqs、temp和tqc文件
            if(!f.exists()) {
                String tqsPath = f.getAbsolutePath() + ".tqs";
                File tqsFile = new File(tqsPath);
                if(tqsFile.exists()) {
                    Logger2.log(DOWNLOAD_PLAY, ".tqs文件存在");
                    f = tqsFile;
                } else {
                    Logger2.log(DOWNLOAD_PLAY, ".tqs文件不存在，检测.temp");
                    String tempPath = f.getAbsolutePath() + ".temp";
                    File tempFile = new File(tempPath);
                    if(tempFile.exists()) {
                        Logger2.log(DOWNLOAD_PLAY, ".temp文件存在");
                        f = tempFile;
                    } else {
                        Logger2.log(DOWNLOAD_PLAY, ".temp文件不存在,检测tqc");
                        String tqcPath = f.getAbsolutePath() + ".tqc";
                        File tqcFile = new File(tqcPath);
                        if(tqcFile.exists()) {
                            Logger2.log(DOWNLOAD_PLAY, ".tqc文件存在");
                            f = tqcFile;
                        } else {
                            Logger2.log(DOWNLOAD_PLAY, ".tqc文件不存在");
                        }
                    }
                }
            }
            File targetFile = new File(downloadFileDir, fileName);
            if (targetFile.exists()) {
                f = targetFile;
            }
        }
        if(Logger2.isDebug()) {
            Logger2.log(DOWNLOAD_PLAY, "downloadplay路径 = " + f.getAbsolutePath());
        }
        boolean exist = f.exists();
        return exist;
    }

    /**
     * @return true 文件存在且内容长度为0， 否则 false
     */
    public boolean isPlayFileEmpty() {
        // True only when the file exists and its length is 0 or less; a missing file gives false.
        File f = new File(downloadFileDir, fileName);
        boolean isEmpty = false;
        if(f != null && f.exists()) {
            if(f.length() <= 0) {
                isEmpty = true;
            }
        }
        if(!isEmpty) {
            Logger2.log(DOWNLOAD_PLAY, "文件存在，但内容为空");
        }
        return isEmpty;
    }

    public boolean canPlay() {
        return isDownloadPlay;
    }

    @Override
    public int getStatus() {
        return taskStatus;
    }

    public void setIdParts(String prefix, String part) {
        this.idPrefix = prefix;
        this.idPart = part;
    }

    public String getIdPart() {
        return idPart;
    }

    public String getTVId() {
        return tvId;
    }

    public int getType() {
        return 1;
    }

    @Override
    public void setStatus(int status) {
        this.taskStatus = status;
        switch (status) {
            case 0:
                this.status = DownloadStatus.DEFAULT;
                break;
            case 1:
                this.status = DownloadStatus.DOWNLOADING;
                break;
            case 4:
                this.status = DownloadStatus.STARTING;
                break;
            case -1:
                this.status = DownloadStatus.WAITING;
                break;
            case 5:
                this.status = DownloadStatus.PAUSING;
                break;
            case 3:
                this.status = DownloadStatus.FAILED;
                break;
            case 2:
                this.status = DownloadStatus.FINISHED;
                break;
            default:
                break;
        }
    }

    @Override
    public String getDownloadingPath() {
        // Plain string join with the platform separator; it gives the same result as
        // getDownloadPath.
        return downloadFileDir + File.separator + fileName;
    }

    @Override
    public void setSpeed(long speed) {
        this.speed = speed;
    }

    @Override
    public void setErrorInfo(String errorInfo) {
    }

    public void setPauseReason(int pauseReason) {
    }

    @Override
    public boolean recoverToDoStatus() {
        return true;
    }

    public int getPauseReason() {
        return 0;
    }

    @Override
    public long getFileSzie() {
        return fileSize;
    }

    @Override
    public long getCompleteSize() {
        // For example, fileSize 2000 with progress 25.0 gives 500; the result is truncated toward
        // zero by the long cast.
        return (long) (fileSize * progress / 100f);
    }

    @Override
    public void setFileSize(long size) {
        fileSize = size;
    }

    @Override
    public void setCompleteSize(long size) {
        // Without a positive fileSize no ratio exists, so progress is reset to 0. Otherwise size
        // 500 of 2000 stores 25.0.
        if (fileSize <= 0) {
            progress = 0f;
            return;
        }
        progress = (float) (size / (double) fileSize) * 100;
    }

    public boolean isAllowInMobile() {
        return false;
    }

    public String getPreImgPath(long currPositionMs) {
        // preImgRule must have exactly two parts split on "-", the second being the number of
        // thumbnails per strip. A non-positive interval or duration, an empty rule, or a position
        // outside 0..videoDuration gives "".
        if (preImgInterval > 0 && !TextUtils.isEmpty(preImgRule) && videoDuration > 0) {
            String[] imgCount = preImgRule.split("-");
            if (imgCount != null && imgCount.length == 2) {
                if (currPositionMs < 0 || currPositionMs > videoDuration) {
                    Logger2.logParts(TAG, "preimgpath = ", "");
                    return "";
                }

                int hCount = 0;
                //hCount表示每张长条图中小图的数量
                try {
                    hCount = Integer.parseInt(imgCount[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // An unparsable count falls back to 30 thumbnails per strip.
                    hCount = 30;
                }
                //videoDuration是视频总时长，preImgInterval是每张预览小图的时间间隔
                //stripsCnt表示预览小图的总数
                int stripsCnt = videoDuration % preImgInterval == 0 ? (int) videoDuration / preImgInterval : (int) videoDuration / preImgInterval + 1;
                //totalCnt表示长条图的总数
                int totalCnt = stripsCnt % hCount == 0 ? stripsCnt / hCount : stripsCnt / hCount + 1;

                //imagePos是当前时间对应的长条图序号
                int imagePos = ((currPositionMs % videoDuration) == 0) ? (int) (currPositionMs * totalCnt / videoDuration) : (int) (currPositionMs * totalCnt / videoDuration) + 1;

                // Keeps preImgUrl's extension from its last dot, e.g. ".jpg". The result is
                // getSaveDir, then the strip number, then that extension, with no separator added
                // between the directory and the number; a URL without a dot gives "".
                int index = preImgUrl.lastIndexOf(".");
                if (index != -1) {
                    String preFix = preImgUrl.substring(index);
                    return getSaveDir() + imagePos + preFix;
                }
            }
        }
        return "";
    }

    @Override
    public String toString() {
        return "DownloadObject{" +
                "albumId='" + albumId + '\'' +
                ", tvId='" + tvId + '\'' +
                ", res_type=" + res_type +
                ", danmakuStateOnAdd=" + danmakuStateOnAdd +
                ", unlock=" + unlock +

                ", play_mode=" + play_mode +
                ", _id=" + _id +
                ", vid='" + vid + '\'' +
                ", fileName='" + fileName + '\'' +
                ", downloadFileDir='" + downloadFileDir + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", text='" + text + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", DOWNLOAD_KEY='" + DOWNLOAD_KEY + '\'' +
                ", downloadWay=" + downloadWay +
                ", downloadRequestUrl='" + downloadRequestUrl + '\'' +
                ", displayType=" + displayType +
                ", fileSize=" + fileSize +
                ", progress=" + progress +
                ", status=" + status +
                ", clicked=" + clicked +
                ", videoDuration=" + videoDuration +
                ", clm='" + clm + '\'' +
                ", _a_t='" + _a_t + '\'' +
                ", episode=" + episode +
                ", year='" + year + '\'' +
                ", playRc=" + playRc +
                ", taskStatus=" + taskStatus +
                ", speed=" + speed +
                ", errorCode='" + errorCode + '\'' +
                ", _pc=" + _pc +

                ", vipType=" + vipType +

                ", payMark=" + payMark +
                ", dl_cache_day=" + dl_cache_day +
                ", dl_complete_time=" + dl_complete_time +
                ", logo=" + logo +
                ", logo_position=" + logo_position +
                ", logo_hidden=" + logo_hidden +
                ", cpt_r=" + cpt_r +
                ", videoBizType=" + videoBizType +
                '}';
    }

    /**
     * 返回图片文件的文件夹名字；
     */
    public String getStarImgDir() {
        // The star images sit next to the task directory: the parent of downloadFileDir, then
        // starImg, then albumId.
        File file = new File(this.downloadFileDir);
        String albumRootDir = file.getParentFile().getAbsolutePath();

        String dir = albumRootDir + File.separator + "starImg" + File.separator + this.albumId;
        Logger2.logParts(TAG, "getStarImgDir:", dir);
        return dir;
    }

    public HashMap<String, String> getStarNameAndImg() {
        // Every exit returns a map, never null; it is empty when starInfo is empty, the directory
        // is missing, or the directory is empty.
        HashMap<String, String> names = new HashMap<>();
        if (TextUtils.isEmpty(this.starInfo)) {
            Logger2.log(TAG, "starInfo is null");
            return names;
        }
        String[] starIds = starInfo.split("##");
        if (starIds == null || starIds.length == 0) {
            Logger2.log(TAG, "starIds is null");
            return names;
        }

        String dir = getStarImgDir();
        if (TextUtils.isEmpty(dir)) {
            Logger2.log(TAG, "star img dir is null");
            return names;
        }

        File file = new File(dir);
        String[] paths = file.list();
        if (paths == null || paths.length == 0) {
            Logger2.log(TAG, "img paths is null");
            return names;
        }

        // starInfo lists ids split on "##". A file counts when its name starts with an id and
        // splits on "##" into exactly two parts. For example, "101##abc.png" maps the full path to
        // "abc".
        for (String starId : starIds) {
            for (String path : paths) {
                if (path.startsWith(starId)) {
                    String[] nameStr = path.split("##");
                    if (nameStr != null && nameStr.length == 2) {
                        String imagePath = dir + File.separator + path;
                        String name = nameStr[1];
                        name = name.replace(".png", "");
                        names.put(imagePath, name);
                        // Only the log line URL-decodes the name; the map keeps the name as found
                        // in the file.
                        Logger2.logParts(TAG, URLDecoder.decode(name), "--", imagePath);
                    }
                }
            }
        }
        return names;
    }

    public String getStarSliceFilePath() {
        // Adds ".star" to the full download path.
        return getDownloadPath() + ".star";
    }

    @Override
    public String getDownloadPath() {
        return downloadFileDir + File.separator + fileName;
    }

    @Override
    public String getSaveDir() {
        return downloadFileDir;
    }

    @Override
    public ScheduleBean getScheduleBean() {
        return null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            return (DownloadObject) super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }

    @Override
    public int getNeeddel() {
        return mNeedDel;
    }

    public long getSpeed() {
        return speed;
    }

    public boolean autoNextTaskWhenError() {
        // Only downloadWay 8 keeps the queue from moving to the next task after an error.
        if (8 != downloadWay) {
            return true;
        }
        return false;
    }

    @Override
    public int compareTo(DownloadObject object) {
        // Sorts by ascending _id, found by subtracting the two ids.
        return _id - object._id;
    }

    public String getAppendedTitle(DownloadObject object, boolean isShort) {
        // Same as the three-argument form with episode numbers written as "第N集".
        return getAppendedTitle(object, isShort, false);
    }

    public String getAppendedTitle(DownloadObject object, boolean isShort, boolean numericEpisode) {
        // Builds the title from the object argument rather than from this one, so either can be
        // passed.
        String subTitle = object.subTitle;
        String title;
        switch (object.displayType) {
            case VARIETY_TYPE:
                if (StringUtils.isEmpty(subTitle)) {
                    subTitle = object.text;
                }
                title = "";
                break;
            case TV_TYPE:
                if (object.downloadWay == 6) {
                    title = object.text;
                    break;
                }
                if (numericEpisode) {
                    // The numeric form pads to two digits: episode 7 gives "07", episode 12 gives
                    // "12".
                    if (object.episode >= 10) {
                        title = "" + object.episode;
                    } else {
                        title = "0" + object.episode;
                    }
                } else {
                    title = "第" + object.episode + "集";
                }
                // The short form has no subtitle to show, so text is added after the episode label
                // with two spaces between.
                if (isShort && TextUtils.isEmpty(subTitle)) {
                    title = title + "  " + object.text;
                }
                break;
            case SINGLE_EPISODE:
                title = object.text;
                // A subtitle missing or equal to the title is dropped so the short form doesn't
                // repeat it.
                if (subTitle == null || subTitle.equals(title)) {
                    subTitle = null;
                }
                break;
            case SPECIAL_TYPE:
                title = object.text;
                break;
            default:
                title = "";
                break;
        }
        // The long form puts _a_t before TV titles, and clm before variety subtitles. Other
        // display types fall through to the plain title.
        if (!isShort) {
            DisplayType displayType = object.displayType;
            if (displayType == DisplayType.TV_TYPE) {
                return object._a_t + " " + title;
            }
            if (displayType == DisplayType.VARIETY_TYPE) {
                // When the subtitle already starts with clm, that prefix is cut so the name isn't
                // shown twice.
                if (subTitle != null && subTitle.indexOf(object.clm) == 0) {
                    return object.clm + " " + subTitle.substring(object.clm.length());
                }
                return object.clm + " " + subTitle;
            }
        } else if (!StringUtils.isEmpty(subTitle)) {
            // The short form with a subtitle shows the subtitle alone for variety items, and
            // otherwise shows the title and subtitle joined by two spaces.
            if (object.displayType == DisplayType.VARIETY_TYPE) {
                return subTitle;
            }
            return (title != null ? title : "") + "  " + subTitle;
        }
        return title;
    }

}
