/*
 * Reply listing description models as AiImgDescModelItem entries, with a result code, a message
 * and the user's daily description limit.
 */
package com.velreren.video.child.elrenia.aiimage.model;

import java.util.List;

import app.serialization.FieldName;

public final class AiImgDescModelResourceResponse {
	@FieldName("resultCode")
	private String resultCode;
	@FieldName("message")
	private String message;
	@FieldName("resource")
	private List<AiImgDescModelItem> resource;
	/**
	 * An Integer rather than an int, so null marks a reply without user_day_desc_limit and must be
	 * checked before unboxing.
	 */
	@FieldName("user_day_desc_limit")
	private Integer userDayDescLimit;

	public final String getMessage() {
		return message;
	}

	public final List<AiImgDescModelItem> getResource() {
		return resource;
	}

	public final String getResultCode() {
		return resultCode;
	}

	public final Integer getUserDayDescLimit() {
		return userDayDescLimit;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setResource(List<AiImgDescModelItem> resource) {
		this.resource = resource;
	}

	public final void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public final void setUserDayDescLimit(Integer userDayDescLimit) {
		this.userDayDescLimit = userDayDescLimit;
	}
}
