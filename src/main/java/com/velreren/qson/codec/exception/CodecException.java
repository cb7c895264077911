/*
 * Unchecked error for the codec layer, with the four usual exception constructors.
 */
package com.velreren.qson.codec.exception;

import ys.BizWhitelist;

public class CodecException extends RuntimeException {

    public CodecException() {
        super();
    }

    public CodecException(String s) {
        super(s);
    }

    public CodecException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public CodecException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Creates the error but does not throw it; the message shows the type code in hex through
     * BizWhitelist.toHex.
     */
    public static CodecException unexpectedType(int type) {
        return new CodecException("unexpected type 0x" + BizWhitelist.toHex(type));
    }

}
