/*
 * Holds progress for a group of file downloads. Callers set byte counts, task counts and the file
 * now downloading, and the getters derive percentages and a summary string from those values. Byte
 * progress is capped at 100 and guarded against a non-positive total, while task progress is a
 * plain ratio. No call order is enforced, so each getter reflects whatever was last set.
 */
package com.iqiyi.video.download.filedownload.bean;

import java.util.List;

import org.velreren.video.module.download.exbean.FileDownloadObject;

public class FileDownloadGroupBean {

    private long completeSize;
    private int completeTasks;
    private FileDownloadObject curDownloadObject;
    private String errorCode;
    private String errorInfo;
    private List<FileDownloadObject> fileDownloadObjectList;
    private String groupName;
    private float percent;
    private List<FileDownloadObject> taskList;
    private long totalSize;
    private int totalTasks;

    public long getCompleteSize() {
        return this.completeSize;
    }

    public int getCompleteTasks() {
        return this.completeTasks;
    }

    public FileDownloadObject getCurDownloadObject() {
        return this.curDownloadObject;
    }

    public String getCurTaskName() {
        // Falls back to a fixed placeholder when no current object is set, so the summary shows
        // that placeholder instead of null here.
        return this.curDownloadObject != null ? this.curDownloadObject.getFileName() : "NoTaskName";
    }

    public float getCurTaskPercent() {
        return this.curDownloadObject != null ? this.curDownloadObject.getDownloadPercent() : 0.0f;
    }

    public String getDownloadingInfo() {
        // Joins name, task count, current file and its percent with "--", e.g. group music with 3
        // of 10 tasks and a.mp3 at 42.5 gives music--3/10--a.mp3--42.5.
        return this.groupName + "--" + getProgressInfo() + "--" + getCurTaskName() + "--" + getCurTaskPercent();
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getErrorInfo() {
        return this.errorInfo;
    }

    public List<FileDownloadObject> getFileDownloadObjectList() {
        return this.fileDownloadObjectList;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public float getGroupProgress() {
        // A zero or negative total reports no progress rather than dividing by it.
        if (this.totalSize <= 0) {
            return 0.0f;
        }
        // Scales bytes to a percentage, e.g. 250 of 1000 gives 25.0, and a completeSize above
        // totalSize is capped at 100.
        float progress = (((float) this.completeSize) * 100.0f) / (((float) this.totalSize) * 1.0f);
        return progress > 100.0f ? 100.0f : progress;
    }

    public float getPercent() {
        // Turns the capped percentage into a 0 to 1 fraction, e.g. 25.0 becomes 0.25.
        return getGroupProgress() / 100.0f;
    }

    public String getProgressInfo() {
        return this.completeTasks + "/" + this.totalTasks;
    }

    public List<FileDownloadObject> getTaskList() {
        return this.taskList;
    }

    public float getTaskProgress() {
        // Divides completed by total tasks with no cap, e.g. 3 of 10 gives 0.3. With totalTasks of
        // 0, float division gives NaN or Infinity rather than throwing.
        return (((float) this.completeTasks) * 1.0f) / ((float) this.totalTasks);
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public int getTotalTasks() {
        return this.totalTasks;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public void setCompleteTasks(int completeTasks) {
        this.completeTasks = completeTasks;
    }

    public void setCurDownloadObject(FileDownloadObject curDownloadObject) {
        this.curDownloadObject = curDownloadObject;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setFileDownloadObjectList(List<FileDownloadObject> fileDownloadObjectList) {
        this.fileDownloadObjectList = fileDownloadObjectList;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setTaskList(List<FileDownloadObject> taskList) {
        this.taskList = taskList;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setTotalTasks(int totalTasks) {
        this.totalTasks = totalTasks;
    }
}
