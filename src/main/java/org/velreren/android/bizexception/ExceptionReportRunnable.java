package org.velreren.android.bizexception;

import android.support.annotation.NonNull;

/**
 * The job that turns a report builder into a BizThrowable (through the factory set on
 * SimpleExceptionReporter, or the base factory when none is set) and reports it. Posted to the job
 * queue so that the caller does not wait for the report.
 */
public class ExceptionReportRunnable implements Runnable {

	private final IQYExceptionMessageBuilder builder;

	public ExceptionReportRunnable(@NonNull IQYExceptionMessageBuilder builder) {
		this.builder = builder;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		QYExceptionFactory<IQYExceptionMessageBuilder> factory = SimpleExceptionReporter.factory;
		if (factory == null) {
			factory = new QYExceptionFactory<IQYExceptionMessageBuilder>();
		}
		BizThrowable throwable = factory.createException(builder);
		// A builder that is not reportable, or that a classifier abandoned, gives no throwable.
		if (throwable != null) {
			throwable.report();
		}
	}
}
