/*
 * Singleton entry point, created on first getInstance through the holder class. Its chained init
 * calls install the ExceptionReporter in QYExceptionReporterProxy and pass a BizInitConfig on to
 * RandomUtils2.
 */
package org.velreren.android.bizexception;

import keep.KeepAnnotation;
import app.util10.RandomUtils2;

@KeepAnnotation
public final class QYBizExceptionInitializer {

	@KeepAnnotation
	public static QYBizExceptionInitializer getInstance() {
		return InstanceHolder.instance;
	}

	@KeepAnnotation
	public QYBizExceptionInitializer init(ExceptionReporter reporter) {
		QYExceptionReporterProxy.initReporter(reporter);
		return this;
	}

	@KeepAnnotation
	public QYBizExceptionInitializer init(BizInitConfig config) {
		RandomUtils2.reportException(config);
		return this;
	}

	private QYBizExceptionInitializer() {
	}

	static class InstanceHolder {
		static QYBizExceptionInitializer instance = new QYBizExceptionInitializer();
	}
}
