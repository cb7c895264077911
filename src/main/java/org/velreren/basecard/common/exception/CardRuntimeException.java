/*
 * Concrete card exception built on QYRuntimeException and tagged with CardExceptionMarker; its
 * constructors forward message and cause to the superclass.
 */
package org.velreren.basecard.common.exception;

import org.velreren.basecore.exception.QYRuntimeException;

public class CardRuntimeException extends QYRuntimeException implements CardExceptionMarker{
    private static final String MESSAGE = "Default Card Runtime Exception:";
    /**
     * A cause given alone is paired with the fixed default message.
     */
    public CardRuntimeException(Throwable throwable) {
        super(MESSAGE, throwable);
    }

    public CardRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    public CardRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
