package org.velreren.android.corejar.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A file download task as the downloader sees it: id, name, source URL and target (directory and
 * file name), sizes and speed, status and error, how it is downloaded (way, source) and further
 * parameters by name (e.g. "tv_id", "duration", "f4v_json_url").
 */
public class DownloadBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String url;
    private String saveDir;
    private String saveFile;
    private long totalSize;
    private long completeSize;
    private long speed;
    private long costTime;
    private int status;
    private String errorCode;
    private int downloadWay;
    private int downloadSource;
    private int needdel;
    private final HashMap<String, Object> params = new HashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    /** The file name inside the save directory. */
    public String getSaveFile() {
        return saveFile;
    }

    public void setSaveFile(String saveFile) {
        this.saveFile = saveFile;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    /** Bytes per second. */
    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    /** Milliseconds spent downloading. */
    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /** How the file is fetched (plain HTTP, p2p, big core ...). */
    public int getDownloadWay() {
        return downloadWay;
    }

    public void setDownloadWay(int downloadWay) {
        this.downloadWay = downloadWay;
    }

    public int getDownloadSource() {
        return downloadSource;
    }

    public void setDownloadSource(int downloadSource) {
        this.downloadSource = downloadSource;
    }

    /** 1 when the downloaded file is to be deleted. */
    public int getNeeddel() {
        return needdel;
    }

    /** The parameter named key, or null. */
    public Object getParams(String key) {
        return params.get(key);
    }

    public void setParams(String key, Object value) {
        params.put(key, value);
    }

    /** The "tv_id" parameter as text. */
    public String getTVId() {
        Object tvId = params.get("tv_id");
        return tvId == null ? "" : String.valueOf(tvId);
    }

    @Override
    public String toString() {
        return "DownloadBean{id=" + id + ", name=" + name + ", status=" + status + ", " + completeSize + "/" + totalSize + "}";
    }
}
