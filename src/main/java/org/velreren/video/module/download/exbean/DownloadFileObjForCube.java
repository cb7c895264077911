/*
 * Describes one download task as a mutable record: source URL, target directory and file name, an
 * id, progress, speed, status and error details, plus a nested DownloadConfig of scheduling and
 * retry options. The public constructors fill in a missing id from the file name or an MD5 of the
 * URL, then snapshot the clamped config values into a ScheduleBean. Getters that read the config
 * pass through getDownloadConfig, which creates a default config when none is set. Instances cross
 * process boundaries as Parcelables, and writeToParcel and the Parcel constructor must read and
 * write fields in the same order.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import security.DigestUtil;

public class DownloadFileObjForCube implements Parcelable, DownloadInfo, Serializable {

    /**
     * Upper bound for getTaskRetryTimes. A stored retry count above this is reported as this
     * value.
     */
    private static final long serialVersionUID = 304965322929688493L;
    private static final int MAX_TASK_RETRY_TIMES = 10;
    /**
     * Starting taskRetryTimes for both DownloadConfig constructors.
     */
    private static final int DEFAULT_TASK_RETRY_COUNT = 3;

    /**
     * Android rebuilds instances through the protected Parcel constructor, which reads fields back
     * in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<DownloadFileObjForCube> CREATOR = new Parcelable.Creator<DownloadFileObjForCube>() {
        @Override
        public DownloadFileObjForCube createFromParcel(Parcel source) {
            return new DownloadFileObjForCube(source);
        }

        @Override
        public DownloadFileObjForCube[] newArray(int size) {
            return new DownloadFileObjForCube[size];
        }
    };

    // basic information
    private String url;
    private String fileDir;
    private String fileName;
    private String fid;
    private String biz;
    private long fileSize = 0;

    /**
     * Percentage from 0 to 100, computed by setCompleteSize against fileSize, not by byte count
     * alone.
     */
    private float progress;
    private long speed;
    /**
     * Raw status code as passed to setStatus. The status field below holds the enum it maps to.
     */
    private int taskStatus;
    private DownloadStatus status;
    private int mNeedDel;
    private String errorCode;
    private String errorInfo;
    private int pauseReason;
    /**
     * May be null after unparcelling or when built from a FieldAccessor, so readers go through
     * getDownloadConfig, which creates a default config on demand.
     */
    public DownloadConfig mDownloadConfig;

    /**
     * A snapshot taken in the public constructors. Later edits to the config, including
     * updateDownloadConfig, do not refresh it.
     */
    private ScheduleBean scheduleBean;

    /**
     * Stays -1 until setCompleteSize is first called.
     */
    public long completeSize = -1;
    private long downloadStartTime;
    private long downloadTime;
    private HashMap<String, String> kvMapForCube;

    /**
     * Copies values through the clamping getters, so out-of-range priorities are stored as 0 to
     * 10. It runs after mDownloadConfig is assigned; a null config becomes a default one here.
     */
    private void buildScheduleBean() {
        scheduleBean = new ScheduleBean();
        scheduleBean.allowDownloadInMobile = isAllowInMobile();
        scheduleBean.groupPriority = getGroupPriority();
        scheduleBean.prority = getPrority();
    }

    /**
     * The file name wins over the URL. For example, "ep_01.mp4" gives the id "epz01.mp4", and with
     * no file name the id is the MD5 of the URL.
     */
    private void ensureFid() {
        if (TextUtils.isEmpty(fid) && !TextUtils.isEmpty(fileName)) {
            fid = fileName.replace('_', 'z');
        }
        if (TextUtils.isEmpty(fid)) {
            fid = DigestUtil.md5(url);//用url做业务id
        }
    }

    public boolean autoNextTaskWhenError() {
        return false; // default to false
    }

    //region clone
    @Override
    public Object clone() throws CloneNotSupportedException {
        DownloadFileObjForCube cloneObj;
        try {
            cloneObj = (DownloadFileObjForCube) super.clone();
        } catch (CloneNotSupportedException e) {
            cloneObj = this;
        }
        return cloneObj;
    }
    //endregion

    public boolean deleteIfError() {
        return getDownloadConfig().deleteIfError;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean forceDownload() {
        return getDownloadConfig().isForceDownload;
    }

    //region getter
    public long getAvgSpeed() {
        // Integer division of bytes done by elapsed time in the caller's units. For example, 5000
        // and 2 give 2500, and a zero time returns 0 instead of dividing.
        if (downloadTime == 0) {
            return 0;
        }
        return completeSize / downloadTime;
    }

    public String getBiz() {
        return biz;
    }

    public long getCallbackInterval() {
        // Normalises the config in place: 0 becomes 1000, anything below 100 (including negatives)
        // becomes 100, and 250 is kept as is. Later reads of callbackIntervalMillis see the
        // adjusted value.
        if (getDownloadConfig().callbackIntervalMillis == 0) {
            getDownloadConfig().callbackIntervalMillis = 1000;
        } else if (getDownloadConfig().callbackIntervalMillis < 100) {
            getDownloadConfig().callbackIntervalMillis = 100;
        }
        return getDownloadConfig().callbackIntervalMillis;
    }

    @Override
    public long getCompleteSize() {
        return completeSize;
    }

    public int getDownWay() {
        return 8;
    }

    public DownloadConfig getDownloadConfig() {
        if (mDownloadConfig == null) {
            mDownloadConfig = new DownloadConfig();
        }
        return mDownloadConfig;
    }

    @Override
    public String getDownloadPath() {
        // Joins directory and name with the platform separator. For example, "/sdcard/dl" and
        // "a.mp4" give "/sdcard/dl/a.mp4", and a null part is concatenated as the text "null".
        return fileDir + File.separator + fileName;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    @Override
    public long getDownloadTime() {
        return downloadTime;
    }

    @Override
    public String getDownloadUrl() {
        return url;
    }

    @Override
    public String getDownloadingPath() {
        // Gives the same path as getDownloadPath, so data is written directly at its final
        // location.
        return fileDir + File.separator + fileName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    public long getFileSzie() {
        return getFileSize();
    }

    public String getGroupId() {
        return GroupIdHelper.groupIdOf(this);
    }

    public String getGroupName() {
        return getDownloadConfig().groupName;
    }

    public int getGroupPriority() {
        // Clamps the value to 0..10, the same range as DownloadConfig.MIN_PRIORITY and
        // MAX_PRIORITY. For example, 15 gives 10 and -3 gives 0.
        int priority = getDownloadConfig().groupPriority;

        if (priority < 0) {
            return 0;
        }

        if (priority > 10) {
            return 10;
        }

        return priority;
    }

    @Override
    public String getId() {
        return fid;
    }

    public HashMap<String, String> getKvMapForCube() {
        return kvMapForCube;
    }

    public int getMaxRetryTimes() {
        return getDownloadConfig().maxRetryTimes;
    }

    @Override
    public int getNeeddel() {
        return mNeedDel;
    }

    public int getPauseReason() {
        return pauseReason;
    }

    public float getProgress() {
        return progress;
    }

    public int getPrority() {
        // Same 0..10 clamp as getGroupPriority, applied to the task's own priority.
        int priority = getDownloadConfig().priority;

        if (priority < 0) {
            return 0;
        }

        if (priority > 10) {
            return 10;
        }

        return priority;
    }

    @Override
    public String getSaveDir() {
        return fileDir;
    }

    @Override
    public ScheduleBean getScheduleBean() {
        return scheduleBean;
    }
    //endregion

    public long getSpeed() {
        return speed;
    }

    @Override
    public int getStatus() {
        return taskStatus;
    }

    public int getTaskRetryTimes() {
        // Clamps the value to 0..MAX_TASK_RETRY_TIMES. For example, 12 gives 10 and -1 gives 0;
        // the stored value is left unchanged.
        int times = getDownloadConfig().taskRetryTimes;

        if (times >= MAX_TASK_RETRY_TIMES) {
            return MAX_TASK_RETRY_TIMES;
        }

        if (times <= 0) {
            return 0;
        }

        return times;
    }

    public int getType() {
        return 3;
    }

    public String getUserAgent() {
        return getDownloadConfig().userAgent;
    }

    @Override
    public int hashCode() {
        // Depends on fid being set. The public constructors assign it through ensureFid, while the
        // Parcel constructor takes whatever was written. equals is not overridden, so equality
        // stays by identity.
        return fid.hashCode();
    }

    public boolean isAllowInMobile() {
        return getDownloadConfig().allowedInMobile;
    }

    public boolean isForceDownload() {
        return getDownloadConfig().isForceDownload;
    }

    public boolean isForceReplaceTask() {
        return getDownloadConfig().isForceReplaceTask;
    }

    public boolean isGroupProgress() {
        return getDownloadConfig().groupProgress;
    }

    public boolean isNeedForeground() {
        return true;
    }

    public void minusTaskRetryTimes() {
        // Decrements the raw stored count and stops at 0. A stored 12 becomes 11 while
        // getTaskRetryTimes still reports 10.
        int times = getDownloadConfig().taskRetryTimes;

        if (times > 0) {
            getDownloadConfig().setTaskRetryTimes(--times);
        }
    }

    public boolean putbackWhenError() {
        return getDownloadConfig().putbackWhenError;
    }

    @Override
    public boolean recoverToDoStatus() {
        return true;
    }

    @Override
    public void setCompleteSize(long completeSizeTemp) {
        completeSize = completeSizeTemp;
        if (fileSize <= 0) {
            progress = 0;
        } else {
            progress = (float) ((double) completeSizeTemp / fileSize) * 100;
        }
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    @Override
    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    @Override
    public void setDownloadUrl(String url) {
        this.url = url;
    }

    @Override
    public void setErrorCode(String errorcode) {
        this.errorCode = errorcode;
    }

    @Override
    public void setErrorInfo(String errorinfo) {
        this.errorInfo = errorinfo;
    }

    public void setFileName(String name) {
        this.fileName = name;
    }

    @Override
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setGroupName(String groupName) {
        getDownloadConfig().groupName = groupName;
    }

    public void setNeedDel(int neeDel) {
        this.mNeedDel = neeDel;
    }

    public void setPauseReason(int pauseReason) {
        this.pauseReason = pauseReason;
    }

    public void setSaveDir(String dir) {
        this.fileDir = dir;
    }

    @Override
    public void setSpeed(long speed) {
        this.speed = speed;
    }

    @Override
    public void setStatus(int status) {
        taskStatus = status;
        // Codes not listed here, such as 6, update taskStatus but leave the status enum at its
        // previous value.
        switch (status) {
            case -1:
                this.status = DownloadStatus.WAITING;
                break;
            case 1:
                this.status = DownloadStatus.DOWNLOADING;
                break;
            case 2:
                this.status = DownloadStatus.FINISHED;
                break;
            case 3:
                this.status = DownloadStatus.FAILED;
                break;
            case 5:
                this.status = DownloadStatus.PAUSING;
                break;
            case 4:
                this.status = DownloadStatus.STARTING;
                break;
            case 0:
                this.status = DownloadStatus.DEFAULT;
                break;
        }
    }

    @Override
    public String toString() {
        return "DownloadFileObjForCube{" +
                "url='" + url + '\'' +
                ", fileDir='" + fileDir + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fid='" + fid + '\'' +
                ", biz='" + biz + '\'' +
                ", fileSize=" + fileSize +
                ", progress=" + progress +
                ", speed=" + speed +
                ", taskStatus=" + taskStatus +
                ", status=" + status +
                ", mNeedDel=" + mNeedDel +
                ", errorCode='" + errorCode + '\'' +
                ", errorInfo='" + errorInfo + '\'' +
                ", pauseReason=" + pauseReason +
                ", mDownloadConfig=" + mDownloadConfig +
                ", completeSize=" + completeSize +
                ", downloadStartTime=" + downloadStartTime +
                ", downloadTime=" + downloadTime +
                '}';
    }

    public void updateDownloadConfig(DownloadFileObjForCube cube) {
        // Copies only the mobile-network flag, both priorities and the group name; retry, error
        // and callback options stay as they were.
        mDownloadConfig.allowedInMobile = cube.getDownloadConfig().allowedInMobile;
        mDownloadConfig.priority = cube.getDownloadConfig().priority;
        mDownloadConfig.groupPriority = cube.getDownloadConfig().groupPriority;
        mDownloadConfig.groupName = cube.getDownloadConfig().groupName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format. Any change must be mirrored in the Parcel
        // constructor. The status enum is not written, and the two nested objects go through Java
        // serialization.
        dest.writeString(this.url);
        dest.writeString(this.fileDir);
        dest.writeString(this.fileName);
        dest.writeString(this.fid);
        dest.writeString(this.biz);
        dest.writeLong(this.fileSize);
        dest.writeFloat(this.progress);
        dest.writeLong(this.speed);
        dest.writeInt(this.taskStatus);
        dest.writeInt(this.mNeedDel);
        dest.writeString(this.errorCode);
        dest.writeString(this.errorInfo);
        dest.writeInt(this.pauseReason);
        dest.writeLong(this.completeSize);
        dest.writeLong(this.downloadStartTime);
        dest.writeLong(this.downloadTime);
        dest.writeSerializable(this.scheduleBean);
        dest.writeSerializable(this.mDownloadConfig);
        dest.writeMap(this.kvMapForCube);
    }

    public DownloadFileObjForCube(String url, String fileName, String fileDir) {
        // Fields are assigned before ensureFid because the id is derived from fileName or url.
        this.url = url;
        this.fileName = fileName;
        this.fileDir = fileDir;
        this.mDownloadConfig = new DownloadConfig();
        ensureFid();
        buildScheduleBean();
    }

    public DownloadFileObjForCube(String url) {
        // With no file name, the id is always the URL's MD5, and fileDir and fileName stay null
        // until their setters are called.
        this.url = url;
        this.mDownloadConfig = new DownloadConfig();
        ensureFid();
        buildScheduleBean();
    }

    /**
     * A fid supplied in the accessor is kept; ensureFid only fills it when it is empty. The config
     * is taken as is and may be null.
     */
    private DownloadFileObjForCube(FieldAccessor fieldAccessor) {
        this.url = fieldAccessor.url;
        this.fid = fieldAccessor.fid;
        this.biz = fieldAccessor.biz;
        this.fileName = fieldAccessor.fileName;
        this.fileDir = fieldAccessor.fileDir;
        this.fileSize = fieldAccessor.fileSize;
        this.mDownloadConfig = fieldAccessor.mDownloadConfig;
        this.kvMapForCube = fieldAccessor.kvMapForCube;

        ensureFid();
        buildScheduleBean();
    }

    protected DownloadFileObjForCube(Parcel in) {
        // Reads in writeToParcel's order. ensureFid and buildScheduleBean are not called, so fid
        // and scheduleBean come only from the parcel.
        this.url = in.readString();
        this.fileDir = in.readString();
        this.fileName = in.readString();
        this.fid = in.readString();
        this.biz = in.readString();
        this.fileSize = in.readLong();
        this.progress = in.readFloat();
        this.speed = in.readLong();
        this.taskStatus = in.readInt();
        this.mNeedDel = in.readInt();
        this.errorCode = in.readString();
        this.errorInfo = in.readString();
        this.pauseReason = in.readInt();
        this.completeSize = in.readLong();
        this.downloadStartTime = in.readLong();
        this.downloadTime = in.readLong();
        this.scheduleBean = (ScheduleBean) in.readSerializable();
        this.mDownloadConfig = (DownloadConfig) in.readSerializable();
        this.kvMapForCube = in.readHashMap(HashMap.class.getClassLoader());
    }

    /**
     * Per-task options read by the outer getters. It is Serializable so it can travel inside the
     * Parcel.
     */
    public static class DownloadConfig implements Serializable {
        private static final long serialVersionUID = 6878404786225862323L;

        public int type;
        public int downloadWay;
        public String groupName;
        public int groupPriority;
        public int priority;
        private String userAgent;
        public int maxRetryTimes;
        public boolean allowedInMobile;
        public boolean supportJumpQueue; // currently not used
        public boolean isForceDownload;
        /**
         * 0 means "use the default", which getCallbackInterval turns into 1000.
         */
        public long callbackIntervalMillis;

        private boolean groupProgress;
        private boolean putbackWhenError;

        private boolean deleteIfError;
        private boolean isForceReplaceTask;

        private int taskRetryTimes;

        /**
         * The bounds that getPrority and getGroupPriority enforce with literal values.
         */
        public static final int MAX_PRIORITY = 10;
        public static final int MIN_PRIORITY = 0;

        public DownloadConfig() {
            type = 0;
            downloadWay = 8;
            groupName = "defaultGroup";
            groupPriority = 0;
            priority = 0;
            maxRetryTimes = -1;
            allowedInMobile = false;
            supportJumpQueue = false;
            isForceDownload = false;
            callbackIntervalMillis = 0;
            groupProgress = false;
            deleteIfError = false;
            isForceReplaceTask = false;
            taskRetryTimes = DEFAULT_TASK_RETRY_COUNT;
            putbackWhenError = false;
        }

        public DownloadConfig(int type) {
            // Same defaults as the no-argument constructor, except that type comes from the
            // argument.
            downloadWay = 8;
            groupName = "defaultGroup";
            groupPriority = 0;
            priority = 0;
            maxRetryTimes = -1;
            allowedInMobile = false;
            supportJumpQueue = false;
            isForceDownload = false;
            callbackIntervalMillis = 0;
            groupProgress = false;
            deleteIfError = false;
            isForceReplaceTask = false;
            taskRetryTimes = DEFAULT_TASK_RETRY_COUNT;
            putbackWhenError = false;

            this.type = type;
        }

        public int getTaskRetryTimes() {
            return taskRetryTimes;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public boolean isAllowedInMobile() {
            return allowedInMobile;
        }

        public boolean isDeleteIfError() {
            return deleteIfError;
        }

        public boolean isGroupProgress() {
            return groupProgress;
        }

        public boolean isPutbackWhenError() {
            return putbackWhenError;
        }

        public void setAllowedInMobile(boolean allowedInMobile) {
            this.allowedInMobile = allowedInMobile;
        }

        public void setDeleteIfError(boolean deleteIfError) {
            this.deleteIfError = deleteIfError;
        }

        public void setGroupProgress(boolean groupProgress) {
            this.groupProgress = groupProgress;
        }

        public void setPutbackWhenError(boolean putbackWhenError) {
            this.putbackWhenError = putbackWhenError;
        }

        public void setTaskRetryTimes(int taskRetryTimes) {
            this.taskRetryTimes = taskRetryTimes;
        }

        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public String toString() {
            // Prints only type, priority and the mobile flag, not the retry, group or error
            // options.
            return "DownloadConfig{" +
                    "type=" + type +
                    ", priority=" + priority +
                    ", allowedInMobile=" + allowedInMobile +
                    '}';
        }
    }

    /**
     * Plain holder whose package-visible fields feed the private constructor, letting a task be
     * built with a preset id, biz tag, size, config and key-value map.
     */
    public static class FieldAccessor {
        String url;

        String fid;
        String biz;
        String fileName;
        String fileDir;
        long fileSize;

        HashMap kvMapForCube;

        DownloadConfig mDownloadConfig;
    }
}
