package com.velreren.video.upload.local.bean;

/**
 * A video file found on the device by LocalVideoScan: its name, size, path, folder and time of
 * last change.
 */
public class LocalVideoObject {

    private String name;
    /** Size in bytes. */
    private long size;
    private String absPath;
    /** Milliseconds since the epoch. */
    private long lastModified;
    /** The folder holding the file, e.g. "/sdcard/DCIM". */
    private String dirPath;
    /** The last segment of the folder path, e.g. "DCIM". */
    private String dirName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getAbsPath() {
        return absPath;
    }

    public void setAbsPath(String absPath) {
        this.absPath = absPath;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }
}
