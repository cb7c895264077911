/*
 * Status reply for one draft: it names the draft by draft_id and adds a status, an image URL, an
 * error code and an error message next to the usual result code and message.
 */
package com.velreren.video.child.elrenia.aiimage.model;

import app.serialization.FieldName;

public final class AiImgDraftStatusResponse {
	@FieldName("resultCode")
	private String resultCode;
	@FieldName("message")
	private String message;

	@FieldName("draft_id")
	private String draftId;
	/**
	 * A boxed Integer, so null means the reply carried no status; compare with equals, or unbox
	 * only after a null check.
	 */
	@FieldName("status")
	private Integer status;
	@FieldName("image_url")
	private String imageUrl;

	/**
	 * A string code kept in its own field next to resultCode; the two are read separately.
	 */
	@FieldName("error_code")
	private String errorCode;

	@FieldName("error_message")
	private String errorMessage;

	public final String getDraftId() {
		return draftId;
	}

	public final String getErrorCode() {
		return errorCode;
	}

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

	public final Integer getStatus() {
		return status;
	}

	public final void setDraftId(String draftId) {
		this.draftId = draftId;
	}

	public final void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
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

	public final void setStatus(Integer status) {
		this.status = status;
	}
}
