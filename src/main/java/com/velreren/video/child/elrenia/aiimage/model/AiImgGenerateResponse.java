/*
 * Reply to a generate request carrying a job id, a draft id, an image URL and the user's daily
 * limit, beside the result code and message, each bound through @FieldName.
 */
package com.velreren.video.child.elrenia.aiimage.model;

import app.serialization.FieldName;

public final class AiImgGenerateResponse {
	@FieldName("resultCode")
	private String resultCode;
	@FieldName("message")
	private String message;
	/**
	 * job_id and draft_id are separate string keys, and either may be null on its own.
	 */
	@FieldName("job_id")
	private String jobId;
	@FieldName("draft_id")
	private String draftId;
	@FieldName("image_url")
	private String imageUrl;
	/**
	 * A boxed Integer, so null stands for a reply without user_day_limit; AiImgProductionResponse
	 * holds the same key as an int that starts at -1.
	 */
	@FieldName("user_day_limit")
	private Integer userDayLimit;

	public final String getDraftId() {
		return draftId;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final String getJobId() {
		return jobId;
	}

	public final String getMessage() {
		return message;
	}

	public final String getResultCode() {
		return resultCode;
	}

	public final Integer getUserDayLimit() {
		return userDayLimit;
	}

	public final void setDraftId(String draftId) {
		this.draftId = draftId;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public final void setUserDayLimit(Integer userDayLimit) {
		this.userDayLimit = userDayLimit;
	}
}
