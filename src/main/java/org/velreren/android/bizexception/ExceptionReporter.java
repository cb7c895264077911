/*
 * Sink that receives the throwable and serialized business message of each report.
 */
package org.velreren.android.bizexception;

/**
 * 业务异常上报接口
 *
 * QYBizExceptionInitializer 初始化时注入此接口的实现实例
 */
public interface ExceptionReporter {
	void reportException(Throwable throwable, String bizMsg);
}
