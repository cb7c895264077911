/*
 * Carries the identifiers returned after an upload request: a file id, a picture file id and an
 * upload URL, each a plain string set and read independently. It is Serializable with a fixed
 * serialVersionUID, so saved instances stay readable while the fields stay the same.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.http.entity;

import java.io.Serializable;

/**
 * Description: 结果返回的实体类
 */
public class FileIdResponse implements Serializable {
    private static final long serialVersionUID = -9081558116928557856L;
    private String fileId ;
    //图片文件id
    private String picFileId ;
    private String uploadUrl ;

    public String getFileId() {
        return fileId;
    }

    public String getPicFileId() {
        return picFileId;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setPicFileId(String picFileId) {
        this.picFileId = picFileId;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}
