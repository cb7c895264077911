/*
 * Unchecked BizThrowable that report sends through QYExceptionReporterProxy.reportAsync;
 * getThrowable may hand back the wrapped cause instead of itself.
 */
package org.velreren.android.bizexception;

import android.text.TextUtils;

public class QYRuntimeException extends RuntimeException implements BizThrowable {

	private static final String BASENAME = "QYRuntimeException";
	private static final String DEFAULTNAME = Exception.class.getSimpleName();

	protected Throwable mSysThrowable;

	protected String mBizMessage;

	public QYRuntimeException() {
		super("qiyi_biz_exception");
	}

	public QYRuntimeException(String message) {
		super(message);
	}

	public QYRuntimeException(Throwable cause) {
		super(cause);
		this.mSysThrowable = cause;
	}

	public QYRuntimeException(String message, Throwable cause) {
		super(message, cause);
		this.mSysThrowable = cause;
	}

	/**
	 * True only when this object's class simple name is exactly QYRuntimeException (a subclass
	 * fails), a cause was given, and the cause's simple name is not Exception. E.g. wrapping a
	 * NullPointerException reports the NullPointerException, while wrapping a plain new
	 * Exception() reports this wrapper.
	 */
	private boolean returnOriginalThrowable() {
		return TextUtils.equals(this.getClass().getSimpleName(), BASENAME) && mSysThrowable != null
			&& !TextUtils.equals(mSysThrowable.getClass().getSimpleName(), DEFAULTNAME);
	}

	@Override
	public String getBizMessage() {
		return mBizMessage;
	}

	@Override
	public final Throwable getThrowable() {
		if (returnOriginalThrowable()) {
			return mSysThrowable;
		}
		return this;
	}

	@Override
	public void report() {
		QYExceptionReporterProxy.reportAsync(this);
	}

	@Override
	public BizThrowable setBizMessage(String msg) {
		this.mBizMessage = msg;
		return this;
	}
}
