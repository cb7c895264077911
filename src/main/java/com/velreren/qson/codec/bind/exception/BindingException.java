/*
 * Unchecked error for the codec's binding step; it adds no state and passes message and cause
 * straight to CodecException.
 */
package com.velreren.qson.codec.bind.exception;

import com.velreren.qson.codec.exception.CodecException;

public class BindingException extends CodecException {

    public BindingException() {
        super();
    }

    public BindingException(String s) {
        super(s);
    }

    public BindingException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public BindingException(Throwable throwable) {
        super(throwable);
    }
}
