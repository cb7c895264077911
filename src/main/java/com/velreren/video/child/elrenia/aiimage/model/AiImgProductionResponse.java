/*
 * Production reply: a result code and message, the original_description text, a list of
 * ClubAIImgResource entries and two daily limit values.
 */
package com.velreren.video.child.elrenia.aiimage.model;

import java.util.List;

import app.serialization.FieldName;

public final class AiImgProductionResponse {
	@FieldName("resultCode")
	private String resultCode;
	@FieldName("message")
	private String message;
	@FieldName("original_description")
	private String originalDescription;
	@FieldName("resource")
	private List<ClubAIImgResource> resource;
	/**
	 * Starts at -1, not 0, so a value left unset can be told apart from a real limit; a reply with
	 * user_day_limit 0 yields 0, while an untouched field still reads -1.
	 */
	@FieldName("user_day_limit")
	private int userDayLimit = -1;
	/**
	 * A separate int that starts at 0; nothing here ties it to userDayLimit.
	 */
	@FieldName("user_day_limit_show")
	private int userDayLimitShow;

	public final String getMessage() {
		return message;
	}

	public final String getOriginalDescription() {
		return originalDescription;
	}

	public final List<ClubAIImgResource> getResource() {
		return resource;
	}

	public final String getResultCode() {
		return resultCode;
	}

	public final int getUserDayLimit() {
		return userDayLimit;
	}

	public final int getUserDayLimitShow() {
		return userDayLimitShow;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setOriginalDescription(String originalDescription) {
		this.originalDescription = originalDescription;
	}

	public final void setResource(List<ClubAIImgResource> resource) {
		this.resource = resource;
	}

	public final void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public final void setUserDayLimit(int userDayLimit) {
		this.userDayLimit = userDayLimit;
	}

	public final void setUserDayLimitShow(int userDayLimitShow) {
		this.userDayLimitShow = userDayLimitShow;
	}
}
