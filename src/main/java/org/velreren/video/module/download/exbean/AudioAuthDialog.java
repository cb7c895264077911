package org.velreren.video.module.download.exbean;

/**
 * A task the file downloader can run: its id and status, where it comes from and goes to, its
 * sizes and timing, its scheduling, and the error it ended with. Status values are those of
 * {@link DownloadStatus} by ordinal.
 */
public interface AudioAuthDialog {

    String getId();

    int getStatus();

    void setStatus(int status);

    /** Puts a task that was running back to waiting (e.g. after a restart); false when it cannot. */
    boolean recoverToDoStatus();

    String getDownloadUrl();

    void setDownloadUrl(String url);

    /** The final path of the downloaded file. */
    String getDownloadPath();

    /** The path the file is written to while downloading. */
    String getDownloadingPath();

    String getSaveDir();

    String getFileName();

    long getFileSzie();

    void setFileSize(long size);

    long getCompleteSize();

    void setCompleteSize(long size);

    void setSpeed(long speed);

    long getDownloadTime();

    void setDownloadTime(long time);

    /** 1 when the file is to be deleted after download. */
    int getNeeddel();

    /** When and under which conditions (network, charging) the task may run; null for any time. */
    ScheduleBean getScheduleBean();

    void setErrorCode(String errorCode);

    void setErrorInfo(String errorInfo);
}
