/*
 * Fluent contract for describing one exception report: the setters return the builder for
 * chaining, and a factory later reads reportable(), isCaught(), getThrowable() and the serialized
 * message to choose and fill a BizThrowable.
 */
package org.velreren.android.bizexception;

import android.support.annotation.Nullable;

import org.velreren.android.bizexception.biz.QYExceptionBizMessage;

public interface IQYExceptionMessageBuilder {
	IQYExceptionMessageBuilder setLevel(int level);

	IQYExceptionMessageBuilder setModule(String module);

	IQYExceptionMessageBuilder setTag(String tag);

	IQYExceptionMessageBuilder setDesc(String desc);

	/**
	 * The caught flag decides which branch QYExceptionFactory takes for this report.
	 */
	IQYExceptionMessageBuilder setThrowable(Throwable throwable, boolean caught);

	IQYExceptionMessageBuilder setMessage(QYExceptionBizMessage message);

	IQYExceptionMessageBuilder setProportion(int seed, int range);

	/**
	 * 构造异常信息内容
	 */
	@Nullable
	String buildBizMessage();

	/**
	 * 是否允许上报
	 */
	boolean reportable();

	/**
	 * 上报的异常信息
	 */
	@Nullable
	Throwable getThrowable();

	/**
	 * 目标异常是否为手动上报异常
	 */
	boolean isCaught();
}
