/*
 * Static holder for the one ExceptionReporter, with two ways to hand it a BizThrowable.
 * reportAsync posts to JobScheduler2 and reads the reporter when the job runs; reportSync calls it
 * on the caller's thread.
 */
package org.velreren.android.bizexception;

import keep.KeepAnnotation;
import org.velreren.basecore.jobquequ.JobScheduler2;

@KeepAnnotation
public final class QYExceptionReporterProxy {

	private QYExceptionReporterProxy() {
		throw new IllegalStateException("Utility class");
	}

	private static ExceptionReporter sReporter;

	@KeepAnnotation
	public static void initReporter(ExceptionReporter reporter) {
		sReporter = reporter;
	}

	static void reportAsync(final BizThrowable exception) {
		if (exception == null) return;

		JobScheduler2.runAsync(new Runnable() {
			@Override
			public void run() {
				// A report made before initReporter, or after a null reporter was set, is dropped
				// without error.
				if (sReporter != null) {
					sReporter.reportException(exception.getThrowable(), exception.getBizMessage());
				}
			}
		}, "QYExceptionReporterProxy");
	}

	static void reportSync(final BizThrowable exception) {
		if (sReporter != null && exception != null) {
			sReporter.reportException(exception.getThrowable(), exception.getBizMessage());
		}
	}

}
