/*
 * Holds the file id, picture file id and upload entry URL returned when a file id is requested, as
 * three string fields set and read through plain accessors. All three stay null until a setter
 * fills them.
 */
package com.valrovia.addon.sdk.cloud.upload.http.entity;

import java.io.Serializable;

/**
 * 七川的 FileID 和 PicFileID，以及上传的入口地址
 *
 */
public class FileIdResponse implements Serializable {
	private static final long serialVersionUID = -9081558116928557856L;

	private String fileId;

	private String picFileId;

	private String uploadUrl;

	public FileIdResponse() {
		super();
	}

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
