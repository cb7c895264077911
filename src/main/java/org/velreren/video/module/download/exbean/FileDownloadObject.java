package org.velreren.video.module.download.exbean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * One file download task of the file downloader: where it comes from and goes to, its progress
 * and statistics, and its {@link DownloadConfig} (business type, network, priority, checks).
 */
public class FileDownloadObject implements AudioAuthDialog, Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /** The task's settings. */
    public DownloadConfig mDownloadConfig = new DownloadConfig();

    /** The error code of the last failure, "" when none. */
    public String errorCode = "";

    private String errorInfo = "";

    /** Bytes a second, as last measured. */
    public long speed;

    public long completeSize;

    public long totalSize;

    private String id;
    private String downloadUrl;
    private String fileName;
    private String downloadPath;
    private String saveDir = "";
    private int status = -1;
    private long downloadTime;
    private long downloadStartTime;
    private long redirectTime;
    private int redirectNum;
    private List<FollowUpBean> followUpBeanList;
    private final HashMap<String, Object> extraMap = new HashMap<>();

    public FileDownloadObject(String downloadUrl, String fileName, String downloadPath) {
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        this.downloadPath = downloadPath;
        this.id = downloadUrl;
    }

    public DownloadConfig getDownloadConfig() {
        if (mDownloadConfig == null) {
            mDownloadConfig = new DownloadConfig();
        }
        return mDownloadConfig;
    }

    // ---- AudioAuthDialog (the downloader's task bean) ------------------------------------

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    /** A failed (3) or paused (4) task goes back to waiting (0). */
    @Override
    public boolean recoverToDoStatus() {
        if (status == 3 || status == 4) {
            status = 0;
            return true;
        }
        return false;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public void setDownloadUrl(String url) {
        this.downloadUrl = url;
    }

    @Override
    public String getDownloadPath() {
        return downloadPath;
    }

    /** The file is written under this name (the downloaders' temp suffix) until it is complete. */
    @Override
    public String getDownloadingPath() {
        return downloadPath == null ? null : downloadPath + ".ctp";
    }

    @Override
    public String getSaveDir() {
        return saveDir;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public long getFileSzie() {
        return totalSize;
    }

    public long getFileSize() {
        return totalSize;
    }

    @Override
    public void setFileSize(long size) {
        this.totalSize = size;
    }

    @Override
    public long getCompleteSize() {
        return completeSize;
    }

    @Override
    public void setCompleteSize(long size) {
        this.completeSize = size;
    }

    public long getSpeed() {
        return speed;
    }

    @Override
    public void setSpeed(long speed) {
        this.speed = speed;
    }

    @Override
    public long getDownloadTime() {
        return downloadTime;
    }

    @Override
    public void setDownloadTime(long time) {
        this.downloadTime = time;
    }

    @Override
    public int getNeeddel() {
        return 0;
    }

    @Override
    public ScheduleBean getScheduleBean() {
        ScheduleBean bean = new ScheduleBean();
        bean.allowDownloadInMobile = getDownloadConfig().allowedInMobile;
        bean.prority = getDownloadConfig().priority;
        return bean;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    @Override
    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    // ---- progress and statistics ----------------------------------------------------------

    /** Percent done, 0 while the size is unknown. */
    public float getDownloadPercent() {
        if (totalSize <= 0) {
            return 0f;
        }
        return completeSize * 100.0f / totalSize;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(long time) {
        this.downloadStartTime = time;
    }

    /** The average speed in KB/s over the time spent downloading. */
    public long getAvgSpeed() {
        if (downloadTime <= 0) {
            return 0;
        }
        return completeSize * 1000 / downloadTime / 1024;
    }

    public long getRedirectTime() {
        return redirectTime;
    }

    public void setRedirectTime(long time) {
        this.redirectTime = time;
    }

    public int getRedirectNum() {
        return redirectNum;
    }

    public void setRedirectNum(int num) {
        this.redirectNum = num;
    }

    public List<FollowUpBean> getFollowUpBeanList() {
        return followUpBeanList;
    }

    public void setFollowUpBeanList(List<FollowUpBean> list) {
        this.followUpBeanList = list;
    }

    public void putHashMap(String key, Object value) {
        extraMap.put(key, value);
    }

    public HashMap<String, Object> getHashMap() {
        return extraMap;
    }

    // ---- settings seen from the task ------------------------------------------------------

    public int getBizType() {
        return getDownloadConfig().type;
    }

    public boolean isAllowInMobile() {
        return getDownloadConfig().allowedInMobile;
    }

    public boolean isNotification() {
        return getDownloadConfig().showNotification;
    }

    public String notificationDeeplink() {
        return getDownloadConfig().notificationDeeplink;
    }

    public String getUserAgent() {
        return getDownloadConfig().userAgent;
    }

    public int getDownWay() {
        return getDownloadConfig().downWay;
    }

    public int getRecomType() {
        return getDownloadConfig().recomType;
    }

    public void setRecomType(int recomType) {
        getDownloadConfig().recomType = recomType;
    }

    public int getPrority() {
        return getDownloadConfig().priority;
    }

    /** A forced download replaces a file already there. */
    public boolean forceDownload() {
        return getDownloadConfig().replaceExisting;
    }

    public boolean isManual() {
        return getDownloadConfig().isManual;
    }

    public boolean isPatch() {
        return getDownloadConfig().isPatch;
    }

    public boolean isHttpDns() {
        return getDownloadConfig().isHttpDns;
    }

    public String cubeFid() {
        return getDownloadConfig().cubeFid;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        FileDownloadObject copy = (FileDownloadObject) super.clone();
        copy.mDownloadConfig = getDownloadConfig().copy();
        return copy;
    }

    @Override
    public String toString() {
        return "FileDownloadObject{id='" + id + "', fileName='" + fileName + "', url='" + downloadUrl
                + "', path='" + downloadPath + "', status=" + status + ", complete=" + completeSize
                + ", total=" + totalSize + ", errorCode='" + errorCode + "'}";
    }

    /**
     * A task's settings: its business type, network and queue rules, verification and
     * notification.
     */
    public static class DownloadConfig implements Serializable {

        private static final long serialVersionUID = 1L;

        /** The business type of the file. */
        public int type;
        public String downloadTag = "";
        public String groupName = "";
        public boolean allowedInMobile;
        public boolean supportJumpQueue;
        public int priority;
        public boolean needVerify = true;
        /** How the file is verified: 0 none, 1 by token. */
        public int verifyWay;
        public String verifySign = "";
        public boolean verifySize = true;
        public boolean needUnzip;
        public boolean needStartCallback = true;
        public boolean showNotification;
        public String notificationDeeplink = "";
        public boolean isForeground;
        public boolean background;
        public boolean replaceExisting;
        public int maxRetryTimes;
        public long delay;
        public String userAgent;
        public int downWay;
        public int recomType;
        public boolean isManual;
        public boolean isPatch;
        public boolean isHttpDns;
        public String cubeFid = "";

        public void setAllowedInMobile(boolean allowed) {
            this.allowedInMobile = allowed;
        }

        public void setNeedStartCallback(boolean need) {
            this.needStartCallback = need;
        }

        DownloadConfig copy() {
            DownloadConfig c = new DownloadConfig();
            c.type = type;
            c.downloadTag = downloadTag;
            c.groupName = groupName;
            c.allowedInMobile = allowedInMobile;
            c.supportJumpQueue = supportJumpQueue;
            c.priority = priority;
            c.needVerify = needVerify;
            c.verifyWay = verifyWay;
            c.verifySign = verifySign;
            c.verifySize = verifySize;
            c.needUnzip = needUnzip;
            c.needStartCallback = needStartCallback;
            c.showNotification = showNotification;
            c.notificationDeeplink = notificationDeeplink;
            c.isForeground = isForeground;
            c.background = background;
            c.replaceExisting = replaceExisting;
            c.maxRetryTimes = maxRetryTimes;
            c.delay = delay;
            c.userAgent = userAgent;
            c.downWay = downWay;
            c.recomType = recomType;
            c.isManual = isManual;
            c.isPatch = isPatch;
            c.isHttpDns = isHttpDns;
            c.cubeFid = cubeFid;
            return c;
        }
    }

    /** Builds a task from its address, target and settings. */
    public static class Builder {

        private String url;
        private String fileName;
        private String filePath;
        private String saveDir;
        private String taskId;
        private final DownloadConfig config = new DownloadConfig();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder saveDir(String saveDir) {
            this.saveDir = saveDir;
            return this;
        }

        public Builder taskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder type(int type) {
            config.type = type;
            return this;
        }

        public Builder bizType(int type) {
            config.type = type;
            return this;
        }

        public Builder downloadTag(String tag) {
            config.downloadTag = tag;
            return this;
        }

        public Builder groupName(String groupName) {
            config.groupName = groupName;
            return this;
        }

        public Builder allowedInMobile(boolean allowed) {
            config.allowedInMobile = allowed;
            return this;
        }

        public Builder allowMobileNetwork(boolean allowed) {
            config.allowedInMobile = allowed;
            return this;
        }

        public Builder supportJumpQueue(boolean support) {
            config.supportJumpQueue = support;
            return this;
        }

        public Builder priority(int priority) {
            config.priority = priority;
            return this;
        }

        public Builder needVerify(boolean needVerify) {
            config.needVerify = needVerify;
            return this;
        }

        public Builder verifySize(boolean verifySize) {
            config.verifySize = verifySize;
            return this;
        }

        public Builder needUnzip(boolean needUnzip) {
            config.needUnzip = needUnzip;
            return this;
        }

        public Builder showNotification(boolean show) {
            config.showNotification = show;
            return this;
        }

        public Builder isForeground(boolean foreground) {
            config.isForeground = foreground;
            return this;
        }

        public Builder background(boolean background) {
            config.background = background;
            return this;
        }

        public Builder replaceExisting(boolean replace) {
            config.replaceExisting = replace;
            return this;
        }

        public Builder maxRetryTimes(int times) {
            config.maxRetryTimes = times;
            return this;
        }

        public Builder delay(long delay) {
            config.delay = delay;
            return this;
        }

        public FileDownloadObject build() {
            String name = fileName;
            if (name == null && filePath != null) {
                int slash = filePath.lastIndexOf('/');
                name = slash >= 0 ? filePath.substring(slash + 1) : filePath;
            }
            FileDownloadObject object = new FileDownloadObject(url, name, filePath);
            if (taskId != null) {
                object.id = taskId;
            }
            if (saveDir != null) {
                object.saveDir = saveDir;
            }
            object.mDownloadConfig = config.copy();
            return object;
        }
    }
}
