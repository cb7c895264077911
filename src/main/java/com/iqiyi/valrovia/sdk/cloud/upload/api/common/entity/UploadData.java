/*
 * A mutable container for the values of a cloud upload, such as sizes, progress, tokens, share
 * details and local and cloud file paths. Each field has one getter and one setter that store or
 * return the value unchanged, with no validation or derived state.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.api.common.entity;

public class UploadData {
    /**
     * Defaults to 0 until set. It is a long, so sizes past the int range fit.
     */
    private long file_size;
    /**
     * Defaults to 0. The setter accepts any int without a range check, so callers decide the scale
     * and the bounds.
     */
    private int progress;
    /**
     * Kept apart from accessToken below, so setting one never changes the other.
     */
    private String auth_token;
    private String accessToken;
    private String location;
    private String shareURL;
    /**
     * Held as a raw String with no parsing here, so callers must agree on its format.
     */
    private String shareExpire;
    private String shareType;
    private String fileType;
    /**
     * Local and cloud paths are independent fields, and nothing here keeps them consistent.
     */
    private String localfilePath;
    private String observerKey;
    private String cloudFilePath;
    private String fileID;
    /**
     * Like the other String fields, this stays null until its setter is called.
     */
    private String role;
    private String fileCategory;

    public String getFileCategory() {
        return fileCategory;
    }

    public void setFileCategory(String fileCategory) {
        this.fileCategory = fileCategory;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * The accessor names keep the field's underscore, unlike the camelCase pairs, so renaming the
     * field changes the public method names too.
     */
    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public String getLocalfilePath() {
        return localfilePath;
    }

    public void setLocalfilePath(String localfilePath) {
        this.localfilePath = localfilePath;
    }

    public String getObserverKey() {
        return observerKey;
    }

    public void setObserverKey(String observerKey) {
        this.observerKey = observerKey;
    }

    public String getCloudFilePath() {
        return cloudFilePath;
    }

    public void setCloudFilePath(String cloudFilePath) {
        this.cloudFilePath = cloudFilePath;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    public String getShareExpire() {
        return shareExpire;
    }

    public void setShareExpire(String shareExpire) {
        this.shareExpire = shareExpire;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }
}
