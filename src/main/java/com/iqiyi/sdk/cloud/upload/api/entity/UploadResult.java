/*
 * Holds the outcome of an upload as plain mutable fields with getters and setters and no checks.
 * It carries an identifier and several URLs for the main file, a parallel set for a cover image,
 * plus a speed, start and end times and an observerKey. toString renders twelve of the fields as
 * labeled lines, while filePath and coverLocalPath are reached only through their accessors. Unset
 * strings stay null and the long fields stay 0.
 */
package com.iqiyi.sdk.cloud.upload.api.entity;

import java.io.Serializable;

public class UploadResult implements Serializable {

	/**
	 * Each of the main-file fields fileID, shareURL, swiftURL and innerURL has a counterpart
	 * prefixed with cover, and toString prints both sets in that same order.
	 */
	private String fileID;
	private String shareURL;
	private String swiftURL;
	private String innerURL;
	private String coverfileID;
	private String coverLocalPath;
	private String coverShareURL;
	private String coverSwiftURL;
	private String coverInnerURL;
	private String filePath;
	/**
	 * uploadSpeed, uploadStartTime and uploadEndTime are stored exactly as given. Nothing here
	 * derives the speed from the two times or compares the end with the start.
	 */
	private long uploadSpeed;
	private String observerKey;
	private long uploadStartTime;
	private long uploadEndTime;

	public String getFileID() {
		return fileID;
	}

	public void setFileID(String fileID) {
		this.fileID = fileID;
	}

	public String getShareURL() {
		return shareURL;
	}

	public void setShareURL(String shareURL) {
		this.shareURL = shareURL;
	}

	public String getSwiftURL() {
		return swiftURL;
	}

	public void setSwiftURL(String swiftURL) {
		this.swiftURL = swiftURL;
	}

	public String getCoverfileID() {
		return coverfileID;
	}

	public void setCoverfileID(String coverfileID) {
		this.coverfileID = coverfileID;
	}

	public String getCoverLocalPath() {
		return coverLocalPath;
	}

	public void setCoverLocalPath(String coverLocalPath) {
		this.coverLocalPath = coverLocalPath;
	}

	public String getCoverShareURL() {
		return coverShareURL;
	}

	public void setCoverShareURL(String coverShareURL) {
		this.coverShareURL = coverShareURL;
	}

	public String getCoverSwiftURL() {
		return coverSwiftURL;
	}

	public void setCoverSwiftURL(String coverSwiftURL) {
		this.coverSwiftURL = coverSwiftURL;
	}

	public long getUploadSpeed() {
		return uploadSpeed;
	}

	public void setUploadSpeed(long uploadSpeed) {
		this.uploadSpeed = uploadSpeed;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getObserverKey() {
		return observerKey;
	}

	public void setObserverKey(String observerKey) {
		this.observerKey = observerKey;
	}

	public long getUploadStartTime() {
		return uploadStartTime;
	}

	public void setUploadStartTime(long uploadStartTime) {
		this.uploadStartTime = uploadStartTime;
	}

	public long getUploadEndTime() {
		return uploadEndTime;
	}

	public void setUploadEndTime(long uploadEndTime) {
		this.uploadEndTime = uploadEndTime;
	}

	public String getInnerURL() {
		return innerURL;
	}

	public void setInnerURL(String innerURL) {
		this.innerURL = innerURL;
	}

	public String getCoverInnerURL() {
		return coverInnerURL;
	}

	public void setCoverInnerURL(String coverInnerURL) {
		this.coverInnerURL = coverInnerURL;
	}

	/**
	 * Each piece starts with a newline and the field label followed by " =", and the pieces are
	 * joined in the order of the return expression between "uploadResult ={" and "\n}".
	 * StringBuilder.append prints a null string as null and a long as its decimal digits. So a
	 * result with only fileID set to "f1" yields lines such as "fileID =f1", "shareURL =null" and
	 * "uploadSpeed =0".
	 */
	@Override
	public String toString() {
		// The locals shadow the fields of the same name, so each builder reads its field through
		// this. A bare name would refer to the local still being initialized.
		String fileID = new StringBuilder().append("\nfileID =")
				.append(this.fileID).toString();
		String shareURL = new StringBuilder().append("\nshareURL =")
				.append(this.shareURL).toString();
		String swiftURL = new StringBuilder().append("\nswiftURL =")
				.append(this.swiftURL).toString();
		String innerURL = new StringBuilder().append("\ninnerURL =")
				.append(this.innerURL).toString();
		String coverfileID = new StringBuilder().append("\ncoverfileID =")
				.append(this.coverfileID).toString();
		String coverShareURL = new StringBuilder().append("\ncoverShareURL =")
				.append(this.coverShareURL).toString();
		String coverSwiftURL = new StringBuilder().append("\ncoverSwiftURL =")
				.append(this.coverSwiftURL).toString();
		String coverInnerURL = new StringBuilder().append("\ncoverInnerURL =")
				.append(this.coverInnerURL).toString();
		String uploadSpeed = new StringBuilder().append("\nuploadSpeed =")
				.append(this.uploadSpeed).toString();
		String observerKey = new StringBuilder().append("\nobserverKey =")
				.append(this.observerKey).toString();
		String uploadStartTime = new StringBuilder()
				.append("\nuploadStartTime =").append(this.uploadStartTime)
				.toString();
		String uploadEndTime = new StringBuilder()
				.append("\nuploadEndTime =").append(this.uploadEndTime)
				.toString();

		return "uploadResult ={" + fileID + shareURL + swiftURL + innerURL
				+ coverfileID + coverShareURL + coverSwiftURL + coverInnerURL
				+ uploadSpeed + observerKey + uploadStartTime + uploadEndTime
				+ "\n}";
	}
}
