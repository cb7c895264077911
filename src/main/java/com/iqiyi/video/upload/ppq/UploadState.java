/*
 * Integer status codes for an upload item, numbered from 1 (uploading) to 6 (completed).
 */
package com.iqiyi.video.upload.ppq;

public final class UploadState {

	public static final int STATUS_UPLOADING = 1;

	public static final int STATUS_WAITING = 2;

	public static final int STATUS_PAUSE =3;
	
	public static final int STATUS_FAILED = 4;

	public static final int STATUS_FINISHED = 5;

	public static final int STATUS_COMPLETED=6;
}
