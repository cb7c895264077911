/*
 * Carries the outcome of one upload as plain mutable fields: a success flag, an integer error
 * code, the file id and share URL, the same pair for a video cover, and the local file path.
 * Callers set fields one by one, isAccessExpire and isVideoLimited read the error code, and
 * toString prints every field.
 */
package com.valrovia.addon.sdk.cloud.upload.api.entity;

import java.io.Serializable;

public class UploadSimpleResult implements Serializable {

	private boolean mResult = false;
	/**
	 * Stays 101 until setErrorCode is called, so a fresh result carries that code alongside
	 * mResult false.
	 */
	private int mErrorCode = 101; // default to error 101
	private String mFileId = null;
	private String mShareUrl = null;

	private String mVideoCoverFileId = null;
	private String mVideoCoverShareUrl = null;
	
	private String mFilePath = null;

	public UploadSimpleResult() {
	}

	/**
	 * Resets only the file id and share URL; the cover fields, success flag, error code and path
	 * keep their values.
	 */
	public void clearResult() {
		this.mFileId = null;
		this.mShareUrl = null;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getFileId() {
		return mFileId;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public boolean getResult() {
		return mResult;
	}

	public String getShareUrl() {
		return mShareUrl;
	}

	public String getVideoCoverFileId() {
		return mVideoCoverFileId;
	}

	public String getVideoCoverShareUrl() {
		return mVideoCoverShareUrl;
	}

	/**
	 * True only when the error code is exactly 206.
	 */
	public boolean isAccessExpire() {
		if (mErrorCode == 206)
			return true;
		else
			return false;
	}

	/**
	 * Same value as getResult; both read mResult.
	 */
	public boolean isSuccess() {
		return mResult;
	}

	/**
	 * True only when the error code is exactly 205; toString also prints this derived value.
	 */
	public boolean isVideoLimited() {
		if (mErrorCode == 205)
			return true;
		else
			return false;
	}

	public void setErrorCode(int errorCode) {
		this.mErrorCode = errorCode;
	}

	public void setFileId(String fileId) {
		this.mFileId = fileId;
	}

	public void setFilePath(String filePath) {
		this.mFilePath = filePath;
	}
	
	public void setResult(boolean result) {
		this.mResult = result;
	}

	public void setShareUrl(String shareUrl) {
		this.mShareUrl = shareUrl;
	}

	public void setVideoCoverFileId(String videoCoverFileId) {
		this.mVideoCoverFileId = videoCoverFileId;
	}

	public void setVideoCoverShareUrl(String videoCoverShareUrl) {
		this.mVideoCoverShareUrl = videoCoverShareUrl;
	}

	@Override
	public String toString() {
		String result = "Result = " + this.mResult + ";\r\n";
		String errorCode = "ErrorCode = " + this.mErrorCode + ";\r\n";
		String fileId = "FileId = " + this.mFileId + ";\r\n";
		String shareUrl = "ShareUrl = " + this.mShareUrl + ";\r\n";
		String videoCoverFileId = "VideoCoverFileId = " + this.mVideoCoverFileId + ";\r\n";
		String videoCoverShareUrl = "VideoCoverShareUrl = " + this.mVideoCoverShareUrl + ";\r\n";
		String isVideoLimited = "isVideoLimited =  = " + this.isVideoLimited() + ";\r\n";
		String filePath = "FilePath =  = " + this.mFilePath + ";\r\n";
		// Joins one CRLF-terminated line per field inside braces.
		return ("{\r\n" + result + errorCode + fileId + shareUrl + videoCoverFileId + videoCoverShareUrl + isVideoLimited + filePath + "}");
	}

}
