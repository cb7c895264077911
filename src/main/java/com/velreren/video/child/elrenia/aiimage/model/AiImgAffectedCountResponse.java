/*
 * Reply model carrying a result code, a message and a count of affected items, each bound to a
 * serialized key through @FieldName.
 */
package com.velreren.video.child.elrenia.aiimage.model;

import app.serialization.FieldName;

public final class AiImgAffectedCountResponse {
	@FieldName("resultCode")
	private String resultCode;
	@FieldName("message")
	private String message;
	/**
	 * An int, so an absent key leaves it at 0, not null.
	 */
	@FieldName("affected_count")
	private int affectedCount;

	public final int getAffectedCount() {
		return affectedCount;
	}

	public final String getMessage() {
		return message;
	}

	public final String getResultCode() {
		return resultCode;
	}

	public final void setAffectedCount(int affectedCount) {
		this.affectedCount = affectedCount;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
}
