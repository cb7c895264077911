/*
 * Abstract base for card data errors that extends QYException and carries the CardExceptionMarker
 * tag; its constructors pass message and cause straight to the superclass.
 */
package org.velreren.basecard.common.exception;

import org.velreren.basecore.exception.QYException;

public abstract class CardDataException extends QYException implements CardExceptionMarker{
    private static final String MESSAGE = "Default Card Data Exception:";
    /**
     * The no-argument form passes the fixed default message up.
     */
    public CardDataException(){
        super(MESSAGE);
    }
    public CardDataException(String detailMessage) {
        super(detailMessage);
    }

    public CardDataException(Throwable throwable) {
        super(throwable);
    }

    public CardDataException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
