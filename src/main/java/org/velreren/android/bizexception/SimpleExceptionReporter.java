/*
 * Fluent entry point for a manual exception report. prepare() creates a reporter holding a fresh
 * Exception, whose stack records the prepare call site, and a new QYExceptionMessageBuilder. The
 * setters forward to that builder. report() checks reportable(), supplies the prepared throwable
 * when none was set, and posts the builder to JobManagerUtils wrapped in an
 * ExceptionReportRunnable.
 */
package org.velreren.android.bizexception;

import android.support.annotation.NonNull;

import org.velreren.android.bizexception.biz.QYExceptionBizMessage;
import org.velreren.android.bizexception.biz.QYExceptionBizMessageDetail;
import org.velreren.basecore.jobquequ.JobManagerUtils;

/**
 * desc  : 异常捕获上报器，use to build a manually or caught exception report message
 */
public final class SimpleExceptionReporter {
	private Throwable throwable;
	private IQYExceptionMessageBuilder builder;
	static QYExceptionFactory factory;

	private SimpleExceptionReporter() {
	}

	private SimpleExceptionReporter(Throwable throwable) {
		this.throwable = throwable;
		this.builder = new QYExceptionMessageBuilder();
	}

	public SimpleExceptionReporter setModule(String module) {
		if (builder != null) {
			builder.setModule(module);
		}
		return this;
	}

	public SimpleExceptionReporter setTag(String tag) {
		if (builder != null) {
			builder.setTag(tag);
		}
		return this;
	}

	public SimpleExceptionReporter setLevel(int level) {
		if (builder != null) {
			builder.setLevel(level);
		}
		return this;
	}

	public SimpleExceptionReporter setDetail(String desc) {
		if (builder != null) {
			builder.setDesc(desc);
		}
		return this;
	}

	/**
	 * The installed message carries only this detail. Because buildBizMessage reuses an existing
	 * message, the level, module and tag from the other setters are not written into it.
	 */
	public SimpleExceptionReporter setDetail(QYExceptionBizMessageDetail detail) {
		if (builder != null) {
			QYExceptionBizMessage bizMessage = new QYExceptionBizMessage();
			bizMessage.setDetail(detail);
			builder.setMessage(bizMessage);
		}
		return this;
	}

	public SimpleExceptionReporter setThrowable(Throwable throwable, boolean caught) {
		if (builder != null) {
			builder.setThrowable(throwable, caught);
		}
		return this;
	}

	public SimpleExceptionReporter setProportion(int seed, int range) {
		if (builder != null) {
			builder.setProportion(seed, range);
		}
		return this;
	}

	/**
	 * The range is fixed at 100, so setRatio(5) equals setProportion(5, 100).
	 */
	public SimpleExceptionReporter setRatio(int ratio) {
		builder.setProportion(ratio, 100);
		return this;
	}

	public static SimpleExceptionReporter prepare() {
		return new SimpleExceptionReporter(new Exception());
	}

	public void report() {
		if(builder == null || !builder.reportable()) {
			return;
		}

		// With no throwable set, the prepared Exception is used and marked uncaught, which sends
		// it down the factory's non-caught branch. Otherwise the prepared one is released.
		if (builder.getThrowable() == null) {
			builder.setThrowable(throwable, false);
		} else {
			throwable = null;
		}

		postReport(builder);
	}

	private static void postReport(@NonNull IQYExceptionMessageBuilder builder) {
		JobManagerUtils.postRunnable(new ExceptionReportRunnable(builder), "SimpleExceptionReporter");
	}
}
