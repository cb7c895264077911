package org.velreren.android.bizexception;

/**
 * A business exception (QYException, QYRuntimeException and the classifier exceptions): carries
 * a business message next to the throwable that goes to the reporter.
 */
public interface BizThrowable {

	/**
	 * The message the business side attached, or null.
	 */
	String getBizMessage();

	/**
	 * Attaches the business message and returns this, so calls can be chained.
	 */
	BizThrowable setBizMessage(String msg);

	/**
	 * The throwable handed to the reporter: this exception itself or the cause it wraps.
	 */
	Throwable getThrowable();

	/**
	 * Hands this exception to the installed reporter.
	 */
	void report();
}
