/*
 * Reply to a description rebuild request, holding the result code, a message and the rebuilt text
 * in describe.
 */
package com.velreren.video.child.elrenia.aiimage.model;

import app.serialization.FieldName;

public final class AiImgDescRebuildResponse {
	@FieldName("resultCode")
	private String resultCode;
	@FieldName("message")
	private String message;
	/**
	 * Null until the describe key is filled, so read it only after checking for null.
	 */
	@FieldName("describe")
	private String describe;

	public final String getDescribe() {
		return describe;
	}

	public final String getMessage() {
		return message;
	}

	public final String getResultCode() {
		return resultCode;
	}

	public final void setDescribe(String describe) {
		this.describe = describe;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
}
