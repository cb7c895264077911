/*
 * ExceptionInfo filled through chained setters and read by the converter. isValid needs a
 * non-empty group and tag plus a pass from RandomUtils2.isRandomlyAllowed, and it caches the
 * outcome. getMessage lazily builds a QYExceptionBizMessage from group, tag, maxRetries as level,
 * and a detail carrying key and the retries/limit proportion, then serializes it.
 */
package org.velreren.android.bizexception;

import android.text.TextUtils;

import app.util10.RandomUtils2;
import org.velreren.android.bizexception.biz.QYExceptionBizMessage;
import org.velreren.android.bizexception.biz.QYExceptionBizMessageDetail;

public class DefaultExceptionInfo implements ExceptionInfo {

	protected String group;
	protected String tag;
	protected String key;
	/**
	 * Defaults are passed to RandomUtils2.isRandomlyAllowed and attached to the message's
	 * QYExceptionBizMessageDetail.
	 */
	protected int retries = 10;
	protected int limit = 100;
	protected int maxRetries = 3;
	protected Throwable throwable;
	protected boolean shouldReport;
	protected QYExceptionBizMessage builder;
	/**
	 * -1 means not yet checked, 0 invalid and 1 valid. The first isValid call fixes it, so the
	 * random check runs once and setters called afterwards do not change validity.
	 */
	private int checkState = -1;

	@Override
	public ExceptionInfo setLimit(int retries, int limit) {
		this.retries = retries;
		this.limit = limit;
		return this;
	}

	@Override
	public String getMessage() {
		// The message object is built once and cached, so later setter calls do not reach it,
		// though each call serializes it again.
		if (builder == null) {
			QYExceptionBizMessageDetail progress = createConfig();
			if (progress != null) {
				progress.setProportion(retries, limit);
			}
			builder = buildMessage(progress);
		}
		return builder != null ? builder.serialize() : null;
	}

	@Override
	public boolean isReportable() {
		return shouldReport;
	}

	@Override
	public Throwable getThrowable() {
		return throwable;
	}

	@Override
	public boolean isValid() {
		if (checkState < 0) {
			if (TextUtils.isEmpty(group) || TextUtils.isEmpty(tag) ||
				!RandomUtils2.isRandomlyAllowed(retries, limit)) {
				checkState = 0;
			} else {
				checkState = 1;
			}
		}
		return checkState > 0;
	}

	/**
	 * Subclasses may override createConfig or buildMessage; a null detail skips setProportion.
	 */
	protected QYExceptionBizMessageDetail createConfig() {
		QYExceptionBizMessageDetail progress = new QYExceptionBizMessageDetail(key);
		return progress;
	}

	protected QYExceptionBizMessage buildMessage(QYExceptionBizMessageDetail progress) {
		QYExceptionBizMessage builder = new QYExceptionBizMessage();
		builder.setLevel(maxRetries)
			   .setModule(group)
			   .setTag(tag)
			   .setDetail(progress);
		return builder;
	}

	@Override
	public DefaultExceptionInfo setKey(String key) {
		this.key = key;
		return this;
	}

	@Override
	public DefaultExceptionInfo setRetries(int max) {
		this.maxRetries = max;
		return this;
	}

	@Override
	public DefaultExceptionInfo setGroup(String g) {
		group = g;
		return this;
	}

	@Override
	public DefaultExceptionInfo setTag(String t) {
		tag = t;
		return this;
	}

	@Override
	public DefaultExceptionInfo setThrowable(Throwable throwable, boolean shouldReport) {
		this.throwable = throwable;
		this.shouldReport = shouldReport;
		return this;
	}
}
