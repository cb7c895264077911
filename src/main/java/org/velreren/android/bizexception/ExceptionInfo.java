/*
 * Chainable setters for one report, plus the reads BizExceptionConverter makes: validity,
 * reportability, message and throwable.
 */
package org.velreren.android.bizexception;

public interface ExceptionInfo {
	ExceptionInfo setKey(String set);

	ExceptionInfo setGroup(String m);

	ExceptionInfo setTag(String set);

	ExceptionInfo setThrowable(Throwable throwable, boolean shouldReport);

	ExceptionInfo setLimit(int retries, int limit);

	ExceptionInfo setRetries(int retries);

	String getMessage();

	Throwable getThrowable();

	boolean isValid();

	boolean isReportable();
}
