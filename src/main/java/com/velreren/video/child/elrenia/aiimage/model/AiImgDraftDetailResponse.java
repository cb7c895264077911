/*
 * Detail reply for one draft: a result code and message, plus the draft's status, image URL and
 * error message, each bound to a serialized key.
 */
package com.velreren.video.child.elrenia.aiimage.model;

import app.serialization.FieldName;

public final class AiImgDraftDetailResponse {
	@FieldName("resultCode")
	private String resultCode;
	@FieldName("message")
	private String message;

	/**
	 * A primitive int, unlike the Integer status in AiImgDraftStatusResponse, so a missing status
	 * reads as 0, not null.
	 */
	@FieldName("status")
	private int status;
	@FieldName("image_url")
	private String imageUrl;
	/**
	 * Its own key, separate from message, which sits beside resultCode.
	 */
	@FieldName("error_message")
	private String errorMessage;

	public final String getErrorMessage() {
		return errorMessage;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final String getMessage() {
		return message;
	}

	public final String getResultCode() {
		return resultCode;
	}

	public final int getStatus() {
		return status;
	}

	public final void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public final void setStatus(int status) {
		this.status = status;
	}
}
