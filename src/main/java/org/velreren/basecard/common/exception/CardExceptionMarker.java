package org.velreren.basecard.common.exception;

/**
 * Tags the card system's exceptions, checked ({@link CardDataException}) and unchecked
 * ({@link CardRuntimeException}), so a handler can tell a card error from any other by one
 * instanceof test.
 */
public interface CardExceptionMarker {
}
