/*
 * Holds the inputs and progress state of one upload task: media and cover paths, auth values,
 * share settings, video metadata, block and thread settings, per-step finished flags and an
 * attached UploadSimpleResult. toJson writes a subset of these fields under fixed JSON keys, and
 * fromJson reads the same keys back. fromJson uses toSourceType to turn the stored int into an
 * UploadSourceType. Fields outside that subset return to their declared defaults after a round
 * trip. equals and hashCode identify a task by its upload path together with uniqueSign, and
 * toString builds a one-line log summary with the cookie and atoken masked.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.api.entity;

import android.graphics.Bitmap;

import com.iqiyi.valrovia.sdk.cloud.upload.api.consts.UploadFileType;
import com.iqiyi.valrovia.sdk.cloud.upload.api.consts.UploadSourceType;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传操作输入数据实体类
 */
public class UploadSimpleData implements Serializable {
    /**
     * Per-step completion flags. toJson and fromJson carry all six, so a restored task keeps them,
     * though finishedNotifyCompleted is stored under the key "finishUploadCompleted".
     */
    private boolean finishNotifyPaopao = false;
    private boolean finishedBlockModel = false;
    private boolean finishedMetaData = false;
    private boolean finishedNotifyCompleted = false;
    private boolean finishedUploadPicture = false;
    private boolean finishedVideoFileId = false;
    /**
     * Being transient, the bitmap is skipped by Java serialization, and toJson never writes it, so
     * any restored copy has it null.
     */
    private transient Bitmap mDefaultCoverBitmap; //传入自定义封面
    private String mAtoken;
    /**
     * toJson persists neither the cookie nor the atoken, and toString masks both, so a task
     * rebuilt by fromJson has both null.
     */
    private String mAuthCookie;
    private String mClientVersion;
    /**
     * Starts as "0", but fromJson always overwrites it from the "mDeviceId" key, so a restored
     * task without that key gets optString's empty default instead.
     */
    private String mDeviceId = "0";
    private String mFileType;
    private String mMediaShareUrl;
    /**
     * Unlike the cookie and atoken, the op token is written by toJson under "optoken", and
     * toString leaves it out.
     */
    private String mOpTOken;
    /**
     * Persisted under "qcurl" and printed in full by toString.
     */
    private String mQcUploadUrl; // 接口下发的上传地址
    private String mShareTarget;
    private String mShareType;
    /**
     * Forms the task identity together with uniqueSign in equals and hashCode; persisted under
     * "videoPath".
     */
    private String mUploadMediaPath;
    private String mVideoCoverFileType; //传入自定义封面文件类型
    /**
     * The cover path is persisted under "picPath", but the cover file type above is not.
     */
    private String mVideoCoverPath;  //传入自定义封面地址
    private String mVideoDescription;
    private String mVideoInfo;
    private String mVideoName;
    /**
     * Persisted under "observerKey" and included in toString.
     */
    private String observerKey;
    private String picFileId; // 封面文件ID
    private String transVideoPath;

    /**
     * toJson writes neither the share expiry nor the login flag, so a restored task has 0 and
     * false here.
     */
    private long mShareExpirtUnixTime = 0L;
    private boolean mUserLogin = false;
    /**
     * The wall, group, feed and user IDs start at -1. fromJson sets the wall and user IDs with
     * optLong, which yields 0 rather than -1 for a missing key. The group and feed IDs are not
     * persisted and stay -1 after a restore.
     */
    private long mWallId = -1L;
    private long mGroupId = -1L; //群聊ID


