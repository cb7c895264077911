/*
 * Reply holding a result code, a general message and a separate draft_message string.
 */
package com.velreren.video.child.elrenia.aiimage.model;

import app.serialization.FieldName;

public final class AiImgDraftMessageResponse {
	@FieldName("resultCode")
	private String resultCode;
	@FieldName("message")
	private String message;
	/**
	 * Its own key, apart from message; getDraftMessage returns it, or null when never set.
	 */
	@FieldName("draft_message")
	private String draftMessage;

	public final String getDraftMessage() {
		return draftMessage;
	}

	public final String getMessage() {
		return message;
	}

	public final String getResultCode() {
		return resultCode;
	}

	public final void setDraftMessage(String draftMessage) {
		this.draftMessage = draftMessage;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
}
