/*
 * Classifier base whose abandoned() returns false, so matched exceptions are kept unless a
 * subclass overrides it.
 */
package org.velreren.android.bizexception;

import android.support.annotation.NonNull;

/**
 * desc  : 公共异常分类抽象类
 */
public abstract class BaseExceptionClassifier<T extends IQYExceptionMessageBuilder> implements IQYExceptionClassifier<T> {
	@Override
	public boolean abandoned(@NonNull T builder) {
		return false;
	}
}
