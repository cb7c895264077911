package org.velreren.basecore.exception;

import android.support.annotation.NonNull;

/**
 * Maps a system exception to the business exception of its kind.
 *
 * @param <T> the exception info that matches reads
 */
public interface ExceptionClassifier<T> {

    /**
     * Whether the exception described by info is of this classifier's kind.
     */
    boolean matches(@NonNull T info);

    /**
     * Wraps throwable in this classifier's business exception; threadName becomes its message.
     */
    BizError create(@NonNull Throwable throwable, String threadName);
}
