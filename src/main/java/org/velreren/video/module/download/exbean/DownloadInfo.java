package org.velreren.video.module.download.exbean;

/**
 * A download task as the download engine schedules and runs it (DownloadObject for videos,
 * DownloadFileObjForCube for files, DownloadAPK for apps): where it comes from and goes to, how
 * far it is, and its state. The same task as the file downloader's AudioAuthDialog, so each can
 * run on either downloader.
 */
public interface DownloadInfo extends AudioAuthDialog {

    String getId();

    String getDownloadUrl();

    void setDownloadUrl(String downloadUrl);

    /**
     * The folder the file is saved in.
     */
    String getSaveDir();

    String getFileName();

    /**
     * The finished file's path.
     */
    String getDownloadPath();

    /**
     * The path of the file while it is being written.
     */
    String getDownloadingPath();

    int getStatus();

    void setStatus(int status);

    /**
     * The total size in bytes (the name's spelling is the callers').
     */
    long getFileSzie();

    void setFileSize(long fileSize);

    long getCompleteSize();

    void setCompleteSize(long size);

    void setSpeed(long speed);

    void setErrorCode(String errorCode);

    void setErrorInfo(String errorInfo);

    /**
     * The time spent downloading so far, in milliseconds.
     */
    long getDownloadTime();

    void setDownloadTime(long downloadTime);

    /**
     * Whether the file is to be deleted with the task (1) or kept (0).
     */
    int getNeeddel();

    /**
     * Puts a task that was running when the process died back to a state it can resume from;
     * true when that worked.
     */
    boolean recoverToDoStatus();

    /**
     * The scheduling wishes of the task (mobile network, priorities), or null for none.
     */
    ScheduleBean getScheduleBean();
}
