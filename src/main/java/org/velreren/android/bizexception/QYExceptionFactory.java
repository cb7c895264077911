/*
 * Turns a message builder into a BizThrowable, or into null when there is nothing to report.
 * createException rejects null or non-reportable builders, then branches on isCaught(). Uncaught
 * reports try the subclass hook createExtendsBizException and otherwise are wrapped in a
 * QYBizException. Caught reports try createExtendsRuntimeException, then the shared base
 * classifier list, then a generic QYRuntimeException. One Abandoned flag object travels through
 * each branch, so a classifier that matches but asks for the report to be dropped makes the whole
 * call return null.
 */
package org.velreren.android.bizexception;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.LinkedList;
import java.util.List;

import org.velreren.android.bizexception.classifier.QYBizException;
import org.velreren.android.bizexception.classifier.QYClassCastException;
import org.velreren.android.bizexception.classifier.QYClassNotFoundException;
import org.velreren.android.bizexception.classifier.QYConcurrentException;
import org.velreren.android.bizexception.classifier.QYIllegalStateException;
import org.velreren.android.bizexception.classifier.QYIndexOutofBoundsException;
import org.velreren.android.bizexception.classifier.QYInflateException;
import org.velreren.android.bizexception.classifier.QYNullPointerException;
import org.velreren.android.bizexception.classifier.QYOutOfMemoryError;
import org.velreren.android.bizexception.classifier.QYResourcesException;
import logging.DebugLog;

/**
 * desc  : 异常分类工程方法，收敛异常分类的实现代码
 */
public class QYExceptionFactory<T extends IQYExceptionMessageBuilder> {
	/**
	 * A shared static list in a fixed order; matchException stops at the first classifier that
	 * matches, so this order decides the winner when two classifiers would both match.
	 */
	protected static LinkedList<IQYExceptionClassifier> sBaseClassifierList = new LinkedList<IQYExceptionClassifier>();
	static {
		sBaseClassifierList.add(new QYClassCastException.Classifier());
		sBaseClassifierList.add(new QYClassNotFoundException.Classifier());
		sBaseClassifierList.add(new QYConcurrentException.Classifier());
		sBaseClassifierList.add(new QYIndexOutofBoundsException.Classifier());
		sBaseClassifierList.add(new QYInflateException.Classifier());
		sBaseClassifierList.add(new QYIllegalStateException.Classifier());
		sBaseClassifierList.add(new QYNullPointerException.Classifier());
		sBaseClassifierList.add(new QYOutOfMemoryError.Classifier());
		sBaseClassifierList.add(new QYResourcesException.Classifier());
	}

	public final
	@Nullable
	BizThrowable createException(T builder) {
		// For QYExceptionMessageBuilder, reportable() caches its answer, so the sampling decision
		// made here is final for that builder.
		if (builder == null || !builder.reportable()) {
			return null;
		}

		if (!builder.isCaught()) {
			return createBizException(builder);
		} else {
			return createCaughtException(builder);
		}
	}

	private BizThrowable createBizException(@NonNull T builder) {
		Abandoned abandoned = new Abandoned();
		BizThrowable throwable = createExtendsBizException(builder, abandoned);
		// A null result from the hook is ambiguous: it means either no match or a deliberate drop.
		// The Abandoned flag separates the two cases, and only an unflagged null falls back to
		// wrapping.
		if (throwable != null || abandoned.abandoned()) {
			return throwable;
		} else {
			return wrapBizException(builder);
		}
	}

	private BizThrowable createCaughtException(@NonNull T builder) {
		Abandoned abandoned = new Abandoned();
		BizThrowable throwable = createExtendsRuntimeException(builder, abandoned);
		if (throwable != null || abandoned.abandoned()) {
			return throwable;
		} else {
			return createFallbackRuntimeException(builder, abandoned);
		}
	}

	/**
	 * This always returns a new object, so the uncaught branch returns null only when the hook
	 * abandons the report.
	 */
	@NonNull
	private BizThrowable wrapBizException(@NonNull T builder) {
		BizThrowable t = new QYBizException(builder.getThrowable());
		t.setBizMessage(builder.buildBizMessage());
		return t;
	}

	@Nullable
	private BizThrowable createFallbackRuntimeException(@NonNull T builder, Abandoned abandoned) {
		// Base classifiers are tried after the subclass hook; if none matches, the result is a
		// generic QYRuntimeException, so this returns null only when a classifier abandoned it.
		BizThrowable throwable = matchException(builder, sBaseClassifierList, abandoned);
		if (throwable == null && !abandoned.abandoned()) {
			Throwable cause = builder.getThrowable();
			String biz = builder.buildBizMessage();
			throwable = new QYRuntimeException(cause);
			throwable.setBizMessage(biz);
		}

		return throwable;
	}

	/**
	 * The default reports no match; subclasses override it to try their own classifiers, calling
	 * abandoned.abandon() to drop a report.
	 */
	@Nullable
	protected BizThrowable createExtendsBizException(@NonNull T builder, Abandoned abandoned) {
		return null;
	}

	@Nullable
	protected BizThrowable createExtendsRuntimeException(@NonNull T builder, Abandoned abandoned) {
		return null;
	}

	@Nullable
	protected final BizThrowable matchException(T builder, List<IQYExceptionClassifier> targetClassifierList, Abandoned abandoned) {
		// Null or empty input returns null without setting the flag, so callers fall back to the
		// next step.
		if (builder == null || targetClassifierList == null || targetClassifierList.isEmpty()) {
			return null;
		}

		for (IQYExceptionClassifier classifier : targetClassifierList) {
			try {
				// Classifiers are asked in list order. If the third one matches, the first two
				// were only asked match() and the rest are never asked.
				if (classifier.match(builder)) {
					if (classifier.abandoned(builder)) {
						abandoned.abandon();
						return null;
					} else {
						return classifier.newException(builder.getThrowable(), builder.buildBizMessage());
					}
				}
			} catch (Exception e) {
				// In debug builds a classifier's failure is rethrown; otherwise it is swallowed
				// and the loop moves on to the next classifier.
				if (DebugLog.isDebug()) {
					throw e;
				}
			}
		}
		return null;
	}

	/**
	 * A one-way flag; each create path makes a fresh instance, so no drop decision leaks between
	 * calls.
	 */
	public static class Abandoned {
		private boolean abandonedFlag = false;

		public void abandon() {
			abandonedFlag = true;
		}

		public boolean abandoned() {
			return abandonedFlag;
		}
	}
}
