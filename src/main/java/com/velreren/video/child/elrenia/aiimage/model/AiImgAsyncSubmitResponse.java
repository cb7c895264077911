/*
 * Reply to an asynchronous submit, holding a result code and message plus the draft_id string
 * returned for the request.
 */
package com.velreren.video.child.elrenia.aiimage.model;

import app.serialization.FieldName;

public final class AiImgAsyncSubmitResponse {
	@FieldName("resultCode")
	private String resultCode;
	@FieldName("message")
	private String message;
	/**
	 * Null until set, so check it before using the id.
	 */
	@FieldName("draft_id")
	private String draftId;

	public final String getDraftId() {
		return draftId;
	}

	public final String getMessage() {
		return message;
	}

	public final String getResultCode() {
		return resultCode;
	}

	public final void setDraftId(String draftId) {
		this.draftId = draftId;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
}