    private long taskFinishedTime = 0L;   //task完成时间，如果为0，表示未完成
    private long taskTime;
    private long uploadSpeed;   //task上传速度
    /**
     * auditImageCuts is not persisted; busiv, imeiId and qiyiClientDeviceId are, under the keys
     * "busiV", "imeiId" and "qiyiClientDeviceId".
     */
    private String auditImageCuts;//四切图审核
    private String busiv;
    private String imeiId;
    private String qiyiClientDeviceId;
    /**
     * Not persisted, so a task built by fromJson always has the default file type.
     */
    private UploadFileType mUploadFileType = UploadFileType.UPLOAD_FILE_TYPE_DEFAULT;
    /**
     * Defaults to GROUP_CHAT here, but fromJson reads a missing "sourceType" key as 0 and maps it
     * to PRIVATE_CHAT, so a restored task can differ from a fresh one.
     */
    private UploadSourceType mSourceType = UploadSourceType.SOURCE_TYPE_GROUP_CHAT;
    /**
     * Not written by toJson, so a restored task has no result until one is set.
     */
    private UploadSimpleResult uploadSimpleResult;
    private long mFeedId = -1L;
    private boolean isNeedEdgeUpload;  //是否需要边转码边上传
    /**
     * The thread count and the min/max block sizes are not persisted, so a restored task comes
     * back with them at 0. startPos, status and openStatus are persisted, so the read position
     * survives.
     */
    private int threadCount;//线程个数
    private long startPos;//开始读位置
    private int status;//上传状态
    private int openStatus;
    private long mUid = -1L;
    /**
     * The two sizes are persisted as "videoFileLength" and "picFileLength".
     */
    private long videoFileSize;//videoFile文件大小
    private long picFileSize;//pic文件大小
    private long uploadTotalTime = 0L;//上传总时长
    private int minBlockSize; //最小切片
    private int maxBlockSize;//最大切片
    /**
     * Both picture URLs are persisted under "picUploadUrl" and "picShareUrl".
     */
    private String picUpoadUrl;//四切图上传地址
    private String picShareUrl; //四切图下载地址
    private String fileId; //视频ID
    private int currentPercent;
    private int height;      //视频高
    private int width;       //视频宽
    /**
     * Persisted under the key "duration".
     */
    private long mVideoDuration;//视频时长
    /**
     * Part of the task identity in equals and hashCode, yet toJson does not write it, so after
     * fromJson it is null until setUniqueSign is called.
     */
    private String uniqueSign;

    /**
     * Returns null for a null object. Every key is read with an opt* call, so a missing key gives
     * 0, false or optString's empty default rather than an exception, and a restored upload path
     * is therefore never null. For example, an object holding only "videoPath" yields a task with
     * that path, wall ID 0 and source type PRIVATE_CHAT, while fields outside the JSON format keep
     * their initializer defaults.
     */
    public static UploadSimpleData fromJson(JSONObject object1) {
        UploadSimpleData simpleData = null;
        if (object1 != null) {
            simpleData = new UploadSimpleData();
            simpleData.setWallId(object1.optLong("wallId"));
            simpleData.setTaskTime(object1.optLong("taskTime"));
            simpleData.setFileId(object1.optString("fileId"));
            simpleData.setPicFileId(object1.optString("picFileId"));
            simpleData.setUploadMediaPath(object1.optString("videoPath"));
            simpleData.setVideoCoverPath(object1.optString("picPath"));
            simpleData.setVideoFileSize(object1.optLong("videoFileLength"));
            simpleData.setPicFileSize(object1.optLong("picFileLength"));
            simpleData.setPicUpoadUrl(object1.optString("picUploadUrl"));
            simpleData.setPicShareUrl(object1.optString("picShareUrl"));
            simpleData.setFinishedVideoFileId(object1.optBoolean("finishedVideoFileId"));
            simpleData.setFinishedUploadPicture(object1.optBoolean("finishedUploadPicture"));
            simpleData.setFinishedMetaData(object1.optBoolean("finishedMetaData"));
            simpleData.setFinishedBlockModel(object1.optBoolean("finishedBlockModel"));
            simpleData.setFinishedNotifyCompleted(object1.optBoolean("finishUploadCompleted"));
            simpleData.setFinishNotifyPaopao(object1.optBoolean("finishNotifyPaopao"));

            simpleData.setHeight(object1.optInt("height"));
            simpleData.setWidth(object1.optInt("width"));
            simpleData.setVideoDuration(object1.optLong("duration"));
            simpleData.setStartPos(object1.optLong("startPos"));
            simpleData.setUserId(object1.optLong("userId"));
            simpleData.setStatus(object1.optInt("status"));
            // The "videoDescription" key fills the video name, not the videoDescription field,
            // matching what toJson writes.
            simpleData.setVideoName(object1.optString("videoDescription"));
            simpleData.setCurrentPercent(object1.optInt("totalPercent"));
            simpleData.setUploadTotalTime(object1.optLong("uploadTotalTime"));
            simpleData.setTaskFinishedTime(object1.optLong("taskFinishedTime"));
            simpleData.setTransVideoPath(object1.optString("transVideoPath"));
            simpleData.setOpenStatus(object1.optInt("openStatus"));
            simpleData.setQiyiClientDeviceId(object1.optString("qiyiClientDeviceId"));
            simpleData.setImeiId(object1.optString("imeiId"));
            simpleData.setQcUploadUrl(object1.optString("qcurl"));
            simpleData.setOpToken(object1.optString("optoken"));

            simpleData.setObserverKey(object1.optString("observerKey"));
            simpleData.setNeedEdgeUpload(object1.optBoolean("needEdgeUpload"));
            // The int goes through toSourceType, so a stored 2 gives FEED, while a missing key
            // reads as 0 and gives PRIVATE_CHAT.
            simpleData.setSourceType(toSourceType(object1.optInt("sourceType")));
            simpleData.setDeviceId(object1.optString("mDeviceId"));
            simpleData.setBusiv(object1.optString("busiV"));
        }
        return simpleData;
    }

