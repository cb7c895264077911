/*
 * Holds the parameters of one upload as plain mutable fields. Each field is read and written
 * through a matching getter and setter with no checks, so any field may be null, empty or zero
 * until a caller sets it. toString renders most of the fields as labeled lines of text. clone
 * builds an independent copy by passing every field through the setters of a new instance. The
 * class is Serializable, so the whole field set travels together when an instance is serialized.
 */
package com.iqiyi.sdk.cloud.upload.api.entity;

import java.io.Serializable;

public class UploadData implements Serializable {

	/**
	 * Apart from logName, every field starts at the Java default: null for strings, 0 for
	 * fileSize, uploadStrategy and uploadServerPath, and false for usingEdgeUpload and isPGC.
	 */
	private String authToken;
	private String accessToken;
	private String role;
	private String shareType;
	private String fileType;
	private String location;
	private String busiType;

	private String localfilePath;
	private String localCoverPath;
	private String fileName;
	private String fileDescription;
	private String auditImageCuts;
	private String shareExpire;
	/**
	 * fileSize is the only long field, and both clone and toString carry it as a number, so a size
	 * of 1024 prints as "fileSize =1024".
	 */
	private long fileSize;
	private String observerKey;
	private String busiv;
	private String fromType;
	private String fromSource;
	private String extraInfo;
	private String deviceId;
	private String uid;
	private String netType;
	private String platform;
	private String fileId;
	private boolean usingEdgeUpload;
	private int uploadStrategy;
	/**
	 * logName is the one field with a preset value, so a new instance reports "upload_log_android"
	 * until setLogName replaces it. clone copies whatever value is current rather than restoring
	 * this default.
	 */
	private String logName = "upload_log_android";
	private String extraLog;
	private boolean isPGC;
	private String deviceFingerPrint;
	private int uploadServerPath;
	private String slideToken;

	public String getSlideToken() {
		return slideToken;
	}

