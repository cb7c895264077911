package org.velreren.android.corejar.model;

/**
 * A task of the old download engine (an apk download): its id, status, way and storage, and how
 * the engine treats it on errors and in the background.
 */
public interface XTaskBean {

    String getId();

    int getStatus();

    void setStatus(int status);

    /** The kind of task (2 for an apk). */
    int getType();

    /** How the task is downloaded (java, hcdn ...). */
    int getDownWay();

    long getCompleteSize();

    String getSaveDir();

    /** 1 when the task is to be deleted. */
    int getNeeddel();

    void setErrorCode(String errorCode);

    /** Whether the next task starts when this one fails. */
    boolean autoNextTaskWhenError();

    /** Whether the download runs as a foreground job. */
    boolean isNeedForeground();

    boolean isSDFull();

    /** Puts a failed task back to waiting; false when it cannot. */
    boolean recoverToDoStatus();
}