    /**
     * 实体转Json
     *
     * @param data 上传实体对象
     * @return
     */
    public static JSONObject toJson(UploadSimpleData data) {
        // Returns null for null data and otherwise writes exactly the fields fromJson reads, under
        // the same keys. JSONObject.put removes the key when the value is null, so a null string
        // is not stored and reads back as optString's empty default.
        JSONObject jsonObject = null;
        if (data != null) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("wallId", data.getWallId());
                jsonObject.put("taskTime", data.getTaskTime());
                jsonObject.put("fileId", data.getFileId());
                jsonObject.put("picFileId", data.getPicFileId());
                jsonObject.put("videoPath", data.getUploadMediaPath());
                jsonObject.put("picPath", data.getVideoCoverPath());
                jsonObject.put("videoFileLength", data.getVideoFileSize());
                jsonObject.put("picFileLength", data.getPicFileSize());
                jsonObject.put("picUploadUrl", data.getPicUpoadUrl());
                jsonObject.put("picShareUrl", data.getPicShareUrl());
                jsonObject.put("finishedVideoFileId", data.isFinishedVideoFileId());
                jsonObject.put("finishedUploadPicture", data.isFinishedUploadPicture());
                jsonObject.put("finishedMetaData", data.isFinishedMetaData());
                jsonObject.put("finishedBlockModel", data.isFinishedBlockModel());
                jsonObject.put("finishUploadCompleted", data.isFinishedNotifyCompleted());
                jsonObject.put("finishNotifyPaopao", data.isFinishNotifyPaopao());
                jsonObject.put("height", data.getHeight());
                jsonObject.put("width", data.getWidth());
                jsonObject.put("duration", data.getVideoDuration());
                jsonObject.put("startPos", data.getStartPos());
                jsonObject.put("userId", data.getUserId());
                jsonObject.put("status", data.getStatus());
                jsonObject.put("videoDescription", data.getVideoName());
                jsonObject.put("totalPercent", data.getCurrentPercent());
                jsonObject.put("uploadTotalTime", data.getUploadTotalTime());
                jsonObject.put("taskFinishedTime", data.getTaskFinishedTime());
                jsonObject.put("transVideoPath", data.getTransVideoPath());
                jsonObject.put("openStatus", data.getOpenStatus());
                jsonObject.put("qiyiClientDeviceId", data.getQiyiClientDeviceId());
                jsonObject.put("imeiId", data.getImeiId());
                jsonObject.put("qcurl", data.getQcUploadUrl());
                jsonObject.put("optoken", data.getOpToken());
                jsonObject.put("observerKey", data.getObserverKey());
                jsonObject.put("needEdgeUpload", data.isNeedEdgeUpload());
                // A null source type makes getValue throw NullPointerException, which the
                // Throwable branch swallows, so the returned object then lacks "sourceType",
                // "mDeviceId" and "busiV". The type survives a round trip only when the written
                // int is one toSourceType maps to it; any value other than 1, 2 or 4 comes back as
                // PRIVATE_CHAT.
                jsonObject.put("sourceType", data.getSourceType().getValue());
                jsonObject.put("mDeviceId", data.getDeviceId());
                jsonObject.put("busiV", data.getBusiv());
            } catch (JSONException e1) {
                // The error is printed, and the partly filled object is still returned.
                e1.printStackTrace();
            } catch (Throwable e1) {
                // 其他异常忽略，返回已写入的部分
            }
        }
        return jsonObject;
    }

    /**
     * Maps a stored source code to a type: 1 gives GROUP_CHAT, 2 gives FEED and 4 gives SELF_MADE.
     * Every other value, including 0 from a missing key, 3 and negatives, gives PRIVATE_CHAT, so
     * toSourceType(3) returns PRIVATE_CHAT and the method never returns null.
     */
    public static UploadSourceType toSourceType(int oldSourceType) {
        UploadSourceType uploadSourceType = UploadSourceType.SOURCE_TYPE_PRIVATE_CHAT;
        if (oldSourceType == 1) {
            uploadSourceType = UploadSourceType.SOURCE_TYPE_GROUP_CHAT;
        } else if (oldSourceType == 2) {
            uploadSourceType = UploadSourceType.SOURCE_TYPE_FEED;
        } else if (oldSourceType == 4) {
            uploadSourceType = UploadSourceType.SOURCE_TYPE_SELF_MADE;
        }
        return uploadSourceType;
    }

    /**
     * Two tasks are equal when they have the same upload path and the same non-null uniqueSign. A
     * task whose uniqueSign is null equals only itself. Since fromJson never restores uniqueSign,
     * a restored task is never equal to a different instance until the sign is set. A null upload
     * path on the argument makes the tasks unequal.
     */
    @Override
    public boolean equals(Object o) {
        //先看看是不是对象本身:
        if (this == o) {
            return true;
        }
        //再看看是不是相同类型的对象:
        if (!(o instanceof UploadSimpleData)) {
            return false;
        }
        UploadSimpleData data = (UploadSimpleData) o;
        // The path comparison is called on the argument, so a null path on the argument returns
        // false before uniqueSign is checked.
        return data.getUploadMediaPath() != null && data.getUploadMediaPath().equals(this.getUploadMediaPath())
                && (data.getUniqueSign() != null && data.getUniqueSign().equals(this.getUniqueSign()));
    }

    public String getAtoken() {
        return mAtoken;
    }

    public String getAuditImageCuts() {
        return auditImageCuts;
    }

    public String getAuthCookie() {
        return mAuthCookie;
    }

    public String getBusiv() {
        return busiv;
    }

    public String getClientVersion() {
        return mClientVersion;
    }

    /**
     * 返回百分比
     *
     * @return 当前百分比
     */
    public int getCurrentPercent() {
        return currentPercent;
    }

    public Bitmap getDefaultCoverBitmap() {
        return mDefaultCoverBitmap;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public long getFeedId() {
        return mFeedId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileType() {
        return mFileType;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public int getHeight() {
        return height;
    }

    public String getImeiId() {
        return imeiId;
    }

    public int getMaxBlockSize() {
        return maxBlockSize;
    }

    public String getMediaShareUrl() {
        return mMediaShareUrl;
    }

    public int getMinBlockSize() {
        return minBlockSize;
    }

    public String getObserverKey() {
        return observerKey;
    }

    public String getOpToken() {
        return mOpTOken;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public String getPicFileId() {
        return picFileId;
    }

    public long getPicFileSize() {
        return picFileSize;
    }

    public String getPicShareUrl() {
        return picShareUrl;
    }

    public String getPicUpoadUrl() {
        return picUpoadUrl;
    }

    public String getQcUploadUrl() {
        return mQcUploadUrl;
    }

    public String getQiyiClientDeviceId() {
        return qiyiClientDeviceId;
    }

    public long getShareExpirtUnixTime() {
        return mShareExpirtUnixTime;
    }

    public String getShareTarget() {
        return mShareTarget;
    }

    public String getShareType() {
        return mShareType;
    }

    public UploadSourceType getSourceType() {
        return mSourceType;
    }

    public long getStartPos() {
        return startPos;
    }

    public int getStatus() {
        return status;
    }

    public long getTaskFinishedTime() {
        return taskFinishedTime;
    }

    public long getTaskTime() {
        return taskTime;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public String getTransVideoPath() {
        return transVideoPath;
    }

    public String getUniqueSign() {
        return uniqueSign;
    }

    public UploadFileType getUploadFileType() {
        return mUploadFileType;
    }

    public String getUploadMediaPath() {
        return mUploadMediaPath;
    }

    public UploadSimpleResult getUploadSimpleResult() {
        return uploadSimpleResult;
    }

    public long getUploadSpeed() {
        return uploadSpeed;
    }

    public long getUploadTotalTime() {
        return uploadTotalTime;
    }

    public long getUserId() {
        return mUid;
    }

    public String getVideoCoverFileType() {
        return mVideoCoverFileType;
    }

    public String getVideoCoverPath() {
        return mVideoCoverPath;
    }

    public String getVideoDescription() {
        return mVideoDescription;
    }

    public long getVideoDuration() {
        return mVideoDuration;
    }

    public long getVideoFileSize() {
        return videoFileSize;
    }

    public String getVideoInfo() {
        return mVideoInfo;
    }

    /**
     * Persisted under the "videoDescription" key, whereas getVideoDescription returns a separate
     * field that is not persisted.
     */
    public String getVideoName() {
        return mVideoName;
    }

    public long getWallId() {
        return mWallId;
    }

    public int getWidth() {
        return width;
    }

    /**
     * The key is uniqueSign followed by the path when both are set, otherwise whichever one is
     * set, otherwise an empty string. For sign "s1" and path "/a.mp4" it hashes "s1/a.mp4". equals
     * needs both values to match, so equal tasks always hash alike, and all tasks with neither
     * value set share one hash.
     */
    @Override
    public int hashCode() {
        String tem = "";
        if (mUploadMediaPath != null && uniqueSign != null) {
            //localPath+uniqueSign unique key
            tem = uniqueSign + mUploadMediaPath;
        } else if (uniqueSign != null) {
            tem = uniqueSign;
        } else if (mUploadMediaPath != null) {
            tem = mUploadMediaPath;
        }
        return tem.hashCode();
    }

    public boolean isFinishNotifyPaopao() {
        return finishNotifyPaopao;
    }

    public boolean isFinishedBlockModel() {
        return finishedBlockModel;
    }

    public boolean isFinishedMetaData() {
        return finishedMetaData;
    }

    public boolean isFinishedNotifyCompleted() {
        return finishedNotifyCompleted;
    }

    public boolean isFinishedUploadPicture() {
        return finishedUploadPicture;
    }

    public boolean isFinishedVideoFileId() {
        return finishedVideoFileId;
    }

    public boolean isNeedEdgeUpload() {
        return isNeedEdgeUpload;
    }

    /**
     * Not persisted, so false on a task built by fromJson.
     */
    public boolean isUserLogin() {
        return mUserLogin;
    }

    public void setAtoken(String atoken) {
        mAtoken = atoken;
    }

    public void setAuditImageCuts(String auditImageCuts) {
        this.auditImageCuts = auditImageCuts;
    }

    public void setAuthCookie(String cookie) {
        mAuthCookie = cookie;
    }

    public void setBusiv(String busiv) {
        this.busiv = busiv;
    }

    public void setClientVersion(String clientVersion) {
        mClientVersion = clientVersion;
    }

    /**
     * Not range-checked; persisted under "totalPercent".
     */
    public void setCurrentPercent(int currentPercent) {
        this.currentPercent = currentPercent;
    }

    public void setDefaultCoverBitmap(Bitmap defaultCoverBitmap) {
        mDefaultCoverBitmap = defaultCoverBitmap;
    }

    public void setDeviceId(String value) {
        mDeviceId = value;
    }

    public void setFeedId(long sourceId) {
        mFeedId = sourceId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileType(String fileType) {
        mFileType = fileType;
    }

    public void setFinishNotifyPaopao(boolean finishNotifyPaopao) {
        this.finishNotifyPaopao = finishNotifyPaopao;
    }

    public void setFinishedBlockModel(boolean finishedBlockModel) {
        this.finishedBlockModel = finishedBlockModel;
    }

    public void setFinishedMetaData(boolean finishedMetaData) {
        this.finishedMetaData = finishedMetaData;
    }

    public void setFinishedNotifyCompleted(boolean finishedNotifyCompleted) {
        this.finishedNotifyCompleted = finishedNotifyCompleted;
    }

    public void setFinishedUploadPicture(boolean finishedUploadPicture) {
        this.finishedUploadPicture = finishedUploadPicture;
    }

    public void setFinishedVideoFileId(boolean finishedVideoFileId) {
        this.finishedVideoFileId = finishedVideoFileId;
    }

    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImeiId(String imeiId) {
        this.imeiId = imeiId;
    }

    public void setMaxBlockSize(int maxBlockSize) {
        this.maxBlockSize = maxBlockSize;
    }

    public void setMediaShareUrl(String mediaShareUrl) {
        mMediaShareUrl = mediaShareUrl;
    }

    public void setMinBlockSize(int minBlockSize) {
        this.minBlockSize = minBlockSize;
    }

    public void setNeedEdgeUpload(boolean isNeedEdgeUpload) {
        this.isNeedEdgeUpload = isNeedEdgeUpload;
    }

    public void setObserverKey(String observerKey) {
        this.observerKey = observerKey;
    }

    public void setOpToken(String opToken) {
        mOpTOken = opToken;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public void setPicFileId(String picFileId) {
        this.picFileId = picFileId;
    }

    public void setPicFileSize(long picFileSize) {
        this.picFileSize = picFileSize;
    }

    public void setPicShareUrl(String picShareUrl) {
        this.picShareUrl = picShareUrl;
    }

    public void setPicUpoadUrl(String picUpoadUrl) {
        this.picUpoadUrl = picUpoadUrl;
    }

    public void setQcUploadUrl(String qcurl) {
        mQcUploadUrl = qcurl;
    }

    public void setQiyiClientDeviceId(String qiyiClientDeviceId) {
        this.qiyiClientDeviceId = qiyiClientDeviceId;
    }

    public void setShareExpirtUnixTime(long shareExpirtUnixTime) {
        mShareExpirtUnixTime = shareExpirtUnixTime;
    }

    public void setShareTarget(String shareTarget) {
        mShareTarget = shareTarget;
    }

    public void setShareType(String shareType) {
        mShareType = shareType;
    }

    /**
     * Accepts null, but toJson then stops after the "needEdgeUpload" key.
     */
    public void setSourceType(UploadSourceType sourceType) {
        mSourceType = sourceType;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskFinishedTime(long taskFinishedTime) {
        this.taskFinishedTime = taskFinishedTime;
    }

    public void setTaskTime(long taskTime) {
        this.taskTime = taskTime;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setTransVideoPath(String transVideoPath) {
        this.transVideoPath = transVideoPath;
    }

    /**
     * Changing uniqueSign changes both hashCode and equals, so set it before the task goes into a
     * hash-based collection, or remove the task and add it back.
     */
    public void setUniqueSign(String uniqueSign) {
        this.uniqueSign = uniqueSign;
    }

    public void setUploadFileType(UploadFileType type) {
        mUploadFileType = type;
    }

    /**
     * Like setUniqueSign, this changes the hash key. A null path also makes equals false whenever
     * this task is the argument against another instance.
     */
    public void setUploadMediaPath(String path) {
        mUploadMediaPath = path;
    }

    public void setUploadSimpleResult(UploadSimpleResult result) {
        uploadSimpleResult = result;
    }

    public void setUploadSpeed(long uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public void setUploadTotalTime(long uploadTotalTime) {
        this.uploadTotalTime = uploadTotalTime;
    }

    public void setUserId(long userId) {
        mUid = userId;
    }

    public void setUserLogin(boolean isLogin) {
        mUserLogin = isLogin;
    }

    public void setVideoCoverFileType(String videoCoverFileType) {
        mVideoCoverFileType = videoCoverFileType;
    }

    public void setVideoCoverPath(String videoCoverPath) {
        mVideoCoverPath = videoCoverPath;
    }

    public void setVideoDescription(String videoDescription) {
        mVideoDescription = videoDescription;
    }

    public void setVideoDuration(long videoDuration) {
        mVideoDuration = videoDuration;
    }

    public void setVideoFileSize(long videoFileSize) {
        this.videoFileSize = videoFileSize;
    }

    public void setVideoInfo(String videoInfo) {
        mVideoInfo = videoInfo;
    }

    public void setVideoName(String videoName) {
        mVideoName = videoName;
    }

    public void setWallId(long wallId) {
        mWallId = wallId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Lists selected fields on one line, printing "***" for a set cookie or atoken and "null" when
     * unset. The op token, imeiId, file IDs and uniqueSign are not included.
     */
    @Override
    public String toString() {
        String path = " path = " + mUploadMediaPath;
        String uploadType = " uploadType = " + mUploadFileType;
        String shareType = " shareType = " + mShareType;
        String shareTarget = " shareTarget = " + mShareTarget;
        String shareExpirt = " shareExpirt = " + mShareExpirtUnixTime;
        String ac = " ac = " + (mAuthCookie == null ? "null" : "***");
        String atoken = " at = " + (mAtoken == null ? "null" : "***");
        String sourceType = " sourceType = " + mSourceType;
        String did = " did = " + mDeviceId;
        String uid = " uid = " + mUid;
        String fileType = " FileType = " + mFileType;
        String videoCoverFileType = " VideoCoverFileType = " + mVideoCoverFileType;
        String videoDuration = " VideoDuration = " + mVideoDuration;
        String videoInfo = " VideoInfo = " + mVideoInfo;
        // The local variables reuse the field names mClientVersion and observerKey, so the fields
        // are reached through UploadSimpleData.this.
        String mClientVersion = " Version = " + UploadSimpleData.this.mClientVersion;
        String GroupId = " GroupId = " + mGroupId;
        String WallId = " WallId = " + mWallId;
        String FeedId = " FeedId = " + mFeedId;
        String UserLogin = " UserLogin = " + mUserLogin;
        String QcUploadUrl = " QcUploadUrl = " + mQcUploadUrl;
        String observerKey = " observerKey = " + UploadSimpleData.this.observerKey;
        String needEdgeUpload = " needEdgeUpload =" + isNeedEdgeUpload;
        return " UploadSimpleData = {" + path + uploadType + shareType + shareTarget + shareExpirt + ac + atoken
                + sourceType + did + uid + fileType + videoCoverFileType + videoDuration + videoInfo + mClientVersion
                + GroupId + WallId + FeedId + UserLogin + QcUploadUrl + observerKey + needEdgeUpload + " }";
    }
}
