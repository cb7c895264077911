/*
 * Base for classifiers whose matches always create an exception, since isSilent returns false.
 */
package org.velreren.android.bizexception;

public abstract class AbstractBizClassifier<T extends ExceptionInfo> implements BizExceptionHandler<T> {

	@Override
	public boolean isSilent(T info) {
		return false;
	}
}
