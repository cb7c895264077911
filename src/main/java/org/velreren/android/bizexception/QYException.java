/*
 * Checked BizThrowable whose getThrowable always returns itself. report queues it through
 * QYExceptionReporterProxy.reportAsync, and the business message is whatever setBizMessage last
 * stored, null until then.
 */
package org.velreren.android.bizexception;

public class QYException extends Exception implements BizThrowable {

	protected Throwable mSysThrowable;
	protected String mBizMessage;

	public QYException() {
		super("qiyi_biz_exception");
	}

	public QYException(String message) {
		super(message);
	}

	/**
	 * mSysThrowable is set only by the constructors that take a cause.
	 */
	public QYException(Throwable cause) {
		super(cause);
		mSysThrowable = cause;
	}

	public QYException(String message, Throwable cause) {
		super(message, cause);
		mSysThrowable = cause;
	}

	@Override
	public String getBizMessage() {
		return mBizMessage;
	}

	@Override
	public final Throwable getThrowable() {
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
