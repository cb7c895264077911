/*
 * Holds the inputs and progress of one media upload task as a mutable bean: paths, tokens, share
 * settings and ids going in, file ids and URLs coming back, and boolean finished flags plus
 * status, percent and timing fields. toJson writes a fixed subset of fields under fixed keys, and
 * fromJson builds a fresh object from such JSON, so the key names in the two methods must stay
 * paired. Fields outside that subset come back at their declared defaults. Java serialization also
 * applies, except to the transient cover Bitmap. hashCode and equals both rest on the unique sign
 * together with the media path.
 */
package com.valrovia.addon.sdk.cloud.upload.api.entity;

import android.graphics.Bitmap;

import com.valrovia.addon.sdk.cloud.upload.api.consts.UploadFileType;
import com.valrovia.addon.sdk.cloud.upload.api.consts.UploadSourceType;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadSimpleData implements Serializable {

    private String mMediaShareUrl;
    private String mFileType;
    /**
     * Starts as DEFAULT, and neither toJson nor fromJson carries it, so an object rebuilt from
     * JSON always has DEFAULT here whatever it held before.
     */
    private UploadFileType mUploadFileType = UploadFileType.UPLOAD_FILE_TYPE_DEFAULT;
    private String mVideoCoverFileType;
    private String mVideoCoverPath;
    /**
     * Together with mUniqueSign this forms the identity used by hashCode and equals; it goes to
     * JSON under the key videoPath.
     */
    private String mUploadMediaPath;
    /**
     * Kept out of the JSON form, and toString shows it, like mAtoken, only as null or masked.
     */
    private String mAuthCookie;
    private String mVideoInfo;
    private long mVideoDuration;
    /**
     * Not written to JSON, so an object rebuilt by fromJson has it null and is therefore unequal
     * to every other object, including the one it was saved from.
     */
    private String mUniqueSign;
    private String mShareType;
    private String mShareTarget;
    /**
     * Stays 0 until set; it is not part of the JSON form, so it is 0 again after fromJson.
     */
    private long mShareExpirtUnixTime = 0;
    private String mAtoken;
    /**
     * This GROUP_CHAT default only holds for objects built directly; fromJson always sets the
     * field through toSourceType, so JSON without a sourceType key yields PRIVATE_CHAT instead.
     */
    private UploadSourceType mSourceType = UploadSourceType.SOURCE_TYPE_GROUP_CHAT;
    /**
     * Starts as "0", but fromJson overwrites it with optString, so JSON without the mDeviceId key
     * leaves an empty string here.
     */
    private String mDeviceId = "0";
    /**
     * Starts at -1, but fromJson reads it with optLong, so a missing userId key gives 0 rather
     * than -1.
     */
    private long mUid = -1;
    private String mVideoName;
    private String mVideoDescription;
    /**
     * These three start at -1, but only wallId is written to JSON, so groupId and feedId are -1 on
     * any object built by fromJson, and a missing wallId key gives 0.
     */
    private long mGroupId = -1;
    private long mWallId = -1;
    private long mFeedId = -1;
    private boolean mUserLogin = false;
    private String mQcUploadUrl;
    private String mOpTOken;
    private String mClientVersion;
    /**
     * Transient, so Java serialization skips it and it is null after deserializing; it is also
     * absent from the JSON form, so it has to be set again on a restored object.
     */
    private transient Bitmap mDefaultCoverBitmap;

    /**
     * Not written to JSON; when it is non-null, Java serialization of this object serializes it as
     * well, which succeeds only if its class is Serializable.
     */
    private UploadSimpleResult uploadSimpleResult;
    private String transVideoPath;
    private String fileId;
    private String picFileId;
    private long videoFileSize;
    private long picFileSize;
    private String picUpoadUrl;
    private String picShareUrl;
    private String auditImageCuts;
    private long taskTime;

    /**
     * All six flags start false and all six go through JSON, but finishedNotifyCompleted is stored
     * under the key finishUploadCompleted rather than under its own name.
     */
    private boolean finishedVideoFileId = false;
    private boolean finishedMetaData = false;
    private boolean finishedBlockModel = false;
    private boolean finishedUploadPicture = false;
    private boolean finishNotifyPaopao = false;
    private boolean finishedNotifyCompleted = false;

    /**
     * busiv travels in JSON under the key busiV, while the two block sizes are not written and
     * come back as 0.
     */
    private String busiv;
    private int maxBlockSize;
    private int minBlockSize;

    private long taskFinishedTime;

    private int width;
    private int height;

    /**
     * Neither field is part of the JSON form, so both are 0 on a rebuilt object.
     */
    private int threadCount;
    private long uploadSpeed;

    /**
     * startPos, status and currentPercent all round-trip through JSON, with currentPercent under
     * the key totalPercent.
     */
    private long startPos;
    private int status;

    private int currentPercent;

    private String qiyiClientDeviceId;
    private String imeiId;
    private long uploadTotalTime;

    private int openStatus;

    private String observerKey;

    private boolean isNeedEdgeUpload;

    public Bitmap getDefaultCoverBitmap() {
        return mDefaultCoverBitmap;
    }

    public void setDefaultCoverBitmap(Bitmap defaultCoverBitmap) {
        this.mDefaultCoverBitmap = defaultCoverBitmap;
    }

    public String getClientVersion() {
        return mClientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.mClientVersion = clientVersion;
    }

    public String getOpToken() {
        return mOpTOken;
    }

    public void setOpToken(String opTOken) {
        this.mOpTOken = opTOken;
    }

    public String getQcUploadUrl() {
        return mQcUploadUrl;
    }

    public void setQcUploadUrl(String qcUploadUrl) {
        this.mQcUploadUrl = qcUploadUrl;
    }

    public String getUploadMediaPath() {
        return mUploadMediaPath;
    }

    public void setUploadMediaPath(String uploadMediaPath) {
        this.mUploadMediaPath = uploadMediaPath;
    }

    public String getAuthCookie() {
        return mAuthCookie;
    }

    public void setAuthCookie(String authCookie) {
        this.mAuthCookie = authCookie;
    }


    public String getAtoken() {
        return mAtoken;
    }

    public void setAtoken(String atoken) {
        this.mAtoken = atoken;
    }

    public String getMediaShareUrl() {
        return mMediaShareUrl;
    }

    public void setMediaShareUrl(String mediaShareUrl) {
        this.mMediaShareUrl = mediaShareUrl;
    }

    public String getUniqueSign() {
        return mUniqueSign;
    }

    public void setUniqueSign(String uniqueSign) {
        this.mUniqueSign = uniqueSign;
    }

    public String getShareType() {
        return mShareType;
    }

    public void setShareType(String shareType) {
        this.mShareType = shareType;
    }

    public String getShareTarget() {
        return mShareTarget;
    }

    public void setShareTarget(String shareTarget) {
        this.mShareTarget = shareTarget;
    }

    public long getShareExpirtUnixTime() {
        return mShareExpirtUnixTime;
    }

    public void setShareExpirtUnixTime(long shareExpirtUnixTime) {
        this.mShareExpirtUnixTime = shareExpirtUnixTime;
    }

    public String getVideoCoverPath() {
        return mVideoCoverPath;
    }

    public void setVideoCoverPath(String videoCoverPath) {
        this.mVideoCoverPath = videoCoverPath;
    }

    public String getVideoInfo() {
        return mVideoInfo;
    }

    public void setVideoInfo(String videoInfo) {
        this.mVideoInfo = videoInfo;
    }


    public long getVideoDuration() {
        return mVideoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.mVideoDuration = videoDuration;
    }

    public UploadSourceType getSourceType() {
        return mSourceType;
    }

    public void setSourceType(UploadSourceType sourceType) {
        this.mSourceType = sourceType;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public long getUserId() {
        return mUid;
    }

    public void setUserId(long uid) {
        this.mUid = uid;
    }

    public String getVideoName() {
        return mVideoName;
    }

    public void setVideoName(String videoName) {
        this.mVideoName = videoName;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public void setGroupId(long groupId) {
        this.mGroupId = groupId;
    }

    public String getFileType() {
        return mFileType;
    }

    public void setFileType(String fileType) {
        this.mFileType = fileType;
    }

    public String getVideoCoverFileType() {
        return mVideoCoverFileType;
    }

    public void setVideoCoverFileType(String videoCoverFileType) {
        this.mVideoCoverFileType = videoCoverFileType;
    }


    public boolean isUserLogin() {
        return mUserLogin;
    }

    public void setUserLogin(boolean userLogin) {
        this.mUserLogin = userLogin;
    }


    public long getWallId() {
        return mWallId;
    }

    public void setWallId(long wallId) {
        this.mWallId = wallId;
    }

    public long getFeedId() {
        return mFeedId;
    }

    public void setFeedId(long feedId) {
        this.mFeedId = feedId;
    }

    public UploadFileType getUploadFileType() {
        return mUploadFileType;
    }

    public void setUploadFileType(UploadFileType uploadFileType) {
        this.mUploadFileType = uploadFileType;
    }


    public String getTransVideoPath() {
        return transVideoPath;
    }

    public void setTransVideoPath(String transVideoPath) {
        this.transVideoPath = transVideoPath;
    }

    public String getVideoDescription() {
        return mVideoDescription;
    }

    public void setVideoDescription(String videoDes) {
        this.mVideoDescription = videoDes;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getBusiv() {
        return busiv;
    }

    public void setBusiv(String busiv) {
        this.busiv = busiv;
    }

    public int getMaxBlockSize() {
        return maxBlockSize;
    }

    public void setMaxBlockSize(int maxBlockSize) {
        this.maxBlockSize = maxBlockSize;
    }

    public int getMinBlockSize() {
        return minBlockSize;
    }

    public void setMinBlockSize(int minBlockSize) {
        this.minBlockSize = minBlockSize;
    }

    public long getTaskFinishedTime() {
        return taskFinishedTime;
    }

    public void setTaskFinishedTime(long taskFinishedTime) {
        this.taskFinishedTime = taskFinishedTime;
    }

    public UploadSimpleResult getUploadSimpleResult() {
        return uploadSimpleResult;
    }

    public void setUploadSimpleResult(UploadSimpleResult uploadSimpleResult) {
        this.uploadSimpleResult = uploadSimpleResult;
    }

    public boolean isFinishedVideoFileId() {
        return finishedVideoFileId;
    }

    public void setFinishedVideoFileId(boolean finishedVideoFileId) {
        this.finishedVideoFileId = finishedVideoFileId;
    }

    public boolean isFinishedMetaData() {
        return finishedMetaData;
    }

    public void setFinishedMetaData(boolean finishedMetaData) {
        this.finishedMetaData = finishedMetaData;
    }

    public boolean isFinishedUploadPicture() {
        return finishedUploadPicture;
    }

    public void setFinishedUploadPicture(boolean finishedUploadPicture) {
        this.finishedUploadPicture = finishedUploadPicture;
    }

    public String getPicFileId() {
        return picFileId;
    }

    public void setPicFileId(String picFileId) {
        this.picFileId = picFileId;
    }

    public long getVideoFileSize() {
        return videoFileSize;
    }

    public void setVideoFileSize(long videoFileSize) {
        this.videoFileSize = videoFileSize;
    }

    public long getPicFileSize() {
        return picFileSize;
    }

    public void setPicFileSize(long picFileSize) {
        this.picFileSize = picFileSize;
    }

    public String getPicUpoadUrl() {
        return picUpoadUrl;
    }

    public void setPicUpoadUrl(String picUpoadUrl) {
        this.picUpoadUrl = picUpoadUrl;
    }

    public String getPicShareUrl() {
        return picShareUrl;
    }

    public void setPicShareUrl(String picShareUrl) {
        this.picShareUrl = picShareUrl;
    }

    public String getAuditImageCuts() {
        return auditImageCuts;
    }

    public void setAuditImageCuts(String auditImageCuts) {
        this.auditImageCuts = auditImageCuts;
    }

    public long getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(long taskTime) {
        this.taskTime = taskTime;
    }

    public boolean isFinishedBlockModel() {
        return finishedBlockModel;
    }

    public void setFinishedBlockModel(boolean finishedBlockModel) {
        this.finishedBlockModel = finishedBlockModel;
    }

    public boolean isFinishedNotifyCompleted() {
        return finishedNotifyCompleted;
    }

    public void setFinishedNotifyCompleted(boolean finishedNotifyCompleted) {
        this.finishedNotifyCompleted = finishedNotifyCompleted;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public long getUploadSpeed() {
        return uploadSpeed;
    }

    public void setUploadSpeed(long uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public long getStartPos() {
        return startPos;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isFinishNotifyPaopao() {
        return finishNotifyPaopao;
    }

    public void setFinishNotifyPaopao(boolean finishNotifyPaopao) {
        this.finishNotifyPaopao = finishNotifyPaopao;
    }

    public int getCurrentPercent() {
        return currentPercent;
    }

    public void setCurrentPercent(int currentPercent) {
        this.currentPercent = currentPercent;
    }

    public String getQiyiClientDeviceId() {
        return qiyiClientDeviceId;
    }

    public void setQiyiClientDeviceId(String qiyiClientDeviceId) {
        this.qiyiClientDeviceId = qiyiClientDeviceId;
    }

    public String getImeiId() {
        return imeiId;
    }

    public void setImeiId(String imeiId) {
        this.imeiId = imeiId;
    }

    public long getUploadTotalTime() {
        return uploadTotalTime;
    }

    public void setUploadTotalTime(long uploadTotalTime) {
        this.uploadTotalTime = uploadTotalTime;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public String getObserverKey() {
        return observerKey;
    }

    public void setObserverKey(String observerKey) {
        this.observerKey = observerKey;
    }

    public boolean isNeedEdgeUpload() {
        return isNeedEdgeUpload;
    }

    public void setNeedEdgeUpload(boolean isNeedEdgeUpload) {
        this.isNeedEdgeUpload = isNeedEdgeUpload;
    }

    /**
     * Returns null for null input; otherwise it fills a new object through the setters from each
     * key that toJson writes. The opt getters never throw: an absent key or an unconvertible value
     * yields 0, false or an empty string, so partial JSON still loads, with those values in place
     * of the field defaults.
     */
    public static UploadSimpleData fromJson(JSONObject json){
        if(json == null){
            return null;
        }
        UploadSimpleData data = new UploadSimpleData();
        data.setWallId(json.optLong("wallId"));
        data.setTaskTime(json.optLong("taskTime"));
        data.setFileId(json.optString("fileId"));
        data.setPicFileId(json.optString("picFileId"));
        // videoPath holds the media path and picPath holds the cover path, matching the keys
        // toJson uses.
        data.setUploadMediaPath(json.optString("videoPath"));
        data.setVideoCoverPath(json.optString("picPath"));
        data.setVideoFileSize(json.optLong("videoFileLength"));
        data.setPicFileSize(json.optLong("picFileLength"));
        data.setPicUpoadUrl(json.optString("picUploadUrl"));
        data.setPicShareUrl(json.optString("picShareUrl"));

        data.setFinishedVideoFileId(json.optBoolean("finishedVideoFileId"));
        data.setFinishedUploadPicture(json.optBoolean("finishedUploadPicture"));
        data.setFinishedMetaData(json.optBoolean("finishedMetaData"));
        data.setFinishedBlockModel(json.optBoolean("finishedBlockModel"));
        data.setFinishedNotifyCompleted(json.optBoolean("finishUploadCompleted"));
        data.setFinishNotifyPaopao(json.optBoolean("finishNotifyPaopao"));
        data.setHeight(json.optInt("height"));
        data.setWidth(json.optInt("width"));
        data.setVideoDuration(json.optLong("duration"));
        data.setStartPos(json.optLong("startPos"));
        data.setUserId(json.optLong("userId"));
        data.setStatus(json.optInt("status"));
        // The videoDescription key carries the video name; mVideoDescription itself is not stored
        // in JSON.
        data.setVideoName(json.optString("videoDescription"));
        data.setCurrentPercent(json.optInt("totalPercent"));
        data.setUploadTotalTime(json.optLong("uploadTotalTime"));
        data.setTaskFinishedTime(json.optLong("taskFinishedTime"));
        data.setTransVideoPath(json.optString("transVideoPath"));
        data.setOpenStatus(json.optInt("openStatus"));
        data.setQiyiClientDeviceId(json.optString("qiyiClientDeviceId"));
        data.setImeiId(json.optString("imeiId"));
        data.setQcUploadUrl(json.optString("qcurl"));
        data.setOpToken(json.optString("optoken"));
        data.setObserverKey(json.optString("observerKey"));
        data.setNeedEdgeUpload(json.optBoolean("needEdgeUpload"));
        // A stored 2 becomes FEED, while an absent key reads as 0 and falls through to
        // PRIVATE_CHAT in toSourceType.
        data.setSourceType(toSourceType(json.optInt("sourceType")));
        data.setDeviceId(json.optString("mDeviceId"));
        data.setBusiv(json.optString("busiV"));
        return data;
    }

    /**
     * Reverses UploadSourceType.getValue for 1, 2 and 4, and every other int, 3 and 0 included,
     * maps to PRIVATE_CHAT. Because getValue writes PRIVATE_CHAT as 3, a stored 0 becomes 3 after
     * the next toJson.
     */
    public static UploadSourceType toSourceType(int sourceType){
        UploadSourceType type;
        switch (sourceType){
            case 1:
                type  = UploadSourceType.SOURCE_TYPE_GROUP_CHAT;
                break;
            case 2:
                type = UploadSourceType.SOURCE_TYPE_FEED;
                break;
            case 4:
                type = UploadSourceType.SOURCE_TYPE_SELF_MADE;
                break;
            default:
                type = UploadSourceType.SOURCE_TYPE_PRIVATE_CHAT;
                break;
        }
        return type;
    }

    /**
     * Returns null for null input; otherwise it writes each carried field under the same key
     * fromJson reads, so a key renamed here must be renamed there too.
     */
    public static JSONObject toJson(UploadSimpleData data){
        if(data == null){
            return null;
        }
        JSONObject json = new JSONObject();
        try {

            // A null String value makes JSONObject.put drop the key rather than store it, so
            // fromJson reads such a field back as an empty string, not null.
            json.put("wallId",data.getWallId());
            json.put("taskTime",data.getTaskTime());
            json.put("fileId",data.getFileId());
            json.put("picFileId",data.getPicFileId());
            json.put("videoPath",data.getUploadMediaPath());
            json.put("picPath",data.getVideoCoverPath());
            json.put("videoFileLength",data.getVideoFileSize());
            json.put("picFileLength",data.getPicFileSize());
            json.put("picUploadUrl",data.getPicUpoadUrl());
            json.put("picShareUrl",data.getPicShareUrl());

            json.put("finishedVideoFileId",data.isFinishedVideoFileId());
            json.put("finishedUploadPicture",data.isFinishedUploadPicture());
            json.put("finishedMetaData",data.isFinishedMetaData());
            json.put("finishedBlockModel",data.isFinishedBlockModel());
            json.put("finishUploadCompleted",data.isFinishedNotifyCompleted());
            json.put("finishNotifyPaopao",data.isFinishNotifyPaopao());
            json.put("height",data.getHeight());
            json.put("width",data.getWidth());
            json.put("duration",data.getVideoDuration());
            json.put("startPos",data.getStartPos());
            json.put("userId",data.getUserId());
            json.put("status",data.getStatus());
            json.put("videoDescription",data.getVideoName());
            json.put("totalPercent",data.getCurrentPercent());
            json.put("uploadTotalTime",data.getUploadTotalTime());
            json.put("taskFinishedTime",data.getTaskFinishedTime());
            json.put("transVideoPath",data.getTransVideoPath());
            json.put("openStatus",data.getOpenStatus());
            json.put("qiyiClientDeviceId",data.getQiyiClientDeviceId());
            json.put("imeiId",data.getImeiId());
            json.put("qcurl",data.getQcUploadUrl());
            json.put("optoken",data.getOpToken());
            json.put("observerKey",data.getObserverKey());
            // Reads the field directly, which is the same value isNeedEdgeUpload() returns.
            json.put("needEdgeUpload",data.isNeedEdgeUpload);
            // Stores the int code from getValue, which toSourceType turns back into the enum;
            // getValue is called on mSourceType, so the field must be non-null for this key and
            // the two after it to be written.
            json.put("sourceType",data.getSourceType().getValue());
            json.put("mDeviceId",data.getDeviceId());
            json.put("busiV",data.getBusiv());
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            // Returning from finally ends the method normally even when the try threw, unchecked
            // exceptions included, so the caller always receives the object, filled up to the key
            // that failed.
            return json;
        }
    }

    /**
     * Leaves every field at its declared default, and fromJson starts from this state before
     * applying the JSON values.
     */
    public UploadSimpleData() {
    }


    /**
     * Prints only whether the auth cookie and atoken are set, under the short labels "ac" and "at".
     */
    @Override
    public String toString() {
        // mUniqueSign, the file ids, sizes, status, percent and finished flags are not among the
        // printed fields.
        String path = " path = " + mUploadMediaPath;
        String uploadType = " uploadType = " + mUploadFileType;
        String shareType = " shareType = " + mShareType;
        String shareTarget = " shareTarget = " + mShareTarget;
        String shareExpirt = " shareExpirt = " + mShareExpirtUnixTime;
        String authCookie = " ac = " + (mAuthCookie == null ? "null" : "***");
        String atoken = " at = " + (mAtoken == null ? "null" : "***");
        String sourceType = " sourceType = " +mSourceType ;
        String deviceId = " did = " +mDeviceId ;
        String uid = " uid = " + mUid;
        String fileType = " FileType = " + mFileType;
        String videoCoverFileType = " VideoCoverFileType = " +mVideoCoverFileType;
        String videoDuration = " VideoDuration = " +mVideoDuration ;
        String videoInfo = " VideoInfo = " + mVideoInfo;
        String clientVersion = " Version = " +mClientVersion;
        String groupId = " GroupId = " + mGroupId;
        String wallId = " WallId = " + mWallId;
        String feedId = " FeedId = " + mFeedId;
        String userLogin = " UserLogin = " + mUserLogin;
        String qcUploadUrl = " QcUploadUrl = " + mQcUploadUrl;
        String observerKey = " observerKey = " + this.observerKey;
        String needEdgeUpload = " needEdgeUpload =" + isNeedEdgeUpload;

        return " UploadSimpleData = " + "{" + path + uploadType + shareType + shareTarget + shareExpirt + authCookie + atoken + sourceType + deviceId + uid + fileType + videoCoverFileType + videoDuration + videoInfo + clientVersion + groupId + wallId + feedId + userLogin + qcUploadUrl + observerKey + needEdgeUpload +" }";
    }

    /**
     * Builds one string from the unique sign followed by the media path, or from whichever of the
     * two is non-null, and hashes it; with both null, the empty string gives 0. For sign "s1" and
     * path "/a.mp4" the hash is that of "s1/a.mp4". This matches equals, which only accepts
     * objects where both values are non-null and equal, and so have the same concatenation.
     */
    @Override
    public int hashCode() {
        String result = "";
        if(mUploadMediaPath != null && mUniqueSign != null){
            result=mUniqueSign + mUploadMediaPath;
        }else if(mUniqueSign != null){
            result=mUniqueSign;
        }else if(mUploadMediaPath != null){
            result=mUploadMediaPath;
        }
        return result.hashCode();
    }

    /**
     * Two distinct objects are equal only when the media path and the unique sign are both
     * non-null and equal; if either is null on the other object the result is false, even when
     * both objects hold the same null fields.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o){
            return true;
        }else if(!(o instanceof UploadSimpleData)){
            return false;
        }else{
            UploadSimpleData data = (UploadSimpleData)o;
            return data.getUploadMediaPath() != null && data.getUploadMediaPath().equals(getUploadMediaPath())
                    && data.getUniqueSign() != null && data.getUniqueSign().equals(getUniqueSign());
        }
    }
}