	public void setSlideToken(String slideToken) {
		this.slideToken = slideToken;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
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

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getBusiType() {
		return busiType;
	}

	public void setBusiType(String busiType) {
		this.busiType = busiType;
	}

	public String getLocalfilePath() {
		return localfilePath;
	}

	public void setLocalfilePath(String localfilePath) {
		this.localfilePath = localfilePath;
	}

	public String getLocalCoverPath() {
		return localCoverPath;
	}

	public void setLocalCoverPath(String localCoverPath) {
		this.localCoverPath = localCoverPath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileDescription() {
		return fileDescription;
	}

	public void setFileDescription(String fileDescription) {
		this.fileDescription = fileDescription;
	}

	public String getAuditImageCuts() {
		return auditImageCuts;
	}

	public void setAuditImageCuts(String auditImageCuts) {
		this.auditImageCuts = auditImageCuts;
	}

	public String getShareExpire() {
		return shareExpire;
	}

	public void setShareExpire(String shareExpire) {
		this.shareExpire = shareExpire;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getObserverKey() {
		return observerKey;
	}

	public void setObserverKey(String observerKey) {
		this.observerKey = observerKey;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getBusiv() {
		return busiv;
	}

	public void setBusiv(String busiv) {
		this.busiv = busiv;
	}

	public String getFromType() {
		return fromType;
	}

	public void setFromType(String fromType) {
		this.fromType = fromType;
	}

	public String getFromSource() {
		return fromSource;
	}

	public void setFromSource(String fromSource) {
		this.fromSource = fromSource;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNetType() {
		return netType;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public boolean isUsingEdgeUpload() {
		return usingEdgeUpload;
	}

	public void setUsingEdgeUpload(boolean usingEdgeUpload) {
		this.usingEdgeUpload = usingEdgeUpload;
	}

	public int getUploadStrategy() {
		return uploadStrategy;
	}

	public void setUploadStrategy(int uploadStrategy) {
		this.uploadStrategy = uploadStrategy;
	}

	public String getLogName() {
		return logName;
	}

	public void setLogName(String logName) {
		this.logName = logName;
	}

	public String getExtraLog() {
		return extraLog;
	}

	public void setExtraLog(String extraLog) {
		this.extraLog = extraLog;
	}

	public boolean isPGC() {
		return isPGC;
	}

	public void setPGC(boolean isPGC) {
		this.isPGC = isPGC;
	}

	public int getUploadServerPath() {
		return uploadServerPath;
	}

	public String getDeviceFingerPrint() {
		return deviceFingerPrint;
	}

	public void setDeviceFingerPrint(String deviceFingerPrint) {
		this.deviceFingerPrint = deviceFingerPrint;
	}

	public void setUploadServerPath(int uploadServerPath) {
		this.uploadServerPath = uploadServerPath;
	}

	/**
	 * Builds one piece per field, each starting with a newline and the field label followed by "
	 * =", then joins 25 pieces between "uploadData = {" and a closing newline and brace.
	 * StringBuilder.append writes a null string as the text null, so an unset role shows as "role
	 * =null". auditImageCuts, uid, netType, platform, fileId, extraLog and slideToken do not
	 * appear in the output.
	 */
	@Override
	public String toString() {
		// Each local reuses its field's name and shadows it, which is why the right-hand side
		// reads the field through this. A bare name would refer to the local still being declared
		// and would not compile.
		String localfilePath = new StringBuilder().append("\nlocalfilePath =")
				.append(this.localfilePath).toString();
		String localCoverPath = new StringBuilder().append("\nlocalCoverPath =")
				.append(this.localCoverPath).toString();
		String authToken = new StringBuilder().append("\nauthToken =")
				.append(this.authToken).toString();
		String accessToken = new StringBuilder().append("\naccessToken =")
				.append(this.accessToken).toString();
		String role = new StringBuilder().append("\nrole =")
				.append(this.role).toString();
		String shareType = new StringBuilder().append("\nshareType =")
				.append(this.shareType).toString();
		String fileType = new StringBuilder().append("\nfileType =")
				.append(this.fileType).toString();
		String fileName = new StringBuilder().append("\nfileName =")
				.append(this.fileName).toString();
		String fileDescription = new StringBuilder().append("\nfileDescription =")
				.append(this.fileDescription).toString();
		String location = new StringBuilder().append("\nlocation =")
				.append(this.location).toString();
		String busiType = new StringBuilder().append("\nbusiType =")
				.append(this.busiType).toString();
		String busiv = new StringBuilder().append("\nbusiv =")
				.append(this.busiv).toString();
		String fromType = new StringBuilder().append("\nfromType =")
				.append(this.fromType).toString();
		String fromSource = new StringBuilder().append("\nfromSource =")
				.append(this.fromSource).toString();
		String extraInfo = new StringBuilder().append("\nextraInfo =")
				.append(this.extraInfo).toString();
		String deviceId = new StringBuilder().append("\ndeviceId =")
				.append(this.deviceId).toString();
		String shareExpire = new StringBuilder().append("\nshareExpire =")
				.append(this.shareExpire).toString();
		String fileSize = new StringBuilder().append("\nfileSize =")
				.append(this.fileSize).toString();
		String observerKey = new StringBuilder().append("\nobserverKey =")
				.append(this.observerKey).toString();
		String usingEdgeUpload = new StringBuilder().append("\nusingEdgeUpload =")
				.append(this.usingEdgeUpload).toString();
		String uploadStrategy = new StringBuilder().append("\nuploadStrategy =")
				.append(this.uploadStrategy).toString();
		String logName = new StringBuilder().append("\nlogName =")
				.append(this.logName).toString();
		String isPGC = new StringBuilder().append("\nisPGC =")
				.append(this.isPGC).toString();
		String uploadServerPath = new StringBuilder().append("\nuploadServerPath =")
				.append(this.uploadServerPath).toString();

		String deviceFingerPrintStr = new StringBuilder().append("\ndeviceFingerPrint =")
				.append(this.deviceFingerPrint).toString();

		// The order of this concatenation, not the field declaration order, fixes the output
		// order. For example, with only fileName set to "a.mp4", the text holds "fileName =a.mp4"
		// between the fileType and fileDescription lines, null on the other string lines, 0 for
		// the numbers and false for the booleans.
		return "uploadData = {" + localfilePath + localCoverPath + authToken + accessToken + role
				+ shareType + fileType + fileName + fileDescription + location
				+ busiType + busiv + fromType + fromSource + extraInfo + deviceId
				+ shareExpire + fileSize + observerKey + usingEdgeUpload + uploadStrategy
				+ logName + isPGC + uploadServerPath + deviceFingerPrintStr + "\n}";
	}

	/**
	 * Creates a fresh UploadData and copies each of the 32 fields into it through its setter.
	 * Because it never calls super.clone, the class needs no Cloneable and no
	 * CloneNotSupportedException can arise. The return type is narrowed to UploadData, so callers
	 * need no cast.
	 */
	@Override
	public UploadData clone() {
		// The copy shares String references with the source, but String is immutable, so a later
		// setter call on either object leaves the other unchanged. Any field added to the class
		// must also be copied here, or clones will hold that field's default.
		UploadData data = new UploadData();
		data.setAuthToken(authToken);
		data.setAccessToken(accessToken);
		data.setRole(role);
		data.setShareType(shareType);
		data.setFileType(fileType);
		data.setBusiType(busiType);
		data.setLocation(location);
		data.setLocalfilePath(localfilePath);
		data.setLocalCoverPath(localCoverPath);
		data.setFileName(fileName);
		data.setFileDescription(fileDescription);
		data.setAuditImageCuts(auditImageCuts);
		data.setShareExpire(shareExpire);
		data.setFileSize(fileSize);
		data.setObserverKey(observerKey);
		data.setBusiv(busiv);
		data.setFromType(fromType);
		data.setFromSource(fromSource);
		data.setExtraInfo(extraInfo);
		data.setDeviceId(deviceId);
		data.setUid(uid);
		data.setNetType(netType);
		data.setPlatform(platform);
		data.setUsingEdgeUpload(usingEdgeUpload);
		data.setUploadStrategy(uploadStrategy);
		// Without this line, the copy would keep "upload_log_android" from the new instance even
		// when the source had been given another log name.
		data.setLogName(logName);
		data.setExtraLog(extraLog);
		data.setPGC(isPGC);
		data.setDeviceFingerPrint(deviceFingerPrint);
		data.setFileId(fileId);
		data.setSlideToken(slideToken);
		data.setUploadServerPath(uploadServerPath);
		return data;
	}

}
