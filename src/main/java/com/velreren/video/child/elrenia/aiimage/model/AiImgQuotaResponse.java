/*
 * Quota reply with a result code and two daily limits, user_day_limit and user_day_desc_limit, the
 * same keys used in AiImgGenerateResponse and AiImgDescModelResourceResponse.
 */
package com.velreren.video.child.elrenia.aiimage.model;

import app.serialization.FieldName;

public final class AiImgQuotaResponse {
	@FieldName("resultCode")
	private String resultCode;
	/**
	 * Both limits are boxed Integers, so either may be null and needs a check before unboxing.
	 */
	@FieldName("user_day_limit")
	private Integer userDayLimit;
	@FieldName("user_day_desc_limit")
	private Integer userDayDescLimit;

	public final String getResultCode() {
		return resultCode;
	}

	public final Integer getUserDayDescLimit() {
		return userDayDescLimit;
	}

	public final Integer getUserDayLimit() {
		return userDayLimit;
	}

	public final void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public final void setUserDayDescLimit(Integer userDayDescLimit) {
		this.userDayDescLimit = userDayDescLimit;
	}

	public final void setUserDayLimit(Integer userDayLimit) {
		this.userDayLimit = userDayLimit;
	}
}
