/*
 * Holds the reply to one uploaded file piece: the file id, an int accepted-range value and that
 * range's MD5 string, all set and read through plain accessors. A fresh instance has null strings
 * and a range of 0.
 */
package com.valrovia.addon.sdk.cloud.upload.http.entity;

import java.io.Serializable;

/**
 * 文件分片上传的响应：FileID、接收的范围和分片 MD5
 *
 */
public class FilePieceResponse implements Serializable {
	private static final long serialVersionUID = -8234557570358131596L;

	private String fileId;

	private int fileRangeAccept;

	private String rangeMd5;

	public FilePieceResponse() {
		super();
	}

	public String getFileId() {
		return fileId;
	}

	public int getFileRangeAccept() {
		return fileRangeAccept;
	}

	public String getRangeMd5() {
		return rangeMd5;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setFileRangeAccept(int fileRangeAccept) {
		this.fileRangeAccept = fileRangeAccept;
	}

	public void setRangeMd5(String rangeMd5) {
		this.rangeMd5 = rangeMd5;
	}
}
